package com.sydevo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Login and settings store. SPUtils reads and writes the same SharedPreferences file. */
public class SPHelper {

    static final String SP_NAME = "sydevo_sp";

    public static final String TOKEN = "token";
    public static final String USER_PHONE = "user_phone";
    public static final String USERIMAGE = "user_image";
    public static final String USERID = "user_id";
    public static final String userName = "user_name";
    public static final String IS_LOGIN_USERAGREEMENT_AGREEED = "is_login_useragreement_agreeed";
    public static final String IS_SPLASH_USERAGREEMENT_AGREEED = "is_splash_useragreement_agreeed";

    private static Context sContext;

    /** Called by the Application (and again by every BaseActivity.onCreate) with the app context. */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    static SharedPreferences sp() {
        if (sContext == null) {
            throw new IllegalStateException("SPHelper.init(context) was not called");
        }
        return sContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** Booleans are kept as booleans, null removes the key, anything else is kept as its string. */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static String getToken() {
        return sp().getString(TOKEN, "");
    }

    public static String getUserImage() {
        return sp().getString(USERIMAGE, "");
    }

    public static String getUserName() {
        return sp().getString(userName, "");
    }

    public static String getUserPhone() {
        return sp().getString(USER_PHONE, "");
    }

    public static String getUserId() {
        return sp().getString(USERID, "");
    }

    public static boolean getSplashPrivate() {
        return sp().getBoolean(IS_SPLASH_USERAGREEMENT_AGREEED, false);
    }
}
