package com.pelnemex.sdk.active;

public class WXActive {
    // Loads the 'wxactive' native library.
    static {
        System.loadLibrary("wxactive");
    }

    static String kTAG = "pelnemex_sdk_wxactive";

    public native static void WXActiveSetUrl(String activeUrl);

    /**
     * Returns the activation response text. WxActiveManager passes its appkey as appId and its
     * activeKey as appkey.
     */
    public native static String WXActive(String appId, String appkey, String deviceId, String productId, String platform, String version, String appName, String pkgName);

    /**
     * A native method that is implemented by the 'wxactive' native library.
     */
    public native static String stringFromJNI();
}
