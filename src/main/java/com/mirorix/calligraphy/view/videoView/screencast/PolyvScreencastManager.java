/*
 * Wraps the DLNASender singleton in a per-application manager that casts video to devices on the
 * local network. init activates the sender and passes the result to every queued listener.
 * startSearch and stopSearch route device lists and connect results to one OnDeviceListener, and
 * connect picks a device by its index in the last reported list. cast pushes a URL, then polls the
 * playback position once a second until it returns to zero after having moved, and then runs the
 * end callback. Each SDK callback is re-posted to a main-looper handler before it reads or changes
 * the shared fields.
 */
package com.mirorix.calligraphy.view.videoView.screencast;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelnemex.dlnasender.api.Constant;
import com.pelnemex.dlnasender.api.DLNASender;
import com.pelnemex.dlnasender.api.bean.DeviceInfo;
import com.pelnemex.dlnasender.api.bean.MediaInfo;
import com.pelnemex.dlnasender.api.bean.PositionInfo;
import com.pelnemex.dlnasender.api.listener.DLNADeviceConnectListener;
import com.pelnemex.dlnasender.api.listener.DLNARegistryListener;
import com.pelnemex.dlnasender.api.listener.WXDLNAMethodCallback;
import com.pelnemex.dlnasender.api.listener.WxDlnaSenderInitCallback;

import org.fourthline.cling.model.ModelUtil;
import org.fourthline.cling.model.meta.Device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 投屏助手：通过 com.pelnemex 的 DLNASender 搜索局域网里的电视、连接并推送视频。
 * DLNASender 先要激活（DLNASender.init）；激活失败时只把失败原因交给界面，不再往下走。
 * 所有回调都在主线程。
 */
public class PolyvScreencastManager {

    public interface OnInitListener {
        void onInitSuccess();

        /**
         * @param code DLNASender 给出的失败码
         * @param msg  失败信息，可能为空
         */
        void onInitFail(int code, String msg);
    }

    public interface OnDeviceListener {
        void onDevicesChanged(List<String> names);

        void onConnected(String name);

        void onConnectFail(String name);
    }

    /** DLNASender 的 appKey / secret（真实值不在源码中） */
    private static final String APP_KEY = "";
    private static final String APP_SECRET = "";

    private static PolyvScreencastManager instance;

    private final Application application;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnInitListener> initListeners = new ArrayList<>();
    private final List<Device> devices = new ArrayList<>();
    private boolean initializing;
    private boolean activated;
    private OnDeviceListener deviceListener;
    private Runnable castEndListener;
    private boolean castStarted;

    private PolyvScreencastManager(Context context) {
        application = (Application) context.getApplicationContext();
    }

    /**
     * A new manager replaces the old one when a different application context is passed; the old
     * instance's listeners and device list are not carried over.
     */
    public static synchronized PolyvScreencastManager getInstance(Context context) {
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new PolyvScreencastManager(context);
        }
        return instance;
    }

    /**
     * 激活 DLNASender。已激活时直接成功；激活中时等同一个结果。
     */
    public void init(OnInitListener listener) {
        // If already activated, the listener is called at once, on the caller's thread.
        if (activated) {
            listener.onInitSuccess();
            return;
        }
        // A listener added while a DLNASender.init call is running is only queued; the running
        // call's result reaches it through finishInit.
        initListeners.add(listener);
        if (initializing) {
            return;
        }
        initializing = true;
        DLNASender.init(application, APP_KEY, APP_SECRET, new WxDlnaSenderInitCallback() {
            @Override
            public void onSuccess() {
                // Both results are posted to the main looper, so finishInit and every listener run
                // there.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finishInit(true, 0, null);
                    }
                });
            }

            @Override
            public void onFail(final int failCode, final String failMsg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finishInit(false, failCode, failMsg);
                    }
                });
            }
        });
    }

    private void finishInit(boolean success, int code, String msg) {
        initializing = false;
        // A failure leaves activated false and clears initializing, so the next init call starts a
        // fresh DLNASender.init.
        activated = success;
        // The listeners are copied and the queue cleared before iterating, so a listener that
        // calls init from its callback neither changes the list being iterated nor receives this
        // result twice.
        List<OnInitListener> listeners = new ArrayList<>(initListeners);
        initListeners.clear();
        for (OnInitListener l : listeners) {
            if (success) {
                l.onInitSuccess();
            } else {
                l.onInitFail(code, msg);
            }
        }
    }

    /**
     * 搜索设备（须已激活）。结果通过 listener 回调，后设置的 listener 替换先前的。
     */
    public void startSearch(OnDeviceListener listener) {
        // Before activation this returns without storing the listener, so that listener never gets
        // any callback.
        if (!activated) {
            return;
        }
        deviceListener = listener;
        DLNASender sender = DLNASender.getInstance();
        // connectListener and registryListener are both registered before browsing starts, so the
        // first device list and later connect results reach this manager.
        sender.initService(connectListener, registryListener);
        sender.startBrowser();
    }

    public void stopSearch() {
        // Clearing the listener makes device and connect results that are already posted get
        // dropped. The devices list is kept, so connect(index) still maps to the last reported
        // list.
        deviceListener = null;
        if (activated) {
            DLNASender.getInstance().unregisterListener(registryListener);
        }
    }

    /**
     * 连接 onDevicesChanged 给出的第 index 个设备
     */
    public void connect(int index) {
        // The index follows the order of the last onDevicesChanged names, which are built from
        // devices in the same order. An out-of-range index or a missing activation does nothing.
        if (!activated || index < 0 || index >= devices.size()) {
            return;
        }
        DLNASender.getInstance().connectDevice(new DeviceInfo(devices.get(index)));
    }

    /**
     * 把视频推到已连接的电视上播放；电视播完时在主线程回调 onEnd
     */
    public void cast(String url, Runnable onEnd) {
        // Any pending poll from a previous cast is cancelled, and the end state is reset. Removing
        // the callback before adding it keeps positionCallback registered only once across
        // repeated casts.
        handler.removeCallbacks(pollPosition);
        castEndListener = onEnd;
        castStarted = false;
        DLNASender sender = DLNASender.getInstance();
        sender.removeCallback(positionCallback);
        sender.addCallback(positionCallback);
        sender.setDataSource(new MediaInfo(url)).startDLNACast();
        // The first position query is sent one second after the cast starts; positionCallback
        // schedules each later query.
        handler.postDelayed(pollPosition, 1000);
    }

    /**
     * 停止投屏
     */
    public void stopCast() {
        handler.removeCallbacks(pollPosition);
        // Once castEndListener is null, both position callbacks return without scheduling another
        // poll, so polling stops even if a query is still in flight.
        castEndListener = null;
        if (activated) {
            DLNASender.getInstance().stopDLNA();
        }
    }

    private static String nameOf(Device device) {
        return device.getDetails().getFriendlyName();
    }

    /**
     * This only sends the query. The reply arrives in positionCallback, which schedules the next
     * poll, so polling continues only while replies keep coming back.
     */
    private final Runnable pollPosition = new Runnable() {
        @Override
        public void run() {
            DLNASender.getInstance().getPosition();
        }
    };

    // 每秒查一次电视的进度：走过之后又回到 0，说明这一集播完了
    private final WXDLNAMethodCallback positionCallback = new WXDLNAMethodCallback() {
        @Override
        public void onSuccess(final String method, final Object data) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!Constant.Action.GET_POSITION.equals(method) || castEndListener == null) {
                        return;
                    }
                    // relTime is parsed to seconds. Trace: replies of 00:00:00 while the TV
                    // buffers keep castStarted false, 00:00:05 sets it true, and a later 00:00:00
                    // runs onEnd once.
                    boolean atStart = ModelUtil.fromTimeString(((PositionInfo) data).getRelTime()) == 0;
                    if (atStart && castStarted) {
                        // The field is cleared before onEnd runs, so an onEnd that calls cast for
                        // the next video can set its new listener without that listener being
                        // wiped afterwards.
                        Runnable onEnd = castEndListener;
                        castEndListener = null;
                        onEnd.run();
                    } else {
                        // Once castStarted becomes true, |= keeps it true for the rest of this
                        // cast.
                        castStarted |= !atStart;
                        handler.postDelayed(pollPosition, 1000);
                    }
                }
            });
        }

        // 一次查询失败（如超时）不停止轮询，一秒后再查
        @Override
        public void onFailure(final String method, int errorCode, String msg) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A failed query is retried only while a cast is being tracked; failures of
                    // other methods are ignored.
                    if (Constant.Action.GET_POSITION.equals(method) && castEndListener != null) {
                        handler.postDelayed(pollPosition, 1000);
                    }
                }
            });
        }
    };

    private final DLNARegistryListener registryListener = new DLNARegistryListener() {
        @Override
        public void onDeviceChanged(Collection<Device> deviceList) {
            // The collection is copied on the calling thread, so the posted runnable sees a
            // snapshot rather than a collection the registry may change later.
            final List<Device> found = new ArrayList<>(deviceList);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The list is replaced as a whole even when no listener is set, so
                    // connect(index) always uses the latest devices.
                    devices.clear();
                    devices.addAll(found);
                    List<String> names = new ArrayList<>();
                    for (Device d : devices) {
                        names.add(nameOf(d));
                    }
                    if (deviceListener != null) {
                        deviceListener.onDevicesChanged(names);
                    }
                }
            });
        }
    };

    private final DLNADeviceConnectListener connectListener = new DLNADeviceConnectListener() {
        @Override
        public void onConnect(final DeviceInfo deviceInfo, final int errorCode) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A missing deviceInfo or device is reported with an empty name.
                    String name = deviceInfo == null || deviceInfo.getDevice() == null
                            ? "" : nameOf(deviceInfo.getDevice());
                    // CONNECT_SUCCESS comes from DLNADeviceConnectListener, which this anonymous
                    // class implements; any other code counts as a failure.
                    if (errorCode == CONNECT_SUCCESS) {
                        if (deviceListener != null) {
                            deviceListener.onConnected(name);
                        }
                    } else if (deviceListener != null) {
                        deviceListener.onConnectFail(name);
                    }
                }
            });
        }
    };
}
