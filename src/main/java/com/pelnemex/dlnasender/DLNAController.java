/*
 * Wraps the inherited DLNA send operations (volume, mute, seek, play or pause, start, stop,
 * position) in public calls that report each outcome to every registered WXDLNAMethodCallback
 * under a method name such as "SetVolume" or "GetPosition". Discovery runs through the DLNAManager
 * singleton, together with a background thread that probes each registry device six times at
 * three-second intervals and removes devices that lack the AVTransport service or fail the probe.
 * The controller shares state with DLNAManager: listeners, the UPnP service, receivers and the
 * service binding, all of which destroy tears down and sets to null. Volume is tracked locally,
 * seeded from the phone's music stream, and updated only after the device confirms SetVolume.
 */
package com.pelnemex.dlnasender;

import android.content.Context;
import android.media.AudioManager;

import com.pelnemex.dlnasender.api.listener.DLNAControlCallback;
import com.pelnemex.dlnasender.api.listener.DLNARegistryListener;
import com.pelnemex.dlnasender.api.listener.WXDLNAMethodCallback;
import com.pelnemex.wxcastcommonlib.logger.WXCastLog;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.ModelUtil;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Action;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.PositionInfo;
import org.nanohttpd.webserver.SimpleWebServer;

public class DLNAController extends DLNABaseController {
    private static final String TAG = "DLNAController";
    /**
     * Upper bound that setVolume clamps to; it is public so callers can change it, and destroy
     * sets it to 0.
     */
    public int maxVolume = 100;
    /**
     * Last volume the device confirmed through SetVolume; adjustVolume computes from this value,
     * so it starts at 30 unless the constructor reads the stream volume.
     */
    private int volume = 30;

    /**
     * Notified in list order by notifySuccess and notifyFailure; destroy clears it and sets it to
     * null, after which both notify methods do nothing.
     */
    public List<WXDLNAMethodCallback> callbacks = new ArrayList<>();

    /**
     * Only one refresh thread is tracked; startRefreshThread interrupts the previous one before
     * replacing this reference.
     */
    private Thread refreshThread;
    /*
     * 每 3 秒检查一次设备，共 6 次，移除没有该服务或不响应的设备
     * */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Without a UPnP service the thread ends at once and removes nothing.
            if (upnpService != null) {
                int i = 6;
                while (i > 0) {
                    // Devices without AVTransport are collected here and removed only after the
                    // loop over the registry's devices has finished.
                    List<Device> deviceList = new ArrayList<>();
                    WXCastLog.d(TAG, "refreshDevice:" + upnpService.getRegistry().getDevices().size());
                    for (final Device device : upnpService.getRegistry().getDevices()) {
                        Service service = device.findService(avTransportServiceId);
                        if (service == null) {
                            deviceList.add(device);
                            continue;
                        }
                        // A device that has AVTransport is asked for GetCurrentTransportActions;
                        // success only logs, and only the failure callback removes the device.
                        Action<Service> getCAction = service.getAction("GetCurrentTransportActions");
                        ActionInvocation<Service> getCInvocation = new ActionInvocation(getCAction);
                        ActionCallback getCCB = new ActionCallback(getCInvocation) {
                            @Override
                            public void success(ActionInvocation invocation) {
                                WXCastLog.d(TAG, "success device:" + device.getDetails().getFriendlyName());
                            }

                            // Runs when the probe fails, so a device that has the service but does
                            // not answer is removed from the registry as a remote or a local
                            // device.
                            @Override
                            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                                WXCastLog.e(TAG, "failure device:" + device.getDetails().getFriendlyName() + ", " + operation + ", " + defaultMsg);
                                if (device instanceof RemoteDevice) {
                                    upnpService.getRegistry().removeDevice((RemoteDevice) device);
                                }
                                if (device instanceof LocalDevice) {
                                    upnpService.getRegistry().removeDevice((LocalDevice) device);
                                }
                            }
                        };
                        // Hands the probe to the inherited execute; the probe's outcome arrives
                        // later through the callback above, not as a return value.
                        execute(getCCB);
                    }
                    for (Device device : deviceList) {
                        WXCastLog.d(TAG, "device:" + device);
                        if (device instanceof RemoteDevice) {
                            upnpService.getRegistry().removeDevice((RemoteDevice) device);
                        }
                        if (device instanceof LocalDevice) {
                            upnpService.getRegistry().removeDevice((LocalDevice) device);
                        }
                    }
                    // Each pass sleeps 3 seconds, including the last: with i starting at 6 the
                    // thread scans six times over about 18 seconds, and an interrupt ends it
                    // early.
                    try {
                        Thread.sleep(3000);
                        i--;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // destroy 或重新搜索时被中断：结束这一轮检查
                        return;
                    }
                }
            }
        }
    };

    public DLNAController(Context context) {
        super(context);
        // The stream index comes from the phone's music stream, whose range is set by the phone
        // rather than by maxVolume.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * Loops by index, skips null entries, and does nothing once destroy has set callbacks to null.
     */
    private void notifySuccess(String method, Object data) {
        if (callbacks != null) {
            for (int i = 0; i < callbacks.size(); i++) {
                if (callbacks.get(i) != null) {
                    callbacks.get(i).onSuccess(method, data);
                }
            }
        }
    }

    /**
     * Same delivery rules as notifySuccess, passing the error code and message through unchanged.
     */
    private void notifyFailure(String method, int errorCode, String msg) {
        if (callbacks != null) {
            for (int i = 0; i < callbacks.size(); i++) {
                if (callbacks.get(i) != null) {
                    callbacks.get(i).onFailure(method, errorCode, msg);
                }
            }
        }
    }

    /*
     * 全局移除监听
     * */
    public static void removeListener(DLNARegistryListener listener) {
        // Static, so it works on the DLNAManager singleton; it does nothing when the UPnP service
        // or the listener is null, and otherwise removes the listener from both the registry and
        // the manager's list.
        DLNAManager instance = DLNAManager.getInstance();
        if (instance.upnpService != null) {
            if (listener == null) {
                return;
            }
            instance.upnpService.getRegistry().removeListener(listener);
            if (instance.listeners != null) {
                instance.listeners.remove(listener);
            }
        }
    }

    /**
     * Interrupting the old thread makes its sleep throw, so its round ends, and the new thread
     * starts a fresh set of six passes; after destroy refreshRunnable is null, and a Thread
     * started with no target does nothing.
     */
    private void startRefreshThread() {
        if (refreshThread != null) {
            refreshThread.interrupt();
        }
        refreshThread = new Thread(refreshRunnable);
        refreshThread.setName("refreshDevice");
        refreshThread.start();
    }

    @Override
    public final void destroy() {
        // The base controller is torn down first, then the refresh thread and callbacks, then the
        // shared DLNAManager state.
        super.destroy();
        maxVolume = 0;
        volume = 0;
        if (refreshThread != null) {
            refreshThread.interrupt();
        }
        refreshThread = null;
        refreshRunnable = null;
        if (callbacks != null) {
            callbacks.clear();
            callbacks = null;
        }
        DLNAManager instance = DLNAManager.getInstance();
        WXCastLog.i("DLNAManager", "destroy");
        if (instance.listeners != null) {
            instance.listeners.clear();
        }
        // The network receiver is unregistered only when browsing is not disabled.
        if (!instance.isBrowserDisabled()) {
            instance.context.unregisterReceiver(instance.networkReceiver);
        }
        SimpleWebServer.stopServer();
        WXCastLog.i("DLNAManager", "stopBrowser");
        if (!instance.isDiscoveryUnavailable()) {
            instance.upnpService.getRegistry().removeListener(instance.registryListener);
        }
        if (instance.upnpService != null) {
            instance.upnpService.getRegistry().removeListener(instance.registryListener);
            instance.upnpService.getRegistry().shutdown();
        }
        // Unbinding needs both the connection and the context; the connection is then set to null
        // so a second destroy does not unbind again.
        if (instance.serviceConnection != null && instance.context != null) {
            instance.context.unbindService(instance.serviceConnection);
            instance.serviceConnection = null;
            WXCastLog.i("DLNAManager", "unbindService");
        }
        if (instance.handler != null) {
            instance.handler.removeCallbacksAndMessages(null);
            instance.handler = null;
        }
        // The singleton's references are dropped here, so they must be set up again before any
        // manager call that uses them.
        instance.listeners = null;
        instance.registryListener = null;
        instance.receiver = null;
        instance.serviceListener = null;
        instance.context = null;
        instance.upnpService = null;
        WXCastLog.i("DLNAManager", "destroy end");
    }

    /***
     * 设置音量，超过最大音量时取最大音量
     */
    public final void setVolume(int volume) {
        // Only the upper bound is clamped here; with maxVolume 100, setVolume(130) sends 100,
        // while negative values are clamped only by adjustVolume.
        if (volume > maxVolume) {
            volume = maxVolume;
        }
        // The final copy is captured by the callback and stored only on success, so a failed
        // SetVolume leaves the tracked volume unchanged.
        final int v = volume;
        sendSetVolume(volume, new DLNAControlCallback() {
            @Override
            public void onSuccess(ActionInvocation invocation) {
                DLNAController.this.volume = v;
                notifySuccess("SetVolume", null);
            }

            @Override
            public void onFailure(ActionInvocation invocation, int errorCode, String errorMsg) {
                notifyFailure("SetVolume", errorCode, errorMsg);
            }

            @Override
            public void onReceived(ActionInvocation invocation, Object... data) {

            }
        });
    }

    /*
     * 调进度到时间点
     * */
    public final void seekTo(long toTime) {
        // The value is taken as seconds and formatted as an H:MM:SS string; for example 75 becomes
        // 0:01:15.
        String time = ModelUtil.toTimeString(toTime);
        sendSeekTo(time, new DLNAControlCallback() {
            @Override
            public void onSuccess(ActionInvocation invocation) {
                notifySuccess("SeekTo", null);
            }

            @Override
            public void onFailure(ActionInvocation invocation, int errorCode, String errorMsg) {
                notifyFailure("SeekTo", errorCode, errorMsg);
            }

            @Override
            public void onReceived(ActionInvocation invocation, Object... data) {

            }
        });
    }

    /*
     * 全局添加监听，向设备控件添加监听
     * */
    public final void addListener(DLNARegistryListener listener) {
        // Every call starts discovery, which also restarts the refresh thread, before checking
        // whether browsing is available.
        startDiscovery();
        DLNAManager instance = DLNAManager.getInstance();
        // addListener 和　removeListener 都先检查可用性
        if (instance.isBrowserDisabled() || instance.isDiscoveryUnavailable()) {
            return;
        }
        if (listener == null) {
            return;
        }
        // The new listener immediately receives the devices already in the registry, so it also
        // sees devices found before it registered.
        instance.listeners.add(listener);
        listener.onDeviceChanged(instance.upnpService.getRegistry().getDevices());
    }

    /***
     * 设置静音
     *
     * @param mute
     */
    public final void setMute(boolean mute) {
        sendSetMute(mute, new DLNAControlCallback() {
            @Override
            public void onSuccess(ActionInvocation invocation) {
                notifySuccess("SetMute", null);
            }

            @Override
            public void onFailure(ActionInvocation invocation, int errorCode, String errorMsg) {
                notifyFailure("SetMute", errorCode, errorMsg);
            }

            @Override
            public void onReceived(ActionInvocation invocation, Object... data) {

            }
        });
    }

    /***
     * 调整音量加减
     *
     * @param addVolume 是否是增加音量
     * @param rang      增加/减少多少 volume=0-100
     */
    public final void adjustVolume(final boolean addVolume, int rang) {
        // 只在 SetVolume 成功后由 setVolume 记下新音量（已限到最大音量）
        int volume = this.volume;
        // Example: with a tracked volume of 30, adding 10 gives 40; subtracting 50 gives -20,
        // which becomes 0; adding 90 gives 120, which setVolume clamps to maxVolume.
        if (addVolume) {
            volume += rang;
        } else {
            volume -= rang;
        }
        if (volume < 0) {
            volume = 0;
        }
        setVolume(volume);
    }

    /*
     * 暂停播放
     * */
    public final void pauseOrPlay(final boolean play) {
        WXCastLog.d("test--", "pauseOrPlay:" + play);
        // A single callback serves both actions, and play selects whether results are reported as
        // "Play" or "Pause".
        DLNAControlCallback dlnaCallback = new DLNAControlCallback() {
            @Override
            public void onSuccess(ActionInvocation invocation) {
                notifySuccess(play ? "Play" : "Pause", null);
            }

            @Override
            public void onFailure(ActionInvocation invocation, int errorCode, String errorMsg) {
                notifyFailure(play ? "Play" : "Pause", errorCode, errorMsg);
            }

            @Override
            public void onReceived(ActionInvocation invocation, Object... data) {

            }
        };
        if (play) {
            sendPlay(dlnaCallback);
        } else {
            sendPause(dlnaCallback);
        }
    }

    /*
     * 相对某个时间点调进度
     * */
    public final void seekRelative(final boolean forward, final int second) {
        // The current position is read first; the result arrives through onReceived, so onSuccess
        // is left empty.
        sendGetPosition(new DLNAControlCallback() {
            @Override
            public void onSuccess(ActionInvocation invocation) {

            }

            @Override
            public void onFailure(ActionInvocation invocation, int errorCode, String errorMsg) {
                notifyFailure("SeekTo", errorCode, errorMsg);
            }

            @Override
            public void onReceived(ActionInvocation invocation, Object... data) {
                // data[0] is expected to hold the Cling PositionInfo, and its relative time string
                // is converted to seconds.
                PositionInfo positionInfo = (PositionInfo) data[0];
                long nowRelTime = ModelUtil.fromTimeString(positionInfo.getRelTime());

                WXCastLog.d(TAG, "getPositionInfo onReceived:" + nowRelTime);
                long toTime;
                // Example: at 100 s, seeking forward 30 targets 130 and fails if the track is 120
                // s long; a target equal to the duration is allowed. Seeking back 30 targets 70,
                // and only a negative target is rejected.
                if (forward) {
                    toTime = nowRelTime + second;
                    if (positionInfo.getTrackDurationSeconds() < toTime) {
                        WXCastLog.e(TAG, "toTime > DurationSeconds ");
                        notifyFailure("SeekTo", ERROR_ACTION_FAILED, "toTime > DurationSeconds");
                        return;
                    }
                } else {
                    toTime = nowRelTime - second;
                    if (toTime < 0) {
                        WXCastLog.e(TAG, "toTime < 0 ");
                        notifyFailure("SeekTo", ERROR_ACTION_FAILED, "toTime < 0 ");
                        return;
                    }
                }
                // This sends a second action, and its result is reported under "SeekTo" by
                // seekTo's own callback.
                seekTo(toTime);
            }
        });
    }

    /*
     * 开始搜索设备
     * */
    public final void startDiscovery() {
        // The refresh thread starts before the browser, so pruning runs alongside the new search.
        startRefreshThread();
        DLNAManager.getInstance().startBrowser();
    }

    public final void startPlay() {
        // The result is reported under "Start" as well as logged.
        super.sendStart(new DLNAControlCallback() {
            @Override
            public void onSuccess(ActionInvocation invocation) {
                WXCastLog.d(TAG, "startPlay success");
                notifySuccess("Start", null);
            }

            @Override
            public void onFailure(ActionInvocation invocation, int errorCode, String errorMsg) {
                WXCastLog.e(TAG, "startPlay fail:" + errorCode + " msg:" + errorMsg);
                notifyFailure("Start", errorCode, errorMsg);
            }

            @Override
            public void onReceived(ActionInvocation invocation, Object... data) {

            }
        });
    }

    /*
     * 获取音量
     * */
    ///音量信息
    public final void getVolume() {
        // When the action is missing, failure is reported synchronously with ERROR_NO_ACTION and
        // the device is not contacted.
        if (!hasAction("GetVolume")) {
            notifyFailure("GetVolume", ERROR_NO_ACTION, "dont have action:GetVolume");
            return;
        }
        sendGetVolume(new DLNAControlCallback() {
            @Override
            public void onSuccess(ActionInvocation invocation) {
            }

            @Override
            public void onFailure(ActionInvocation invocation, int errorCode, String errorMsg) {
                notifyFailure("GetVolume", errorCode, errorMsg);
            }

            @Override
            public void onReceived(ActionInvocation invocation, Object... data) {
                // The received value is passed to callbacks unchanged as the GetVolume result.
                notifySuccess("GetVolume", data[0]);
            }
        });
    }

    /*
     * 获取是否静音
     * */
    public final void getMute() {
        // Same pattern as getVolume: the action is checked first, and a missing action fails with
        // ERROR_NO_ACTION.
        if (hasAction("GetMute")) {
            sendGetMute(new DLNAControlCallback() {
                @Override
                public void onSuccess(ActionInvocation invocation) {
                }

                @Override
                public void onFailure(ActionInvocation invocation, int errorCode, String errorMsg) {
                    notifyFailure("GetMute", errorCode, errorMsg);
                }

                @Override
                public void onReceived(ActionInvocation invocation, Object... data) {
                    // Defaults to false when no data arrives.
                    boolean isMute = false;
                    if (data != null) {
                        isMute = (boolean) data[0];
                    }
                    notifySuccess("GetMute", isMute);
                }
            });
        } else {
            notifyFailure("GetMute", ERROR_NO_ACTION, "dont have action:GetMute");
        }
    }

    /***
     * 获取播放进度
     * */
    public final void getPositionInfo() {
        sendGetPosition(new DLNAControlCallback() {
            @Override
            public void onSuccess(ActionInvocation invocation) {

            }

            @Override
            public void onFailure(ActionInvocation invocation, int errorCode, String errorMsg) {
                notifyFailure("GetPosition", errorCode, errorMsg);
            }

            @Override
            public void onReceived(ActionInvocation invocation, Object... data) {
                PositionInfo positionInfo = (PositionInfo) data[0];
                // Callbacks receive the API bean built from the Cling PositionInfo, not the Cling
                // type itself.
                com.pelnemex.dlnasender.api.bean.PositionInfo info = new com.pelnemex.dlnasender.api.bean.PositionInfo(positionInfo);
                WXCastLog.d(TAG, "getPositionInfo onReceived:" + info.getRelTime());
                notifySuccess("GetPosition", info);
            }
        });
    }

    ///停止播放
    public final void stop() {
        // An exception thrown while sending is reported as a Stop failure with
        // ERROR_ACTION_FAILED, while errors from the device arrive through onFailure.
        try {
            sendStop(new DLNAControlCallback() {
                @Override
                public void onSuccess(ActionInvocation invocation) {
                    notifySuccess("Stop", null);
                }

                @Override
                public void onFailure(ActionInvocation invocation, int errorCode, String errorMsg) {
                    notifyFailure("Stop", errorCode, errorMsg);
                }

                @Override
                public void onReceived(ActionInvocation invocation, Object... data) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            notifyFailure("Stop", ERROR_ACTION_FAILED, "error:" + e.getMessage());
        }
    }
}
