/*
 * Holds two string values behind plain getters and setters with no validation. Each value stays
 * null until its setter is called.
 */
package com.mirorix.calligraphy.bean;

public class QRCodeBean {

    private String wxQrCode;
    private String aliQrCode;

    public String getWxQrCode() {
        return wxQrCode;
    }

    public void setWxQrCode(String wxQrCode) {
        this.wxQrCode = wxQrCode;
    }

    public String getAliQrCode() {
        return aliQrCode;
    }

    public void setAliQrCode(String aliQrCode) {
        this.aliQrCode = aliQrCode;
    }
}
