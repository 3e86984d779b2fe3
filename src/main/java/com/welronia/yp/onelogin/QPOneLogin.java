/*
 * Process-wide entry point for one-click login. init stores the application context and builds a
 * LoginProviderImpl with a main-looper Handler and the AppId. preGetToken, requestToken and
 * dismissAuthActivity delegate to that provider. Before init, both token calls fail at once
 * through the callback with a -1 error JSON, and dismissAuthActivity does nothing.
 * beforeTokenRequest initializes the Geetest OneLoginHelper when it reports no successful init.
 */
package com.welronia.yp.onelogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.welronia.yp.onelogin.callback.AbsQPResultCallback;
import com.welronia.yp.onelogin.callback.QPResultCallback;

/**
 * 一键登录的入口。先 init(context, appId)，再 preGetToken 预取号、requestToken 拉起授权页取号。
 */
public class QPOneLogin {
    /**
     * 打开后 Logger 写 logcat 和 externalFiles/welronia_log
     */
    public static boolean logEnabled = false;
    private static volatile QPOneLogin instance;

    private Context context;
    private LoginProvider provider;

    private QPOneLogin() {
    }

    public static QPOneLogin getInstance() {
        if (instance == null) {
            synchronized (QPOneLogin.class) {
                if (instance == null) {
                    instance = new QPOneLogin();
                }
            }
        }
        return instance;
    }

    /**
     * @param appId 在一键登录平台申请的 AppId
     */
    public void init(Context context, String appId) {
        // Keeps the application context, so the singleton holds no Activity. Calling init again
        // replaces the provider.
        this.context = context.getApplicationContext();
        provider = new LoginProviderImpl(this.context, new Handler(Looper.getMainLooper()), appId);
    }

    public Context getContext() {
        return context;
    }

    /**
     * 预取号和取号前调用：极验 SDK 还没初始化时先初始化
     */
    void beforeTokenRequest() {
        // context is null before init, so the SDK is not started then.
        if (!OneLoginHelper.with().isInitSuccess() && context != null) {
            OneLoginHelper.with().init(context);
            Logger.log("auto init sdk");
        }
    }

    public void preGetToken(QPResultCallback callback) {
        if (provider == null) {
            callback.onFail(JsonUtils.errorJsonWithMsg(-1, "QPOneLogin not init"));
            return;
        }
        provider.preGetToken(callback);
    }

    public void requestToken(OneLoginThemeConfig theme, AbsQPResultCallback callback) {
        if (provider == null) {
            callback.onFail(JsonUtils.errorJsonWithMsg(-1, "QPOneLogin not init"));
            return;
        }
        provider.requestToken(theme, callback);
    }

    public void dismissAuthActivity() {
        if (provider != null) {
            provider.dismissAuthActivity();
        }
    }
}
