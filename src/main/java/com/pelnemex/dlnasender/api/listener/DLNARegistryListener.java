/*
 * Subclasses implement onDeviceChanged, which receives the whole device collection rather than a
 * single added or removed device.
 */
package com.pelnemex.dlnasender.api.listener;

import java.util.Collection;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.DefaultRegistryListener;

/**
 * 设备列表监听：局域网内的设备有增减时回调（主线程）
 */
public abstract class DLNARegistryListener extends DefaultRegistryListener {

    public abstract void onDeviceChanged(Collection<Device> deviceList);
}
