/*
 * Carries a single String value, cid, which is null until setCid is called.
 */
package com.mirorix.calligraphy.bean;

public class OnKeyLoginBean {

    private String cid;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
