// Stand-in for Cling's UpnpServiceImpl (cling-core, not served). There is no network here:
// getControlPoint().search() makes the one in-memory TV (StandInTv, friendly name "Living Room TV")
// appear in getRegistry() as a RemoteDevice with the services AVTransport and RenderingControl.
// getControlPoint().execute(callback) runs the action on that TV at once, on the calling thread,
// then calls callback.success(..) or callback.failure(..). See StandInTv for the actions it answers.
package org.fourthline.cling;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

public class UpnpServiceImpl implements UpnpService {

    private final Registry registry = new Registry();
    private final ControlPoint controlPoint = new ControlPoint(registry);

    @Override
    public Registry getRegistry() {
        return registry;
    }

    @Override
    public ControlPoint getControlPoint() {
        return controlPoint;
    }

    @Override
    public void shutdown() {
        registry.shutdown();
    }
}
