/*
 * Holds process-wide DLNA state in a lazily created singleton and links device discovery with a
 * local file server. When the browser service binds, BrowserServiceConnection fills service and
 * upnpService, attaches registryListener to the cling registry and calls dlnaCallback.onStart.
 * After that, startBrowser asks the control point to search. DeviceRegistryListener posts each
 * added or removed device onto handler, updates deviceList there and sends a copy of the list to
 * every DLNARegistryListener. NetworkChangeReceiver repeats the search on each network broadcast.
 * startServer serves external storage on SERVER_PORT, and getLocalUrl turns a local path into a
 * URL on that server.
 */
package com.pelnemex.dlnasender;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import com.pelnemex.dlnasender.api.listener.DLNARegistryListener;
import com.pelnemex.dlnasender.listener.DlnaCallback;
import com.pelnemex.wxcastcommonlib.logger.WXCastLog;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.fourthline.cling.UpnpService;
import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.registry.RegistryListener;
import org.nanohttpd.webserver.SimpleWebServer;

/**
 * DLNA 的全局状态，由 DLNASender.initService 填充。它的帮手类是嵌套类 DeviceRegistryListener（设备注册监听）、
 * NetworkChangeReceiver（网络变化广播）和 BrowserServiceConnection（与 DLNABrowserService 的连接）。
 */
public class DLNAManager {
    private static final String TAG = "DLNAManager";
    /**
     * 本地文件服务的端口（投本地视频时电视从这里取文件）
     */
    public static final int SERVER_PORT = 8192;
    /**
     * 设置（系统属性）：本地文件服务的主机。设了就只在这个地址上提供文件、投屏地址也用它（测试用 127.0.0.1）；
     * 不设时在所有网卡上提供，地址取本机第一个非回环 IPv4 地址
     */
    public static final String HOST_PROPERTY = "calligraphy.cast.host";
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile DLNAManager instance;

    /**
     * DLNABrowserService 的 binder，绑定成功前为 null
     */
    public AndroidUpnpService service;
    public UpnpService upnpService;
    public Context context;
    /**
     * Thread that DeviceRegistryListener posts registry changes to; while it is null, those
     * changes are dropped, not queued.
     */
    public Handler handler;
    /**
     * Receivers of device-list snapshots; isDiscoveryUnavailable treats a null list as unusable,
     * which also stops startBrowser.
     */
    public List<DLNARegistryListener> listeners = new ArrayList<>();
    /**
     * Attached to the cling registry in BrowserServiceConnection.onServiceConnected, so it has to
     * be assigned before the service binds.
     */
    public RegistryListener registryListener;
    /**
     * 已注册的网络广播接收者
     */
    public BroadcastReceiver receiver;
    public BroadcastReceiver networkReceiver;
    public ServiceConnection serviceConnection;
    public DlnaCallback serviceListener;
    /**
     * Gets onStart once the browser service is bound and onStop when it disconnects; it may be
     * null, and both calls check for that.
     */
    public DlnaCallback dlnaCallback;
    /**
     * 当前发现的设备（主线程上更新）
     */
    public List<Device> deviceList;

    private DLNAManager() {
    }

    public static DLNAManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner one, under the lock,
        // stops two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (DLNAManager.class) {
                if (instance == null) {
                    instance = new DLNAManager();
                }
            }
        }
        return instance;
    }

    /**
     * DLNABrowserService 还没有绑定（或已销毁）
     */
    public boolean isBrowserDisabled() {
        return context == null || service == null;
    }

    /**
     * 不能搜索设备：控制点不可用或已销毁
     */
    public boolean isDiscoveryUnavailable() {
        return upnpService == null || listeners == null;
    }

    public boolean isReceiverRegistered() {
        return receiver != null;
    }

    /**
     * 在局域网内搜索设备，结果经 DeviceRegistryListener 通知 listeners
     */
    public void startBrowser() {
        // Searching needs the control point, which exists only between onServiceConnected and
        // onServiceDisconnected; outside that window the call only logs.
        if (isDiscoveryUnavailable()) {
            WXCastLog.e(TAG, "startBrowser: upnp service not connected");
            return;
        }
        WXCastLog.i(TAG, "startBrowser");
        // search() only sends the request; devices that answer reach registryListener later, not
        // this method's caller.
        upnpService.getControlPoint().search();
    }

    /**
     * 启动本地文件服务，根目录为外部存储
     */
    public void startServer() {
        WXCastLog.i(TAG, "startServer port:" + SERVER_PORT);
        // With the host property unset, System.getProperty returns null and the server receives
        // that null.
        SimpleWebServer.startServer(System.getProperty(HOST_PROPERTY), serverRoot(), SERVER_PORT);
    }

    /**
     * 本地文件在本地文件服务上的地址
     */
    public String getLocalUrl(String path) {
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        String root = serverRoot();
        // A path under the served root is made relative to it, so with root /sdcard the example
        // becomes /Movies/my clip.mp4; a path outside the root keeps its full form.
        if (path.startsWith(root)) {
            path = path.substring(root.length());
        }
        StringBuilder url = new StringBuilder("http://").append(getLocalHost()).append(":").append(SERVER_PORT);
        for (String segment : path.split("/")) {
            if (segment.length() == 0) {
                continue;
            }
            try {
                // URLEncoder writes spaces as + (form encoding), while a literal + in a name has
                // already become %2B, so replacing + with %20 only changes the spaces.
                url.append("/").append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
            } catch (UnsupportedEncodingException e) {
                // Only reached if the UTF-8 charset is missing, which the Java platform requires
                // to exist; the segment is then appended unencoded.
                url.append("/").append(segment);
            }
        }
        return url.toString();
    }

    private static String serverRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    private static String getLocalHost() {
        String host = System.getProperty(HOST_PROPERTY);
        // An empty property counts as unset, so the URL then uses the detected interface address.
        return host != null && host.length() > 0 ? host : getLocalIpAddress();
    }

    private static String getLocalIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces that are down or loopback are skipped; the first IPv4 address of the
                // first remaining interface, in the order the system lists them, is returned, and
                // IPv6 addresses are ignored.
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            WXCastLog.e(TAG, "getLocalIpAddress error:" + e.getMessage());
        }
        // With no usable interface, or after a SocketException, the loopback address is returned,
        // and other devices on the network cannot reach it.
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    /**
     * DLNAManager.registryListener：把 cling 注册表的设备增减同步到 deviceList，并在主线程通知 DLNAManager.listeners
     */
    public static class DeviceRegistryListener extends DefaultRegistryListener {
        private final DLNAManager manager;

        public DeviceRegistryListener(DLNAManager manager) {
            this.manager = manager;
        }

        @Override
        public void deviceAdded(Registry registry, Device device) {
            update(device, true);
        }

        @Override
        public void deviceRemoved(Registry registry, Device device) {
            update(device, false);
        }

        /**
         * Registry callbacks can arrive off the handler's thread, so each change is posted to
         * manager.handler and deviceList is only changed on that handler's thread.
         */
        private void update(final Device device, final boolean added) {
            Handler handler = manager.handler;
            if (handler == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // deviceList is read when the runnable runs, not when it was posted; if it is
                    // null by then, the change is dropped and no listener is told.
                    if (manager.deviceList == null) {
                        return;
                    }
                    if (added) {
                        // The contains check keeps a device from being listed twice when it is
                        // announced again.
                        if (!manager.deviceList.contains(device)) {
                            manager.deviceList.add(device);
                        }
                    } else {
                        manager.deviceList.remove(device);
                    }
                    WXCastLog.d(TAG, (added ? "deviceAdded:" : "deviceRemoved:") + device.getDetails().getFriendlyName());
                    if (manager.listeners != null) {
                        // Listeners get a copy, so later updates don't change a list they hold.
                        // Iterating over a copy of listeners lets a listener add or remove
                        // listeners inside onDeviceChanged without a
                        // ConcurrentModificationException.
                        List<Device> devices = new ArrayList<>(manager.deviceList);
                        for (DLNARegistryListener listener : new ArrayList<>(manager.listeners)) {
                            listener.onDeviceChanged(devices);
                        }
                    }
                }
            });
        }
    }

    /**
     * DLNAManager.networkReceiver：网络变化后重新搜索设备
     */
    public static class NetworkChangeReceiver extends BroadcastReceiver {
        private final DLNAManager manager;

        public NetworkChangeReceiver(DLNAManager manager) {
            this.manager = manager;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            WXCastLog.i(TAG, "network changed");
            // Each network broadcast starts a fresh search; while the service is not connected,
            // startBrowser just logs and returns.
            manager.startBrowser();
        }
    }

    /**
     * DLNAManager.serviceConnection：与 DLNABrowserService 的连接。连上后挂上设备注册监听并回调 dlnaCallback.onStart
     */
    public static class BrowserServiceConnection implements ServiceConnection {
        private final DLNAManager manager;

        public BrowserServiceConnection(DLNAManager manager) {
            this.manager = manager;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            WXCastLog.i(TAG, "onServiceConnected");
            // The binder is cast to AndroidUpnpService, so this connection only works with a
            // service that returns that binder type, such as DLNABrowserService.
            manager.service = (AndroidUpnpService) binder;
            manager.upnpService = manager.service.get();
            // The registry listener is attached before onStart, so devices answering a search
            // started from that callback are already tracked.
            manager.upnpService.getRegistry().addListener(manager.registryListener);
            if (manager.dlnaCallback != null) {
                manager.dlnaCallback.onStart();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            WXCastLog.e(TAG, "onServiceDisconnected");
            // Clearing both references makes isBrowserDisabled and isDiscoveryUnavailable true, so
            // startBrowser stops searching until the service connects again.
            manager.service = null;
            manager.upnpService = null;
            if (manager.dlnaCallback != null) {
                manager.dlnaCallback.onStop();
            }
        }
    }
}
