/*
 * Sends UPnP control actions through cling to the single device chosen by connect, using the media
 * set by setSource. All send methods go through sendAction, which finds the service offering the
 * action, fills its inputs, runs it on the control point, turns Get outputs into plain values and
 * posts the result to the DLNAManager handler. connect must succeed before any action can be
 * found, and setSource must come before sendStart, which chains SetAVTransportURI and then Play.
 * destroy clears the device, media and listener, after which actions fail until connect is called
 * again.
 */
package com.pelnemex.dlnasender;

import android.content.Context;
import android.os.Handler;

import com.pelnemex.dlnasender.api.bean.DeviceInfo;
import com.pelnemex.dlnasender.api.bean.MediaInfo;
import com.pelnemex.dlnasender.api.listener.DLNAControlCallback;
import com.pelnemex.dlnasender.api.listener.DLNADeviceConnectListener;
import com.pelnemex.wxcastcommonlib.logger.WXCastLog;

import org.fourthline.cling.UpnpService;
import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.ServiceId;
import org.fourthline.cling.model.types.UDAServiceId;
import org.fourthline.cling.support.model.PositionInfo;

/**
 * 对已连接设备发 UPnP 命令（AVTransport / RenderingControl）。回调在主线程。
 */
public class DLNABaseController {
    private static final String TAG = "DLNABaseController";
    /**
     * 命令执行失败
     */
    public static final int ERROR_ACTION_FAILED = 4;
    /**
     * 没有连接设备，或设备没有该命令
     */
    public static final int ERROR_NO_ACTION = 8;

    /**
     * Read once from DLNAManager when the controller is constructed. execute checks it for null on
     * every action rather than reading the manager again.
     */
    protected UpnpService upnpService;
    /**
     * findService uses these ids to find the two services on the connected device.
     */
    protected ServiceId avTransportServiceId = new UDAServiceId("AVTransport");
    protected ServiceId renderingControlServiceId = new UDAServiceId("RenderingControl");
    public DLNADeviceConnectListener connectListener;

    private Device device;
    private MediaInfo mediaInfo;
    private boolean isLocal;

    public DLNABaseController(Context context) {
        upnpService = DLNAManager.getInstance().upnpService;
    }

    /**
     * Without a service, failure is called right away on the current thread with a null invocation
     * and response; sendAction's failure override then posts onFailure.
     */
    protected void execute(ActionCallback callback) {
        if (upnpService != null) {
            upnpService.getControlPoint().execute(callback);
        } else {
            callback.failure(null, null, "upnp service not ready");
        }
    }

    /**
     * 选定要投屏的设备，它必须有 AVTransport 服务
     */
    public void connect(DeviceInfo deviceInfo) {
        Device target = deviceInfo != null ? deviceInfo.getDevice() : null;
        // On failure the previous device is also cleared, so a failed connect leaves no device for
        // actions. connectListener is called directly on the caller's thread here, not posted.
        if (target == null || target.findService(avTransportServiceId) == null) {
            WXCastLog.e(TAG, "connect fail: no AVTransport service");
            device = null;
            if (connectListener != null) {
                connectListener.onConnect(deviceInfo, DLNADeviceConnectListener.CONNECT_FAILURE);
            }
            return;
        }
        device = target;
        WXCastLog.d(TAG, "connect:" + target.getDetails().getFriendlyName());
        if (connectListener != null) {
            connectListener.onConnect(deviceInfo, DLNADeviceConnectListener.CONNECT_SUCCESS);
        }
    }

    /**
     * 设置投屏的媒体，sendStart 时发给设备。isLocal 为本地文件路径，经本地文件服务提供
     */
    public void setSource(MediaInfo mediaInfo, boolean isLocal) {
        // Only stored; nothing reaches the device until sendStart.
        this.mediaInfo = mediaInfo;
        this.isLocal = isLocal;
    }

    public void destroy() {
        // After this, actions fail with ERROR_NO_ACTION because findService finds no device, and
        // sendStart fails earlier with "no data source".
        device = null;
        mediaInfo = null;
        connectListener = null;
    }

    protected boolean hasAction(String actionName) {
        return findService(actionName) != null;
    }

    /**
     * SetAVTransportURI 后 Play
     */
    protected void sendStart(final DLNAControlCallback callback) {
        // The source is checked before the device, so a missing source fails with
        // ERROR_ACTION_FAILED even when no device is connected.
        if (mediaInfo == null) {
            fail(callback, null, ERROR_ACTION_FAILED, "no data source");
            return;
        }
        // A local path is turned by DLNAManager.getLocalUrl into a URL that the device can fetch.
        String uri = isLocal ? DLNAManager.getInstance().getLocalUrl(mediaInfo.getUri()) : mediaInfo.getUri();
        WXCastLog.d(TAG, "sendStart uri:" + uri);
        // Play is sent only after SetAVTransportURI succeeds, and a failure of the first step is
        // passed on to the caller. The caller's callback receives Play's own result;
        // SetAVTransportURI yields no data, so the empty onReceived is never called.
        sendAction("SetAVTransportURI", new String[]{"CurrentURI", uri, "CurrentURIMetaData", buildMetadata(uri)},
                new DLNAControlCallback() {
                    @Override
                    public void onSuccess(ActionInvocation invocation) {
                        sendPlay(callback);
                    }

                    @Override
                    public void onFailure(ActionInvocation invocation, int errorCode, String errorMsg) {
                        callback.onFailure(invocation, errorCode, errorMsg);
                    }

                    @Override
                    public void onReceived(ActionInvocation invocation, Object... data) {

                    }
                });
    }

    protected void sendPlay(DLNAControlCallback callback) {
        // Speed "1" requests normal playback speed.
        sendAction("Play", new String[]{"Speed", "1"}, callback);
    }

    protected void sendPause(DLNAControlCallback callback) {
        sendAction("Pause", new String[0], callback);
    }

    protected void sendStop(DLNAControlCallback callback) {
        sendAction("Stop", new String[0], callback);
    }

    /**
     * @param time HH:MM:SS
     */
    protected void sendSeekTo(String time, DLNAControlCallback callback) {
        // REL_TIME means the target is measured from the start of the current track.
        sendAction("Seek", new String[]{"Unit", "REL_TIME", "Target", time}, callback);
    }

    protected void sendSetVolume(int volume, DLNAControlCallback callback) {
        // The volume is sent as given; the device decides whether it accepts the value.
        sendAction("SetVolume", new String[]{"Channel", "Master", "DesiredVolume", String.valueOf(volume)}, callback);
    }

    protected void sendSetMute(boolean mute, DLNAControlCallback callback) {
        sendAction("SetMute", new String[]{"Channel", "Master", "DesiredMute", mute ? "1" : "0"}, callback);
    }

    /**
     * onReceived 的数据为 cling PositionInfo
     */
    protected void sendGetPosition(DLNAControlCallback callback) {
        sendAction("GetPositionInfo", new String[0], callback);
    }

    /**
     * onReceived 的数据为 Integer 音量
     */
    protected void sendGetVolume(DLNAControlCallback callback) {
        sendAction("GetVolume", new String[]{"Channel", "Master"}, callback);
    }

    /**
     * onReceived 的数据为 Boolean 是否静音
     */
    protected void sendGetMute(DLNAControlCallback callback) {
        sendAction("GetMute", new String[]{"Channel", "Master"}, callback);
    }

    /**
     * AVTransport is searched first, so an action that both services offer resolves to
     * AVTransport. With no device, or no service offering the action, this returns null, which
     * sendAction reports as ERROR_NO_ACTION.
     */
    private Service findService(String actionName) {
        if (device == null) {
            return null;
        }
        Service service = device.findService(avTransportServiceId);
        if (service != null && service.getAction(actionName) != null) {
            return service;
        }
        service = device.findService(renderingControlServiceId);
        if (service != null && service.getAction(actionName) != null) {
            return service;
        }
        return null;
    }

    /**
     * 发一条命令，参数为 名字,值 成对；InstanceID 固定为 0
     */
    private void sendAction(final String actionName, String[] args, final DLNAControlCallback callback) {
        Service service = findService(actionName);
        if (service == null) {
            fail(callback, null, ERROR_NO_ACTION, "dont have action:" + actionName);
            return;
        }
        ActionInvocation invocation;
        try {
            invocation = new ActionInvocation(service.getAction(actionName));
            invocation.setInput("InstanceID", "0");
            // Arguments are read two at a time, and a trailing unpaired entry is ignored. Example:
            // {"Channel","Master","DesiredVolume","30"} sets two inputs besides InstanceID 0.
            for (int i = 0; i + 1 < args.length; i += 2) {
                invocation.setInput(args[i], args[i + 1]);
            }
        } catch (Exception e) {
            fail(callback, null, ERROR_ACTION_FAILED, actionName + " error:" + e.getMessage());
            return;
        }
        execute(new ActionCallback(invocation) {
            @Override
            public void success(final ActionInvocation invocation) {
                final Object data;
                try {
                    data = readOutput(actionName, invocation);
                } catch (Exception e) {
                    fail(callback, invocation, ERROR_ACTION_FAILED, actionName + " bad output:" + e.getMessage());
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        // onSuccess always comes first; onReceived follows only when readOutput
                        // produced data, which happens for GetPositionInfo, GetVolume and GetMute.
                        callback.onSuccess(invocation);
                        if (data != null) {
                            callback.onReceived(invocation, data);
                        }
                    }
                });
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                WXCastLog.e(TAG, actionName + " failure:" + defaultMsg);
                fail(callback, invocation, ERROR_ACTION_FAILED, defaultMsg);
            }
        });
    }

    /**
     * GetVolume turns the output value into text and parses it, so a value of 30 becomes Integer
     * 30. GetMute gives true for "1" or for "true" in any case, and false otherwise. Every other
     * action yields null.
     */
    private static Object readOutput(String actionName, ActionInvocation invocation) {
        if ("GetPositionInfo".equals(actionName)) {
            return new PositionInfo(invocation.getOutputMap());
        }
        if ("GetVolume".equals(actionName)) {
            return Integer.parseInt(String.valueOf(invocation.getOutput("CurrentVolume").getValue()));
        }
        if ("GetMute".equals(actionName)) {
            String mute = String.valueOf(invocation.getOutput("CurrentMute").getValue());
            return "1".equals(mute) || "true".equalsIgnoreCase(mute);
        }
        return null;
    }

    /**
     * Failures are posted just like successes, so with a handler present no callback runs on
     * cling's thread.
     */
    private void fail(final DLNAControlCallback callback, final ActionInvocation invocation, final int errorCode, final String errorMsg) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(invocation, errorCode, errorMsg);
            }
        });
    }

    /**
     * Without a handler the runnable runs at once on the current thread.
     */
    private static void post(Runnable runnable) {
        Handler handler = DLNAManager.getInstance().handler;
        if (handler != null) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    private static String buildMetadata(String uri) {
        // The title is the text after the last slash: "a/b/ep1.mp4" gives "ep1.mp4", and a URI
        // without a slash is used whole because lastIndexOf returns -1.
        String title = uri.substring(uri.lastIndexOf('/') + 1);
        return "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
                + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">"
                + "<item id=\"1\" parentID=\"0\" restricted=\"1\"><dc:title>" + escapeXml(title) + "</dc:title>"
                + "<upnp:class>object.item.videoItem</upnp:class>"
                + "<res protocolInfo=\"http-get:*:video/*:*\">" + escapeXml(uri) + "</res></item></DIDL-Lite>";
    }

    private static String escapeXml(String text) {
        // & is replaced first so that the entities added by the later replacements are not escaped
        // again: "a&b<c" becomes "a&amp;b&lt;c".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
