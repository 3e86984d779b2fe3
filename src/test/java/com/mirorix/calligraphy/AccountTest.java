/*
 * Robolectric tests that drive the account screens against CourseBackend. They cover SMS code
 * login and its input checks, expiry of an unknown token, and the "me" tab with each screen it
 * opens. They also cover avatar upload by camera or album with cropping across activity
 * recreation, nickname change, logout, account cancellation, the about screen and the complaint
 * form. Each test starts activities through helpers inherited from AppTest, clicks and types into
 * views, and checks toasts, view texts, stored preferences and the next started intent.
 */
package com.mirorix.calligraphy;

import static android.Manifest.permission.*;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;
import androidx.fragment.app.Fragment;
import com.mirorix.calligraphy.activity.*;
import com.mirorix.calligraphy.fragment.MeFragment;
import com.mirorix.calligraphy.utils.*;
import com.sydevo.utils.SPHelper;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import javax.imageio.ImageIO;
import okhttp3.*;
import org.junit.Test;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import stubs.backend.CourseBackend;

/** SMS login, login expired, the "me" tab, the account screens (issue 6). */
public class AccountTest extends AppTest {
    /**
     * Eleven digits long, which is the length that enables the login button.
     */
    static final String PHONE = "13800000000";

    /**
     * Opens the "me" tab and returns the root view of the MeFragment that the tab shows; the test
     * fails if no such fragment is attached.
     */
    static View meTab(MainActivity main) {
        click(main, R.id.ll_mine);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MeFragment) return f.getView();
        throw new AssertionError("no MeFragment");
    }

    /**
     * Checks that the intent returned by nextActivity targets the expected screen and returns it,
     * so the caller can start that screen with the same extras.
     */
    private static Intent opens(Activity from, Class<?> screen) {
        Intent next = nextActivity(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Clicks a view inside the dialog shown most recently.
     */
    private static void clickInDialog(int id) { click(ShadowDialog.getLatestDialog().findViewById(id)); }

    /**
     * Returns the text of the first item on the primary clip; an empty clipboard makes this throw
     * instead of returning.
     */
    private static String clip() {
        Object cm = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return ((ClipboardManager) cm).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static LoginActivity loginScreen() {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_phone, PHONE);
        return login;
    }

    private static void tickAndLogin(LoginActivity login, String code) {
        type(login, R.id.et_captcha, code);
        ((CheckBox) login.findViewById(R.id.cb_select)).setChecked(true);
        click(login, R.id.tv_login_register);
    }

    @Test
    public void meTabLoggedOutLeadsToSmsLoginThatOpensMain() {
        MainActivity main = start(MainActivity.class, null);
        View me = meTab(main);
        assertEquals("点击登录", text(me, R.id.tv_user_nick));
        assertEquals("账号：未登录", text(me, R.id.tv_account));
        click(me.findViewById(R.id.ll_user_detials));
        LoginActivity login = start(LoginActivity.class, opens(main, LoginActivity.class));
        type(login, R.id.et_phone, PHONE);
        click(login, R.id.tv_send_sms);
        waitForToast("发送成功");
        // Advancing the main looper by one second lets the resend countdown show its first text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("60秒后重新获取", text(login, R.id.tv_send_sms));
        // Uses the code the backend recorded for this number, so login succeeds.
        tickAndLogin(login, CourseBackend.get().lastSmsCode(PHONE));
        waitFor(login::isFinishing);
        opens(login, MainActivity.class);
        assertEquals(PHONE, SPHelper.getUserPhone());
        waitFor(() -> "书友0000".equals(text(me, R.id.tv_user_nick))); // LoginSuccessBean reloads "me"
    }

    @Test
    public void loginChecksTheNumberTheCodeAndTheAgreement() {
        LoginActivity login = loginScreen();
        // A code alone, without the agreement ticked, is stopped with the agreement toast.
        type(login, R.id.et_captcha, "123456");
        click(login, R.id.tv_login_register);
        assertEquals("请阅读并同意隐私政策和用户协议", toast());
        // Three bad inputs: an empty number, a seven-digit number and an empty code. The button's
        // enabled state follows the 11-digit length, yet every case ends with the same error
        // toast.
        for (String[] c : new String[][]{{"", "123456"}, {"1380000", "123456"}, {PHONE, ""}}) {
            type(login, R.id.et_phone, c[0]);
            assertEquals(c[0].length() == 11, login.findViewById(R.id.tv_login_register).isEnabled());
            ShadowToast.reset();
            tickAndLogin(login, c[1]);
            assertEquals("账号或验证码错误", toast());
        }
        assertNull(ShadowDialog.getLatestDialog()); // no call was made
    }

    @Test
    public void wrongCodeShowsTheStandInsMessageAndStoppedStandInTheNetworkFailure() {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_send_sms);
        waitForToast("发送成功");
        // Picks a code that is certain to differ from the one sent: 000001 if the sent code is
        // 000000, otherwise 000000.
        tickAndLogin(login, "000000".equals(CourseBackend.get().lastSmsCode(PHONE)) ? "000001" : "000000");
        waitForToast("验证码错误");
        // A failed login closes the loading dialog and stores no token.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", SPHelper.getToken());
        // Sixty-two seconds outlasts the 60-second countdown, so the button offers resending
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        assertEquals("重新获取", text(login, R.id.tv_send_sms));
        // With the backend stopped, both sending and login hit network errors; the finally block
        // restarts it so later tests still have a backend.
        CourseBackend.get().stop();
        try {
            click(login, R.id.tv_send_sms);
            waitFor(() -> String.valueOf(toast()).startsWith("网络请求失败"));
            tickAndLogin(login, "123456");
            waitForToast("注册/登录失败，请重试！");
        } finally {
            CourseBackend.start();
        }
    }

    @Test
    public void unknownTokenOpensLoginExpiredOnceThenLogin() {
        // A token the backend doesn't recognise.
        SPHelper.put(SPHelper.TOKEN, "unknown-token");
        MainActivity main = start(MainActivity.class, null); // its tabs ask the backend at once
        settle();
        // settle lets the tabs' requests finish; the token is cleared and exactly one expiry
        // screen is opened, because no second start follows.
        assertEquals("", SPHelper.getToken());
        opens(main, DialogLoginOutActivity.class);
        assertNull(nextActivity(main));
        // a visitor (no token) doing what needs a login is still asked
        NickSettingActivity nick = start(NickSettingActivity.class, null);
        type(nick, R.id.edit_nick, "墨香书友");
        click(nick, R.id.btn_complete);
        settle();
        // The button text is unchanged, so the save never completed and the expiry screen was
        // opened instead.
        assertEquals("完成", text(nick, R.id.btn_complete));
        DialogLoginOutActivity dialog = start(DialogLoginOutActivity.class, opens(nick, DialogLoginOutActivity.class));
        assertEquals("登录已过期，请重新登录", text(dialog, R.id.tv_content));
        // Back press does not close the expiry dialog; only the confirm button finishes it and
        // opens login.
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());
        click(dialog, R.id.btn_confirm);
        assertTrue(dialog.isFinishing());
        opens(dialog, LoginActivity.class);
    }

    @Test
    public void meTabLoggedInShowsTheUserAndEachEntryOpensItsScreen() throws IOException {
        login();
        MainActivity main = start(MainActivity.class, null);
        View me = meTab(main);
        waitFor(() -> "书友0000".equals(text(me, R.id.tv_user_nick)));
        assertEquals("账号138****0000", text(me, R.id.tv_account));
        waitFor(() -> ((ImageView) me.findViewById(R.id.iv_avatar)).getDrawable() != null);
        // View ids alternate with the screen each one should open, so the loop steps by two.
        Object[] entries = {R.id.ll_watch_history, VideoHistoryActivity.class, R.id.ll_wallet, WalletActivity.class,
                R.id.ll_my_order, OrderActivity.class, R.id.ll_ai, AiFontActivity.class, R.id.ll_ai_worke, MyWorksActivity.class,
                R.id.ll_my_setting, SettingActivity.class, R.id.ll_user_detials, UserSettingActivity.class,
                R.id.ll_my_book, MyCourseActivity.class, R.id.ll_my_profit, MyEarningsActivity.class, R.id.ll_my_coupon, CouponActivity.class};
        for (int k = 0; k < entries.length; k += 2) {
            click(me.findViewById((Integer) entries[k]));
            // Starts each opened screen with the intent its entry produced.
            start((Class<? extends Activity>) entries[k + 1], opens(main, (Class<?>) entries[k + 1]));
        }
    }

    /**
     * Encodes a 180 x 180 RGB image, which is black because a new BufferedImage is zero-filled, as
     * JPEG. It writes the bytes to f, creating parent folders, and returns them for a later byte
     * comparison.
     */
    private static byte[] writeJpeg(File f) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(180, 180, BufferedImage.TYPE_INT_RGB), "jpg", out);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), out.toByteArray());
        return out.toByteArray();
    }

    @Test
    public void avatarFromCameraOrAlbumIsCroppedAndUploaded() throws IOException {
        login();
        Application app = RuntimeEnvironment.getApplication();
        // Storage and camera permissions plus mounted external storage let the avatar dialog offer
        // both camera and album.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers an activity that resolves the OPEN_DOCUMENT image intent, so the album choice
        // finds a handler.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = gallery.activityInfo.name = "gallery";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.OPEN_DOCUMENT")
                .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), gallery);
        ActivityController<UserSettingActivity> screen = Robolectric.buildActivity(UserSettingActivity.class).setup();
        UserSettingActivity us = screen.get();
        click(us, R.id.layout_avatar);
        clickInDialog(R.id.layout_photo);
        Intent capture = nextActivity(us);
        // Writes the photo to the file the camera is expected to fill before the result comes
        // back.
        writeJpeg(new File(FileUtils.getImageFileDir(), FileUtils.AVATAR_NAME));
        us = screen.recreate().get(); // the system recreates the screen while the camera is in front
        shadowOf(us).receiveResult(capture, RESULT_OK, new Intent());
        // The crop request's data must be the same URI the camera was told to write to, even after
        // recreation.
        assertEquals(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), nextActivity(us).getData()); // photo -> crop
        click(us, R.id.layout_avatar);
        clickInDialog(R.id.layout_choose);
        // The picked file doesn't need to exist; only its URI is handed to the crop step.
        Uri picked = Uri.fromFile(new File(app.getCacheDir(), "picked.jpg"));
        shadowOf(us).receiveResult(nextActivity(us), RESULT_OK, new Intent().setData(picked));
        Intent crop = nextActivity(us);
        // The crop output path comes from the crop intent's EXTRA_OUTPUT; writing a JPEG there
        // simulates the crop app's result.
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        byte[] jpeg = writeJpeg(cropped);
        us = screen.recreate().get(); // and again while the crop app is in front
        shadowOf(us).receiveResult(crop, RESULT_OK, new Intent());
        waitForToast("头像上传成功");
        assertEquals(StringUtils.UserSettingRresultCode, shadowOf(us).getResultCode());
        // The cropped file is deleted once the upload succeeds.
        assertFalse(cropped.exists());
        Request avatar = new Request.Builder().url(SPHelper.getUserImage()).build(); // now served by the stand-in
        // The stored avatar URL serves exactly the bytes that were cropped.
        assertArrayEquals(jpeg, new OkHttpClient().newCall(avatar).execute().body().bytes());
    }

    @Test
    public void nicknameIsCheckedThenSavedAndShown() throws IOException {
        login();
        UserSettingActivity us = start(UserSettingActivity.class, null);
        click(us, R.id.piv_nick);
        Intent i = nextActivity(us);
        NickSettingActivity nick = start(NickSettingActivity.class, i);
        // An empty nickname is rejected with the length rule before any request is made.
        type(nick, R.id.edit_nick, "");
        click(nick, R.id.btn_complete);
        assertEquals("昵称由4-12个字符组成，支持中文、英文和数字,下划线", toast());
        type(nick, R.id.edit_nick, "墨香书友");
        click(nick, R.id.btn_complete);
        waitForToast("修改成功");
        assertTrue(nick.isFinishing());
        // The nickname screen's result is passed back by hand with receiveResult, after which the
        // settings row shows the new name.
        shadowOf(us).receiveResult(i, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("墨香书友", text(us.findViewById(R.id.piv_nick), R.id.piv_describe));
        assertEquals(StringUtils.UserSettingRresultCode, shadowOf(us).getResultCode());
    }

    @Test
    public void logOutClearsTheTokenClosesTheScreensOpensLogin() throws IOException {
        login();
        SPHelper.put(SPHelper.USER_PHONE, PHONE);
        MainActivity main = start(MainActivity.class, null);
        SettingActivity setting = start(SettingActivity.class, null);
        // Logout clears the token, closes both the settings screen and the main screen behind it,
        // and opens login.
        click(setting, R.id.cv_logout);
        assertEquals("", SPHelper.getToken());
        assertTrue(setting.isFinishing());
        assertTrue(main.isFinishing());
        opens(setting, LoginActivity.class);
    }

    @Test
    public void cancellationCopiesTheServiceIdAndPolicyPageShows() {
        SettingActivity setting = start(SettingActivity.class, null);
        click(setting, R.id.piv_cancellation);
        // Confirming cancellation opens a second dialog; its sure button copies the service id and
        // reports that the app is not installed.
        clickInDialog(R.id.tv_confirm);
        Dialog service = ShadowDialog.getLatestDialog();
        assertEquals("微信号:demo_service_01 已复制", text(service.getWindow().getDecorView(), R.id.tv_wechat_id));
        click(service.findViewById(R.id.tv_sure));
        assertEquals("demo_service_01", clip());
        assertEquals("请先安装微信应用！", toast());
        click(setting, R.id.piv_policy);
        WebView wv = start(WebDisActivity.class, opens(setting, WebDisActivity.class)).findViewById(R.id.webView);
        // The policy row loads the privacy server URL in the web view.
        assertEquals(StringUtils.getPrivateServer(), shadowOf(wv).getLastLoadedUrl());
    }

    @Test
    public void aboutShowsVersionHotlineMailAgreementPolicy() {
        AboutActivity about = start(AboutActivity.class, null);
        assertEquals("1.0", text(about, R.id.tv_version));
        click(about, R.id.piv_phone);
        // The hotline row starts a dial intent, and the mail row starts an intent carrying the
        // address in EXTRA_EMAIL.
        assertEquals("tel:400-000-0000", nextActivity(about).getDataString());
        click(about, R.id.piv_email);
        assertArrayEquals(new String[]{"service@calligraphy.local"}, nextActivity(about).getStringArrayExtra(Intent.EXTRA_EMAIL));
        // checkActivities(true) makes starting an unresolvable intent fail, so the second mail
        // click takes the copy-to-clipboard path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no mail app
        click(about, R.id.piv_email);
        assertEquals("service@calligraphy.local", clip());
        assertEquals("邮箱应用未安装,邮箱地址已复制到剪贴板", toast());
        click(about, R.id.piv_agreement);
        UseAgreementActivity ua = start(UseAgreementActivity.class, opens(about, UseAgreementActivity.class));
        assertEquals(ua.getString(R.string.use_agreement_content), text(ua, R.id.tv_use_agreement));
        click(about, R.id.piv_policy);
        // The policy row passes the privacy URL to WebDisActivity in the jump_url extra.
        assertEquals(StringUtils.getPrivateServer(), opens(about, WebDisActivity.class).getStringExtra("jump_url"));
    }

    @Test
    public void complainChecksEachFieldThenConfirms() {
        ComplainActivity c = start(ComplainActivity.class, null);
        // Pairs of a field id and the toast shown while that field is empty. Fields are checked in
        // order, and each is then filled with an email-shaped text so the form can get past it.
        Object[] steps = {R.id.etname, "姓名不可为空", R.id.etEmail, "电子邮箱不可为空", R.id.etContent, "问题描述不可为空"};
        for (int k = 0; k < steps.length; k += 2) {
            click(c, R.id.btn);
            assertEquals(steps[k + 1], toast());
            type(c, (Integer) steps[k], "a@b.cn");
        }
        click(c, R.id.btn);
        // Presses the positive button of the confirmation dialog, after which the form reports
        // success and closes.
        click(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("提交成功", toast());
        assertTrue(c.isFinishing());
    }
}
