/*
 * Reports SDK initialization: onSuccess, or onFail with a numeric failure code.
 */
package com.pelnemex.dlnasender.api.listener;

public interface WxDlnaSenderInitCallback {

    void onSuccess();

    /**
     * @param failCode 1 没有激活信息（激活请求失败），2 激活码过期
     */
    void onFail(int failCode, String failMsg);
}
