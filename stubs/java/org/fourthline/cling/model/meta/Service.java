// Stand-in for Cling's Service (cling-core, not served): a service id, its actions by name, and the
// device it belongs to.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.ServiceId;

import java.util.LinkedHashMap;
import java.util.Map;

public class Service {

    private final ServiceId serviceId;
    private final Map<String, Action> actions = new LinkedHashMap<>();
    private Device device;

    public Service(ServiceId serviceId, Action... actions) {
        this.serviceId = serviceId;
        for (Action action : actions) {
            action.setService(this);
            this.actions.put(action.getName(), action);
        }
    }

    public ServiceId getServiceId() {
        return serviceId;
    }

    /** The action with this name, or null. */
    public Action getAction(String name) {
        return actions.get(name);
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        if (this.device != null) {
            throw new IllegalStateException("Final value has been set already, model is immutable");
        }
        this.device = device;
    }

    @Override
    public String toString() {
        return "(" + getClass().getSimpleName() + ") ServiceId: " + serviceId;
    }
}
