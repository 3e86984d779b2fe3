/*
 * Built-in activation entries for one family of package names. Each key is a package name joined
 * to a product id by an underscore, the same form WxActiveManager builds for lookups. Each data
 * string is a Base64 response that isActive decodes and parses. The last four keys have no data
 * constants of their own; ActiveConfig pairs them with the data of the first four.
 */
package com.pelnemex.sdk.model;

public class MirrorTVConfig {
    /**
     * Key format is package name, underscore, product id. Changing either part stops the lookup
     * from matching.
     */
    private static final String MIRROR_TV_AMCAST_SENDER_KEY = "com.pelnemex.mirror.tv_android-amcast-sender";
    /**
     * The Base64 text carries newline breaks, like Base64.DEFAULT output. It is stored unchanged
     * and decoded with Base64.DEFAULT, which skips them.
     */
    private static final String MIRROR_TV_AMCAST_SENDER_DATA = "eyJzdGF0dXMiOjIwMCwibWVzc2FnZSI6InN1Y2Nlc3MiLCJkYXRhIjp7ImV4cGlyZV90aW1lIjo0\nMjk0OTY3Mjk1LCJmdW5jdGlvbnMiOlt7Im5hbWUiOiLlronljZPlj5HlsITnq6/nlLvpnaLosIPm\nlbQifSx7Im5hbWUiOiLkuIDmipXlpJoifSx7Im5hbWUiOiLlronljZPml6Dpmpznoo3lj43mjqci\nfSx7Im5hbWUiOiLlronljZPmipXlsITpn7PpopEifSx7Im5hbWUiOiLlronljZPmipXlsITmkYTl\ng4/lpLQifV19fQ==";
    private static final String MIRROR_TV_AMCAST_RECEIVER_KEY = "com.pelnemex.mirror.tv_android-amcast-receiver";
    private static final String MIRROR_TV_AMCAST_RECEIVER_DATA = "eyJzdGF0dXMiOjIwMCwibWVzc2FnZSI6InN1Y2Nlc3MiLCJkYXRhIjp7ImV4cGlyZV90aW1lIjo0\nMjk0OTY3Mjk1LCJmdW5jdGlvbnMiOlt7Im5hbWUiOiLmupDmlbDmja7lm57osIMifSx7Im5hbWUi\nOiLmjqXmlLblpJrmipUifV19fQ==";
    private static final String MIRROR_TV_AIRPLAY_RECEIVER_KEY = "com.pelnemex.mirror.tv_android-airplay-receiver";
    private static final String MIRROR_TV_AIRPLAY_RECEIVER_DATA = "eyJzdGF0dXMiOjIwMCwibWVzc2FnZSI6InN1Y2Nlc3MiLCJkYXRhIjp7ImV4cGlyZV90aW1lIjox\nNjU0MjE0NDAwLCJmdW5jdGlvbnMiOlt7Im5hbWUiOiLlronljZPmjqXmlLZJT1PnlLvotKjosIPm\nlbQifSx7Im5hbWUiOiLmupDmlbDmja7lm57osIMifV19fQ==";
    private static final String MIRROR_TV_DLNA_RECEIVER_KEY = "com.pelnemex.mirror.tv_android-dlna-receiver";
    private static final String MIRROR_TV_DLNA_RECEIVER_DATA = "eyJzdGF0dXMiOjIwMCwibWVzc2FnZSI6InN1Y2Nlc3MiLCJkYXRhIjp7ImV4cGlyZV90aW1lIjo0\nMjk0OTY3Mjk1LCJmdW5jdGlvbnMiOltdfX0=";
    /**
     * These four keys only resolve through ActiveConfig, which assigns them the data of the
     * matching earlier key.
     */
    private static final String MIRROR_IDEAHUB_TV_AMCAST_SENDER_KEY = "com.pelnemex.mirrorideahub.tv_android-amcast-sender";
    private static final String MIRROR_IDEAHUB_TV_AMCAST_RECEIVER_KEY = "com.pelnemex.mirrorideahub.tv_android-amcast-receiver";
    private static final String MIRROR_IDEAHUB_TV_AIRPLAY_RECEIVER_KEY = "com.pelnemex.mirrorideahub.tv_android-airplay-receiver";
    private static final String MIRROR_IDEAHUB_TV_DLNA_RECEIVER_KEY = "com.pelnemex.mirrorideahub.tv_android-dlna-receiver";

    public static String getMirrorTvAmcastSenderKey() {
        return MIRROR_TV_AMCAST_SENDER_KEY;
    }

    public static String getMirrorTvAmcastSenderData() {
        return MIRROR_TV_AMCAST_SENDER_DATA;
    }

    public static String getMirrorTvAmcastReceiverKey() {
        return MIRROR_TV_AMCAST_RECEIVER_KEY;
    }

    public static String getMirrorTvAmcastReceiverData() {
        return MIRROR_TV_AMCAST_RECEIVER_DATA;
    }

    public static String getMirrorTvAirplayReceiverKey() {
        return MIRROR_TV_AIRPLAY_RECEIVER_KEY;
    }

    public static String getMirrorTvAirplayReceiverData() {
        return MIRROR_TV_AIRPLAY_RECEIVER_DATA;
    }

    public static String getMirrorTvDlnaReceiverKey() {
        return MIRROR_TV_DLNA_RECEIVER_KEY;
    }

    public static String getMirrorTvDlnaReceiverData() {
        return MIRROR_TV_DLNA_RECEIVER_DATA;
    }

    /**
     * There is no data getter for this key, so callers must supply data from the earlier sender
     * constant.
     */
    public static String getMirrorIdeahubTvAmcastSenderKey() {
        return MIRROR_IDEAHUB_TV_AMCAST_SENDER_KEY;
    }

    public static String getMirrorIdeahubTvAmcastReceiverKey() {
        return MIRROR_IDEAHUB_TV_AMCAST_RECEIVER_KEY;
    }

    public static String getMirrorIdeahubTvAirplayReceiverKey() {
        return MIRROR_IDEAHUB_TV_AIRPLAY_RECEIVER_KEY;
    }

    /**
     * Like the other keys in this group, it has no data of its own.
     */
    public static String getMirrorIdeahubTvDlnaReceiverKey() {
        return MIRROR_IDEAHUB_TV_DLNA_RECEIVER_KEY;
    }
}
