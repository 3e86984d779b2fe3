/*
 * Carries version-check data: a minimum and a current version string, update notes, two int flags
 * for forced update and popup, a general update link, and five store-specific download links. It
 * has only getters and setters. Nothing here compares versions or picks which link to use.
 */
package com.mirorix.calligraphy.bean;

public class CheckVersionBean {

    /**
     * 最小版本号
     */
    private String minVersion;

    /**
     * 更新说明
     */
    private String info;

    /**
     * 是否需要强制更新
     */
    private int isForcedUpdate;

    /**
     * 是否弹出新版本提示
     */
    private int isPopup;

    /**
     * 版本号
     */
    private String editionNum;

    /**
     * 升级地址
     */
    private String updateUrl;

    /**
     * vivo渠道链接
     */
    private String vivoChannelUrl;

    /**
     * oppo渠道链接
     */
    private String oppoChannelUrl;

    /**
     * 应用宝下载链接
     */
    private String yingyongbaoChannelUrl;

    /**
     * 小米渠道链接
     */
    private String xiaomiChannelUrl;

    /**
     * 华为渠道链接
     */
    private String huaweiChannelUrl;

    /**
     * Returned as text. A caller comparing versions must compare each dotted part as a number,
     * because as plain strings "1.10" sorts before "1.9".
     */
    public String getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public String getXiaomiChannelUrl() {
        return xiaomiChannelUrl;
    }

    public void setXiaomiChannelUrl(String xiaomiChannelUrl) {
        this.xiaomiChannelUrl = xiaomiChannelUrl;
    }

    /**
     * A raw int. The class does not define which value means show, so callers compare it against
     * the server's codes.
     */
    public int getIsPopup() {
        return isPopup;
    }

    public void setIsPopup(int isPopup) {
        this.isPopup = isPopup;
    }

    public String getEditionNum() {
        return editionNum;
    }

    public void setEditionNum(String editionNum) {
        this.editionNum = editionNum;
    }

    /**
     * Null when not set. No fallback to one of the store links is applied here.
     */
    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getOppoChannelUrl() {
        return oppoChannelUrl;
    }

    public void setOppoChannelUrl(String oppoChannelUrl) {
        this.oppoChannelUrl = oppoChannelUrl;
    }

    public String getVivoChannelUrl() {
        return vivoChannelUrl;
    }

    public void setVivoChannelUrl(String vivoChannelUrl) {
        this.vivoChannelUrl = vivoChannelUrl;
    }

    public String getHuaweiChannelUrl() {
        return huaweiChannelUrl;
    }

    public void setHuaweiChannelUrl(String huaweiChannelUrl) {
        this.huaweiChannelUrl = huaweiChannelUrl;
    }

    /**
     * A primitive int, so an absent value reads as 0.
     */
    public int getIsForcedUpdate() {
        return isForcedUpdate;
    }

    public void setIsForcedUpdate(int isForcedUpdate) {
        this.isForcedUpdate = isForcedUpdate;
    }

    public String getYingyongbaoChannelUrl() {
        return yingyongbaoChannelUrl;
    }

    public void setYingyongbaoChannelUrl(String yingyongbaoChannelUrl) {
        this.yingyongbaoChannelUrl = yingyongbaoChannelUrl;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
