/*
 * Process-wide entry point for checking that a phone number belongs to this device. init builds a
 * GeetestOnePassProvider with the application context, a main-looper Handler and the AppId.
 * getToken hands the number and the callback to that provider. Called before init, getToken fails
 * at once with a -1 error JSON from JsonUtils.
 */
package com.welronia.yp.onepass;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welronia.yp.onepass.callback.QPResultCallback;

/**
 * 本机号码校验的入口。先 init(context, appId)，再 getToken(phone, callback)：
 * onSuccess 为 phone 是本机号码，onFail 为不是或校验失败（错误 JSON）。
 */
public class QPOnePass {
    private static final String SDK_VERSION = "v2.0.3";
    /**
     * 打开后 QPLog 输出日志
     */
    public static boolean debug = false;
    private static volatile QPOnePass instance;

    private OnePassProvider provider;

    private QPOnePass() {
    }

    public static QPOnePass getInstance() {
        if (instance == null) {
            synchronized (QPOnePass.class) {
                if (instance == null) {
                    instance = new QPOnePass();
                }
            }
        }
        return instance;
    }

    /**
     * @param appId 在一键登录平台申请的 AppId
     */
    public void init(Context context, String appId) {
        // Calling init again replaces the provider. The instance itself is created once, by
        // double-checked locking on the volatile field.
        provider = new GeetestOnePassProvider(context.getApplicationContext(), new Handler(Looper.getMainLooper()), appId);
    }

    public void getToken(String phone, QPResultCallback callback) {
        if (provider == null) {
            callback.onFail(JsonUtils.buildJson(-1, "QPOnePass not init"));
            return;
        }
        provider.getToken(phone, callback);
    }

    public String getSDKVersion() {
        return SDK_VERSION;
    }
}
