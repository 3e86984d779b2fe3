package com.mirorix.calligraphy.utils;

import android.text.TextUtils;

public class MIUIUtils {

    public static boolean isMIUI() {
        // A failed property lookup returns the empty default and so gives false.
        return !TextUtils.isEmpty(SysPropUtils.get("ro.miui.ui.version.name", ""));
    }
}
