/*
 * Copies a tree of bundled assets into the directory named by nginxDir. It recurses into any asset
 * path that lists children and streams every other path as a file. A failure to list or copy one
 * entry is logged and skipped, so the copy can be partial and the caller gets no failure signal.
 */
package com.pelnemex.dlnasender;

import android.content.Context;
import android.content.res.AssetManager;

import com.pelnemex.wxcastcommonlib.logger.WXCastLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NginxHelper {
    private static final String TAG = "NginxHelper";
    /**
     * assets 目录复制到的位置
     */
    public static String nginxDir;

    /**
     * 把 assets/assetDir 下的文件（含子目录）复制到 nginxDir
     */
    public static void copyAssetDir(Context context, String assetDir) {
        copyDir(context.getAssets(), assetDir, new File(nginxDir));
    }

    private static void copyDir(AssetManager assets, String assetDir, File targetDir) {
        // Also creates each subdirectory as the recursion descends; the result isn't checked, so a
        // failure shows up later as a FileOutputStream error for the files inside.
        targetDir.mkdirs();
        String[] names;
        try {
            names = assets.list(assetDir);
        } catch (IOException e) {
            WXCastLog.e(TAG, "list " + assetDir + " error:" + e.getMessage());
            return;
        }
        if (names == null) {
            return;
        }
        for (String name : names) {
            String path = assetDir + "/" + name;
            File target = new File(targetDir, name);
            try {
                String[] children = assets.list(path);
                // An asset path that lists children counts as a directory. Anything else goes to
                // copyFile, an empty directory included, and any IOException is logged before the
                // loop moves on to the next name.
                if (children != null && children.length > 0) {
                    copyDir(assets, path, target);
                } else {
                    copyFile(assets, path, target);
                }
            } catch (IOException e) {
                WXCastLog.e(TAG, "copy " + path + " error:" + e.getMessage());
            }
        }
    }

    private static void copyFile(AssetManager assets, String assetPath, File target) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assets.open(assetPath);
            out = new FileOutputStream(target);
            // Copies in 8 KB chunks and writes only the bytes each read returned, so the last,
            // shorter chunk is not padded.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }
}
