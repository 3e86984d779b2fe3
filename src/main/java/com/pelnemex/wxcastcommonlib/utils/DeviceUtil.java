/*
 * Derives a device identifier from secure settings or, failing that, from its own preferences
 * file.
 */
package com.pelnemex.wxcastcommonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtil {
    private static final String PREFS_NAME = "wxcast_device";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * 设备唯一标识：ANDROID_ID，取不到时用一次生成并保存的 UUID
     */
    public static String getNewDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID wins whenever it is non-empty, even if a UUID was saved on an earlier call.
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String deviceId = preferences.getString(KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(deviceId)) {
            // With dashes removed the ID is 32 hex characters; apply persists it, so later calls
            // read the same value back.
            deviceId = UUID.randomUUID().toString().replaceAll("-", "");
            preferences.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }
}
