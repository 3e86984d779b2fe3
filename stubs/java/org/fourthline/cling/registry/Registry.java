// Stand-in for Cling's Registry (cling-core, not served): the devices found so far and the
// listeners told about them. Thread-safe; getDevices() returns a copy.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.RemoteDevice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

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
        List<RegistryListener> copy;
        synchronized (this) {
            if (devices.contains(device)) {
                return;
            }
            devices.add(device);
            copy = new ArrayList<>(listeners);
        }
        for (RegistryListener listener : copy) {
            listener.remoteDeviceAdded(this, device);
        }
    }

    public boolean removeDevice(RemoteDevice device) {
        List<RegistryListener> copy;
        synchronized (this) {
            if (!devices.remove(device)) {
                return false;
            }
            copy = new ArrayList<>(listeners);
        }
        for (RegistryListener listener : copy) {
            listener.remoteDeviceRemoved(this, device);
        }
        return true;
    }

    public boolean removeDevice(LocalDevice device) {
        List<RegistryListener> copy;
        synchronized (this) {
            if (!devices.remove(device)) {
                return false;
            }
            copy = new ArrayList<>(listeners);
        }
        for (RegistryListener listener : copy) {
            listener.localDeviceRemoved(this, device);
        }
        return true;
    }

    /** Forgets all devices and listeners (listeners are not told). */
    public synchronized void shutdown() {
        devices.clear();
        listeners.clear();
    }
}
