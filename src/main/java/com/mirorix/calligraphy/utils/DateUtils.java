/*
 * Turns a second count into a clock-style string, with Locale.US keeping ASCII digits whatever the
 * device locale.
 */
package com.mirorix.calligraphy.utils;

import java.util.Locale;

public class DateUtils {

    /**
     * 秒数转为播放时间，"mm:ss"，超过一小时为 "HH:mm:ss"
     */
    public static String generateTime(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Example: 3725 s gives 1 h, 2 min and 5 s, so "01:02:05"; 125 s has hours 0 and gives
        // "02:05".
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
