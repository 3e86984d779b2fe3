// Stand-in for seamless-xml's SAXParser (org.seamless:seamless-xml, not served): a namespace-aware
// SAX parse of an InputSource into the content handler that was set. Subclasses may override create()
// and getErrorHandler() (by default: warnings ignored, errors and fatal errors end the parse).
package org.seamless.xml;

import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

import javax.xml.parsers.SAXParserFactory;

public class SAXParser {

    private ContentHandler contentHandler;

    public void setContentHandler(ContentHandler contentHandler) {
        this.contentHandler = contentHandler;
    }

    protected XMLReader create() throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newSAXParser().getXMLReader();
    }

    protected ErrorHandler getErrorHandler() {
        return new ErrorHandler() {
            @Override
            public void warning(SAXParseException e) {
            }

            @Override
            public void error(SAXParseException e) throws SAXException {
                throw e;
            }

            @Override
            public void fatalError(SAXParseException e) throws SAXException {
                throw e;
            }
        };
    }

    public void parse(InputSource source) throws ParserException {
        try {
            XMLReader reader = create();
            reader.setErrorHandler(getErrorHandler());
            if (contentHandler != null) {
                reader.setContentHandler(contentHandler);
            }
            reader.parse(source);
        } catch (Exception e) {
            throw new ParserException(e);
        }
    }
}
