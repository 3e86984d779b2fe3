/*
 * Plain holder for the parsed activation reply; SdkPreferences.parseActiveResponse fills it
 * through the setters and always sets data, even when the JSON has no data object. Status stays 0
 * when absent.
 */
package com.pelnemex.sdk.model;

/**
 * 激活接口的回复：{"status":200,"message":"success","data":{"expire_time":…,"functions":[{"name":…}]}}
 */
public class ActiveResponse {
    private int status;
    private String message;
    private ActiveInfo data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ActiveInfo getData() {
        return data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(ActiveInfo data) {
        this.data = data;
    }
}
