/*
 * UI tests for the coupon list, the coupon-claim tabs and the delivery-address screens, each
 * driven through real clicks against CourseBackend. The assertions expect three coupons and one
 * address for the logged-in account. The small helpers find the shared "rv" RecyclerView in an
 * activity or fragment, count its adapter data and read one TextView from a row. Lists fill after
 * asynchronous replies, so every test waits on a row count before it clicks. Navigation is
 * followed by starting the next activity from the intent that nextActivity captured. Result codes
 * and result intents are read back through the Robolectric shadow.
 */
package com.mirorix.calligraphy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.mirorix.calligraphy.activity.*;
import com.mirorix.calligraphy.bean.CouponBean;
import com.mirorix.calligraphy.fragment.CouponsFragment;
import com.mirorix.calligraphy.utils.StringUtils;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import stubs.backend.CourseBackend;

/** Issue 13: my coupons, the coupon centre, delivery addresses. */
public class CouponAddressTest extends AppTest {
    /**
     * Account whose backend state the assertions read; EarningsTest imports it statically as well.
     */
    static final String PHONE = "13800000000";

    /**
     * The list id comes from the com.sydevo resource package, not the app's own R.
     */
    static RecyclerView list(Activity a) { return a.findViewById(com.sydevo.R.id.rv); }

    static RecyclerView list(Fragment f) { return f.requireView().findViewById(com.sydevo.R.id.rv); }

    /**
     * Counts the adapter's data list rather than laid-out children, so rows not yet bound are
     * included; assumes every list here uses a BaseQuickAdapter.
     */
    static int size(RecyclerView rv) { return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size(); }

    static String rowText(RecyclerView rv, int pos, int id) { return text(row(rv, pos), id); }

    /**
     * tv_use is the per-row action label, which is also clickable.
     */
    private static View use(RecyclerView rv, int pos) { return row(rv, pos).findViewById(R.id.tv_use); }

    /**
     * Waits for exactly three rows so tests can index them: row 0 is a discount coupon, row 1 a
     * study card and row 2 an expired coupon.
     */
    private static CouponActivity myCoupons(Intent intent) {
        CouponActivity c = start(CouponActivity.class, intent);
        waitFor(() -> size(list(c)) == 3);
        return c;
    }

    @Test
    public void myCouponsShowTheirStatusAndUseNowGoesHome() {
        login();
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.ll_mine);
        click(main, R.id.ll_my_coupon);
        CouponActivity c = myCoupons(nextActivity(main));
        // Joining the type label and the action label lets one assert check both texts of row 0.
        assertEquals("抵扣券 立即使用", rowText(list(c), 0, R.id.tv_type) + " " + rowText(list(c), 0, R.id.tv_use));
        assertEquals("已过期", rowText(list(c), 2, R.id.tv_use));
        // An expired row only raises a toast and leaves the screen open.
        click(row(list(c), 2));
        assertEquals("优惠券已使用或者已过期", toast());
        assertFalse(c.isFinishing());
        // Use-now on a usable coupon closes the list, and the main pager is left on page 0.
        click(use(list(c), 0));
        assertTrue(c.isFinishing());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void aStudyCardOpensItsCourseAndIsUsedAfterConfirming() {
        login();
        CouponActivity c = myCoupons(null);
        // Clicking the study-card row itself opens course 33's detail instead of using the card.
        click(row(list(c), 1));
        Intent course = nextActivity(c);
        assertEquals(VideoDetailsActivity.class.getName() + " 33", course.getComponent().getClassName() + " " + course.getStringExtra("cid"));
        click(use(list(c), 1));
        // Cancelling first proves the dialog grants nothing until it is confirmed.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        assertFalse(CourseBackend.get().owns(PHONE, 33));
        click(use(list(c), 1));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes));
        waitForToast("学习卡使用成功");
        assertTrue(CourseBackend.get().owns(PHONE, 33));
        // The label changes only after the list reloads, hence a wait instead of an assert.
        waitFor(() -> "已使用".equals(rowText(list(c), 1, R.id.tv_use)));
    }

    @Test
    public void forPaymentACouponIsReturnedButAStudyCardRefused() {
        login();
        // With COUPON_REQUEST and isShow the list acts as a picker for a payment.
        CouponActivity c = myCoupons(new Intent().putExtra("type", StringUtils.COUPON_REQUEST).putExtra("isShow", true));
        assertEquals("不支持", rowText(list(c), 1, R.id.tv_use));
        click(row(list(c), 1));
        assertEquals("本次支付暂不支持该优惠券哦", toast());
        assertFalse(c.isFinishing());
        click(row(list(c), 0));
        assertTrue(c.isFinishing());
        // The chosen coupon comes back as a serialized ListBean, here the one with id 1.
        assertEquals(StringUtils.COUPON_SUCCESS, shadowOf(c).getResultCode());
        assertEquals(1, ((CouponBean.ListBean) shadowOf(c).getResultIntent().getSerializableExtra("data")).getId());
    }

    @Test
    public void moreThanTenCouponsLoadThePageAfterTheFirst() {
        login();
        // Together with the three existing coupons this makes twelve, so the first page holds ten
        // and one load-more brings in the last two.
        CourseBackend.get().addCoupons(PHONE, 1, 9);
        CouponActivity c = start(CouponActivity.class, null);
        waitFor(() -> size(list(c)) == 10);
        // autoLoadMore(0) starts loading with no delay and returns true only if it started.
        assertTrue(((SmartRefreshLayout) c.findViewById(com.sydevo.R.id.refreshLayout)).autoLoadMore(0));
        waitFor(() -> size(list(c)) == 12);
    }

    /**
     * Finds a tab by its "type" argument, because the fragment manager's order and the pager's
     * order need not match the type values.
     */
    private static CouponsFragment tab(CouponsActivity a, int type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof CouponsFragment && f.requireArguments().getInt("type") == type) return (CouponsFragment) f;
        throw new AssertionError("no tab " + type);
    }

    @Test
    public void aClaimedCouponIsMarkedAndShowsUnderMyCouponsButNotTwice() {
        login();
        CouponsActivity a = start(CouponsActivity.class, null);
        ViewPager pager = a.findViewById(R.id.vp_my_order);
        CouponsFragment all = tab(a, 0), discounts = tab(a, 2);
        pager.setCurrentItem(3);
        // Both the discount tab (one coupon) and the all tab (three) must be filled before their
        // rows are read.
        waitFor(() -> size(list(discounts)) == 1 && size(list(all)) == 3);
        assertEquals("立即领取", rowText(list(discounts), 0, R.id.tv_use));
        pager.setCurrentItem(0);
        click(use(list(all), 1));
        waitForToast("领取成功");
        waitFor(() -> "已领取".equals(rowText(list(all), 1, R.id.tv_use)));
        // Claiming the same coupon a second time is refused with a toast.
        click(use(list(all), 1));
        waitForToast("您已领取过该优惠券");
        CouponActivity mine = start(CouponActivity.class, null);
        // The claimed coupon raises my coupons from three rows to four.
        waitFor(() -> size(list(mine)) == 4);
    }

    /** Picks province, city and district in the JDCityPicker stand-in's lists. */
    private static void pickRegion(Activity a, String... names) {
        click(a, R.id.tv_city_select);
        // Each name is chosen in the latest dialog, which then opens the next level's list:
        // province, then city, then district.
        for (String name : names) {
            ListView lv = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            int p = 0;
            while (!name.equals(lv.getAdapter().getItem(p))) p++;
            lv.performItemClick(null, p, p);
            // Idling lets the next level's dialog appear before the next lookup.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static AddressListActivity addresses(Intent intent, int count) {
        AddressListActivity l = start(AddressListActivity.class, intent);
        waitFor(() -> size(list(l)) == count);
        return l;
    }

    @Test
    public void settingsListsTheAddressesAndEditingSavesANewRegion() {
        login();
        SettingActivity s = start(SettingActivity.class, null);
        click(s, R.id.piv_address);
        AddressListActivity l = addresses(nextActivity(s), 1);
        // A row shows region plus detail, a newline, then name and phone separated by five spaces.
        assertEquals("广东省深圳市南山区科技园1号\n张三     13800000000", rowText(list(l), 0, R.id.tv_address_item));
        click(row(list(l), 0));
        AddressInfoActivity edit = start(AddressInfoActivity.class, nextActivity(l));
        assertEquals("广东省深圳市南山区", text(edit.findViewById(android.R.id.content), R.id.tv_city_select));
        pickRegion(edit, "浙江省", "杭州市", "西湖区");
        type(edit, R.id.et_detail, "文三路2号");
        click(edit, R.id.tv_save);
        waitForToast("修改成功");
        // Saving sets ADDRESS_REQUEST as the result code for the list to react to.
        assertEquals(StringUtils.ADDRESS_REQUEST, shadowOf(edit).getResultCode());
        // The reopened list still has one row, so editing replaced the address instead of adding
        // one.
        assertEquals("浙江省杭州市西湖区文三路2号\n张三     13800000000", rowText(list(addresses(null, 1)), 0, R.id.tv_address_item));
    }

    @Test
    public void anAddressNeedsNamePhoneRegionAndDetailThenIsAdded() {
        login();
        AddressListActivity l = addresses(null, 1);
        click(l, com.sydevo.R.id.fllayout_right);
        AddressInfoActivity add = start(AddressInfoActivity.class, nextActivity(l));
        // Parallel arrays: each round saves, expects the refusal for the first empty field, then
        // fills that field, so the order is name, phone, region, detail. A 0 in fields marks the
        // region step, which goes through pickRegion.
        String[] refusals = {"请输入名字", "请输入手机号", "请选择省市区", "请输入详细地址"};
        int[] fields = {R.id.et_name, R.id.et_telephone, 0, R.id.et_detail};
        String[] values = {"李四", "13900000000", null, "体育西路3号"};
        for (int k = 0; k < 4; k++) {
            click(add, R.id.tv_save);
            assertEquals(refusals[k], toast());
            if (fields[k] == 0) pickRegion(add, "广东省", "广州市", "天河区");
            else type(add, fields[k], values[k]);
        }
        click(add, R.id.tv_save);
        waitForToast("保存成功");
        // The new address appears first in the now two-row list.
        assertEquals("广东省广州市天河区体育西路3号\n李四     13900000000", rowText(list(addresses(null, 2)), 0, R.id.tv_address_item));
    }
}
