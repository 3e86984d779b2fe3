package com.sydevo.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    private static Context sContext;

    /** Called by the Application (and again by every BaseActivity.onCreate) with the app context. */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void showToast(final String msg) {
        if (sContext == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
