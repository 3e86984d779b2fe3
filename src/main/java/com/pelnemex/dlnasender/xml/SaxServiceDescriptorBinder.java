/*
 * Parses a UPnP service descriptor, given as an XML string, into a described Cling Service using a
 * custom SAX parser. Basic data from the undescribed service is copied into a MutableService. The
 * root handler fills in the rest while the parser runs. The result is then built against the
 * original service's device.
 */
package com.pelnemex.dlnasender.xml;

import java.io.StringReader;

import org.fourthline.cling.binding.staging.MutableService;
import org.fourthline.cling.binding.xml.DescriptorBindingException;
import org.fourthline.cling.binding.xml.UDA10ServiceDescriptorBinderSAXImpl;
import org.fourthline.cling.model.ValidationException;
import org.fourthline.cling.model.meta.Service;
import org.seamless.xml.SAXParser;
import org.xml.sax.InputSource;

public class SaxServiceDescriptorBinder extends UDA10ServiceDescriptorBinderSAXImpl {

    private static final String TAG = "SaxServiceDescriptorBinder";


    /**
     * Null or empty text is rejected before any parsing. A ValidationException is rethrown
     * unchanged, so callers can tell model validation errors apart from parse errors. Any other
     * failure is wrapped in a DescriptorBindingException that keeps the cause.
     */
    @Override
    public <S extends Service> S describe(S undescribedService, String descriptor) throws DescriptorBindingException, ValidationException {
        if (descriptor == null || descriptor.length() == 0) {
            throw new DescriptorBindingException("Null or empty descriptor");
        }

        try {
            SAXParser parser = new ServiceDescriptorSaxParser();

            MutableService descriptorCopy = new MutableService();
            hydrateBasic(descriptorCopy, undescribedService);

            // The handler is created only for its effect on the parser it receives. Its reference
            // is not kept, but parsing depends on it.
            new RootHandler(descriptorCopy, parser);

            // Trimming removes leading whitespace, because an XML declaration is only valid at the
            // very start of the document.
            String cleanedDescriptor = descriptor.trim();

            InputSource is = new InputSource(new StringReader(cleanedDescriptor));

            parser.parse(is);

            // Unchecked cast: build returns the service for the device, and it is assumed to match
            // the caller's S.
            return (S) descriptorCopy.build(undescribedService.getDevice());
        } catch (ValidationException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new DescriptorBindingException("Could not parse service descriptor: " + ex.toString(), ex);
        }
    }
}
