/*
 * Opens course and stationery detail screens, presses their share and cast buttons, and checks
 * what the user sees. That covers the poster dialog, the saved picture, the toasts for a missing
 * WeChat app and the refused cast activation. The last test calls the activation manager directly
 * on replies written into SdkPreferences and checks its fail codes for an expired reply and an
 * absent one.
 */
package com.mirorix.calligraphy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import com.mirorix.calligraphy.activity.VideoDetailsActivity;
import com.mirorix.calligraphy.activity.WJDetailActivity;
import com.pelnemex.sdk.manager.WxActiveManager;
import com.pelnemex.sdk.model.ActiveResult;
import com.pelnemex.sdk.utils.SdkPreferences;
import java.io.File;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Share a poster (ShareDialog), cast from a course (the activation refuses), and the activation rules. */
public class ShareAndCastTest extends AppTest {
    static final String PHONE = "13800000000";

    /**
     * Starts the course screen with the course id as the "cid" extra, then waits until its episode
     * list has loaded.
     */
    static VideoDetailsActivity course(String cid) {
        VideoDetailsActivity a = start(VideoDetailsActivity.class, new Intent().putExtra("cid", cid));
        waitFor(() -> !a.getVideolist().isEmpty());
        return a;
    }

    /**
     * Polls until the latest dialog is showing and holds a save button, which tells the poster
     * dialog apart from any dialog shown before it.
     */
    static Dialog awaitPoster() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ll_save_load) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void coursePosterIsSavedToTheGalleryAndWeChatIsMissing() {
        login();
        // Mounting external storage lets the save write its file into the public pictures folder
        // checked below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        VideoDetailsActivity a = course("31");
        click(a.getIntroHolder().getItvDetailShare());
        Dialog poster = awaitPoster();
        assertEquals("楷书入门二十讲", text(poster.getWindow().getDecorView(), R.id.tv_title1));
        ImageView qr = poster.findViewById(com.mirorix.mbsf.R.id.iv_qr);
        // The QR code must be a real bitmap with a width greater than zero.
        assertTrue(((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() > 0);

        click(poster.findViewById(R.id.ll_save_load));
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one picture file is expected, and it must not be empty.
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        // the media store of API 35 refuses the file path (_data) the code registers the picture with: its own error shows
        String refused = "生成图片抛出异常java.lang.IllegalArgumentException: Mutation of _data is not allowed";
        assertEquals(refused, ShadowToast.getTextOfLatestToast());

        // the poster goes to Umeng's ShareAction with a listener that shows nothing: the missing WeChat stays silent
        click(poster.findViewById(R.id.ll_wechart));
        click(poster.findViewById(R.id.ll_wechart_pyq));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playerShareViewSharesTheCourseLinkThroughShareUtil() {
        // Runs without a login.
        VideoDetailsActivity a = course("31");
        // ShareUtil reports the missing WeChat for both targets
        click(a.findViewById(R.id.iv_share));
        click(a.getShareDialog().findViewById(R.id.ll_wechart));
        assertEquals("请先安装微信应用", toast());
        // Opens the share view again before choosing the second target.
        click(a.findViewById(R.id.iv_share));
        // Clearing the toasts first makes the next check see only the toast of the second target,
        // not the one left by the first.
        ShadowToast.reset();
        click(a.getShareDialog().findViewById(R.id.ll_wechart_pyq));
        assertEquals("请先安装微信应用", toast());
    }

    @Test
    public void productPosterOpensFromTheStationeryPage() {
        login();
        // Opens the stationery detail for item 88 and waits for its title before sharing, because
        // the poster is expected to carry the same title.
        WJDetailActivity a = start(WJDetailActivity.class, new Intent().putExtra("id", "88"));
        waitFor(() -> "米字格练字本".equals(text(a.getWindow().getDecorView(), R.id.tv_title)));
        click(a, R.id.itv_detail_share);
        assertEquals("米字格练字本", text(awaitPoster().getWindow().getDecorView(), R.id.tv_title1));
    }

    @Test
    public void castFromACourseShowsTheRefusedActivation() {
        VideoDetailsActivity a = course("31");
        click(a, R.id.iv_screencast_search);
        // The expected text joins the cast failure message, error code 1 and the raw server reply.
        // The toast and the status line of the search panel both show it unchanged, and no devices
        // are listed.
        String refused = "投屏服务未激活，无法投屏（错误码 1）："
                + "{\"status\":403,\"message\":\"SDK not activated: no activation service\"}";
        waitForToast(refused);
        View search = a.findViewById(R.id.fl_screencast_search);
        assertEquals(refused, text(search, R.id.screencast_search_status));
        assertEquals(0, ((ListView) search.findViewById(R.id.screencast_search_devices)).getCount());

        // the cast button of episode 2 while no TV is connected loads episode 2 for casting
        login();
        VideoDetailsActivity owner = course("31");
        // Builds the row view for list position 1, which is episode 2, from the adapter and taps
        // its cast icon directly instead of going through the list on screen.
        click(owner.getVideoDetailListAdapter().getView(1, null, owner.getVideoListHolder().getLvVideo()).findViewById(R.id.iv_screen_cast));
        assertEquals("c31v2", owner.getVideo_plid());
    }

    @Test
    public void anExpiredOrMissingActivationReplyIsRefused() {
        WxActiveManager manager = WxActiveManager.getInstance(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis() / 1000;
        // Stores a reply whose expire_time lies one hour in the past, in seconds.
        store("test-reply", "expired", "{\"status\":200,\"data\":{\"expire_time\":" + (now - 3600) + "}}");

        ActiveResult expired = manager.isActive("test-reply", "expired");
        assertFalse(expired.isSuccess());
        assertEquals(2, expired.getFailCode());
        // The fail message gives the expiry in milliseconds: with now = 10,000 s the stored value
        // is 6,400, and the message ends in 6400000.
        assertEquals("SDK激活码过期: " + (now - 3600) * 1000, expired.getFailMsg());
        // Nothing is stored under "test-replynone", so this check reports fail code 1 with an
        // empty message.
        ActiveResult none = manager.isActive("test-reply", "none");
        assertFalse(none.isSuccess());
        assertEquals(1, none.getFailCode());
        assertEquals("", none.getFailMsg());
    }

    /**
     * Writes the reply Base64-encoded under the key activeKey + productId with no separator, so
     * ("test-reply", "expired") is stored as "test-replyexpired". The test expects the manager to
     * look up the same pair.
     */
    private static void store(String activeKey, String productId, String reply) {
        SdkPreferences.getInstance().putString(activeKey + productId, Base64.encodeToString(reply.getBytes(), Base64.DEFAULT));
    }
}
