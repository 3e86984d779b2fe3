package com.pelnemex.dlnasender;

import android.os.Handler;

import com.pelnemex.dlnasender.api.listener.DLNARegistryListener;
import com.pelnemex.wxcastcommonlib.logger.WXCastLog;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;

/**
 * DLNAManager.registryListener：把 cling 注册表的设备增减同步到 deviceList，并在主线程通知 DLNAManager.listeners
 */
public class DLNAManager$1 extends DefaultRegistryListener {
    private final DLNAManager manager;

    public DLNAManager$1(DLNAManager manager) {
        this.manager = manager;
    }

    @Override
    public void deviceAdded(Registry registry, Device device) {
        update(device, true);
    }

    @Override
    public void deviceRemoved(Registry registry, Device device) {
        update(device, false);
    }

    private void update(final Device device, final boolean added) {
        Handler handler = manager.handler;
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (manager.deviceList == null) {
                    return;
                }
                if (added) {
                    if (!manager.deviceList.contains(device)) {
                        manager.deviceList.add(device);
                    }
                } else {
                    manager.deviceList.remove(device);
                }
                WXCastLog.d("DLNAManager", (added ? "deviceAdded:" : "deviceRemoved:") + device.getDetails().getFriendlyName());
                if (manager.listeners != null) {
                    List<Device> devices = new ArrayList<>(manager.deviceList);
                    for (DLNARegistryListener listener : new ArrayList<>(manager.listeners)) {
                        listener.onDeviceChanged(devices);
                    }
                }
            }
        });
    }
}
