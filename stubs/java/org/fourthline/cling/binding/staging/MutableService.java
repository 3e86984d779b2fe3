// Stand-in for Cling's MutableService (cling-core, not served): a service being read from its
// descriptor (its id and action names), then build() into a Service of a device.
package org.fourthline.cling.binding.staging;

import org.fourthline.cling.model.ValidationException;
import org.fourthline.cling.model.meta.Action;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.ServiceId;

import java.util.ArrayList;
import java.util.List;

public class MutableService {

    public ServiceId serviceId;
    public List<String> actionNames = new ArrayList<>();

    public Service build(Device device) throws ValidationException {
        if (serviceId == null) {
            throw new ValidationException("Service has no serviceId");
        }
        Action[] actions = new Action[actionNames.size()];
        for (int i = 0; i < actions.length; i++) {
            actions[i] = new Action(actionNames.get(i));
        }
        Service service = new Service(serviceId, actions);
        service.setDevice(device);
        return service;
    }
}
