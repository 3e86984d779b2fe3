// Stand-in for Cling's UpnpService (org.fourthline.cling:cling-core, not served): the registry plus
// the control point. See UpnpServiceImpl.
package org.fourthline.cling;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

public interface UpnpService {

    Registry getRegistry();

    ControlPoint getControlPoint();

    void shutdown();
}
