/*
 * Switches the window's fullscreen flag from the current configuration orientation.
 */
package com.mirorix.calligraphy.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.WindowManager;

public class PolyvScreenUtils {

    /**
     * 横屏时隐藏状态栏，竖屏时恢复
     */
    public static void reSetStatusBar(Activity activity) {
        // Orientation is read at call time, so it has to be called again after each configuration
        // change; square or undefined orientation is handled like portrait.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
