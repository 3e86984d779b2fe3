/*
 * Maps error code -4 or -5 to its failure text. Any other code gets the unknown-error text.
 */
package com.welronia.yp.onelogin;

/**
 * 错误码的说明文字（onepass 的 ErrorCodes 也用这里）
 */
public class ErrorMessages {

    public static String getMessage(int code) {
        switch (code) {
            case -4:
                return "预取号失败";
            case -5:
                return "取号失败";
            default:
                return "未知错误";
        }
    }
}
