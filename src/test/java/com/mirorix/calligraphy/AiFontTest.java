/*
 * Drives the AI handwriting evaluation screens under Robolectric against the local backend that
 * AppTest starts before each test. The flow covered runs from the profile entry through capture,
 * upload and report, then on to the works list, the practice paper download and the side links.
 * written and block paint a white sheet whose black blocks decide what the report says. upload
 * sends such a sheet straight through NetApi, while shoot pushes one through AiFontActivity from
 * getXY to onSuccerData. Uploads read the token that login stored, so the tests that upload log in
 * first, and report returns only once the summary line is filled.
 */
package com.mirorix.calligraphy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.mirorix.calligraphy.activity.AIFontDetialsActivity;
import com.mirorix.calligraphy.activity.AiDownloadImgActivity;
import com.mirorix.calligraphy.activity.AiFontActivity;
import com.mirorix.calligraphy.activity.AiFontTestActivity;
import com.mirorix.calligraphy.activity.MyWorksActivity;
import com.mirorix.calligraphy.bean.AiFontBean;
import com.mirorix.calligraphy.utils.BitmapUtils;
import com.mirorix.calligraphy.utils.FileUtils;
import com.sydevo.net.RetrofitUtils;
import com.sydevo.utils.SPHelper;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.InputStream;
import java.nio.file.Files;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.junit.Test;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;
import stubs.backend.CourseBackend;

/**
 * AI handwriting evaluation. OpenCV's native part does not load on a JVM: initDebug() fails, initAsync() finds no
 * OpenCV Manager, so JavaCameraView is never enabled and gives no frame, and no Mat can be built. The upload test
 * therefore starts right after the frame: getXY() with a stand-in frame reaching the crop rectangle (it stops at
 * the native Mat(dst, rect)), then the crop bitmap is saved and handed on as runMode() does.
 */
public class AiFontTest extends AppTest {
    /**
     * The three permissions AiFontActivity asks for; shoot grants all of them, while
     * deniedPermissionsOfferTheSettings answers them as denied in this same order.
     */
    private static final String[] PERMS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /** A white sheet with two written characters in the first two of the backend's four columns, the first off-centre. */
    private static Bitmap written(int w, int h, boolean ink) {
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Erasing to white makes every pixel no block covers blank paper; with ink false the sheet
        // stays wholly white, which shoot(false) uses for an unreadable photo.
        bm.eraseColor(Color.WHITE);
        if (ink) {
            // Example for 400x300: cw is 100, the first block is 33x100 at (10, 60), centre x 26
            // against its column's centre 50, so it leans left; the second is 33x100 at (133,
            // 100), centre x about 149 against 150, so it is centred.
            int cw = w / 4;
            block(bm, cw / 10, h / 5, cw / 3, h / 3);
            block(bm, cw + cw / 3, h / 3, cw / 3, h / 3);
        }
        return bm;
    }

    private static void block(Bitmap bm, int x, int y, int w, int h) {
        // A row-major array of black pixels with stride w is written at (x, y); Bitmap.setPixels
        // throws IllegalArgumentException if the rectangle reaches past the bitmap, so callers
        // keep each block inside it.
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, Color.BLACK);
        bm.setPixels(px, 0, w, x, y, w, h);
    }

    /** Uploads a written sheet through the app's net layer; returns the works id. */
    private static int upload() throws Exception {
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        written(400, 300, true).compress(Bitmap.CompressFormat.JPEG, 90, jpg);
        // SPHelper.getToken() is read here, so a login must come first; the image goes as form
        // part mfile.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", SPHelper.getToken())
                .addFormDataPart("mfile", "w.jpg", RequestBody.create(MediaType.parse("image/jpeg"), jpg.toByteArray())).build();
        // The call runs synchronously on the test thread so the id is ready on return; a reply
        // without a body fails the test with a NullPointerException.
        return RetrofitUtils.createApi(NetApi.class).uploadAiImg(body.parts()).execute().body().getData().getWorksId();
    }

    /** The shutter's frame from getXY on: crop rectangle, crop saved as JPEG, upload. */
    private static AiFontActivity shoot(boolean ink) {
        // Permissions are granted before the start, so the start finds them granted, the opposite
        // of deniedPermissionsOfferTheSettings.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        AiFontActivity a = start(AiFontActivity.class, null);
        // Pressing the shutter raises the capture flag that isCapt reports; the frame is then
        // passed to getXY by hand.
        click(a, R.id.iv_capt);
        assertTrue(a.isCapt());
        // cols and rows report a frame 480 wide and 640 high; finalize is emptied so garbage
        // collection never passes this Mat's address to the native release.
        Mat frame = new Mat(1L) {
            @Override public int cols() { return 480; }
            @Override public int rows() { return 640; }
            @Override protected void finalize() { }
        };
        // The assertion requires the throw and lets the test go on; the crop rectangle getXY
        // worked out before that point stays on the activity for getCropRect.
        assertThrows(UnsatisfiedLinkError.class, () -> a.getXY(frame));
        Rect r = a.getCropRect();
        assertTrue(r.width > 0 && r.height > 0);
        // 2x + width equals 480 only when left and right margins match, e.g. x 40 and width 400
        // give 80 + 400 = 480; a tolerance of one absorbs an odd leftover from halving.
        assertTrue(Math.abs(2 * r.x + r.width - 480) <= 1 && Math.abs(2 * r.y + r.height - 640) <= 1);
        // The saved sheet has the crop's exact size, so written scales its blocks to it; the
        // timestamp keeps each shot's file apart.
        a.setSaveImagePath(BitmapUtils.saveFile(written(r.width, r.height, ink), System.currentTimeMillis() + "_car_certifivate.jpg"));
        // onSuccerData starts the upload; shoot returns without waiting, so each caller waits for
        // the outcome it expects.
        a.onSuccerData(new Gson().toJson(new AiFontBean(a.getSaveImagePath(), 0)));
        return a;
    }

    private static AIFontDetialsActivity report(Intent i) {
        // setup() runs create, start and resume with the given intent; zhpj1 is filled only once
        // the report reply is bound.
        AIFontDetialsActivity d = Robolectric.buildActivity(AIFontDetialsActivity.class, i).setup().get();
        waitFor(() -> text(d.getWindow().getDecorView(), R.id.zhpj1).length() > 0);
        return d;
    }

    private static void assertTappable(View v) {
        // A view with zero width or height has no area to touch, so this checks it was laid out
        // with some size.
        assertTrue(v.getWidth() > 0 && v.getHeight() > 0);
    }

    private static RecyclerView laidOut(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // Without a layout pass findViewHolderForAdapterPosition returns null; calling this again
        // after a click lets the rows pick up the adapter's new state.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 3000);
        return rv;
    }

    private static int ocrBackground(RecyclerView rv, int position) {
        // The background must be a ColorDrawable or the cast throws; the theme colour marks the
        // selected character, white the others.
        return ((ColorDrawable) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_ai_ocr).getBackground()).getColor();
    }

    @Test
    public void entryShowsOnlyForCourseBuyers() throws Exception {
        login("13900000001");
        MainActivity none = start(MainActivity.class, null);
        click(none, R.id.ll_mine);
        // Waiting for the nickname shows the profile reply was handled, so the GONE check cannot
        // pass merely because no reply has arrived.
        waitFor(() -> text(none.getWindow().getDecorView(), R.id.tv_user_nick).startsWith("书友"));
        assertEquals(View.GONE, none.findViewById(R.id.ll_ai).getVisibility());

        // Logging in again replaces the stored token, so this MainActivity loads the buyer's
        // profile.
        login("13800000000");
        MainActivity buyer = start(MainActivity.class, null);
        click(buyer, R.id.ll_mine);
        waitFor(() -> buyer.findViewById(R.id.ll_ai).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, buyer.findViewById(R.id.ll_ai_worke).getVisibility());
        click(buyer, R.id.ll_ai);
        assertEquals(AiFontActivity.class.getName(), nextActivity(buyer).getComponent().getClassName());
    }

    @Test
    public void photoIsUploadedAndItsReportOpens() throws Exception {
        login("13800000000");
        AiFontActivity a = shoot(true);
        waitFor(a::isFinishing);
        Intent next = nextActivity(a);
        assertEquals(AIFontDetialsActivity.class.getName(), next.getComponent().getClassName());
        AIFontDetialsActivity d = report(next);
        // Two recognised characters match the two blocks that written draws.
        assertTrue(text(d.getWindow().getDecorView(), R.id.zhpj1).startsWith("共识别2个字"));
    }

    @Test
    public void unreadablePhotoAsksToShootAgainAndRestartsTheCamera() throws Exception {
        login("13800000000");
        AiFontActivity a = shoot(false);
        // The latest alert here is the upload's loader; keeping it lets the wait below see when a
        // different alert replaces it.
        Dialog loaderBefore = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(loaderBefore);
        waitForToast("拍摄不规范请重新拍摄");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != loaderBefore);
        // With no OpenCV Manager on the JVM, restarting the camera raises an alert with this
        // title, which is how the test sees the restart.
        assertEquals("Package not found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertFalse(a.isFinishing());
    }

    @Test
    public void deniedPermissionsOfferTheSettings() {
        AiFontActivity a = start(AiFontActivity.class, null);
        // Nothing was granted in this test, so the start asked for permissions; its request code
        // is read back so the answer matches it.
        int code = shadowOf(a).getLastRequestedPermission().requestCode;
        a.onRequestPermissionsResult(code, PERMS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("权限不足", text(d.getWindow().getDecorView(), R.id.tv_title));
        click(d.findViewById(R.id.tv_yes));
        Intent settings = nextActivity(a);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is opened for this app's own package.
        assertEquals(Uri.fromParts("package", a.getPackageName(), null), settings.getData());
    }

    @Test
    public void reportShowsReviewsAndEachCharacter() throws Exception {
        login("13800000000");
        // The id goes as a String extra, as MyWorksActivity passes it.
        Intent i = new Intent().putExtra("id", String.valueOf(upload()));
        i.setClass(RuntimeEnvironment.getApplication(), AIFontDetialsActivity.class);
        AIFontDetialsActivity d = report(i);
        View root = d.getWindow().getDecorView();
        assertEquals("永和", text(root, R.id.tv_content));
        assertTrue(text(root, R.id.tv_mesg).startsWith("您的水平已经超过"));
        // One character leaning left matches written: the first block sits left of its column's
        // centre, the second is centred.
        assertEquals("有1个字重心不正（偏左1个，偏右0个）", text(root, R.id.zhpj2));
        // Any offset passes, as long as it is given in millimetres with one decimal.
        assertTrue(text(root, R.id.tv_tv_singtext1).matches("重心偏离格心\\d+\\.\\dmm，注意向中心收拢"));
        RecyclerView rv = laidOut(d, R.id.rv_centent);
        int theme = ContextCompat.getColor(d, R.color.theme_color);
        assertEquals(theme, ocrBackground(rv, 0));
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        laidOut(d, R.id.rv_centent);
        assertEquals(Color.WHITE, ocrBackground(rv, 0));
        assertEquals(theme, ocrBackground(rv, 1));
        // The second block is centred, so its advice differs from the first character's.
        assertEquals("重心居中，保持", text(root, R.id.tv_tv_singtext1));
        assertTrue(text(root, R.id.tv_tv_singtext2).startsWith("字形占格"));
    }

    @Test
    public void myWorksListPagesOpensAndDeletes() throws Exception {
        login("13800000000");
        int newest = 0;
        // Eleven uploads are one more than a page of ten; newest ends as the last works id.
        for (int i = 0; i < 11; i++) newest = upload();
        MyWorksActivity w = start(MyWorksActivity.class, null);
        RecyclerView rv = w.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        // pull up for page 2, then down for page 1, through the layout's own footer and header
        SmartRefreshLayout pull = w.findViewById(R.id.refreshLayout);
        // autoLoadMore(0) starts the footer's load at once and returns true only if the layout
        // accepted it; page 2 adds the eleventh work.
        assertTrue(pull.autoLoadMore(0));
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        // Advancing the clock lets the finished load-more settle before the refresh is asked for.
        idleFor(2000);
        assertTrue(pull.autoRefresh(0));
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        laidOut(w, R.id.rv);
        View first = rv.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(text(first, R.id.tv_works_score).matches("\\d+分"));
        click(first);
        Intent next = nextActivity(w);
        assertEquals(AIFontDetialsActivity.class.getName(), next.getComponent().getClassName());
        // Row 0 holds the latest upload, so the list is newest first.
        assertEquals(String.valueOf(newest), next.getStringExtra("id"));

        click(first.findViewById(R.id.iv_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("删除作品", text(confirm.getWindow().getDecorView(), R.id.tv_title));
        click(confirm.findViewById(R.id.tv_yes));
        waitForToast("删除成功");
        assertEquals(9, rv.getAdapter().getItemCount());
        MyWorksActivity again = start(MyWorksActivity.class, null);
        RecyclerView rv2 = again.findViewById(R.id.rv);
        // Deleting one of eleven leaves ten, all on the first page.
        waitFor(() -> rv2.getAdapter().getItemCount() == 10);
        // a failed request still ends the pull, so the list can be pulled again
        SmartRefreshLayout pull2 = again.findViewById(R.id.refreshLayout);
        CourseBackend.get().stop();
        assertTrue(pull2.autoLoadMore(0));
        waitFor(() -> toast().startsWith("网络请求失败"));
        idleFor(2000);
        // autoRefresh returns true only if the failed load-more was ended.
        assertTrue(pull2.autoRefresh(0));
    }

    /** Robolectric 4.18.1's legacy ImageDecoder shadow has no file-descriptor source for SDK 35's nCreate(FileDescriptor,
     *  long, ...), which MediaStore.insertImage reaches: read the file and decode it as bytes. */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class FdImageDecoder extends ShadowImageDecoder {
        @Implementation(minSdk = 34)
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated, ImageDecoder.Source src) throws Exception {
            // Reads from the descriptor's position to its end; length is not used, so the whole
            // remainder is decoded as one array.
            byte[] bytes = okio.Okio.buffer(okio.Okio.source(new java.io.FileInputStream(fd))).readByteArray();
            return ImageDecoder_nCreateByteArray(bytes, 0, bytes.length, src);
        }
    }

    @Test
    @Config(shadows = FdImageDecoder.class)
    public void downloadSavesThePaperToTheGallery() throws Exception {
        AiDownloadImgActivity a = start(AiDownloadImgActivity.class, null);
        assertTappable(a.findViewById(R.id.tv_backone));
        click(a, R.id.tv_download);
        File saved = new File(FileUtils.getImageFileDir(), "icon_ai_paper_img.png");
        try (InputStream in = a.getAssets().open("icon_ai_paper_img.png")) {
            // Byte-for-byte equality means the asset is copied as it is, not decoded and encoded
            // again.
            assertArrayEquals(okio.Okio.buffer(okio.Okio.source(in)).readByteArray(), Files.readAllBytes(saved.toPath()));
        }
        // A media-scanner broadcast for exactly the saved file must have been sent.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(
                b -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(b.getAction()) && Uri.fromFile(saved).equals(b.getData())));
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(a.getContentResolver()).getInsertStatements().get(0).getUri());
        waitForToast("已成功保存到图库");
    }

    @Test
    public void sideLinksOpenGuidePaperAndWorks() {
        AiFontActivity a = start(AiFontActivity.class, null);
        assertTappable(a.findViewById(R.id.iv_capt));
        assertTappable(a.findViewById(R.id.iv_close));
        assertEquals("拍摄指南", text(a, R.id.tv_1));
        assertEquals("下载练习纸", text(a, R.id.tv_2));
        click(a, R.id.tv_1);
        Intent guide = nextActivity(a);
        assertEquals(AiFontTestActivity.class.getName(), guide.getComponent().getClassName());
        click(a, R.id.tv_2);
        assertEquals(AiDownloadImgActivity.class.getName(), nextActivity(a).getComponent().getClassName());
        click(a, R.id.ll_my_production);
        assertEquals(MyWorksActivity.class.getName(), nextActivity(a).getComponent().getClassName());
        // The guide is built from the captured intent, so it starts as the click would have
        // started it.
        AiFontTestActivity t = Robolectric.buildActivity(AiFontTestActivity.class, guide).setup().get();
        assertTappable(t.findViewById(R.id.tv_backone));
        click(t, R.id.tv_backone);
        assertTrue(t.isFinishing());
    }
}
