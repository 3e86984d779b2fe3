/*
 * Tests of the course detail screen, purchase gating, the mini cart, course packages, my courses
 * and watch history, all against CourseBackend. SEED is the buyer account, and some checks run
 * before any login. open builds VideoDetailsActivity through setup() and waits for its episode
 * list, which later assertions need. clickEpisode renders an episode row through the adapter and
 * clicks it rather than going through the ListView. awaitNext polls for the next activity because
 * navigation follows an asynchronous reply.
 */
package com.mirorix.calligraphy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.mirorix.calligraphy.activity.ConfirmOrderActivity;
import com.mirorix.calligraphy.activity.ConfirmOrderNewActivity;
import com.mirorix.calligraphy.activity.MyCourseActivity;
import com.mirorix.calligraphy.activity.PackageDetailActivity;
import com.mirorix.calligraphy.activity.VideoDetailsActivity;
import com.mirorix.calligraphy.activity.VideoHistoryActivity;
import com.sydevo.net.RetrofitUtils;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import stubs.backend.CourseBackend;

/** Course detail and purchase gating, the mini cart, course packages, my courses, watch history. */
public class CourseTest extends AppTest {
    static final String SEED = "13800000000";

    static Intent course(String cid) {
        return new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class).putExtra("cid", cid);
    }

    static VideoDetailsActivity open(Intent i) {
        // setup() takes the activity through create, start and resume.
        VideoDetailsActivity a = Robolectric.buildActivity(VideoDetailsActivity.class, i).setup().get();
        waitFor(() -> !a.getVideolist().isEmpty());
        return a;
    }

    static void clickEpisode(VideoDetailsActivity a, int i) {
        // getView with a null convertView builds a fresh row parented to the episode list, and
        // clicking that row fires the listener the adapter attached.
        click(a.getVideoDetailListAdapter().getView(i, null, a.getVideoListHolder().getLvVideo()));
    }

    static Intent awaitNext(Activity a) {
        // One-element array so the lambda can keep the intent it found instead of fetching it
        // twice.
        Intent[] next = {null};
        waitFor(() -> (next[0] = nextActivity(a)) != null);
        return next[0];
    }

    @Test
    public void detailShowsCourseGiftsRelatedAndPlaysFreeEpisode() {
        VideoDetailsActivity a = open(course("32"));
        // The related-courses adapter is set only after loading, so it is null-checked before
        // counting.
        waitFor(() -> a.getOtherRecycler().getAdapter() != null && a.getOtherRecycler().getAdapter().getItemCount() == 1);
        VideoDetailsActivity.CourseIntroHolder h = a.getIntroHolder();
        assertEquals("楷书结构精讲", text(h.getSc_root(), R.id.tv_title));
        assertEquals("￥99.00", text(h.getSc_root(), R.id.tv_price_video));
        assertEquals(3, a.getVideoDetailListAdapter().getCount());
        assertEquals(1, h.getRv_zeng().getAdapter().getItemCount());
        assertEquals(1, h.getRv_zeng_sw().getAdapter().getItemCount());
        // The free episode starts on its own, and its id is c32v1.
        waitFor(((PolyvVideoView) a.findViewById(R.id.videoview))::isPlaying);
        assertEquals("c32v1", a.getVideo_plid());
        // The gift course row and the related course row both open course 31.
        click(row(h.getRv_zeng(), 0));
        assertEquals("31", nextActivity(a).getStringExtra("cid"));
        click(row(a.getOtherRecycler(), 0));
        assertEquals("31", nextActivity(a).getStringExtra("cid"));
    }

    @Test
    public void paidEpisodesPlayOnlyWhenBoughtAndValid() throws Exception {
        VideoDetailsActivity anonymous = open(course("31"));
        assertEquals(View.VISIBLE, anonymous.getIntroHolder().getTv_shixiao().getVisibility());
        assertEquals("未购买或已过有效期", anonymous.getIntroHolder().getTv_shixiao().getText().toString());
        assertEquals("购买后可观看全部课程", anonymous.getIntroHolder().getTv_tishi().getText().toString());
        // Episode index 1 is paid; the refusal leaves the first episode selected.
        clickEpisode(anonymous, 1);
        assertEquals("您还没有购买此课程", ShadowToast.getTextOfLatestToast());
        assertEquals("c31v1", anonymous.getVideo_plid());

        login(SEED);
        // a rating with a decimal, shown to the owner
        java.lang.reflect.Method c = CourseBackend.class.getDeclaredMethod("course", int.class);
        c.setAccessible(true);
        ((com.google.gson.JsonObject) c.invoke(CourseBackend.get(), 31)).addProperty("star", "4.5");
        VideoDetailsActivity owner = open(course("31"));
        assertEquals(View.GONE, owner.getIntroHolder().getTv_shixiao().getVisibility());
        assertEquals("4.5", owner.getIntroHolder().getTvUserEvaluateNum().getText().toString());
        clickEpisode(owner, 2);
        assertEquals("c31v3", owner.getVideo_plid());
        // back from another screen: the episodes are loaded again, not added twice
        shadowOf(owner).callOnActivityResult(0, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(3, owner.getVideoDetailListAdapter().getCount());

        // A validity of -1 gives an ownership already out of date, so the expiry label shows and
        // episode index 1 stays locked on c34v1.
        CourseBackend.get().grant(SEED, 34, -1);
        VideoDetailsActivity expired = open(course("34"));
        assertEquals(View.VISIBLE, expired.getIntroHolder().getTv_shixiao().getVisibility());
        clickEpisode(expired, 1);
        assertEquals("c34v1", expired.getVideo_plid());
    }

    @Test
    public void miniCartTotalFollowsAddChangeDeleteThenChecksOut() {
        // A separate account keeps cart and order state apart from SEED.
        login("13900000009");
        NetApi api = RetrofitUtils.createApi(NetApi.class);
        Map<String, String> pen = new HashMap<>();
        // Puts product 88, sku 880, quantity 1 in the cart through the API before the page opens,
        // so the cart starts at 19.90.
        pen.put("type", "0"); pen.put("productId", "88"); pen.put("skuId", "880"); pen.put("proNum", "1");
        call(api.addShopping(RetrofitUtils.getRequestJsonData(pen)));
        VideoDetailsActivity a = open(course("32"));
        TextView add = a.findViewById(R.id.tv_wj_add), price = a.findViewById(R.id.tv_wj_price);
        waitFor(() -> "￥19.90".equals(price.getText().toString()));
        click(add);
        // Adding the 99.00 course gives 19.90 + 99.00 = 118.90, and the add button disables while
        // the course is in the cart.
        waitFor(() -> "￥118.90".equals(price.getText().toString()) && !add.isEnabled());
        click(a, R.id.ll_wj_gwc);
        RecyclerView rv = a.findViewById(R.id.rv_shopping_video);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // Row 1 is the product; tv_jia raises its quantity: 118.90 + 19.90 = 138.80.
        click(row(rv, 1).findViewById(R.id.tv_jia));
        waitFor(() -> "￥138.80".equals(price.getText().toString()));
        // Deleting row 0, the course: 138.80 - 99.00 = 39.80, the add button re-enables and one
        // row remains.
        click(row(rv, 0).findViewById(R.id.iv_delete));
        waitFor(() -> "￥39.80".equals(price.getText().toString()) && add.isEnabled() && rv.getAdapter().getItemCount() == 1);
        click(a, R.id.tv_wj_js);
        Intent next = awaitNext(a);
        assertEquals(ConfirmOrderNewActivity.class.getName(), next.getComponent().getClassName());
        // Checkout passes the backend's latest order number under "orderNum".
        assertEquals(CourseBackend.get().lastOrderNum("13900000009"), next.getStringExtra("orderNum"));
    }

    @Test
    public void packageListsCoursesBuysAndHidesBarWhenBought() {
        login(SEED);
        Intent combo = new Intent().putExtra("comboId", "5");
        PackageDetailActivity p = start(PackageDetailActivity.class, combo);
        waitFor(() -> p.getCourseGridviewAdapter().getItemCount() == 2);
        click(row(p.getCourseGridviewAdapter().getRecyclerView(), 1));
        assertEquals("32", nextActivity(p).getStringExtra("cid"));
        click(p, R.id.btn_buy);
        Intent next = awaitNext(p);
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        // A package purchase passes its order number under "id", not "orderNum".
        assertEquals(CourseBackend.get().lastOrderNum(SEED), next.getStringExtra("id"));

        // After granting course 32 for 365, the reopened package hides its buy bar.
        CourseBackend.get().grant(SEED, 32, 365);
        PackageDetailActivity bought = start(PackageDetailActivity.class, combo);
        waitFor(() -> bought.getCourseGridviewAdapter().getItemCount() == 2);
        assertEquals(View.GONE, bought.findViewById(R.id.layout_btn).getVisibility());
    }

    @Test
    public void myCoursesShowValidityAndExpiry() {
        login(SEED);
        CourseBackend.get().grant(SEED, 33, -1);
        MyCourseActivity m = start(MyCourseActivity.class, null);
        // Two rows: course 31, which SEED already owns, and the expired grant of 33.
        waitFor(() -> m.getCourseAdapter().getItemCount() == 2);
        RecyclerView rv = m.getCourseAdapter().getRecyclerView();
        View valid = row(rv, 0), expired = row(rv, 1);
        // The valid row shows 300 with its expiry label gone; the expired row shows 0 with the
        // label visible.
        assertEquals("300", text(valid, R.id.tv_useful_time));
        assertEquals(View.GONE, valid.findViewById(R.id.tv_isValidity).getVisibility());
        assertEquals("0", text(expired, R.id.tv_useful_time));
        assertEquals(View.VISIBLE, expired.findViewById(R.id.tv_isValidity).getVisibility());
        click(valid);
        assertEquals("31", nextActivity(m).getStringExtra("cid"));
    }

    @Test
    public void leavingReportsProgressAndHistoryResumesThere() {
        login(SEED);
        NetApi api = RetrofitUtils.createApi(NetApi.class);
        ActivityController<VideoDetailsActivity> c = Robolectric.buildActivity(VideoDetailsActivity.class, course("31")).setup();
        VideoDetailsActivity a = c.get();
        waitFor(() -> !a.getVideolist().isEmpty());
        clickEpisode(a, 1);
        // Advances the main looper clock by 90 seconds so playback reaches 90 s of the second
        // episode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        // Taking the activity down is what reports the watch progress.
        c.pause().stop().destroy();
        // Polls the history API until the report has been stored.
        waitFor(() -> !call(api.user3VideoPlay(RetrofitUtils.getRequestJsonData(null))).getList().isEmpty());
        VideoHistoryActivity h = start(VideoHistoryActivity.class, null);
        waitFor(() -> h.getHistoryAdapter().getItemCount() == 1);
        View r = row(h.getHistoryAdapter().getRecyclerView(), 0);
        assertEquals("第2集", text(r, R.id.tv_episodes));
        // Progress is 90 s of a 660 s episode: 90 * 100 / 660 = 13.636..., shown with two decimals
        // as 13.64%.
        assertEquals(String.format("观看至%.2f%%", 90 * 100f / 660), text(r, R.id.tv_progress));
        click(r);
        VideoDetailsActivity back = open(nextActivity(h));
        // Selection index 1 is the second episode, shown 1-based as episode 2, so playback resumes
        // at c31v2.
        assertEquals(1, back.getSelection_id());
        assertEquals("c31v2", back.getVideo_plid());
    }
}
