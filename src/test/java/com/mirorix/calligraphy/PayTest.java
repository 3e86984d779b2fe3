package com.mirorix.calligraphy;

import static com.mirorix.calligraphy.CartOrderTest.SEED;
import static com.mirorix.calligraphy.CartOrderTest.addToCart;
import static com.mirorix.calligraphy.CartOrderTest.api;
import static com.mirorix.calligraphy.CartOrderTest.call;
import static com.mirorix.calligraphy.CartOrderTest.cartOrder;
import static com.mirorix.calligraphy.CartOrderTest.courseOrder;
import static com.mirorix.calligraphy.CartOrderTest.kv;
import static com.mirorix.calligraphy.CartOrderTest.login;
import static com.mirorix.calligraphy.CartOrderTest.next;
import static com.mirorix.calligraphy.CartOrderTest.root;
import static com.mirorix.calligraphy.CartOrderTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.mirorix.calligraphy.activity.ConfirmOrderActivity;
import com.mirorix.calligraphy.activity.ConfirmOrderNewActivity;
import com.mirorix.calligraphy.activity.ConfirmOrderSingPayActivity;
import com.mirorix.calligraphy.activity.OnlineRechargeActivity;
import com.mirorix.calligraphy.activity.PayActivity;
import com.mirorix.calligraphy.activity.PayNewActivity;
import com.mirorix.calligraphy.activity.QRPayActivity;
import com.mirorix.calligraphy.activity.RechargeHistoryActivity;
import com.mirorix.calligraphy.activity.WalletActivity;
import com.mirorix.calligraphy.bean.OrederBean;
import com.mirorix.calligraphy.utils.StringUtils;
import com.sydevo.net.RetrofitUtils;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import stubs.backend.CourseBackend;

/** Issue 12: paying orders (coins, Alipay, WeChat, QR), the wallet and coin recharge. */
public class PayTest extends AppTest {
    static {
        // The served pay SDKs find no pay app here; keep their web fallback off the outside network.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
        System.setProperty("http.nonProxyHosts", "127.0.0.1|localhost");
    }

    /** PayNewActivity reached as the app reaches it: the confirm screen's pay button. */
    private static PayNewActivity payNew(String orderNum) {
        ConfirmOrderNewActivity confirm = start(ConfirmOrderNewActivity.class, new Intent().putExtra("orderNum", orderNum));
        waitFor(() -> confirm.findViewById(R.id.include_address_order).getVisibility() == View.VISIBLE); // physical goods: the address
        click(confirm, R.id.tv_jump_pay);
        PayNewActivity pay = next(confirm, PayNewActivity.class);
        waitFor(() -> !text(root(pay), R.id.tv_yue).isEmpty());
        return pay;
    }

    private static String bigOrder() {                                       // 129 + 69 + 28 = 226, more than the 200 coins
        return cartOrder(addToCart(1, 34, 0, 1), addToCart(1, 33, 0, 1), addToCart(0, 89, 890, 1));
    }

    @Test
    public void coinsPayACartOrderInFull() {
        login(SEED);
        String orderNum = courseOrder(32, false);
        PayNewActivity pay = payNew(orderNum);
        assertEquals("200.00", text(root(pay), R.id.tv_yue));
        assertEquals("99.00书法币", text(root(pay), R.id.tv_price_pay));
        click(pay, R.id.btn_pay);
        waitFor(pay::isFinishing);
        assertEquals(2, CourseBackend.get().orderStatus(orderNum));
        assertEquals(101.0, CourseBackend.get().coins(SEED), 0.001);
        assertTrue(CourseBackend.get().owns(SEED, 32));
    }

    @Test
    public void coinsCoverPartAndAlipayOrWechatTheRestWhichStaysUnpaid() {
        login(SEED);
        String orderNum = bigOrder();
        PayNewActivity pay = payNew(orderNum);
        assertEquals("200.00书法币", text(root(pay), R.id.tv_price_pay));
        assertEquals("26.00元", text(root(pay), R.id.tv_ali_price));
        click(pay, R.id.btn_pay); // Alipay: the SDK reaches no pay app
        waitForToast("支付失败");
        assertFalse(pay.isFinishing());

        click(pay, R.id.layout_wechatpay);
        assertEquals("26.00元", text(root(pay), R.id.tv_wx_price));
        click(pay, R.id.btn_pay);
        waitForToast("请先安装微信应用");

        click(pay, R.id.sb_net_set); // coins off: all by cash
        assertEquals("226.00元", text(root(pay), R.id.tv_ali_price));
        assertEquals("", text(root(pay), R.id.tv_price_pay));
        assertEquals(1, CourseBackend.get().orderStatus(orderNum));
        assertEquals(200.0, CourseBackend.get().coins(SEED), 0.001);
    }

    @Test
    public void coinsSpentMeanwhileAreRefused() {
        login(SEED);
        String orderNum = courseOrder(32, false);
        PayNewActivity pay = payNew(orderNum);
        String other = courseOrder(34, false);
        call(api().coinPay(RetrofitUtils.getRequestJsonData(kv("orderNum", other, "coinPrice", "129", "aliPrice", "0", "wxPrice", "0"))));
        click(pay, R.id.btn_pay);
        waitForToast("书法币余额不足");
        assertFalse(pay.isFinishing());
        assertEquals(1, CourseBackend.get().orderStatus(orderNum));
        assertEquals(71.0, CourseBackend.get().coins(SEED), 0.001);
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
    public void aTabletHidesWechatAndPaysByQrCode() {
        login(SEED);
        String orderNum = bigOrder();
        PayNewActivity pay = payNew(orderNum);
        assertEquals(View.GONE, pay.findViewById(R.id.layout_wechatpay).getVisibility());
        click(pay, R.id.btn_pay);
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        QRPayActivity qr = next(pay, QRPayActivity.class);
        assertTrue(qr.getQrurl().startsWith("alipays://") && qr.getQrurl().contains("fee=26.0"));
        assertEquals("请使用支付宝扫码支付", text(root(qr), R.id.tv_title));
        waitFor(() -> ((ImageView) qr.findViewById(R.id.iv_qr)).getDrawable() instanceof BitmapDrawable);
        click(qr, R.id.tv_pay_success); // "I've paid" ends both screens
        assertTrue(qr.isFinishing());
        assertTrue(pay.isFinishing());
        assertEquals(1, CourseBackend.get().orderStatus(orderNum)); // nothing was paid
    }

    // ---- ConfirmOrderActivity (package orders) and ConfirmOrderSingPayActivity (an existing order)
    private static ConfirmOrderActivity packageOrder(String orderNum) {
        Bundle b = new Bundle();
        b.putString("id", orderNum); // as PackageDetailActivity sets it
        ConfirmOrderActivity c = start(ConfirmOrderActivity.class, new Intent().putExtras(b));
        waitFor(() -> text(root(c), R.id.tv_price_pay).contains("129.00"));
        return c;
    }

    @Test
    public void aPackageOrderTakesACouponAndPaysWithCoinsAfterTheDialog() {
        login(SEED);
        String orderNum = courseOrder(5, true);
        ConfirmOrderActivity c = packageOrder(orderNum);
        click(c, R.id.ll_coupon);
        CartOrderTest.pickCoupon(c, 1); // 10 yuan deduction
        assertEquals("119.00书法币", text(root(c), R.id.tv_price_pay));

        click(c, R.id.tv_submitOrder);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("119.00", text(dialog.getWindow().getDecorView(), com.mirorix.mbsf.R.id.tv_paynum));
        click(dialog.findViewById(R.id.btn_sure));
        waitFor(c::isFinishing);
        assertEquals(StringUtils.PAY_SUCCESS, shadowOf(c).getResultCode());
        assertEquals(2, CourseBackend.get().orderStatus(orderNum));
        assertEquals(81.0, CourseBackend.get().coins(SEED), 0.001);
        assertEquals(2, call(api().selectCoupon(RetrofitUtils.getRequestJsonData(kv()))).getList().get(0).getStatus());
    }

    @Test
    public void anIflytekPadPaysAPackageByQrCode() {
        ShadowBuild.setManufacturer("iFLYTEK");
        login(SEED);
        ConfirmOrderActivity c = packageOrder(courseOrder(5, true));
        click(c, R.id.sb_net_set); // coins off: Alipay for all
        click(c, R.id.tv_submitOrder);
        waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        Intent qr = nextActivity(c);
        assertEquals(QRPayActivity.class.getName(), qr.getComponent().getClassName());
        assertTrue(qr.getStringExtra("qrurl").contains("fee=129.0"));
    }

    @Test
    public void anExistingOrderPaysWithCoins() {
        login(SEED);
        String orderNum = courseOrder(33, false);
        OrederBean.ListBean order = call(api().allInfo(RetrofitUtils.getRequestJsonData(kv("orderStatus", "1")))).getList().get(0);
        ConfirmOrderSingPayActivity c = start(ConfirmOrderSingPayActivity.class, new Intent().putExtra("orderData", order));
        waitFor(() -> "200.0".equals(text(root(c), R.id.tv_havecoin)));
        click(c, R.id.tv_submitOrder);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        waitFor(c::isFinishing);
        assertEquals(2, CourseBackend.get().orderStatus(orderNum));
        assertEquals(131.0, CourseBackend.get().coins(SEED), 0.001);
    }

    // ---- wallet
    @Test
    public void theWalletShowsCoinsAndARechargeStaysUnpaid() {
        login(SEED);
        WalletActivity wallet = start(WalletActivity.class, null);
        waitFor(() -> "200.0".equals(text(root(wallet), R.id.tv_balance_value)));
        click(wallet, R.id.tv_online_recharge);
        OnlineRechargeActivity recharge = next(wallet, OnlineRechargeActivity.class);
        RecyclerView amounts = recharge.findViewById(R.id.rv_recharge_money);
        waitFor(() -> amounts.getAdapter().getItemCount() == 3);
        click(recharge, R.id.btn_pay);
        assertEquals("请选择金额", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        click(row(amounts, 1));
        assertEquals("30.0", text(root(recharge), R.id.tv_totalmoney));
        click(recharge, R.id.btn_pay);
        PayActivity pay = next(recharge, PayActivity.class);
        click(pay, R.id.tv_surepay); // Alipay
        waitForToast("支付失败");
        click(pay, R.id.layout_wechatpay);
        click(pay, R.id.tv_surepay);
        waitForToast("请先安装微信应用");
        assertEquals(1, CourseBackend.get().orderStatus(CourseBackend.get().lastOrderNum(SEED)));
        assertEquals(200.0, CourseBackend.get().coins(SEED), 0.001);

        click(wallet, R.id.fllayout_right);
        assertEquals(RechargeHistoryActivity.class.getName(), nextActivity(wallet).getComponent().getClassName());
    }

    @Test
    public void rechargeHistoryListsThePurchases() {
        login(SEED);
        RechargeHistoryActivity h = start(RechargeHistoryActivity.class, null);
        RecyclerView rv = h.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        View item = row(rv, 0);
        assertEquals("支付宝", text(item, R.id.tv_type));
        assertEquals("98.0元", text(item, R.id.tv_price));
    }
}
