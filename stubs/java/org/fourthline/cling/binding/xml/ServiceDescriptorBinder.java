// Stand-in for Cling's ServiceDescriptorBinder (cling-core, not served): reads a service descriptor
// (SCPD XML) into a described Service.
package org.fourthline.cling.binding.xml;

import org.fourthline.cling.model.ValidationException;
import org.fourthline.cling.model.meta.Service;

public interface ServiceDescriptorBinder {

    <S extends Service> S describe(S undescribedService, String descriptor)
            throws DescriptorBindingException, ValidationException;
}
