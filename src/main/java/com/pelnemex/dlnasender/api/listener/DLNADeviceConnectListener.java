/*
 * onConnect receives the device together with a result code such as the two constants declared
 * here.
 */
package com.pelnemex.dlnasender.api.listener;

import com.pelnemex.dlnasender.api.bean.DeviceInfo;

public interface DLNADeviceConnectListener {
    int CONNECT_SUCCESS = 0;
    /**
     * 设备为空或没有 AVTransport 服务
     */
    int CONNECT_FAILURE = 1;

    void onConnect(DeviceInfo deviceInfo, int errorCode);
}
