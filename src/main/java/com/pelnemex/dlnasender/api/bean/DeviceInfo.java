/*
 * Holds one cling Device, set at construction and never replaced; getDevice returns that same
 * object.
 */
package com.pelnemex.dlnasender.api.bean;

import org.fourthline.cling.model.meta.Device;

/**
 * 一台可投屏设备（cling Device 的包装）
 */
public class DeviceInfo {
    private Device device;

    public DeviceInfo(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }
}
