/*
 * Result callback for one sender command, identified by the method string.
 */
package com.pelnemex.dlnasender.api.listener;

/**
 * 投屏命令的结果，method 为 Constant.Action 中的命令名
 */
public interface WXDLNAMethodCallback {

    void onSuccess(String method, Object data);

    void onFailure(String method, int errorCode, String msg);
}
