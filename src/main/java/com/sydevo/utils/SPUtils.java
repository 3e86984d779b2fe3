/*
 * Reads keys from the same file that SPHelper writes, taking a Context on each call instead of
 * SPHelper's stored one, and removes the logged-in user's fields.
 */
package com.sydevo.utils;

import android.content.Context;

/** 读取 SPHelper 写入的同一个存储 */
public class SPUtils {

    /** 搜索历史（字符串的 JSON 列表） */
    public static final String LSSS = "lsss";

    public static boolean getBoolean(Context context, String key, boolean def) {
        return context.getSharedPreferences(SPHelper.SP_NAME, Context.MODE_PRIVATE).getBoolean(key, def);
    }

    public static String getString(Context context, String key, String def) {
        return context.getSharedPreferences(SPHelper.SP_NAME, Context.MODE_PRIVATE).getString(key, def);
    }

    /** 清除登录用户；手机号和协议同意标记保留 */
    public static void clearLogin() {
        // Goes through SPHelper.sp(), so, unlike the getters here, it throws if SPHelper.init has
        // not run. All four removals are applied in one edit.
        SPHelper.sp().edit()
                .remove(SPHelper.TOKEN)
                .remove(SPHelper.USERID)
                .remove(SPHelper.USERIMAGE)
                .remove(SPHelper.userName)
                .apply();
    }
}
