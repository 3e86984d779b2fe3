package com.pelnemex.dlnasender.api.listener;

import org.fourthline.cling.model.action.ActionInvocation;

public interface DLNAControlCallback {

    void onSuccess(ActionInvocation invocation);

    /**
     * @param invocation 没有发出请求时为 null
     */
    void onFailure(ActionInvocation invocation, int errorCode, String errorMsg);

    /**
     * 查询类命令的结果：GetPositionInfo 为 cling PositionInfo，GetVolume 为 Integer，GetMute 为 Boolean
     */
    void onReceived(ActionInvocation invocation, Object... data);
}
