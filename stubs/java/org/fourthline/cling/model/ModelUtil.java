// Stand-in for Cling's ModelUtil (cling-core, not served): UPnP time strings "H+:MM:SS" <-> seconds.
package org.fourthline.cling.model;

public class ModelUtil {

    /** Seconds to "HH:MM:SS" (hours may pass 99). */
    public static String toTimeString(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(java.util.Locale.ROOT, "%02d:%02d:%02d",
                seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /** "H+:MM:SS" with an optional fraction (".5" or ".1/2") to whole seconds. */
    public static long fromTimeString(String s) {
        if (s == null || !s.matches("\\d+:\\d{1,2}:\\d{1,2}([.].*)?")) {
            throw new IllegalArgumentException("Can't parse time string: " + s);
        }
        int dot = s.indexOf('.');
        String[] parts = (dot < 0 ? s : s.substring(0, dot)).split(":");
        return Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + Long.parseLong(parts[2]);
    }
}
