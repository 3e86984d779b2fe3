// Stand-in for Cling's ControlPoint (cling-core, not served): search() "finds" the in-memory TV
// (org.fourthline.cling.StandInTv) and adds it to the registry; execute() runs an action
// callback at once on the calling thread.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.StandInTv;
import org.fourthline.cling.registry.Registry;

public class ControlPoint {

    private final Registry registry;

    public ControlPoint(Registry registry) {
        this.registry = registry;
    }

    public void search() {
        registry.addDevice(StandInTv.get().getDevice());
    }

    public void execute(ActionCallback callback) {
        callback.run();
    }
}
