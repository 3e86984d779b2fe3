// Stand-in for Cling's RegistryListener (cling-core, not served): told when a device enters or
// leaves the Registry, on the thread that changed the registry.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.RemoteDevice;

public interface RegistryListener {

    void remoteDeviceAdded(Registry registry, RemoteDevice device);

    void remoteDeviceRemoved(Registry registry, RemoteDevice device);

    void localDeviceRemoved(Registry registry, LocalDevice device);
}
