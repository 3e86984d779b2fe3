/*
 * Looks up a system property by key, falling back to a default.
 */
package com.mirorix.calligraphy.utils;

import java.lang.reflect.Method;

public class SysPropUtils {

    /**
     * 通过反射读取 android.os.SystemProperties
     */
    public static String get(String key, String def) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
