/*
 * Converts dp to pixels and pixels to millimetres from the display metrics of the given context's
 * resources.
 */
package com.mirorix.calligraphy.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.Locale;

public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest for non-negative values: 10 dp at
        // density 2.75 is 27.5 + 0.5, so 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * 屏幕横向像素换算为毫米，如 "3.2mm"
     */
    public static String pxWidthToMm(Context context, int px) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Falls back to densityDpi when xdpi is not positive; 160 px at 160 dpi is one inch, so
        // "25.4mm".
        float xdpi = dm.xdpi > 0 ? dm.xdpi : dm.densityDpi;
        return String.format(Locale.US, "%.1fmm", px / xdpi * 25.4f);
    }
}
