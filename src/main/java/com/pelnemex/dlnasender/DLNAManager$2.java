package com.pelnemex.dlnasender;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnemex.wxcastcommonlib.logger.WXCastLog;

/**
 * DLNAManager.networkReceiver：网络变化后重新搜索设备
 */
public class DLNAManager$2 extends BroadcastReceiver {
    private final DLNAManager manager;

    public DLNAManager$2(DLNAManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WXCastLog.i("DLNAManager", "network changed");
        manager.startBrowser();
    }
}
