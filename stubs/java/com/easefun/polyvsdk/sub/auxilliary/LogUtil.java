// Stand-in for the Polyv video SDK's LogUtil (not served): debug logging to logcat.
package com.easefun.polyvsdk.sub.auxilliary;

import android.util.Log;

public class LogUtil {

    public static void d(String msg) {
        Log.d("PolyvSDK", String.valueOf(msg));
    }
}
