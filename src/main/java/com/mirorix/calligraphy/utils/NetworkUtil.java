/*
 * Classifies the active network connection through ConnectivityManager.
 */
package com.mirorix.calligraphy.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * @return -1 无网络，1 WIFI，2 移动网络
     */
    public static int GetNetype(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both count as no network (-1).
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Every connected type other than Wi-Fi, Ethernet included, is reported as 2.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return 2;
    }
}
