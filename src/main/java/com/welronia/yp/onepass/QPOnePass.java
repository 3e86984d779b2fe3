package com.welronia.yp.onepass;

public class QPOnePass {
    private static final String SDK_VERSION = "v2.0.3";
    /**
     * 打开后 QPLog 输出日志
     */
    public static boolean debug = false;
    private static volatile QPOnePass instance;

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

    public String getSDKVersion() {
        return SDK_VERSION;
    }
}
