package com.welronia.yp.onelogin.callback;

public interface QPResultCallback {

    /**
     * @param result 结果 JSON（status 200）
     */
    void onSuccess(String result);

    /**
     * @param message 错误 JSON，含 status / errorCode / msg
     */
    void onFail(String message);
}
