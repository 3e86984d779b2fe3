package com.mirorix.calligraphy;

/**
 * App-wide keys. Placeholders: they are only handed to the SDK stand-ins and sent as appId on login.
 */
public class MyConfig {

    /** WeChat open-platform app id (WXAPIFactory.createWXAPI / registerApp) */
    public static final String Wechat_APP_ID = "wx_app_id_placeholder";

    /** Sent as "appId" with loginCode / oneClickLogin */
    public static final String AppId = "calligraphy_app_id_placeholder";
}
