// Stand-in for Cling's Registry (cling-core, not served): the devices found so far and the
// listeners told about them. Thread-safe; getDevices() returns a copy.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.RemoteDevice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

public class Registry {

    private final List<Device> devices = new ArrayList<>();
    private final List<RegistryListener> listeners = new ArrayList<>();

    public synchronized void addListener(RegistryListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(RegistryListener listener) {
        listeners.remove(listener);
    }

    public synchronized Collection<Device> getDevices() {
        return new ArrayList<>(devices);
    }

    public void addDevice(RemoteDevice device) {
        change(device, true, listener -> listener.remoteDeviceAdded(this, device));
    }

    public boolean removeDevice(RemoteDevice device) {
        return change(device, false, listener -> listener.remoteDeviceRemoved(this, device));
    }

    public boolean removeDevice(LocalDevice device) {
        return change(device, false, listener -> listener.localDeviceRemoved(this, device));
    }

    /** Adds or removes the device under the lock, then tells a copy of the listeners outside it. */
    private boolean change(Device device, boolean add, Consumer<RegistryListener> tell) {
        List<RegistryListener> copy;
        synchronized (this) {
            if (add ? devices.contains(device) || !devices.add(device) : !devices.remove(device)) {
                return false;
            }
            copy = new ArrayList<>(listeners);
        }
        for (RegistryListener listener : copy) {
            tell.accept(listener);
        }
        return true;
    }

    /** Forgets all devices and listeners (listeners are not told). */
    public synchronized void shutdown() {
        devices.clear();
        listeners.clear();
    }
}
