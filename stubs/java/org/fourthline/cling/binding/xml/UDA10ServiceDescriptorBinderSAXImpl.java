// Stand-in for Cling's UDA10ServiceDescriptorBinderSAXImpl (cling-core, not served): reads a UPnP
// service descriptor (SCPD XML) with SAX; only the action names are kept (<actionList><action><name>).
package org.fourthline.cling.binding.xml;

import org.fourthline.cling.binding.staging.MutableService;
import org.fourthline.cling.model.ValidationException;
import org.fourthline.cling.model.meta.Service;
import org.seamless.xml.SAXParser;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;

/**
 * Unlike Cling's binder, which also builds each action's arguments and the service's state
 * variables, the Actions built here carry only a name. The depth counters skip a <name> inside an
 * argumentList or outside any action, so argument and state variable names never become actions.
 */
public class UDA10ServiceDescriptorBinderSAXImpl {

    @SuppressWarnings("unchecked")
    public <S extends Service> S describe(S undescribedService, String descriptor)
            throws DescriptorBindingException, ValidationException {
        if (descriptor == null || descriptor.length() == 0) {
            throw new DescriptorBindingException("Null or empty descriptor");
        }
        try {
            SAXParser parser = new SAXParser();
            MutableService descriptorCopy = new MutableService();
            hydrateBasic(descriptorCopy, undescribedService);
            new RootHandler(descriptorCopy, parser);
            parser.parse(new InputSource(new StringReader(descriptor.trim())));
            return (S) descriptorCopy.build(undescribedService.getDevice());
        } catch (ValidationException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new DescriptorBindingException("Could not parse service descriptor: " + ex, ex);
        }
    }

    protected void hydrateBasic(MutableService descriptor, Service undescribedService) {
        descriptor.serviceId = undescribedService.getServiceId();
    }

    /** Becomes the parser's content handler and adds each action name to the MutableService. */
    protected static class RootHandler extends DefaultHandler {

        private final MutableService service;
        private final StringBuilder text = new StringBuilder();
        private int actionDepth;
        private int argumentDepth;

        public RootHandler(MutableService service, SAXParser parser) {
            this.service = service;
            parser.setContentHandler(this);
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            String name = localName == null || localName.isEmpty() ? qName : localName;
            if ("action".equals(name)) {
                actionDepth++;
            } else if ("argumentList".equals(name)) {
                argumentDepth++;
            }
            text.setLength(0);
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            text.append(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            String name = localName == null || localName.isEmpty() ? qName : localName;
            if ("action".equals(name)) {
                actionDepth--;
            } else if ("argumentList".equals(name)) {
                argumentDepth--;
            } else if ("name".equals(name) && actionDepth > 0 && argumentDepth == 0) {
                service.actionNames.add(text.toString().trim());
            }
            text.setLength(0);
        }
    }
}
