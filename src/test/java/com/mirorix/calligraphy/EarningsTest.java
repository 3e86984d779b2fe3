/*
 * Tests of the earnings screen, withdrawal, choosing and adding payee accounts, and withdrawal
 * history, reusing the list helpers and PHONE from CouponAddressTest. The logged-in account is
 * expected to hold a commission balance of 58.50. Picking an account goes through
 * SelectAliNumberActivity, and since the test starts that screen itself, its result is fed back to
 * the caller by hand with receiveResult. The confirm step is detected as an AliWithdrawalDialog
 * being the latest dialog.
 */
package com.mirorix.calligraphy;

import static com.mirorix.calligraphy.CouponAddressTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import com.mirorix.calligraphy.activity.*;
import com.mirorix.calligraphy.bean.AliNumberBean;
import com.mirorix.calligraphy.dialog.AliWithdrawalDialog;
import com.mirorix.calligraphy.utils.StringUtils;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import stubs.backend.CourseBackend;

/** Issue 14: earnings, withdrawal to Alipay, payee accounts, withdrawal history. */
public class EarningsTest extends AppTest {

    private static int icon(View row) {
        // Tells which mipmap the select icon was built from, which is how the selected row is told
        // apart.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_select)).getDrawable()).getCreatedFromResId();
    }

    private static AliWithdrawalActivity withdrawal() {
        AliWithdrawalActivity w = start(AliWithdrawalActivity.class, null);
        // Waiting for the balance text proves the screen has loaded before the test acts.
        waitFor(() -> text(w, R.id.tv_allMoney).equals("当前佣金余额58.50 元"));
        return w;
    }

    /** Picks the preselected account through ll_select. */
    private static void pick(AliWithdrawalActivity w) {
        click(w, R.id.ll_select);
        Intent request = nextActivity(w);
        SelectAliNumberActivity s = start(SelectAliNumberActivity.class, request);
        waitFor(() -> size(list(s)) == 1);
        click(s, R.id.btn_submit);
        // Hands the picker's result code and intent to the withdrawal screen as if the picker had
        // returned.
        shadowOf(w).receiveResult(request, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertEquals("zhangsan@alipay", text(w, R.id.tv_aliName));
    }

    private static boolean confirmShown() { return ShadowDialog.getLatestDialog() instanceof AliWithdrawalDialog; }

    @Test
    public void meOpensEarningsWithTheCommission() {
        login();
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.ll_mine);
        click(main, R.id.ll_my_profit);
        MyEarningsActivity e = start(MyEarningsActivity.class, nextActivity(main));
        waitFor(() -> text(e, R.id.tv_earnings_money).equals("58.50"));
        assertEquals("今日收益：8.50元 累计收益：108.50元", text(e, R.id.tv_earnings_today) + " " + text(e, R.id.tv_earnings_all));
        click(e, R.id.tv_earnings_withdrawal);
        assertEquals(AliWithdrawalActivity.class.getName(), nextActivity(e).getComponent().getClassName());
    }

    @Test
    public void aWithdrawalLowersTheBalanceAndIsListed() {
        login();
        AliWithdrawalActivity w = withdrawal();
        pick(w);
        type(w, R.id.et_money, "20");
        click(w, R.id.btn_submit);
        assertTrue(confirmShown());
        // Submitting only opens the confirm dialog; the balance stays unchanged until
        // confirmation.
        assertEquals(58.5, CourseBackend.get().commission(PHONE), 0.001);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        waitForToast("提现成功");
        waitFor(() -> text(w, R.id.tv_allMoney).equals("当前佣金余额38.50 元"));
        // 58.50 - 20 = 38.50, both on screen and in the backend.
        assertEquals(38.5, CourseBackend.get().commission(PHONE), 0.001);
        click(w, com.sydevo.R.id.fllayout_right);
        WithdrawalHistoryActivity h = start(WithdrawalHistoryActivity.class, nextActivity(w));
        // Two history rows: the new 20.0 withdrawal first, then an earlier 50.0 one.
        waitFor(() -> size(list(h)) == 2);
        assertEquals("zhangsan@alipay 20.0元", rowText(list(h), 0, R.id.tv_type) + " " + rowText(list(h), 0, R.id.tv_price));
        assertEquals("50.0元", rowText(list(h), 1, R.id.tv_price));
    }

    @Test
    public void withdrawalNeedsAnAccountAndAnAmountWithinTheBalance() {
        login();
        AliWithdrawalActivity w = withdrawal();
        type(w, R.id.et_money, "20");
        click(w, R.id.btn_submit);
        // Without a chosen account the amount is not checked at all.
        assertEquals("请先选择收款账号", toast());
        pick(w);
        // Cases in order: empty and "." are not amounts, 0.05 is under the 0.1 minimum, and 58.51
        // is one cent over the balance.
        String[][] refused = {{"", "请输入正确的金额"}, {".", "请输入正确的金额"}, {"0.05", "最小提现金额为0.1"}, {"58.51", "佣金余额不足"}};
        for (String[] r : refused) {
            type(w, R.id.et_money, r[0]);
            click(w, R.id.btn_submit);
            assertEquals(r[1], toast());
        }
        // No refused amount reached the confirm dialog.
        assertFalse(confirmShown());
        // tv_allSubmit fills in the whole balance, which passes every check.
        click(w, R.id.tv_allSubmit);
        click(w, R.id.btn_submit);
        assertTrue(confirmShown());
    }

    @Test
    public void anAddedAccountCanBePicked() {
        login();
        SelectAliNumberActivity s = start(SelectAliNumberActivity.class, null);
        waitFor(() -> size(list(s)) == 1);
        // The single existing account is shown preselected.
        assertEquals(R.mipmap.icon_select, icon(row(list(s), 0)));
        click(s, R.id.ll_other);
        Intent request = nextActivity(s);
        AddAliNumberActivity add = start(AddAliNumberActivity.class, request);
        type(add, R.id.et_name, "李四");
        type(add, R.id.et_aliNumber, "lisi@alipay");
        click(add, R.id.btn_submit);
        // Leaving the ID-card field empty counts as incomplete.
        assertEquals("请将信息填写完整", toast());
        type(add, R.id.et_idcard, "110101199202022345");
        click(add, R.id.btn_submit);
        waitForToast("绑定成功");
        // The add screen's result goes back to the picker by hand, which makes it reload to two
        // rows.
        shadowOf(s).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitFor(() -> size(list(s)) == 2);
        click(row(list(s), 1));
        // Selection is exclusive: choosing row 1 clears row 0.
        assertEquals(R.mipmap.icon_un_select, icon(row(list(s), 0)));
        assertEquals(R.mipmap.icon_select, icon(row(list(s), 1)));
        click(s, R.id.btn_submit);
        // Submitting returns SELECT_ALINUMBER_RESULT with the chosen account serialized under
        // "data".
        assertEquals(StringUtils.SELECT_ALINUMBER_RESULT, shadowOf(s).getResultCode());
        assertEquals("lisi@alipay", ((AliNumberBean.ListBean) shadowOf(s).getResultIntent().getSerializableExtra("data")).getAliUserName());
    }
}
