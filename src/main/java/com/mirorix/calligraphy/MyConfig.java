package com.mirorix.calligraphy;

/**
 * 全局 key（占位值）：交给微信与一键登录 SDK，登录时作为 appId 发送。
 */
public class MyConfig {

    /** 微信开放平台 AppId（WXAPIFactory.createWXAPI / registerApp） */
    public static final String Wechat_APP_ID = "wx_app_id_placeholder";

    /** loginCode / oneClickLogin 时作为 "appId" 发送 */
    public static final String AppId = "calligraphy_app_id_placeholder";
}
