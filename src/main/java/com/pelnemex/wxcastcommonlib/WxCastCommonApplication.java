/*
 * Lazily created process-wide singleton, using a volatile field and a double-checked lock, that
 * stores the Application passed to init; until init runs the stored value is null.
 */
package com.pelnemex.wxcastcommonlib;

import android.app.Application;

public class WxCastCommonApplication {
    private static volatile WxCastCommonApplication instance;
    private Application application;

    private WxCastCommonApplication() {
    }

    public static WxCastCommonApplication getInstance() {
        if (instance == null) {
            synchronized (WxCastCommonApplication.class) {
                if (instance == null) {
                    instance = new WxCastCommonApplication();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }
}
