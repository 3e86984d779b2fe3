// Stand-in for Cling's DescriptorBindingException (cling-core, not served): a descriptor can't be read.
package org.fourthline.cling.binding.xml;

public class DescriptorBindingException extends Exception {

    public DescriptorBindingException(String message) {
        super(message);
    }

    public DescriptorBindingException(String message, Throwable cause) {
        super(message, cause);
    }
}
