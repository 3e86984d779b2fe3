/*
 * Decides whether the device is a tablet by majority vote of three checks: the
 * ro.build.characteristics system property, the physical screen diagonal and the configured screen
 * size class. Each check can also be called alone. The first two log their results under TAG.
 */
package com.mirorix.calligraphy.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

public class TabletUtils {

    public final static String TAG = "TabletUtils";

    // 三种判断方式中至少两种成立才认为是平板
    public static boolean isTablet(Context context) {

        // For example, a 6.5-inch phone that reports a large layout but no tablet property scores
        // 1, so the method returns false.
        int count = 0;

        if (isTabletByBuildCharacteristics()) {
            count++;
        }

        if (isTabletByScreenInches(context)) {
            count++;
        }

        if (isTabletByScreenLayout(context)) {
            count++;
        }

        return count >= 2;
    }

    //判断是否是平板((返回true || false))
    public static boolean isTabletByBuildCharacteristics () {
        //这个方法是根据android系统的"ro.build.characteristics"的属性，来判断机子是不是平板。
        String buildCharact = SysPropUtils.get("ro.build.characteristics", "default");
        // Only a case-insensitive "tablet" counts, and an empty value counts as not a tablet.
        boolean isPad = !TextUtils.isEmpty(buildCharact) && buildCharact.equalsIgnoreCase("tablet");
        Log.i(TAG, "isPad:" + isPad);
        return isPad;
    }


    //判断是否是平板(返回true || false)
    //物理屏幕对角线不小于7寸时，就认为是平板
    public static boolean isTabletByScreenInches (Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        // The diagonal is sqrt((widthPixels/xdpi)^2 + (heightPixels/ydpi)^2), and 7.0 inches or
        // more counts as a tablet.
        double screenInches = Math.sqrt(x + y);// 屏幕尺寸
        boolean isPad = screenInches >= 7.0;
        Log.i(TAG, "screenInches:" + screenInches);
        Log.i(TAG, "isPad:" + isPad);
        return isPad;
    }


    //判断是否是平板 (返回true || false)
    //通过判断屏幕的大小
    public static boolean isTabletByScreenLayout (Context context) {
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // LARGE and XLARGE both pass, because XLARGE compares greater.
        boolean isTablet = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        return isTablet;
    }
}
