package com.pelnemex.dlnasender;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.Handler;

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
import org.fourthline.cling.registry.RegistryListener;
import org.nanohttpd.webserver.SimpleWebServer;

/**
 * DLNA 的全局状态，由 DLNASender.initService 填充。它的帮手类是 DLNAManager$1（设备注册监听）、
 * DLNAManager$2（网络变化广播）和 DLNAManager$3（与 DLNABrowserService 的连接），DLNASender 按这些名字引用它们。
 * 所以这个类里不能有匿名类或嵌套类：javac 会给它们同样的名字。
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
    private static volatile DLNAManager instance;

    /**
     * DLNABrowserService 的 binder，绑定成功前为 null
     */
    public AndroidUpnpService service;
    public UpnpService upnpService;
    public Context context;
    public Handler handler;
    public List<DLNARegistryListener> listeners = new ArrayList<>();
    public RegistryListener registryListener;
    /**
     * 已注册的网络广播接收者
     */
    public BroadcastReceiver receiver;
    public BroadcastReceiver networkReceiver;
    public ServiceConnection serviceConnection;
    public DlnaCallback serviceListener;
    public DlnaCallback dlnaCallback;
    /**
     * 当前发现的设备（主线程上更新）
     */
    public List<Device> deviceList;

    private DLNAManager() {
    }

    public static DLNAManager getInstance() {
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
     * 在局域网内搜索设备，结果经 DLNAManager$1 通知 listeners
     */
    public void startBrowser() {
        if (isDiscoveryUnavailable()) {
            WXCastLog.e(TAG, "startBrowser: upnp service not connected");
            return;
        }
        WXCastLog.i(TAG, "startBrowser");
        upnpService.getControlPoint().search();
    }

    /**
     * 启动本地文件服务，根目录为外部存储
     */
    public void startServer() {
        WXCastLog.i(TAG, "startServer port:" + SERVER_PORT);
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
        if (path.startsWith(root)) {
            path = path.substring(root.length());
        }
        StringBuilder url = new StringBuilder("http://").append(getLocalHost()).append(":").append(SERVER_PORT);
        for (String segment : path.split("/")) {
            if (segment.length() == 0) {
                continue;
            }
            try {
                url.append("/").append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
            } catch (UnsupportedEncodingException e) {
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
        return host != null && host.length() > 0 ? host : getLocalIpAddress();
    }

    private static String getLocalIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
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
        return InetAddress.getLoopbackAddress().getHostAddress();
    }
}
