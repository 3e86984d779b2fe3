/*
 * Static lookup table from "package_product" keys to built-in Base64 activation responses, filled
 * once at class load from the two config classes. WxActiveManager consults it before making the
 * native activation call, and again in isActive.
 */
package com.pelnemex.sdk.model;

import java.util.HashMap;
import java.util.Map;

public class ActiveConfig {
    /**
     * Raw HashMap whose values are all Strings, so the cast in getConfigData holds. The last four
     * keys reuse the data of the four keys above them, so each pair shares one response.
     */
    private static final Map configs = new HashMap();

    static {
        configs.put(SKOConfig.getSkoAmcastSenderKey(), SKOConfig.getSkoAmcastSenderData());
        configs.put(SKOConfig.getSkoAmcastReceiverKey(), SKOConfig.getSkoAmcastReceiverData());

        configs.put(MirrorTVConfig.getMirrorTvAmcastSenderKey(), MirrorTVConfig.getMirrorTvAmcastSenderData());
        configs.put(MirrorTVConfig.getMirrorTvAmcastReceiverKey(), MirrorTVConfig.getMirrorTvAmcastReceiverData());
        configs.put(MirrorTVConfig.getMirrorTvAirplayReceiverKey(), MirrorTVConfig.getMirrorTvAirplayReceiverData());
        configs.put(MirrorTVConfig.getMirrorTvDlnaReceiverKey(), MirrorTVConfig.getMirrorTvDlnaReceiverData());

        configs.put(MirrorTVConfig.getMirrorIdeahubTvAmcastSenderKey(), MirrorTVConfig.getMirrorTvAmcastSenderData());
        configs.put(MirrorTVConfig.getMirrorIdeahubTvAmcastReceiverKey(), MirrorTVConfig.getMirrorTvAmcastReceiverData());
        configs.put(MirrorTVConfig.getMirrorIdeahubTvAirplayReceiverKey(), MirrorTVConfig.getMirrorTvAirplayReceiverData());
        configs.put(MirrorTVConfig.getMirrorIdeahubTvDlnaReceiverKey(), MirrorTVConfig.getMirrorTvDlnaReceiverData());
    }

    /**
     * Exact, case-sensitive key match.
     */
    public static boolean checkContainsConfig(String str) {
        return configs.containsKey(str);
    }

    /**
     * Returns null for a key that is not in the table.
     */
    public static String getConfigData(String str) {
        return (String) configs.get(str);
    }
}
