/*
 * Replaces the error handler used by the org.seamless SAXParser for service descriptions.
 */
package com.pelnemex.dlnasender.xml;

import com.pelnemex.wxcastcommonlib.logger.WXCastLog;

import org.seamless.xml.SAXParser;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * 服务描述的 SAX 解析器：很多电视的描述文件不完全合规，警告和可恢复的错误只记日志，致命错误才中断解析
 */
public class ServiceDescriptorSaxParser extends SAXParser {
    private static final String TAG = "ServiceDescriptorSaxParser";

    @Override
    protected ErrorHandler getErrorHandler() {
        // A new handler is built on every call; warning and error return normally, which lets the
        // SAX parser continue with the rest of the document, while fatalError rethrows the same
        // exception so parsing stops and the caller receives it.
        return new ErrorHandler() {
            @Override
            public void warning(SAXParseException e) {
                WXCastLog.d(TAG, "warning:" + e.getMessage());
            }

            @Override
            public void error(SAXParseException e) {
                WXCastLog.e(TAG, "error:" + e.getMessage());
            }

            @Override
            public void fatalError(SAXParseException e) throws SAXException {
                throw e;
            }
        };
    }
}
