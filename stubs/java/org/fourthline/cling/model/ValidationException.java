// Stand-in for Cling's ValidationException (cling-core, not served): a device/service model is invalid.
package org.fourthline.cling.model;

public class ValidationException extends Exception {

    public ValidationException(String message) {
        super(message);
    }
}
