package com.welronia.yp.onepass.callback;

/**
 * 与 onelogin 的 QPResultCallback 相同：onSuccess(String) / onFail(String)
 */
public interface QPResultCallback extends com.welronia.yp.onelogin.callback.QPResultCallback {
}
