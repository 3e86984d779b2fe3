package com.sydevo.utils;

import android.content.Context;

/** Reads the same store that SPHelper writes. */
public class SPUtils {

    /** Search history (JSON list of strings). */
    public static final String LSSS = "lsss";

    public static boolean getBoolean(Context context, String key, boolean def) {
        return context.getSharedPreferences(SPHelper.SP_NAME, Context.MODE_PRIVATE).getBoolean(key, def);
    }

    public static String getString(Context context, String key, String def) {
        return context.getSharedPreferences(SPHelper.SP_NAME, Context.MODE_PRIVATE).getString(key, def);
    }

    /** Forgets the logged-in user; the phone number and the agreement flags stay. */
    public static void clearLogin() {
        SPHelper.sp().edit()
                .remove(SPHelper.TOKEN)
                .remove(SPHelper.USERID)
                .remove(SPHelper.USERIMAGE)
                .remove(SPHelper.userName)
                .apply();
    }
}
