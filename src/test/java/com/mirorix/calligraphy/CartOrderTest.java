/*
 * Tests the cart tab and cart screen, the stationery detail with its spec dialog and mini cart,
 * confirm order, the order tabs and the order detail against the local backend. Static helpers set
 * up state through NetApi directly: addToCart puts a line in the cart, courseOrder and cartOrder
 * create orders and return their numbers, and lines reads back an order's line count. Each test
 * therefore starts from known data and checks the screens' totals against the backend's records.
 * count and data read a BaseQuickAdapter's list, while pickCoupon and next carry a result or an
 * intent from one activity to the next as the system would.
 */
package com.mirorix.calligraphy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mirorix.calligraphy.activity.*;
import com.mirorix.calligraphy.bean.CouponBean;
import com.sydevo.net.RetrofitUtils;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.RequestBody;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.backend.CourseBackend;

/** Issue 11: the cart (tab, screen, mini cart), stationery detail, confirm order, my orders, order detail. */
public class CartOrderTest extends AppTest {
    /**
     * Each test builds this user's cart and orders itself, since the backend is reset before every
     * test.
     */
    static final String SEED = "13800000000";

    // helpers shared with PayTest; set-up goes through the app's own net layer
    static NetApi api() { return RetrofitUtils.createApi(NetApi.class); }

    /**
     * kv alternates keys and values: q("orderNum", n) becomes {"orderNum": n} and q() an empty
     * object; an odd count throws ArrayIndexOutOfBoundsException, a non-String key
     * ClassCastException, and a repeated key keeps the later value.
     */
    static RequestBody q(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return RetrofitUtils.getRequestJsonData(m);
    }

    /**
     * Adds one unit and returns the new cart line's id; the tests use type 1 for a course and 0
     * for goods.
     */
    static int addToCart(int type, int pid, int sku) {
        return call(api().addShopping(q("type", "" + type, "productId", "" + pid, "skuId", "" + sku, "proNum", "1"))).getId();
    }

    static String courseOrder(int id, boolean combo) {
        return call(api().createdBuyOrder(q("isCombo", combo ? "1" : "0", "id", "" + id, "orderFrom", "t"))).getOrderNum();
    }

    /**
     * The cart line ids go as one JSON list under shuppingIds.
     */
    static String cartOrder(Integer... ids) {
        return call(api().shoppingBuyOrder(q("orderFrom", "t", "shuppingIds", Arrays.asList(ids)))).getOrderNum();
    }

    static int lines(String orderNum) {
        return call(api().shoppingOrderDetail(q("orderNum", orderNum))).getPayProdDtos().size();
    }

    static List<?> data(RecyclerView rv) { return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData(); }

    /**
     * -1 while no adapter is set, so waits keep polling instead of throwing.
     */
    static int count(RecyclerView rv) { return rv.getAdapter() == null ? -1 : data(rv).size(); }

    /** Picks coupon id in the CouponActivity that `from` opened for a result, and hands the result back. */
    static void pickCoupon(Activity from, int id) {
        // getNextStartedActivityForResult takes the request off the queue, so it is read once and
        // reused to hand the result back.
        Intent pick = shadowOf(from).getNextStartedActivityForResult().intent;
        CouponActivity coupons = start(CouponActivity.class, pick);
        RecyclerView rv = coupons.findViewById(R.id.rv);
        waitFor(() -> count(rv) > 0);
        // Every row whose coupon id matches is clicked; if none matches, nothing is clicked.
        for (int i = 0; i < count(rv); i++) if (((CouponBean.ListBean) data(rv).get(i)).getId() == id) click(row(rv, i));
        // receiveResult calls from's onActivityResult with the original request and whatever
        // result CouponActivity set.
        shadowOf(from).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = nextActivity(from);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return start(type, i);
    }

    @Test
    public void cartTabChangesQuantitySelectsTotalsAndChecksOut() {
        login(SEED);
        addToCart(0, 89, 890);
        addToCart(0, 88, 880);
        ActivityController<MainActivity> tab = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = tab.get();
        click(main, R.id.ll_shopping);
        RecyclerView rv = main.findViewById(R.id.recyclerView);
        waitFor(() -> count(rv) == 2 && "2".equals(text(main, R.id.tv_shopping_count)));
        settle(); // the tab loads the cart twice (its first show and onResume): both replies land first
        // Nothing is selected yet, so the total is zero.
        assertEquals("￥0.00", text(main, R.id.tv_total_price));
        click(main, R.id.ll_quanxuan); // select all
        // 47.90 is both lines at one each: 19.90 for sku 880 and 28.00 for sku 890.
        waitFor(() -> "￥47.90".equals(text(main, R.id.tv_total_price)));
        click(row(rv, 0).findViewById(R.id.tv_jia)); // book 1 -> 2
        // 47.90 + 19.90 = 67.80, so row 0 is sku 880, the line added last: the cart lists newest
        // first.
        waitFor(() -> "￥67.80".equals(text(main, R.id.tv_total_price)));
        click(row(rv, 0).findViewById(R.id.tv_jian)); // 2 -> 1
        waitFor(() -> "1".equals(text(row(rv, 0), R.id.tv_count_proNum)));
        click(row(rv, 0).findViewById(R.id.tv_jian)); // at 1, minus deletes the line
        waitFor(() -> count(rv) == 1 && "1".equals(text(main, R.id.tv_shopping_count)));
        click(main, R.id.tv_goto_pay); // the reload cleared the selection: refused
        waitForToast("请选择要结算的商品");
        assertNull(nextActivity(main));
        click(row(rv, 0).findViewById(R.id.iv_check));
        click(main, R.id.tv_goto_pay);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The order made from the one ticked line has one line.
        assertEquals(1, lines(next(main, ConfirmOrderNewActivity.class).getIntent().getStringExtra("orderNum")));
        tab.pause().resume(); // back on the tab, which reloads: the ordered line has left the cart
        // An emptied cart hides the list.
        waitFor(() -> rv.getVisibility() == View.GONE);
        assertEquals(0, count(rv));
    }

    @Test
    public void theCartScreenOrdersOnlyTheSelectedLines() {
        login(SEED);
        addToCart(0, 89, 890); // deleted below
        addToCart(0, 88, 880);
        addToCart(0, 89, 891);
        addToCart(1, 34, 0);
        ShoppingActivity shop = start(ShoppingActivity.class, null);
        RecyclerView rv = shop.findViewById(R.id.recyclerView);
        // Newest first, the rows are: 0 the course, 1 sku 891, 2 sku 880, 3 sku 890.
        waitFor(() -> count(rv) == 4);
        for (int pass = 0; pass < 2; pass++) {
            if (pass == 1) { // deleting a line reloads the cart unchecked: no total is left
                click(row(rv, 3).findViewById(R.id.iv_delete));
                waitFor(() -> count(rv) == 3);
                settle();
                assertEquals("￥0.00", text(shop, R.id.tv_total_price));
            }
            click(row(rv, 0).findViewById(R.id.iv_check)); // course 129
            settle(); // each tick asks for a total: the replies must not cross
            click(row(rv, 2).findViewById(R.id.iv_check)); // book 19.9
            // 129.00 for the course plus 19.90 for sku 880 gives 148.90; after row 3 is deleted,
            // indices 0 and 2 still point at the same lines, so both passes expect this total.
            waitFor(() -> "￥148.90".equals(text(shop, R.id.tv_total_price)));
        }
        click(shop, R.id.tv_goto_pay);
        waitFor(shop::isFinishing);
        assertEquals(2, lines(nextActivity(shop).getStringExtra("orderNum")));
        // Sku 891, the unticked line, is what remains in the cart.
        assertEquals("中楷", call(api().getShoppingList(q())).getContent().get(0).getSkuName());
    }

    @Test
    public void stationeryDetailShowsBannerAndTextAddsToCartAndChecksOut() {
        login(SEED);
        WJDetailActivity none = start(WJDetailActivity.class, new Intent().putExtra("id", "999")); // no such product
        settle();
        click(none, R.id.tv_wj_add); // nothing loaded, nothing to add
        // Any late reply is let through before the next screen starts.
        settle();
        // With sku 890 already in the cart, the badge goes from 1 to 2 once the spec dialog adds
        // product 88.
        addToCart(0, 89, 890);
        WJDetailActivity wj = start(WJDetailActivity.class, new Intent().putExtra("id", "88"));
        waitFor(() -> "米字格练字本".equals(text(wj, R.id.tv_title)));
        assertEquals(2, ((RecyclerView) ((ViewGroup) wj.findViewById(R.id.bannerView)).getChildAt(0)).getAdapter().getItemCount());
        assertTrue(text(wj, R.id.tv_shopping_detail).contains("加厚米字格练字本"));
        click(wj, R.id.tv_wj_add); // the spec dialog, through getByCondition
        View[] spec = new View[1];
        waitFor(() -> {
            // The spec dialog is found among the shown dialogs by its add-to-cart button, since
            // the latest dialog need not be it.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.tv_wj_gwc) != null) spec[0] = d.getWindow().getDecorView();
            return spec[0] != null;
        });
        assertEquals("已选：10本装", text(spec[0], R.id.tv_wj_gg));
        click(spec[0].findViewById(R.id.tv_wj_gwc));
        waitFor(() -> "2".equals(text(wj, R.id.tv_shopping)));
        click(spec[0].findViewById(R.id.tv_jia));
        // Two of product 88 plus the pen: 2 × 19.90 + 28.00 = 67.80.
        waitFor(() -> "2".equals(text(spec[0], R.id.tv_count)) && "￥67.80".equals(text(wj, R.id.tv_wj_price)));
        click(spec[0].findViewById(com.mirorix.mbsf.R.id.iv_close));
        click(wj, R.id.wj_ll_wj_gwc); // the mini cart
        RecyclerView mini = wj.findViewById(R.id.rv_shopping);
        waitFor(() -> wj.findViewById(R.id.ll_shopping).getVisibility() == View.VISIBLE);
        // Rows are newest first, so row 1 is sku 890, the pen.
        click(row(mini, 1).findViewById(R.id.tv_jian)); // the pen, at 1: deleted
        waitFor(() -> count(mini) == 1);
        settle();
        assertEquals(View.VISIBLE, wj.findViewById(R.id.ll_shopping).getVisibility()); // the panel stays open
        assertFalse(spec[0].isShown()); // and the spec dialog closed
        // Product 88 alone at two: 2 × 19.90 = 39.80.
        assertEquals("￥39.80", text(wj, R.id.tv_wj_price));
        click(row(mini, 0).findViewById(R.id.tv_jia));
        // Three units make 59.70, and the panel must still be shown after the reload.
        waitFor(() -> "￥59.70".equals(text(wj, R.id.tv_wj_price)) && wj.findViewById(R.id.ll_shopping).isShown());
        click(row(mini, 0).findViewById(R.id.tv_jian));
        waitFor(() -> "￥39.80".equals(text(wj, R.id.tv_wj_price)));
        click(wj, R.id.tv_wj_js);
        waitFor(wj::isFinishing);
        // The order takes the cart as it stands, so its price equals the last total.
        assertEquals(39.8, call(api().shoppingOrderDetail(q("orderNum", nextActivity(wj).getStringExtra("orderNum")))).getPrice(), 0.001);
    }

    @Test
    public void confirmOrderListsLinesAndGiftsTakesACouponAndLeadsToPay() {
        login(SEED);
        ConfirmOrderNewActivity c = start(ConfirmOrderNewActivity.class, new Intent().putExtra("orderNum", courseOrder(32, false)));
        RecyclerView rv = c.findViewById(R.id.recyclerView);
        waitFor(() -> c.findViewById(R.id.include_address_order).getVisibility() == View.VISIBLE);
        // count reads the adapter's data, so the coupon footer at row 3 is not in it.
        assertEquals(3, count(rv)); // the course and its two gifts
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.ll_zeng).getVisibility()); // the gifted course
        rv.getAdapter().notifyDataSetChanged(); // bound again: still labelled
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.ll_zeng).getVisibility());
        assertTrue(text(c, R.id.tv_address_item).contains("科技园1号"));
        assertEquals("99.00", text(c, R.id.tv_heji));
        assertEquals("优惠券", text(row(rv, 3), R.id.tv_coupon_name));
        click(((ViewGroup) row(rv, 3)).getChildAt(0)); // the coupon footer
        pickCoupon(c, 1); // 10 yuan off
        // 99.00 minus 10.00 for coupon 1 gives 89.00, and the pay screen receives both values
        // below.
        assertEquals("89.00", text(c, R.id.tv_heji));
        click(c, R.id.tv_jump_pay);
        Intent pay = nextActivity(c);
        assertEquals(PayNewActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(89.0, pay.getDoubleExtra("priceAll", 0), 0.001);
        assertEquals(10.0, pay.getDoubleExtra("couponMoney", 0), 0.001);
    }

    @Test
    public void physicalGoodsNeedAnAddressCoursesDoNot() {
        login("13900000001"); // a new user, no address
        // A course order has nothing to ship, so pay opens without an address.
        ConfirmOrderNewActivity c1 = start(ConfirmOrderNewActivity.class, new Intent().putExtra("orderNum", courseOrder(33, false)));
        waitFor(() -> "69.00".equals(text(c1, R.id.tv_heji)));
        click(c1, R.id.tv_jump_pay);
        assertEquals(PayNewActivity.class.getName(), nextActivity(c1).getComponent().getClassName());
        // Sku 890 is goods, so without an address pay is refused and the address form opens
        // instead.
        ConfirmOrderNewActivity c2 = start(ConfirmOrderNewActivity.class, new Intent().putExtra("orderNum", cartOrder(addToCart(0, 89, 890))));
        waitFor(() -> c2.findViewById(R.id.tv_add_address).getVisibility() == View.VISIBLE);
        click(c2, R.id.tv_jump_pay);
        assertEquals("请先添加收货地址", ShadowToast.getTextOfLatestToast());
        Intent add = nextActivity(c2);
        AddressInfoActivity info = start(AddressInfoActivity.class, add);
        type(info, R.id.et_name, "李四");
        type(info, R.id.et_telephone, "13900000001");
        type(info, R.id.tv_city_select, "北京市东城区");
        type(info, R.id.et_detail, "东长安街1号");
        click(info, R.id.tv_save);
        waitFor(info::isFinishing);
        // The form's result is handed back so the confirm screen reloads its address.
        shadowOf(c2).receiveResult(add, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        waitFor(() -> c2.findViewById(R.id.include_address_order).getVisibility() == View.VISIBLE);
        click(c2, R.id.tv_jump_pay);
        assertEquals(PayNewActivity.class.getName(), nextActivity(c2).getComponent().getClassName());
    }

    /** The list of OrderActivity's tab (0 all, 1 pending, 2 paid, 3 cancelled). */
    private static RecyclerView tab(OrderActivity a, int i) {
        ViewPager vp = a.findViewById(R.id.vp_my_order);
        // Switching tab and idling lets the pager attach that tab's fragment, whose view holds the
        // list.
        vp.setCurrentItem(i);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((androidx.fragment.app.FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView().findViewById(R.id.rv);
    }

    @Test
    public void myOrdersTabsCancelDeleteAndPay() {
        login(SEED);
        String pending = courseOrder(34, false);
        OrderActivity a = start(OrderActivity.class, new Intent().putExtra("type", 0)); // as MeFragment opens it
        RecyclerView all = tab(a, 0), wait = tab(a, 1), gone = tab(a, 3);
        // The seed data already holds one paid order, so all shows 2 with the new pending one.
        waitFor(() -> count(all) == 2 && count(wait) == 1 && count(tab(a, 2)) == 1);
        View item = row(wait, 0);
        click(item.findViewById(R.id.btn_pay));
        assertEquals(pending, nextActivity(a).getStringExtra("orderNum"));
        click(item.findViewById(R.id.btn_cancel_order));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes));
        waitFor(() -> count(wait) == 0 && count(gone) == 1);
        // Status 0 is what a cancelled order holds in the backend.
        assertEquals(0, CourseBackend.get().orderStatus(pending));
        View cancelled = row(gone, 0);
        assertEquals(View.GONE, cancelled.findViewById(R.id.btn_pay).getVisibility());
        click(cancelled.findViewById(R.id.btn_delete_order));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes));
        // Deleting the cancelled order leaves only the paid seed order in all.
        waitFor(() -> count(gone) == 0 && count(all) == 1);
    }

    @Test
    public void aPendingOrderCountsDownAndExpiresThirtyMinutesAfterItWasMade() {
        login(SEED);
        String mid = courseOrder(32, false), fresh = courseOrder(33, false), old = courseOrder(34, false);
        // old is 31 minutes old, past the 30-minute window; mid is 10 minutes old and fresh is
        // new.
        CourseBackend.get().backdate(old, 31 * 60 * 1000L);
        CourseBackend.get().backdate(mid, 10 * 60 * 1000L);
        OrderActivity a = start(OrderActivity.class, new Intent().putExtra("type", 1));
        RecyclerView wait = tab(a, 1), all = tab(a, 0);
        // Pending shows fresh and mid; all shows the three new orders and the paid seed order.
        waitFor(() -> count(wait) == 2 && count(all) == 4);
        View item = row(wait, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The newest pending order has just under 30 minutes left, so its countdown starts with
        // 29.
        assertTrue(text(item, R.id.tv_retime), text(item, R.id.tv_retime).startsWith("29："));
        View expired = row(all, 0); // newest first
        assertEquals(View.GONE, expired.findViewById(R.id.tv_retime).getVisibility());
        assertEquals(View.GONE, expired.findViewById(R.id.btn_pay).getVisibility());
        // Loading the list gave the expired order status 0, while the fresh one stays at 1.
        assertEquals(0, CourseBackend.get().orderStatus(old));
        assertEquals(1, CourseBackend.get().orderStatus(fresh));
        idleFor(500);
        // Rebinding row 0 with position 1, mid's order, must move the row's countdown to that
        // order: 30 − 10 minutes leaves just under 20, so after 1.6 s more it reads 19.
        wait.getAdapter().bindViewHolder(wait.findViewHolderForAdapterPosition(0), 1); // the row reused for the older order
        idleFor(1600);
        assertTrue(text(item, R.id.tv_retime), text(item, R.id.tv_retime).startsWith("19："));
    }

    @Test
    public void orderDetailShowsThePaidSplitAndCancelsOrPaysAPendingOne() {
        login(SEED);
        OrderDetailActivity paid = start(OrderDetailActivity.class, new Intent().putExtra("orderNum", "202405011000000001"));
        waitFor(() -> text(paid, R.id.tv_order_time).contains("已支付"));
        assertEquals("￥49.0", text(paid, R.id.tv_yue_zhifu));
        String pending = courseOrder(33, false);
        OrderDetailActivity d = start(OrderDetailActivity.class, new Intent().putExtra("orderNum", pending));
        waitFor(() -> d.findViewById(R.id.ll_btn).getVisibility() == View.VISIBLE);
        click(d, R.id.btn_pay);
        assertEquals(pending, nextActivity(d).getStringExtra("orderNum"));
        // A second detail screen for the same pending order runs the cancel path.
        OrderDetailActivity d2 = start(OrderDetailActivity.class, new Intent().putExtra("orderNum", pending));
        waitFor(() -> d2.findViewById(R.id.ll_btn).getVisibility() == View.VISIBLE);
        click(d2, R.id.btn_cancel_order);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes));
        waitFor(d2::isFinishing);
        // Cancelling from the detail closes the screen and leaves the order at status 0.
        assertEquals(0, CourseBackend.get().orderStatus(pending));
    }
}
