/*
 * Holds an expiry time and a function list, with plain getters and setters. The list is raw, so
 * element types are not checked.
 */
package com.pelnemex.sdk.model;

import java.util.List;

public class ActiveInfo {
    /**
     * 过期时间
     */
    private long expire_time;
    /**
     * 功能列表
     */
    private List functions;

    public long getExpire_time() {
        return expire_time;
    }

    public List getFunctions() {
        return functions;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public void setFunctions(List functions) {
        this.functions = functions;
    }
}
