// Stand-in for Cling's Device (cling-core, not served): details and services; findService by id.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.ServiceId;

public abstract class Device {

    private final DeviceDetails details;
    private final Service[] services;

    protected Device(DeviceDetails details, Service... services) {
        this.details = details;
        this.services = services;
        for (Service service : services) {
            service.setDevice(this);
        }
    }

    public DeviceDetails getDetails() {
        return details;
    }

    /** The service with this id, or null. */
    public Service findService(ServiceId serviceId) {
        for (Service service : services) {
            if (service.getServiceId().equals(serviceId)) {
                return service;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "(" + getClass().getSimpleName() + ") " + details.getFriendlyName();
    }
}
