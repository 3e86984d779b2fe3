/*
 * Process-wide holder reached through SingletonHolder.INSTANCE; getContext returns the weakly
 * referenced context while it is still alive, otherwise the stored Application, which may itself
 * be null.
 */
package com.pelnemex.dlnasender;

import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * 保存 DLNASender.init 传入的 Application
 */
public class AppContextHolder {
    public Application application;
    public WeakReference<Context> contextRef;

    public static class SingletonHolder {
        public static final AppContextHolder INSTANCE = new AppContextHolder();
    }

    public Context getContext() {
        Context context = contextRef != null ? contextRef.get() : null;
        return context != null ? context : application;
    }
}
