// Stand-in for Cling's UpnpServiceConfiguration (cling-core, not served): the parts a UPnP stack is
// built from; here only the UDA 1.0 service descriptor binder.
package org.fourthline.cling;

import org.fourthline.cling.binding.xml.ServiceDescriptorBinder;

public interface UpnpServiceConfiguration {

    ServiceDescriptorBinder getServiceDescriptorBinderUDA10();
}
