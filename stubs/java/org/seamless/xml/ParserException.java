// Stand-in for seamless-xml's ParserException (not served): an XML parse failed.
package org.seamless.xml;

public class ParserException extends Exception {

    public ParserException(Throwable cause) {
        super(cause);
    }
}
