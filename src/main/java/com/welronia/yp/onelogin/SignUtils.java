/*
 * Produces the two encodings used for request signatures: an MD5 digest of the UTF-8 bytes as
 * lowercase hex, and URL-safe Base64 without line breaks.
 */
package com.welronia.yp.onelogin;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求签名：与 onepass.DeviceUtils 的 md5 / base64Encode 相同（那个类在别的包里且不公开）
 */
class SignUtils {

    /**
     * MD5，小写十六进制
     */
    static String digest(String input) {
        byte[] messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5").digest(input.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // The digest is null when MD5 or UTF-8 is unavailable, so callers must expect null.
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder hexString = new StringBuilder(messageDigest.length * 2);
        for (byte b : messageDigest) {
            // b & 255 maps the signed byte to 0..255. Values below 16 get a leading zero, so byte
            // 0x0A becomes "0a", not "a", and the result is always 32 characters.
            int h = b & 255;
            if (h < 16) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(h));
        }
        return hexString.toString();
    }

    /**
     * URL 安全、不换行的 Base64
     */
    static String encode(String input) {
        try {
            // URL_SAFE writes - and _ instead of + and /. NO_WRAP leaves out newlines. The =
            // padding is kept.
            return Base64.encodeToString(input.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
