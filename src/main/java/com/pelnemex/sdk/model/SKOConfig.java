/*
 * Second source of built-in activation entries for ActiveConfig: two key/data pairs in the same
 * package_product form, with line-broken Base64 response data.
 */
package com.pelnemex.sdk.model;

public class SKOConfig {
    private static final String SKO_AMCAST_SENDER_KEY = "com.skosystems.screensender_android-amcast-sender";
    /**
     * Stored in SdkPreferences unchanged when active matches this key, then decoded by isActive.
     */
    private static final String SKO_AMCAST_SENDER_DATA = "eyJzdGF0dXMiOjIwMCwibWVzc2FnZSI6InN1Y2Nlc3MiLCJkYXRhIjp7ImV4cGlyZV90aW1lIjo0\nMjk0OTY3Mjk1LCJmdW5jdGlvbnMiOlt7Im5hbWUiOiLlronljZPlj5HlsITnq6/nlLvpnaLosIPm\nlbQifSx7Im5hbWUiOiLkuIDmipXlpJoifSx7Im5hbWUiOiLlronljZPml6Dpmpznoo3lj43mjqci\nfV19fQ==";
    private static final String SKO_AMCAST_RECEIVER_KEY = "com.skosystems.hal.gangwaywatch_android-amcast-receiver";
    /**
     * The receiver key uses a different package name from the sender key, so each matches only its
     * own app.
     */
    private static final String SKO_AMCAST_RECEIVER_DATA = "eyJzdGF0dXMiOjIwMCwibWVzc2FnZSI6InN1Y2Nlc3MiLCJkYXRhIjp7ImV4cGlyZV90aW1lIjo0\nMjk0OTY3Mjk1LCJmdW5jdGlvbnMiOlt7Im5hbWUiOiLmjqXmlLblpJrmipUifV19fQ==";

    public static String getSkoAmcastSenderKey() {
        return SKO_AMCAST_SENDER_KEY;
    }

    public static String getSkoAmcastSenderData() {
        return SKO_AMCAST_SENDER_DATA;
    }

    public static String getSkoAmcastReceiverKey() {
        return SKO_AMCAST_RECEIVER_KEY;
    }

    public static String getSkoAmcastReceiverData() {
        return SKO_AMCAST_RECEIVER_DATA;
    }
}
