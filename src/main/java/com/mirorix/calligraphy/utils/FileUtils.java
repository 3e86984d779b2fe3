/*
 * Builds paths under the external-storage folder calligraphy/images and creates that folder on
 * demand. It copies assets into the folder and starts the system camera so the camera writes its
 * photo to a given file. init is called inside each writing helper here, so a file can be opened
 * in the folder without a separate setup step.
 */
package com.mirorix.calligraphy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    public static final String AVATAR_NAME = "avatar.jpg";
    public static final String CROP_AVATAR_NAME = "crop_avatar.jpg";

    private static final String APP_DIR = "calligraphy";

    /**
     * 创建应用的图片目录
     */
    public static void init() {
        // The directory is created only when missing; callers then open files directly inside it.
        File dir = new File(getImageFileDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 图片目录，以分隔符结尾
     */
    public static String getImageFileDir() {
        // The trailing separator lets callers either concatenate a file name or pass the result to
        // new File(dir, name).
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + APP_DIR
                + File.separator + "images" + File.separator;
    }

    /**
     * 把 assets 里的文件复制到图片目录
     *
     * @return 复制后的文件路径，失败时为 null
     */
    public static String copyAsstesToSD(Context context, String assetName, String outName) {
        init();
        File out = new File(getImageFileDir(), outName);
        // try-with-resources closes both streams even when read or write fails. The copy goes
        // through an 8 KB buffer until read returns -1, and an existing outName is overwritten.
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return out.getAbsolutePath();
    }

    /**
     * 打开相机拍照，照片写入 file
     */
    public static void startActionCapture(Activity activity, File file, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? getImageContentUri(activity, file) : Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera app write through the content Uri, which it could not
        // otherwise open.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 文件的 content:// Uri（manifest 里的 FileProvider），相机写入、裁剪读取都用它
     */
    public static Uri getImageContentUri(Context context, File file) {
        // The authority must equal the provider authority declared in the manifest. getUriForFile
        // throws IllegalArgumentException when the file lies outside the provider's configured
        // paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
