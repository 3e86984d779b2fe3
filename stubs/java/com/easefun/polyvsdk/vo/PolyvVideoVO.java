// Stand-in for the Polyv video SDK's PolyvVideoVO (not served): what is known of the loaded video.
package com.easefun.polyvsdk.vo;

public class PolyvVideoVO {

    private final int dfNum;

    public PolyvVideoVO(int dfNum) {
        this.dfNum = dfNum;
    }

    /** How many definitions (1 流畅, 2 +高清, 3 +超清) the video has. */
    public int getDfNum() {
        return dfNum;
    }
}
