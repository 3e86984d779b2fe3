package com.mirorix.calligraphy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.mirorix.calligraphy.activity.AddressInfoActivity;
import com.mirorix.calligraphy.activity.ConfirmOrderNewActivity;
import com.mirorix.calligraphy.activity.CouponActivity;
import com.mirorix.calligraphy.activity.OrderActivity;
import com.mirorix.calligraphy.activity.OrderDetailActivity;
import com.mirorix.calligraphy.activity.PayNewActivity;
import com.mirorix.calligraphy.activity.ShoppingActivity;
import com.mirorix.calligraphy.activity.WJDetailActivity;
import com.mirorix.calligraphy.bean.ShoppingCartBean;
import com.mirorix.calligraphy.utils.StringUtils;
import com.sydevo.net.BaseResponseModel;
import com.sydevo.net.RetrofitUtils;
import com.sydevo.utils.SPHelper;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import retrofit2.Call;
import stubs.backend.CourseBackend;

/** Issue 11: the cart (tab, screen, mini cart), stationery detail, confirm order, my orders, order detail. */
public class CartOrderTest extends AppTest {
    static final String SEED = "13800000000";

    // ---- helpers shared with PayTest: log in and set up through the app's own net layer
    static NetApi api() { return RetrofitUtils.createApi(NetApi.class); }

    static <T> T call(Call<BaseResponseModel<T>> c) {
        try {
            BaseResponseModel<T> r = c.execute().body();
            assertEquals(r.getErrorInfo(), "0", r.getErrorCode());
            return r.getData();
        } catch (java.io.IOException e) { throw new RuntimeException(e); }
    }

    static Map<String, Object> kv(Object... p) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < p.length; i += 2) m.put((String) p[i], p[i + 1]);
        return m;
    }

    static void login(String phone) {
        SPHelper.init(RuntimeEnvironment.getApplication());
        SPHelper.put(SPHelper.TOKEN, "");
        call(api().sendCode(RetrofitUtils.getRequestJsonData("tel", phone)));
        String token = call(api().loginCode(RetrofitUtils.getRequestJsonData(kv("tel", phone, "code", CourseBackend.get().lastSmsCode(phone)))));
        SPHelper.put(SPHelper.TOKEN, token);
    }

    static int addToCart(int type, int productId, int skuId, int n) {
        return call(api().addShopping(RetrofitUtils.getRequestJsonData(kv("type", "" + type, "productId", "" + productId, "skuId", "" + skuId, "proNum", "" + n)))).getId();
    }

    static String courseOrder(int id, boolean combo) {
        return call(api().createdBuyOrder(RetrofitUtils.getRequestJsonData(kv("isCombo", combo ? "1" : "0", "id", "" + id, "orderFrom", "test")))).getOrderNum();
    }

    static String cartOrder(int... cartIds) {
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        for (int i : cartIds) ids.add(i);
        return call(api().shoppingBuyOrder(RetrofitUtils.getRequestJsonData(kv("orderFrom", "test", "shuppingIds", ids)))).getOrderNum();
    }

    static int orderLines(String orderNum) {
        return call(api().shoppingOrderDetail(RetrofitUtils.getRequestJsonData("orderNum", orderNum))).getPayProdDtos().size();
    }

    /** The row at pos, laid out so that its children can be clicked. */
    static View row(RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static View root(Activity a) { return a.getWindow().getDecorView(); }

    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    /** Picks a coupon in CouponActivity opened for a result by the given screen, and hands the result back. */
    static void pickCoupon(Activity from, int couponId) {
        Intent pick = shadowOf(from).getNextStartedActivityForResult().intent;
        CouponActivity coupons = start(CouponActivity.class, pick);
        RecyclerView list = coupons.findViewById(R.id.rv);
        waitFor(() -> count(list) > 0);
        java.util.List<?> data = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++)
            if (((com.mirorix.calligraphy.bean.CouponBean.ListBean) data.get(i)).getId() == couponId) click(row(list, i));
        assertTrue(coupons.isFinishing());
        shadowOf(from).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = nextActivity(from);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return start(type, i);
    }

    // ---- cart
    @Test
    public void cartTabChangesQuantitySelectsTotalsAndChecksOut() {
        login(SEED);
        addToCart(0, 89, 890, 2);
        addToCart(0, 88, 880, 1);
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.ll_shopping);
        RecyclerView rv = main.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && "2".equals(text(root(main), R.id.tv_shopping_count)));
        assertEquals("￥0.00", text(root(main), R.id.tv_total_price));

        click(main, R.id.ll_quanxuan); // select all
        waitFor(() -> "￥75.90".equals(text(root(main), R.id.tv_total_price)));
        click(row(rv, 0).findViewById(R.id.tv_jia)); // book 1 -> 2
        waitFor(() -> "￥95.80".equals(text(root(main), R.id.tv_total_price)));
        click(row(rv, 0).findViewById(R.id.tv_jian)); // 2 -> 1
        waitFor(() -> "1".equals(text(row(rv, 0), R.id.tv_count_proNum)));
        click(row(rv, 0).findViewById(R.id.tv_jian)); // at 1, minus deletes the line
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && "1".equals(text(root(main), R.id.tv_shopping_count)));

        click(main, R.id.tv_goto_pay); // the reload cleared the selection: refused
        waitForToast("请选择要结算的商品");
        assertNull(nextActivity(main));

        click(row(rv, 0).findViewById(R.id.iv_check));
        click(main, R.id.tv_goto_pay);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent confirm = nextActivity(main);
        assertEquals(ConfirmOrderNewActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(1, orderLines(confirm.getStringExtra("orderNum")));
        assertEquals(1, CourseBackend.get().orderStatus(confirm.getStringExtra("orderNum")));
    }

    @Test
    public void shoppingScreenOrdersOnlyTheSelectedLines() {
        login(SEED);
        addToCart(0, 88, 880, 1);
        addToCart(0, 89, 891, 1);
        addToCart(1, 34, 0, 1);
        ShoppingActivity shop = start(ShoppingActivity.class, null);
        RecyclerView rv = shop.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        click(row(rv, 0).findViewById(R.id.iv_check)); // course 129
        click(row(rv, 2).findViewById(R.id.iv_check)); // book 19.9
        waitFor(() -> "￥148.90".equals(text(root(shop), R.id.tv_total_price)));
        click(shop, R.id.tv_goto_pay);
        waitFor(shop::isFinishing);
        String orderNum = nextActivity(shop).getStringExtra("orderNum");
        assertEquals(2, orderLines(orderNum));
        ShoppingCartBean left = call(api().getShoppingList(RetrofitUtils.getRequestJsonData(kv())));
        assertEquals(1, left.getContent().size());
        assertEquals("中楷", left.getContent().get(0).getSkuName());
    }

    // ---- stationery detail
    @Test
    public void stationeryDetailShowsBannerAndTextAddsToCartAndChecksOut() {
        login(SEED);
        WJDetailActivity wj = start(WJDetailActivity.class, new Intent().putExtra("id", "88"));
        waitFor(() -> "米字格练字本".equals(text(root(wj), R.id.tv_title)));
        assertEquals(2, ((RecyclerView) ((android.view.ViewGroup) wj.findViewById(R.id.bannerView)).getChildAt(0)).getAdapter().getItemCount());
        assertTrue(text(root(wj), R.id.tv_shopping_detail).contains("加厚米字格练字本"));

        click(wj, R.id.tv_wj_add); // spec dialog through getByCondition
        View[] found = new View[1];
        waitFor(() -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.tv_wj_gwc) != null) found[0] = d.findViewById(R.id.tv_wj_gwc).getRootView();
            return found[0] != null;
        });
        View spec = found[0];
        assertEquals("已选：10本装", text(spec, R.id.tv_wj_gg));
        click(spec.findViewById(R.id.tv_wj_gwc));
        waitFor(() -> "1".equals(text(root(wj), R.id.tv_shopping)));
        click(spec.findViewById(R.id.tv_jia));
        waitFor(() -> "2".equals(text(spec, R.id.tv_count)) && "￥39.80".equals(text(root(wj), R.id.tv_wj_price)));

        click(wj, R.id.wj_ll_wj_gwc); // the mini cart
        waitFor(() -> wj.findViewById(R.id.ll_shopping).getVisibility() == View.VISIBLE);
        assertEquals(1, ((RecyclerView) wj.findViewById(R.id.rv_shopping)).getAdapter().getItemCount());
        click(wj, R.id.tv_wj_js);
        waitFor(wj::isFinishing);
        String orderNum = nextActivity(wj).getStringExtra("orderNum");
        assertEquals(1, orderLines(orderNum));
        assertEquals(39.8, call(api().shoppingOrderDetail(RetrofitUtils.getRequestJsonData("orderNum", orderNum))).getPrice(), 0.001);
    }

    // ---- confirm order
    @Test
    public void confirmOrderListsLinesAndGiftsTakesACouponAndLeadsToPay() {
        login(SEED);
        String orderNum = courseOrder(32, false); // gives course 31 and a book
        ConfirmOrderNewActivity confirm = start(ConfirmOrderNewActivity.class, new Intent().putExtra("orderNum", orderNum));
        RecyclerView rv = confirm.findViewById(R.id.recyclerView);
        waitFor(() -> confirm.findViewById(R.id.include_address_order).getVisibility() == View.VISIBLE);
        assertEquals(3 + 1, rv.getAdapter().getItemCount()); // paid line, two gifts, coupon footer
        assertTrue(text(root(confirm), R.id.tv_address_item).contains("科技园1号"));
        assertEquals("99.00", text(root(confirm), R.id.tv_heji));

        click(((android.view.ViewGroup) row(rv, 3)).getChildAt(0)); // the coupon footer
        pickCoupon(confirm, 1); // 10 yuan deduction
        assertEquals("89.00", text(root(confirm), R.id.tv_heji));
        assertEquals("已优惠￥10.00", text(root(confirm), R.id.tv_youhui));

        click(confirm, R.id.tv_jump_pay);
        Intent pay = nextActivity(confirm);
        assertEquals(PayNewActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(89.0, pay.getDoubleExtra("priceAll", 0), 0.001);
        assertEquals(10.0, pay.getDoubleExtra("couponMoney", 0), 0.001);
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void physicalGoodsNeedAnAddressCoursesDoNot() {
        login("13900000001"); // a new user without addresses
        String course = courseOrder(33, false);
        ConfirmOrderNewActivity c1 = start(ConfirmOrderNewActivity.class, new Intent().putExtra("orderNum", course));
        waitFor(() -> "69.00".equals(text(root(c1), R.id.tv_heji)));
        click(c1, R.id.tv_jump_pay);
        assertEquals(PayNewActivity.class.getName(), nextActivity(c1).getComponent().getClassName());

        String goods = cartOrder(addToCart(0, 89, 890, 1));
        ConfirmOrderNewActivity c2 = start(ConfirmOrderNewActivity.class, new Intent().putExtra("orderNum", goods));
        waitFor(() -> c2.findViewById(R.id.tv_add_address).getVisibility() == View.VISIBLE);
        click(c2, R.id.tv_jump_pay);
        assertEquals("请先添加收货地址", ShadowToast.getTextOfLatestToast());
        Intent add = nextActivity(c2);
        AddressInfoActivity info = start(AddressInfoActivity.class, add);
        type(info, R.id.et_name, "李四");
        type(info, R.id.et_telephone, "13900000001");
        type(info, R.id.tv_city_select, "北京市北京市东城区");
        type(info, R.id.et_detail, "东长安街1号");
        click(info, R.id.tv_save);
        waitFor(info::isFinishing);
        shadowOf(c2).receiveResult(add, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        waitFor(() -> c2.findViewById(R.id.include_address_order).getVisibility() == View.VISIBLE);
        click(c2, R.id.tv_jump_pay);
        assertEquals(PayNewActivity.class.getName(), nextActivity(c2).getComponent().getClassName());
    }

    // ---- my orders
    private static OrderActivity orders(int tab) {
        OrderActivity a = start(OrderActivity.class, new Intent().putExtra("type", tab));
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static RecyclerView list(OrderActivity a, int tab) {
        androidx.viewpager.widget.ViewPager vp = a.findViewById(R.id.vp_my_order);
        vp.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return ((androidx.fragment.app.FragmentPagerAdapter) vp.getAdapter()).getItem(tab).getView().findViewById(R.id.rv);
    }

    @Test
    public void myOrdersTabsCancelDeleteAndPay() {
        login(SEED);
        String pending = courseOrder(34, false);
        OrderActivity a = orders(0); // as MeFragment opens it
        RecyclerView all = list(a, 0);
        waitFor(() -> count(all) == 2);
        RecyclerView wait = list(a, 1);
        waitFor(() -> count(wait) == 1);
        View item = row(wait, 0);
        assertEquals(View.VISIBLE, item.findViewById(R.id.tv_retime).getVisibility());
        click(item.findViewById(R.id.btn_pay));
        assertEquals(pending, nextActivity(a).getStringExtra("orderNum"));

        click(item.findViewById(R.id.btn_cancel_order));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes));
        waitForToast("取消成功");
        assertEquals(0, CourseBackend.get().orderStatus(pending));
        waitFor(() -> count(wait) == 0);
        RecyclerView cancelled = list(a, 3);
        waitFor(() -> count(cancelled) == 1);
        View gone = row(cancelled, 0);
        assertEquals(View.GONE, gone.findViewById(R.id.btn_pay).getVisibility());
        click(gone.findViewById(R.id.btn_delete_order));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes));
        waitForToast("删除成功");
        waitFor(() -> count(cancelled) == 0 && count(all) == 1);
        assertEquals(1, count(list(a, 2))); // the seed's paid order
    }

    @Test
    public void aPendingOrderCountsDownAndExpiresThirtyMinutesAfterItWasMade() {
        login(SEED);
        String fresh = courseOrder(33, false);
        String old = courseOrder(34, false);
        CourseBackend.get().backdate(old, 31 * 60 * 1000L); // made 31 minutes ago
        OrderActivity a = orders(1);
        RecyclerView wait = list(a, 1);
        waitFor(() -> count(wait) == 1);
        View item = row(wait, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(item, R.id.tv_retime), text(item, R.id.tv_retime).startsWith("29："));
        RecyclerView all = list(a, 0);
        waitFor(() -> count(all) == 3);
        View expired = row(all, 0); // newest first
        assertEquals(View.GONE, expired.findViewById(R.id.tv_retime).getVisibility());
        assertEquals(View.GONE, expired.findViewById(R.id.btn_pay).getVisibility());
        assertEquals(0, CourseBackend.get().orderStatus(old));
        assertEquals(1, CourseBackend.get().orderStatus(fresh));
    }

    // ---- order detail
    @Test
    public void orderDetailShowsThePaidSplitAndCancelsOrPaysAPendingOne() {
        login(SEED);
        OrderDetailActivity paid = start(OrderDetailActivity.class, new Intent().putExtra("orderNum", "202405011000000001"));
        waitFor(() -> text(root(paid), R.id.tv_order_time).contains("已支付"));
        assertEquals("￥49.0", text(root(paid), R.id.tv_yue_zhifu));
        assertEquals(View.GONE, paid.findViewById(R.id.ll_btn).getVisibility());

        String pending = courseOrder(33, false);
        OrderDetailActivity d = start(OrderDetailActivity.class, new Intent().putExtra("orderNum", pending));
        waitFor(() -> text(root(d), R.id.tv_order_time).contains("待支付"));
        click(d, R.id.btn_pay);
        assertEquals(pending, nextActivity(d).getStringExtra("orderNum"));
        assertTrue(d.isFinishing());

        OrderDetailActivity d2 = start(OrderDetailActivity.class, new Intent().putExtra("orderNum", pending));
        waitFor(() -> d2.findViewById(R.id.ll_btn).getVisibility() == View.VISIBLE);
        click(d2, R.id.btn_cancel_order);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes));
        waitFor(d2::isFinishing);
        assertEquals(0, CourseBackend.get().orderStatus(pending));
        assertFalse(StringUtils.isKedaPad());
    }
}
