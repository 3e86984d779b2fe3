// Stand-in for Cling's UDAServiceId (cling-core, not served): a ServiceId in the "upnp-org"
// namespace, e.g. new UDAServiceId("AVTransport").
package org.fourthline.cling.model.types;

public class UDAServiceId extends ServiceId {

    public UDAServiceId(String id) {
        super("upnp-org", id);
    }
}
