package com.pelnemex.dlnasender;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelnemex.wxcastcommonlib.logger.WXCastLog;

import org.fourthline.cling.android.AndroidUpnpService;

/**
 * DLNAManager.serviceConnection：与 DLNABrowserService 的连接。连上后挂上设备注册监听并回调 dlnaCallback.onStart
 */
public class DLNAManager$3 implements ServiceConnection {
    private final DLNAManager manager;

    public DLNAManager$3(DLNAManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        WXCastLog.i("DLNAManager", "onServiceConnected");
        manager.service = (AndroidUpnpService) binder;
        manager.upnpService = manager.service.get();
        manager.upnpService.getRegistry().addListener(manager.registryListener);
        if (manager.dlnaCallback != null) {
            manager.dlnaCallback.onStart();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        WXCastLog.e("DLNAManager", "onServiceDisconnected");
        manager.service = null;
        manager.upnpService = null;
        if (manager.dlnaCallback != null) {
            manager.dlnaCallback.onStop();
        }
    }
}
