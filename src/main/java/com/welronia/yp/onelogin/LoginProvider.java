/*
 * Abstracts the one-tap login flow: a pre-fetch step, then a token request that opens an
 * authorization page and reports through callbacks. It also exposes the SIM operator, the masked
 * number, the privacy-box state and a hook for web page handling.
 */
package com.welronia.yp.onelogin;

import android.content.Context;
import android.webkit.WebViewClient;

import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.welronia.yp.onelogin.callback.AbsQPResultCallback;
import com.welronia.yp.onelogin.callback.QPResultCallback;

public interface LoginProvider {
    /**
     * 获取sim卡的运营商信息
     */
    String getSimOperator(Context context);

    /**
     * 取消当前授权
     */
    void cancel();

    void setWebViewClient(WebViewClient client);

    /**
     * 拉起授权页面并返回取号结果
     */
    void requestToken(OneLoginThemeConfig theme, AbsQPResultCallback listener);

    /**
     * 预取号
     */
    void preGetToken(QPResultCallback listener);

    /**
     * 关闭授权页面
     */
    void dismissAuthActivity();

    /**
     * 获取脱敏手机号码
     */
    String getSecurityPhone();

    boolean isPrivacyChecked();
}
