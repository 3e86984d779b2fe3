// Stand-in for Cling's LocalDevice (cling-core, not served): a device hosted by this app.
package org.fourthline.cling.model.meta;

public class LocalDevice extends Device {

    public LocalDevice(DeviceDetails details, Service... services) {
        super(details, services);
    }
}
