/*
 * Outcome of an activation check: a success flag plus a failure code and message. The one-argument
 * constructor sets code 0 and an empty message. WxActiveManager uses code 1 when no usable stored
 * response exists and code 2 when it has expired.
 */
package com.pelnemex.sdk.model;

public class ActiveResult {
    private int failCode;
    private String failMsg;
    /**
     * 是否成功
     */
    private boolean success;

    public ActiveResult(boolean b) {
        this.failCode = 0;
        this.failMsg = "";
        success = b;
    }

    public ActiveResult(boolean success, int failCode, String failMsg) {
        super();
        this.failCode = 0;
        this.failMsg = "";
        this.success = success;
        this.failCode = failCode;
        this.failMsg = failMsg;
    }

    public int getFailCode() {
        return failCode;
    }

    public String getFailMsg() {
        return failMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setFailCode(int failCode) {
        this.failCode = failCode;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
