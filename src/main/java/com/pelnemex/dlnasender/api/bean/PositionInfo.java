/*
 * Copies only the relative time out of a cling PositionInfo at construction, so later changes to
 * that object aren't reflected here.
 */
package com.pelnemex.dlnasender.api.bean;

/**
 * 播放进度
 */
public class PositionInfo {
    /**
     * 当前播放位置 HH:MM:SS
     */
    private String relTime;

    public PositionInfo(org.fourthline.cling.support.model.PositionInfo positionInfo) {
        this.relTime = positionInfo.getRelTime();
    }

    public String getRelTime() {
        return relTime;
    }
}
