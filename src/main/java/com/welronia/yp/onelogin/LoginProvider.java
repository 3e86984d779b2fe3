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
    String getSimOperator2(Context context);

    /**
     * 取消当前授权
     */
    void cancel2();

    void setWebViewClient2(WebViewClient mClient);

    /**
     * 拉起授权页面并返回取号结果
     */
    void requestToken2(OneLoginThemeConfig theme, AbsQPResultCallback listener);

    /**
     * 预取号
     */
    void preGetToken2(QPResultCallback listener);

    /**
     * 关闭授权页面
     */
    void dismissAuthActivity2();

    /**
     * 获取脱敏手机号码
     */
    String getSecurityPhone2();

    boolean isPrivacyChecked2();
}
