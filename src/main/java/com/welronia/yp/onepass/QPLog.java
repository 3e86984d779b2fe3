/*
 * Writes debug and error messages to the Android log under one tag, only while QPOnePass.debug is
 * true.
 */
package com.welronia.yp.onepass;

import android.util.Log;

/*package*/ class QPLog {

    public static void logDebug(String message) {
        if (QPOnePass.debug) {
            Log.d("welronia_log", message);
        }
    }

    public static void logError(String message) {
        if (QPOnePass.debug) {
            Log.e("welronia_log", message);
        }
    }
}
