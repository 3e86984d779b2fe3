/*
 * Keeps login and settings values in one private SharedPreferences file, which SPUtils also reads
 * and clears. init must run first, because every access goes through sp(), and sp() throws
 * IllegalStateException until then. put stores a Boolean as a boolean, removes the key for null,
 * and stores anything else as its String.valueOf text, committing with apply. The getters return
 * an empty string, or false, when a key is absent.
 */
package com.sydevo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** 登录和设置的存储。SPUtils 读写同一个 SharedPreferences 文件 */
public class SPHelper {

    /**
     * Package-private so that SPUtils opens this same file.
     */
    static final String SP_NAME = "sydevo_sp";

    public static final String TOKEN = "token";
    public static final String USER_PHONE = "user_phone";
    public static final String USERIMAGE = "user_image";
    public static final String USERID = "user_id";
    public static final String userName = "user_name";
    public static final String IS_LOGIN_USERAGREEMENT_AGREEED = "is_login_useragreement_agreeed";
    public static final String IS_SPLASH_USERAGREEMENT_AGREEED = "is_splash_useragreement_agreeed";

    private static Context sContext;

    /** 由 Application 调用（每个 BaseActivity.onCreate 也会再调一次），传入应用的 Context */
    public static void init(Context context) {
        // Repeated calls just store the same application context again.
        sContext = context.getApplicationContext();
    }

    static SharedPreferences sp() {
        if (sContext == null) {
            throw new IllegalStateException("SPHelper.init(context) was not called");
        }
        return sContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** Boolean 按 boolean 保存，null 删除该 key，其余按字符串保存 */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // For example, an Integer 42 is stored as the text "42", so getUserId returns "42".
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
        // Reading a key with getBoolean throws ClassCastException if put stored it as a
        // non-Boolean value.
        return sp().getBoolean(IS_SPLASH_USERAGREEMENT_AGREEED, false);
    }
}
