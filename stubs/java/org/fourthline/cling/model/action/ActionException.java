// Stand-in for Cling's ActionException (cling-core, not served): a UPnP action error, with the
// UPnP error code (e.g. 402 Invalid Args, 701 Transition not available, 711 Illegal seek target).
package org.fourthline.cling.model.action;

public class ActionException extends Exception {

    private final int errorCode;

    public ActionException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
