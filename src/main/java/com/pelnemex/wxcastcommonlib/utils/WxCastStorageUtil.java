/*
 * Holds public static paths to the directories the app uses, filled by init from StoragePath,
 * together with helpers that create directories, delete aged files, copy a file into a folder, and
 * read a content Uri's _data column. The path fields stay null until init runs, and any caller can
 * overwrite them. init depends on StoragePath having loaded its storage lists, which happens when
 * that class is first touched. The file helpers work on plain paths and report failure through
 * return values rather than exceptions.
 */
package com.pelnemex.wxcastcommonlib.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WxCastStorageUtil {
    public static final String LOG_TAG = "MirrorStorageUtil";

    /**
     * Chosen storage root: main external storage, else the first secondary storage, else the app's
     * files directory.
     */
    public static String CURRENT_SDCARD;

    public static String CACHE_DIR;
    public static String LOG_DIR;
    public static String CONFIG_DIR;
    public static String PORTRAIT_DIR;

    /**
     * 创建目录
     *
     * @param dirPath
     * @return
     */
    public static boolean createDir(String dirPath) {
        // Success is judged by the final state rather than by the mkdirs result, so an already
        // existing writable path also returns true.
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirFile.exists() && dirFile.canWrite();
    }

    /**
     * aged file/folder
     */
    public static boolean deleteAgedFileOrDir(String pathFile, long duration) {
        if (TextUtils.isEmpty(pathFile)) {
            // A null or empty path counts as failure, unlike a missing file, which counts as
            // success.
            return false;
        }
        File file = new File(pathFile);

        return deleteAgedFileOrDir(file, duration);
    }

    /**
     * 删除
     *
     * @param file
     * @param duration 指定时长
     * @return
     */
    public static boolean deleteAgedFileOrDir(File file, long duration) {
        // Deletes depth first, so a directory can be removed only once its aged children are gone,
        // because delete fails on a non-empty directory. The children's results are ignored. It
        // returns true when the file is null or absent and false when the entry is too young, not
        // writable, or not deleted. With a duration of 86400000 ms, an entry modified two days ago
        // is deleted, while one exactly one day old is kept.
        boolean result = true;
        if (file != null && file.exists()) {
            // 先取修改时间：删除子文件会改动目录的修改时间
            long modified = file.lastModified();
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File childFile : files) {
                        deleteAgedFileOrDir(childFile, duration);
                    }
                }
            }

            long current = System.currentTimeMillis();
            long aged = current - modified;
            if (aged > duration && file.canWrite()) {
                try {
                    result = file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * 复制文件内容到指定文件夹
     *
     * @param srcPath
     * @param desiDir
     * @return 如果成功则返回目标文件路径，否则返回null
     */
    public static String copyFile(String srcPath, String desiDir) {
        // Returns null when the source is missing or is a directory, when the target folder cannot
        // be made (dstPath is still null then), when the target cannot be created, or on an I/O
        // error.
        String dstPath = null;

        File srcF = new File(srcPath);
        if (!srcF.exists() || srcF.isDirectory()) {
            return null;
        }
        int byteread = 0;

        InputStream in = null;
        OutputStream out = null;

        String destPath = null;

        try {
            in = new FileInputStream(srcF);
            File destDir = new File(desiDir);
            if (destDir.exists() || destDir.mkdirs()) {
                String fileName = srcF.getName();
                destPath = FileUtil.makePath(desiDir, fileName);
                // The target path passes through FileUtil.getNExistsPath before the file is
                // created.
                dstPath = FileUtil.getNExistsPath(new File(destPath));
                File destF = new File(dstPath);
                // createNewFile returns false when the file already exists, and the copy is then
                // abandoned.
                if (destF.createNewFile()) {
                    out = new FileOutputStream(destF);

                    // Copies in 100 KB chunks until read returns -1.
                    byte[] buffer = new byte[1024 * 100];

                    while ((byteread = in.read(buffer, 0, buffer.length)) != -1) {
                        out.write(buffer, 0, byteread);
                    }
                } else {
                    return null;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return dstPath;
    }

    /**
     * 查询uri对应的_data列
     *
     * @param context
     * @param uri
     * @param selection
     * @param selectionArgs
     * @return 外部存储路径
     */
    public static String getDataColumn(Context context, Uri uri, String selection,
                                       String[] selectionArgs) {

        Cursor cursor = null;
        // Only the _data column is requested, and only the first row is read.
        final String column = "_data";
        final String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                // Throws if the provider does not return the column; the exception propagates, but
                // the finally block still closes the cursor.
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when the query gives no cursor or no rows.
        return null;
    }

    /**
     * Check if ExternalStorageProvider.
     *
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        // Comparing against the literal makes a null authority return false instead of throwing.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * Check if DownloadsProvider.
     *
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * Check if MediaProvider.
     *
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Check if Google Photos.
     *
     * @param uri The Uri to check.
     * @return Whether the Uri authority is Google Photos.
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    /**
     * 是否是安卓5.0或以上
     *
     * @return
     */
    public static boolean isGE21() {
        // LOLLIPOP is API level 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return true;
        } else {
            return false;
        }
    }

    public static void init(Context context) {
        // Fallback chain: main storage, then the first secondary path, then the internal files
        // directory.
        CURRENT_SDCARD = StoragePath.getExternalStorageDirectory();
        if (TextUtils.isEmpty(CURRENT_SDCARD)) {
            if (StoragePath.getSecondaryStorageDirectory().size() > 0) {
                CURRENT_SDCARD = (String) StoragePath.getSecondaryStorageDirectory().get(0);
            }
        }

        if (TextUtils.isEmpty(CURRENT_SDCARD)) {
            File file = StoragePath.getFilesDirectory(context);
            CURRENT_SDCARD = file.getAbsolutePath();
        }
        // This is the base cache directory itself, not a named subfolder.
        CACHE_DIR = StoragePath.getCacheDirectory(context).getAbsolutePath();
        // Each subfolder sits under the files directory; if it cannot be created, the files
        // directory itself is returned, so these fields may share one path.
        LOG_DIR = StoragePath.getIndividualFilesDirectory(context, "Logs").getAbsolutePath();
        CONFIG_DIR = StoragePath.getIndividualFilesDirectory(context, "Config").getAbsolutePath();
        PORTRAIT_DIR = StoragePath.getIndividualFilesDirectory(context, "Portrait").getAbsolutePath();
        // Only this root is created here, and the result is ignored, so the field is set even when
        // the directory cannot be made.
        createDir(CURRENT_SDCARD);
    }
}
