package com.mirorix.calligraphy;

/**
 * 全局 key。均为占位值：只交给 SDK 替身，登录时作为 appId 发送。
 */
public class MyConfig {

    /** 微信开放平台 AppId（WXAPIFactory.createWXAPI / registerApp） */
    public static final String Wechat_APP_ID = "wx_app_id_placeholder";

    /** loginCode / oneClickLogin 时作为 "appId" 发送 */
    public static final String AppId = "calligraphy_app_id_placeholder";
}
