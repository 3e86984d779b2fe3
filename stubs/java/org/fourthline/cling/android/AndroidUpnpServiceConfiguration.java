// Stand-in for Cling's AndroidUpnpServiceConfiguration (cling-core, not served): the default
// configuration, with the SAX service descriptor binder.
package org.fourthline.cling.android;

import org.fourthline.cling.UpnpServiceConfiguration;
import org.fourthline.cling.binding.xml.ServiceDescriptorBinder;
import org.fourthline.cling.binding.xml.UDA10ServiceDescriptorBinderSAXImpl;

public class AndroidUpnpServiceConfiguration implements UpnpServiceConfiguration {

    @Override
    public ServiceDescriptorBinder getServiceDescriptorBinderUDA10() {
        return new UDA10ServiceDescriptorBinderSAXImpl();
    }
}
