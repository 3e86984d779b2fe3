// Stand-in for the Polyv video SDK's PolyvBitRate (not served): the definitions a video is offered in.
package com.easefun.polyvsdk;

public enum PolyvBitRate {
    ziDong(0, "自动"), liuChang(1, "流畅"), gaoQing(2, "高清"), chaoQing(3, "超清");

    private final int num;
    private final String name;

    PolyvBitRate(int num, String name) {
        this.num = num;
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    /** The Chinese name of a bit rate number, "" if unknown. */
    public static String getBitRateName(int num) {
        for (PolyvBitRate rate : values()) {
            if (rate.num == num) {
                return rate.name;
            }
        }
        return "";
    }
}
