/*
 * Forwards lookups to onelogin's ErrorMessages, so both modules share one table.
 */
package com.welronia.yp.onepass;

import com.welronia.yp.onelogin.ErrorMessages;

/*package*/ class ErrorCodes {

    public static String getMessage(int code) {
        return ErrorMessages.getMessage(code);
    }
}
