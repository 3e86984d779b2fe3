/*
 * Shows short toasts from any thread, using the application context saved by init. Calls made
 * before init, or with a null or empty message, are ignored.
 */
package com.sydevo.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    private static Context sContext;

    /** 由 Application 调用（每个 BaseActivity.onCreate 也会再调一次），传入应用的 Context */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void showToast(final String msg) {
        if (sContext == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // A toast must be shown on the main thread, so other threads post the call to a Handler on
        // the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
