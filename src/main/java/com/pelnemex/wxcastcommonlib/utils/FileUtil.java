/*
 * Path helpers for joining a directory and name and for finding an unused name beside an existing
 * file.
 */
package com.pelnemex.wxcastcommonlib.utils;

import java.io.File;

public class FileUtil {

    /**
     * 拼接目录和文件名
     */
    public static String makePath(String dir, String name) {
        // Avoids a doubled separator: "/a/" and "/a" with "b.mp4" both give "/a/b.mp4".
        if (dir.endsWith(File.separator)) {
            return dir + name;
        }
        return dir + File.separator + name;
    }

    /**
     * 返回一个还不存在的路径：文件已存在时在扩展名前加 (1)、(2)…
     */
    public static String getNExistsPath(File file) {
        if (!file.exists()) {
            return file.getAbsolutePath();
        }
        String parent = file.getParent();
        String name = file.getName();
        String ext = "";
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a leading-dot name whole, so ".nomedia" becomes ".nomedia(1)", while
        // "a.tar.gz" becomes "a.tar(1).gz".
        if (dot > 0) {
            ext = name.substring(dot);
            name = name.substring(0, dot);
        }
        int i = 1;
        File candidate;
        do {
            candidate = new File(parent, name + "(" + i + ")" + ext);
            i++;
        } while (candidate.exists());
        return candidate.getAbsolutePath();
    }
}
