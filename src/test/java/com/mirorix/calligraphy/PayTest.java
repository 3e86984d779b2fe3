/*
 * Drives the order payment screens through the AppTest helpers as a user would, then checks both
 * the UI and the backend record from CourseBackend.get(): order status, coin balance and course
 * ownership. Every test logs in as SEED first, and the assertions treat a starting balance of 200
 * coins, order status 1 as unpaid and 2 as paid. The pay screens are reached through their confirm
 * screens, so each test waits for a confirm screen to show its loaded data before it taps. In
 * these tests no Alipay or WeChat attempt completes: each ends in a failure toast or a QR screen,
 * and the order stays at status 1.
 */
package com.mirorix.calligraphy;

import static com.mirorix.calligraphy.CartOrderTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.mirorix.calligraphy.activity.*;
import com.mirorix.calligraphy.bean.OrederBean;
import com.mirorix.calligraphy.utils.StringUtils;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.backend.CourseBackend;

/** Issue 12: paying orders (coins, Alipay, WeChat, QR), the wallet and coin recharge. */
public class PayTest extends AppTest {
    /** PayNewActivity reached as the app reaches it: the pay button of the confirm screen (physical goods). */
    private static PayNewActivity payNew(String orderNum) {
        // Opens the confirm screen for the given order, passing its number as the "orderNum"
        // extra.
        ConfirmOrderNewActivity c = start(ConfirmOrderNewActivity.class, new Intent().putExtra("orderNum", orderNum));
        // The test treats the visible address block as the sign that the order has loaded, and
        // only then taps pay.
        waitFor(() -> c.findViewById(R.id.include_address_order).getVisibility() == View.VISIBLE);
        click(c, R.id.tv_jump_pay);
        PayNewActivity pay = next(c, PayNewActivity.class);
        // Waits until the coin balance field has text, so later reads of it never see it empty.
        waitFor(() -> !text(pay, R.id.tv_yue).isEmpty());
        return pay;
    }

    private static String bigOrder() { // 129 + 69 + 28 = 226, more than the 200 coins
        return cartOrder(addToCart(1, 34, 0), addToCart(1, 33, 0), addToCart(0, 89, 890));
    }

    @Test
    public void coinsPayACartOrderInFull() {
        login(SEED);
        String order = courseOrder(32, false);
        PayNewActivity pay = payNew(order);
        // The coin switch starts on, so the whole 99-coin price of course 32 goes to coins: the
        // test expects 200 - 99 = 101 coins left, status 2 and ownership of course 32 once the
        // screen finishes.
        assertTrue(((android.widget.Checkable) pay.findViewById(R.id.sb_net_set)).isChecked());
        assertEquals("200.00", text(pay, R.id.tv_yue));
        assertEquals("99.00书法币", text(pay, R.id.tv_price_pay));
        click(pay, R.id.btn_pay);
        waitFor(pay::isFinishing);
        assertEquals(2, CourseBackend.get().orderStatus(order));
        assertEquals(101.0, CourseBackend.get().coins(SEED), 0.001);
        assertTrue(CourseBackend.get().owns(SEED, 32));
    }

    @Test
    public void coinsCoverPartAndAlipayOrWechatTheRestWhichStaysUnpaid() {
        login(SEED);
        String order = bigOrder();
        PayNewActivity pay = payNew(order);
        // With 226 due and 200 coins, the switch puts 200 on coins and the remaining 26 on the
        // cash line shown for Alipay.
        assertEquals("200.00书法币", text(pay, R.id.tv_price_pay));
        assertEquals("26.00元", text(pay, R.id.tv_ali_price));
        click(pay, R.id.btn_pay); // Alipay reaches no pay app
        waitForToast("支付失败");
        // Choosing the WeChat row moves the same 26.00 remainder to the WeChat price line.
        click(pay, R.id.layout_wechatpay);
        assertEquals("26.00元", text(pay, R.id.tv_wx_price));
        click(pay, R.id.btn_pay);
        waitForToast("请先安装微信应用");
        click(pay, R.id.sb_net_set); // coins off: all in cash
        // With coins off, the full 226 moves to cash.
        assertEquals("226.00元", text(pay, R.id.tv_ali_price));
        assertFalse(pay.isFinishing());
        // No attempt charges anything: the 200 coins shown against the order are not taken, and
        // the order stays unpaid.
        assertEquals(1, CourseBackend.get().orderStatus(order));
        assertEquals(200.0, CourseBackend.get().coins(SEED), 0.001);
    }

    @Test
    public void coinsSpentMeanwhileAreTooFew() {
        login(SEED);
        String order = courseOrder(32, false);
        PayNewActivity pay = payNew(order);
        // Spends 129 coins on another order, for course 34, straight through the API after this
        // screen has loaded its balance of 200. That leaves 71, fewer than the 99 this order
        // needs, so the tap must fail with the low-balance toast and leave the order unpaid.
        call(api().coinPay(q("orderNum", courseOrder(34, false), "coinPrice", "129", "aliPrice", "0", "wxPrice", "0")));
        click(pay, R.id.btn_pay);
        waitForToast("书法币余额不足");
        assertFalse(pay.isFinishing());
        assertEquals(1, CourseBackend.get().orderStatus(order));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
    public void aTabletHidesWechatAndPaysByQrCode() {
        login(SEED);
        String order = bigOrder();
        PayNewActivity pay = payNew(order);
        assertEquals(View.GONE, pay.findViewById(R.id.layout_wechatpay).getVisibility());
        click(pay, R.id.btn_pay);
        // Polls until the pay screen has started another activity, then takes that activity as
        // QRPayActivity.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        QRPayActivity qr = next(pay, QRPayActivity.class);
        // The QR link carries only the 26 cash share of the 226 order, the remainder after 200
        // coins.
        assertTrue(qr.getQrurl().startsWith("alipays://") && qr.getQrurl().contains("fee=26.0"));
        assertEquals("请使用支付宝扫码支付", text(qr, R.id.tv_title));
        // Waits until the QR code has been drawn into a bitmap drawable.
        waitFor(() -> ((ImageView) qr.findViewById(R.id.iv_qr)).getDrawable() instanceof BitmapDrawable);
        click(qr, R.id.tv_pay_success); // "I've paid" ends both screens
        assertTrue(qr.isFinishing() && pay.isFinishing());
        assertEquals(1, CourseBackend.get().orderStatus(order)); // nothing was paid
    }

    /**
     * Opens the package confirm screen with the order number in a Bundle under "id", and waits
     * until the 129.00 package price shows.
     */
    private static ConfirmOrderActivity packageOrder(String orderNum) {
        Bundle b = new Bundle();
        b.putString("id", orderNum); // as PackageDetailActivity sets it
        ConfirmOrderActivity c = start(ConfirmOrderActivity.class, new Intent().putExtras(b));
        waitFor(() -> text(c, R.id.tv_price_pay).contains("129.00"));
        return c;
    }

    @Test
    public void aPackageOrderTakesACouponAndPaysWithCoinsAfterTheDialog() {
        login(SEED);
        String order = courseOrder(5, true);
        ConfirmOrderActivity c = packageOrder(order);
        click(c, R.id.ll_coupon);
        pickCoupon(c, 1); // 10 yuan off
        // 129 - 10 = 119 remains after the coupon, all of it on coins.
        assertEquals("119.00书法币", text(c, R.id.tv_price_pay));
        click(c, R.id.tv_submitOrder);
        Dialog dialog = ShadowDialog.getLatestDialog(); // alertdialog_pay
        // The pay confirmation dialog repeats the 119.00 amount before the user agrees.
        assertEquals("119.00", text(dialog.getWindow().getDecorView(), R.id.tv_paynum));
        click(dialog.findViewById(R.id.btn_sure));
        waitFor(c::isFinishing);
        // The screen finishes with PAY_SUCCESS as its result code, which tells the opener that the
        // payment went through; 200 - 119 = 81 coins remain.
        assertEquals(StringUtils.PAY_SUCCESS, shadowOf(c).getResultCode());
        assertEquals(2, CourseBackend.get().orderStatus(order));
        assertEquals(81.0, CourseBackend.get().coins(SEED), 0.001);
        assertEquals(2, call(api().selectCoupon(q())).getList().get(0).getStatus()); // coupon 1 used
    }

    @Test
    public void anIflytekPadPaysAPackageByQrCode() {
        // The device manufacturer is set before anything opens, and with it the package payment is
        // expected to go to the QR screen instead of a pay app.
        ShadowBuild.setManufacturer("iFLYTEK");
        login(SEED);
        ConfirmOrderActivity c = packageOrder(courseOrder(5, true));
        click(c, R.id.sb_net_set); // coins off: Alipay for all
        click(c, R.id.tv_submitOrder);
        waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        Intent qr = nextActivity(c);
        assertEquals(QRPayActivity.class.getName(), qr.getComponent().getClassName());
        // With coins off, the whole 129 price goes into the fee of the QR link.
        assertTrue(qr.getStringExtra("qrurl").contains("fee=129.0"));
    }

    @Test
    public void anExistingOrderPaysWithCoins() {
        login(SEED);
        String order = courseOrder(33, false);
        // Creates the course 33 order, then takes the first unpaid order from the order list API
        // and hands that bean to the pay screen under "orderData"; the test relies on that first
        // entry being the new order.
        OrederBean.ListBean bean = call(api().allInfo(q("orderStatus", "1"))).getList().get(0);
        ConfirmOrderSingPayActivity c = start(ConfirmOrderSingPayActivity.class, new Intent().putExtra("orderData", bean));
        // This screen formats the balance as "200.0", unlike the "200.00" of PayNewActivity.
        waitFor(() -> "200.0".equals(text(c, R.id.tv_havecoin)));
        click(c, R.id.tv_submitOrder);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        waitFor(c::isFinishing);
        assertEquals(2, CourseBackend.get().orderStatus(order));
        // Course 33 costs 69 coins, so 200 - 69 = 131 remain.
        assertEquals(131.0, CourseBackend.get().coins(SEED), 0.001);
    }

    @Test
    public void theWalletShowsCoinsAndARechargeStaysUnpaid() {
        login(SEED);
        WalletActivity wallet = start(WalletActivity.class, null);
        waitFor(() -> "200.0".equals(text(wallet, R.id.tv_balance_value)));
        click(wallet, R.id.tv_online_recharge);
        OnlineRechargeActivity recharge = next(wallet, OnlineRechargeActivity.class);
        RecyclerView amounts = recharge.findViewById(R.id.rv_recharge_money);
        // Waits for the three recharge amounts to load before using them.
        waitFor(() -> count(amounts) == 3);
        click(recharge, R.id.btn_pay);
        // Paying before an amount is chosen only shows the toast asking for an amount.
        assertEquals("请选择金额", ShadowToast.getTextOfLatestToast());
        click(row(amounts, 1));
        // The second amount row sets the total to 30.0.
        assertEquals("30.0", text(recharge, R.id.tv_totalmoney));
        click(recharge, R.id.btn_pay);
        PayActivity pay = next(recharge, PayActivity.class);
        click(pay, R.id.tv_surepay); // Alipay
        waitForToast("支付失败");
        click(pay, R.id.layout_wechatpay);
        click(pay, R.id.tv_surepay);
        waitForToast("请先安装微信应用");
        // The recharge made an order, and the failed Alipay and WeChat attempts leave it at status
        // 1 with the coin balance still at 200.
        assertEquals(1, CourseBackend.get().orderStatus(CourseBackend.get().lastOrderNum(SEED)));
        assertEquals(200.0, CourseBackend.get().coins(SEED), 0.001);
        click(wallet, R.id.fllayout_right);
        RechargeHistoryActivity history = next(wallet, RechargeHistoryActivity.class);
        RecyclerView rv = history.findViewById(R.id.rv);
        waitFor(() -> count(rv) == 1);
        // The history is expected to hold a single row, showing Alipay and 98.0 yuan.
        assertEquals("支付宝", text(row(rv, 0), R.id.tv_type));
        assertEquals("98.0元", text(row(rv, 0), R.id.tv_price));
    }
}
