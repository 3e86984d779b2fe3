/*
 * A lazily created singleton wrapping one private SharedPreferences file, which onelogin's
 * PrefsStore also uses. The file is opened from the first caller's application context, and later
 * context arguments are ignored. Writes use apply, so they reach memory at once and disk
 * asynchronously.
 */
package com.welronia.yp.onepass;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地存储（onelogin 的 PrefsStore 也用这里）
 */
public class PrefsHelper {
    private static final String PREFS_NAME = "welronia_yp";
    /**
     * 极验 AppId
     */
    private static final String KEY_STRING_APP_ID = "KEY_STRING_APP_ID";
    private static volatile PrefsHelper instance;
    private SharedPreferences preferences;

    private PrefsHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static PrefsHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PrefsHelper.class) {
                if (instance == null) {
                    instance = new PrefsHelper(context);
                }
            }
        }
        return instance;
    }

    public void setJyAppId(String appId) {
        preferences.edit().putString(KEY_STRING_APP_ID, appId).apply();
    }

    public void putLong(String key, long value) {
        // A long written over a key that held a string replaces it, and getString on that key then
        // throws ClassCastException.
        preferences.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
