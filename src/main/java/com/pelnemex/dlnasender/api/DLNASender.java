/*
 * Provides a process-wide singleton for casting media over DLNA that gates setup on an activation
 * check and forwards each playback, volume and callback call to a single DLNAController. init
 * stores the application context and checks activation locally, then may run an online activation
 * on a background thread that updates the shared hasInit flag and reports through the init
 * callback. initService returns early while hasInit is false; on first use it configures
 * DLNAManager, installs and starts the nginx server, binds DLNABrowserService and registers a
 * connectivity receiver. The controller is created only when the service callback's onStart runs,
 * so until then, and after destroy, the forwarding methods do nothing.
 */
package com.pelnemex.dlnasender.api;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextThemeWrapper;

import com.pelnemex.dlnasender.api.bean.DeviceInfo;
import com.pelnemex.dlnasender.api.bean.MediaInfo;
import com.pelnemex.dlnasender.api.listener.DLNADeviceConnectListener;
import com.pelnemex.dlnasender.api.listener.DLNARegistryListener;
import com.pelnemex.dlnasender.api.listener.WXDLNAMethodCallback;
import com.pelnemex.dlnasender.api.listener.WxDlnaSenderInitCallback;
import com.pelnemex.dlnasender.api.service.DLNABrowserService;
import com.pelnemex.dlnasender.AppContextHolder;
import com.pelnemex.dlnasender.DLNAManager;
import com.pelnemex.dlnasender.DLNAManager.DeviceRegistryListener;
import com.pelnemex.dlnasender.DLNAManager.NetworkChangeReceiver;
import com.pelnemex.dlnasender.DLNAManager.BrowserServiceConnection;
import com.pelnemex.dlnasender.NginxHelper;
import com.pelnemex.dlnasender.DLNAController;
import com.pelnemex.dlnasender.listener.DlnaCallback;
import com.pelnemex.dlnasender.manager.ExecutorManager;
import com.pelnemex.sdk.manager.WxActiveManager;
import com.pelnemex.sdk.model.ActiveResult;
import com.pelnemex.wxcastcommonlib.WxCastCommonApplication;
import com.pelnemex.wxcastcommonlib.logger.WXCastLog;
import com.jrummyapps.android.shell.CommandResult;
import com.jrummyapps.android.shell.Shell;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DLNASender {
    private static final String TAG = DLNASender.class.getSimpleName();
    /**
     * Passed as the protocol identifier to every activation check and to online activation;
     * VERSION is sent only with online activation.
     */
    private static final String protocol = "android-dlna-sender";
    private static final String VERSION = "1.0.1";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile DLNASender instance;
    /**
     * Set by the synchronous local check in init and possibly later by the background activation;
     * connectDevice, initService and startBrowser return early while it is false.
     */
    private static volatile boolean hasInit = false;
    /**
     * Remembers a successful online activation so a later init call can skip the network step; it
     * is cleared whenever the local check fails.
     */
    private static boolean onlineActiveSuccess = false;
    /**
     * Null until the browser service reports onStart during initService, and null again after
     * destroy.
     */
    private DLNAController mDLNAController;

    private DLNASender() {
    }

    public static DLNASender getInstance() {
        if (instance == null) {
            synchronized (DLNASender.class) {
                if (instance == null) {
                    instance = new DLNASender();
                }
            }
        }
        return instance;
    }

    public static void init(final Application application, final String appKey, final String secret, final WxDlnaSenderInitCallback callback) {
        initPrivate(application, appKey, secret, callback);
    }

    private static void initPrivate(final Application application, final String appKey, final String secret, final WxDlnaSenderInitCallback callback) {
        // The holder must be filled first, because initService later reads its context from here.
        AppContextHolder holder = AppContextHolder.SingletonHolder.INSTANCE;
        holder.application = application;
        holder.contextRef = new WeakReference<>(application.getApplicationContext());
        WxCastCommonApplication.getInstance().init(holder.application);

        // The local result alone decides hasInit at this point, so an app that is already
        // activated gets onSuccess before init returns.
        hasInit = WxActiveManager.getInstance(application).isActive(secret, protocol).isSuccess();
        WXCastLog.d(TAG, "local active：" + hasInit);

        if (hasInit) {
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            // A failed local check clears the online flag, so the network activation below runs
            // again.
            onlineActiveSuccess = false;
        }
        // The return is taken only when the local check passed and an earlier online activation
        // also succeeded.
        if (onlineActiveSuccess) {
            //在线激活过则不再判断在线激活
            return;
        }
        // Runs on the "init" executor, so the callback below may be invoked on a background
        // thread.
        ExecutorManager.getExecutor("init").execute(new Runnable() {
            @Override
            public void run() {
                WxActiveManager.getInstance(application).active(application, appKey, secret, protocol, VERSION);

                ActiveResult netActiveResult = WxActiveManager.getInstance(application).isActive(secret, protocol);
                onlineActiveSuccess = netActiveResult.isSuccess();
                // If the local check already succeeded, onSuccess has fired and only
                // onlineActiveSuccess changes here. For example, local true and online false keeps
                // hasInit true and never calls onFail.
                if (!hasInit) {
                    hasInit = netActiveResult.isSuccess();
                    if (hasInit) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail(netActiveResult.getFailCode(), netActiveResult.getFailMsg());
                        }
                    }
                    WXCastLog.d(TAG, "net active" + hasInit);
                }
            }
        });
    }

    /**
     * 增加回调监听，监听不能传参为 null
     *
     */
    public DLNASender addCallback(WXDLNAMethodCallback listener) {
        WXCastLog.d(TAG, "addCallback");
        // A listener added before the service starts is dropped, because there is no controller
        // yet to hold it.
        if (mDLNAController != null && listener != null) {
            mDLNAController.callbacks.add(listener);
        }
        return this;
    }

    public void clearCallback() {
        WXCastLog.d(TAG, "clearCallback");
        if (mDLNAController != null && mDLNAController.callbacks != null) {
            mDLNAController.callbacks.clear();
        }
    }

    public void connectDevice(DeviceInfo deviceInfo) {
        if (!hasInit) {
            WXCastLog.e(TAG, "please init first!");
            return;
        }
        if (mDLNAController != null) {
            mDLNAController.connect(deviceInfo);
        }
    }

    public void destroy() {
        // Clearing the field turns every forwarding method into a no-op. A new controller is
        // created only in the onStart callback that initService installs.
        if (mDLNAController != null) {
            mDLNAController.destroy();
            mDLNAController = null;
        }
    }

    /**
     * 获取静音状态信息
     */
    public void getMute() {
        WXCastLog.d(TAG, "getMute");
        if (mDLNAController != null) {
            mDLNAController.getMute();
        }
    }

    /**
     * 获取当前播放进度
     */
    public void getPosition() {
        WXCastLog.d(TAG, "getPosition");
        if (mDLNAController != null) {
            mDLNAController.getPositionInfo();
        }
    }

    /**
     * 获取当前音量
     */
    public void getVolume() {
        WXCastLog.d(TAG, "getVolume");
        if (mDLNAController != null) {
            mDLNAController.getVolume();
        }
    }

    public void initService(DLNADeviceConnectListener connectListener, DLNARegistryListener registryListener) {
        WXCastLog.d(TAG, "initService");
        if (!hasInit) {
            WXCastLog.e(TAG, "please init first!!!");
            return;
        }
        // Full setup runs only while the manager has no service; otherwise the listeners are
        // attached to the existing controller.
        if (DLNAManager.getInstance().service == null) {
            DLNAManager manager = DLNAManager.getInstance();
            Context context = AppContextHolder.SingletonHolder.INSTANCE.getContext();

            DlnaCallback callback = new DlnaCallback() {
                @Override
                public void onStart() {
                    WXCastLog.d(TAG, "DLNABrowserService  onConnected");
                    // An existing controller is reused, but its connectListener is replaced and
                    // the registry listener is added to it.
                    if (mDLNAController == null) {
                        mDLNAController = new DLNAController(AppContextHolder.SingletonHolder.INSTANCE.getContext());
                    }
                    mDLNAController.connectListener = connectListener;
                    mDLNAController.addListener(registryListener);
                }

                @Override
                public void onStop() {
                    WXCastLog.e(TAG, "onDisconnected");
                }
            };
            // the manager already holds a context
            if (manager.context != null) {
                WXCastLog.e("DLNAManager", "context can not be null !!!");
                return;
            }
            WXCastLog.i("DLNAManager", "init");
            // The long-lived manager stores the application context instead of a themed one.
            if (context instanceof ContextThemeWrapper) {
                manager.context = context.getApplicationContext();
            } else {
                manager.context = context;
            }
            manager.dlnaCallback = callback;
            WXCastLog.i("DLNAManager", "initData");
            // Work posted through this handler runs on the main thread.
            manager.handler = new Handler(Looper.getMainLooper());
            // Each setup replaces the device list, the registry listener and the network receiver
            // with fresh instances bound to this manager.
            manager.deviceList = new ArrayList<>();
            manager.registryListener = new DeviceRegistryListener(manager);
            manager.networkReceiver = new NetworkChangeReceiver(manager);
            Context appContext = manager.context;
            // Order matters: the directory is fixed under the app's private data dir, the "nginx"
            // assets are copied there, and then chmod -R 700 gives the owner read, write and
            // execute. The shell result is only logged, not checked, before startServer runs.
            NginxHelper.nginxDir = appContext.getApplicationInfo().dataDir + "/nginx";
            NginxHelper.copyAssetDir(appContext, "nginx");
            CommandResult result = Shell.SH.run("chmod -R 700 " + NginxHelper.nginxDir);
            WXCastLog.d("NginxHelper",
                    "installNginxServer:" + result.exitCode + "\n" + result.stdout + "\n" + result.stderr);
            manager.startServer();
            WXCastLog.i("DLNAManager", "initConnection");
            manager.serviceConnection = new BrowserServiceConnection(manager);
            // BIND_AUTO_CREATE creates DLNABrowserService if it is not already running.
            manager.context.bindService(new Intent(manager.context, DLNABrowserService.class), manager.serviceConnection, Context.BIND_AUTO_CREATE);
            WXCastLog.i("DLNAManager", "registerBroadcastReceiver");
            // The check prevents registering the same receiver twice for the connectivity-change
            // broadcast.
            if (!manager.isReceiverRegistered()) {
                manager.context.registerReceiver(manager.networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            }
        } else {
            // Without a controller, these listeners are ignored on this path.
            if (mDLNAController != null) {
                mDLNAController.connectListener = connectListener;
                mDLNAController.addListener(registryListener);
            }
        }
    }

    /**
     * 投屏暂停
     */
    public void pause() {
        WXCastLog.d(TAG, "pause");
        if (mDLNAController != null) {
            // pauseOrPlay(false) pauses, and play passes true to resume on the same controller
            // call.
            mDLNAController.pauseOrPlay(false);
        }
    }

    /**
     * 投屏播放
     */
    public void play() {
        WXCastLog.d(TAG, "play");
        if (mDLNAController != null) {
            mDLNAController.pauseOrPlay(true);
        }
    }

    /**
     * 删除已监听的回调
     */
    public void removeCallback(WXDLNAMethodCallback listener) {
        WXCastLog.d(TAG, "removeCallback");
        if (mDLNAController != null && listener != null) {
            mDLNAController.callbacks.remove(listener);
        }
    }

    public void seekTo(long position) {
        WXCastLog.d(TAG, "seekTo:" + position);
        if (mDLNAController != null) {
            mDLNAController.seekTo(position);
        }
    }

    /**
     * Seeks relative to the current position: toUp picks the direction and seconds gives the step.
     */
    public void seekTo(boolean toUp, int seconds) {
        WXCastLog.d(TAG, "seekTo seekFront:" + toUp + ", seekChangeValue:" + seconds);
        if (mDLNAController != null) {
            mDLNAController.seekRelative(toUp, seconds);
        }
    }

    /**
     * Returns this so the setters can be chained.
     */
    public DLNASender setCurrentVolume(int volume) {
        WXCastLog.d(TAG, "setCurrentVolume:" + volume);
        if (mDLNAController != null) {
            mDLNAController.setVolume(volume);
        }
        return this;
    }

    public DLNASender setDataSource(MediaInfo mediaInfo) {
        // mediaInfo is read for logging before the controller check, so a null argument throws
        // even when there is no controller.
        WXCastLog.i(TAG, "info:" + mediaInfo.getUri());
        if (mDLNAController != null) {
            // The boolean is the only difference from setDataSourceLocal, which passes true.
            mDLNAController.setSource(mediaInfo, false);
        }
        return this;
    }

    public DLNASender setDataSourceLocal(MediaInfo mediaInfo) {
        WXCastLog.i(TAG, "info:" + mediaInfo.getUri());
        if (mDLNAController != null) {
            mDLNAController.setSource(mediaInfo, true);
        }
        return this;
    }


    public DLNASender setMaxVolume(int volume) {
        WXCastLog.d(TAG, "setMaxVolume:" + volume);
        if (mDLNAController != null) {
            // Stored on the current controller only, so it is lost when destroy clears that
            // controller.
            mDLNAController.maxVolume = volume;
        }
        return this;
    }

    /**
     * 设置静音状态
     */
    public void setMute(boolean mute) {
        WXCastLog.d(TAG, "setMute:" + mute);
        if (mDLNAController != null) {
            mDLNAController.setMute(mute);
        }

    }

    /**
     * 调节音量
     *
     * @param volumeUp 是否调高音量
     * @param procent  音量调节幅度
     */
    public void setVolume(boolean volumeUp, int procent) {
        WXCastLog.d(TAG, "setVolume up:" + volumeUp + ", deltaVolume:" + procent);
        if (mDLNAController != null) {
            // procent is the size of the adjustment, and volumeUp chooses its direction.
            mDLNAController.adjustVolume(volumeUp, procent);
        }
    }

    /**
     * 开始搜索设备
     */
    public void startBrowser() {
        // Discovery, like connectDevice, also requires activation, unlike the other forwarding
        // methods.
        if (!hasInit) {
            WXCastLog.d(TAG, "please init first !");
            return;
        }
        WXCastLog.d(TAG, "startBrowser");
        if (mDLNAController != null) {
            mDLNAController.startDiscovery();
        }
    }

    /**
     * 开始DLNA投屏
     */
    public void startDLNACast() {
        WXCastLog.d(TAG, "startDLNACast");
        if (mDLNAController != null) {
            mDLNAController.startPlay();
        }
    }

    public void stopDLNA() {
        WXCastLog.d(TAG, "stopDLNA");
        if (mDLNAController != null) {
            mDLNAController.stop();
        }
    }

    public void unregisterListener(DLNARegistryListener listener) {
        if (mDLNAController != null) {
            // removeListener is static but is called only while a controller instance exists.
            DLNAController.removeListener(listener);
        }
    }
}
