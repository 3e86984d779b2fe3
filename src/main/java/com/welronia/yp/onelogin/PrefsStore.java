/*
 * A lazily created singleton that forwards writes to onepass's PrefsHelper, so both modules use
 * one preferences file. Double-checked locking on the volatile field creates it once, and the
 * context passed on later calls is ignored.
 */
package com.welronia.yp.onelogin;

import android.content.Context;

import com.welronia.yp.onepass.PrefsHelper;

/**
 * 与 onepass 共用一个存储：PrefsHelper
 */
class PrefsStore {
    private static volatile PrefsStore instance;
    private PrefsHelper helper;

    private PrefsStore(Context context) {
        helper = PrefsHelper.getInstance(context);
    }

    static PrefsStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    instance = new PrefsStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * 保存极验 AppId
     */
    void saveAppId(String appId) {
        helper.setJyAppId(appId);
    }

    void putLong(String key, long value) {
        helper.putLong(key, value);
    }
}
