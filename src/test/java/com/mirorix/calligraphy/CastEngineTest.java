/*
 * Exercises the DLNA casting engine end to end under Robolectric. startEngine wires DLNAManager's
 * fields and binds DLNABrowserService by hand, and the DLNAController it returns is driven against
 * the StandInTv singleton through the main looper. The first test covers discovery, connecting,
 * serving a local file over loopback HTTP and each transport and volume command. Every callback
 * outcome goes into steps, so the order of results is checked in one assertion before teardown.
 * The second test hands the controller to DLNASender so VideoDetailsActivity casts episodes and
 * moves on when a track ends; the third checks the storage utilities' paths, copying and age-based
 * deletion.
 */
package com.mirorix.calligraphy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.mirorix.calligraphy.activity.VideoDetailsActivity;
import com.pelnemex.dlnasender.DLNAController;
import com.pelnemex.dlnasender.DLNAManager;
import com.pelnemex.dlnasender.DLNAManager.DeviceRegistryListener;
import com.pelnemex.dlnasender.DLNAManager.NetworkChangeReceiver;
import com.pelnemex.dlnasender.DLNAManager.BrowserServiceConnection;
import com.pelnemex.dlnasender.api.DLNASender;
import com.pelnemex.dlnasender.api.bean.DeviceInfo;
import com.pelnemex.dlnasender.api.bean.MediaInfo;
import com.pelnemex.dlnasender.api.bean.PositionInfo;
import com.pelnemex.dlnasender.api.listener.DLNADeviceConnectListener;
import com.pelnemex.dlnasender.api.listener.DLNARegistryListener;
import com.pelnemex.dlnasender.api.listener.WXDLNAMethodCallback;
import com.pelnemex.dlnasender.api.service.DLNABrowserService;
import com.pelnemex.dlnasender.listener.DlnaCallback;
import com.pelnemex.wxcastcommonlib.utils.StoragePath;
import com.pelnemex.wxcastcommonlib.utils.WxCastStorageUtil;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import org.fourthline.cling.StandInTv;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The DLNA engine beneath the activation check (which stays refusing): the test starts it with its own
 * calls, the steps DLNASender.initService takes once activated, and drives the in-memory TV.
 */
public class CastEngineTest extends AppTest {
    /**
     * Outcomes of controller calls in the order their callbacks fire: the method name, then
     * "=value" on success (the relative time for a PositionInfo) or " failed <code>" on failure.
     * JUnit makes a new instance per test, so each test starts with this list empty.
     */
    private final List<String> steps = new ArrayList<>();

    /**
     * Runs the tasks already queued on the main looper. startEngine binds the manager's handler to
     * this looper, so work the engine posts there only runs when a test idles it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String fetch(String url) throws IOException {
        // The prefix check limits fetches to the loopback server that startEngine pins through
        // HOST_PROPERTY. A refused connection surfaces as IOException, which the first test
        // expects after destroy.
        assertTrue(url, url.startsWith("http://127.0.0.1:"));
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** DLNAManager set up and DLNABrowserService bound as in DLNASender.initService; returns the controller. */
    private static DLNAController startEngine(Application app) {
        // Set before anything starts, so the URLs handed to the TV begin with the loopback address
        // that fetch accepts.
        System.setProperty(DLNAManager.HOST_PROPERTY, "127.0.0.1");
        // Robolectric does not start bound services by itself, so the service is created here and
        // its binder is registered for that component; the bindService call below then connects to
        // this instance.
        DLNABrowserService service = Robolectric.buildService(DLNABrowserService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DLNABrowserService.class), service.onBind(null));
        // A one-element array lets the anonymous callback hand back the controller it creates.
        DLNAController[] controller = {null};
        DLNAManager m = DLNAManager.getInstance();
        m.context = app;
        // onStart creates the controller. startEngine returns whatever onStart stored by the time
        // the looper is idle, or null if it never ran.
        m.dlnaCallback = new DlnaCallback() {
            @Override
            public void onStart() {
                controller[0] = new DLNAController(app);
            }

            @Override
            public void onStop() {
            }
        };
        m.handler = new Handler(Looper.getMainLooper());
        m.deviceList = new ArrayList<>();
        m.listeners = new ArrayList<>();
        m.registryListener = new DeviceRegistryListener(m);
        m.networkReceiver = new NetworkChangeReceiver(m);
        m.startServer();
        m.serviceConnection = new BrowserServiceConnection(m);
        // The bind resolves through the shadow mapping set above. The connectivity receiver is
        // registered so the first test can check that destroy unregisters it.
        app.bindService(new Intent(app, DLNABrowserService.class), m.serviceConnection, Context.BIND_AUTO_CREATE);
        app.registerReceiver(m.networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        // Delivers the service connection and whatever it posts, so onStart has run before the
        // controller is read.
        idle();
        return controller[0];
    }

    @Test
    public void engineFindsTheTvCastsALocalFileAndControlsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInTv tv = StandInTv.get();
        // The TV is a singleton shared across tests, so it is reset before each use.
        tv.reset();
        DLNAController c = startEngine(app);
        List<Device> found = new ArrayList<>();
        // Holds the last connect result code. It starts at -1, so a connect that reports nothing
        // fails the asserts.
        int[] connected = {-1};
        c.connectListener = (info, code) -> connected[0] = code;
        c.callbacks.add(new WXDLNAMethodCallback() {
            @Override
            public void onSuccess(String method, Object data) {
                steps.add(method + (data instanceof PositionInfo ? "=" + ((PositionInfo) data).getRelTime() : data == null ? "" : "=" + data));
            }

            @Override
            public void onFailure(String method, int errorCode, String msg) {
                steps.add(method + " failed " + errorCode);
            }
        });
        // Keeps found equal to the latest device list the registry reports; the idle that follows
        // lets discovery deliver the TV.
        c.addListener(new DLNARegistryListener() {
            @Override
            public void onDeviceChanged(Collection<Device> deviceList) {
                found.clear();
                found.addAll(deviceList);
            }
        });
        idle();
        assertEquals(Collections.singletonList(tv.getDevice()), found);

        // A RemoteDevice built from only a DeviceDetails is refused with CONNECT_FAILURE. The
        // GetVolume call made while unconnected becomes the first recorded step, "GetVolume failed
        // 8".
        c.connect(new DeviceInfo(new RemoteDevice(new DeviceDetails("Speaker"))));
        assertEquals(DLNADeviceConnectListener.CONNECT_FAILURE, connected[0]);
        c.getVolume();
        c.connect(new DeviceInfo(found.get(0)));
        assertEquals(DLNADeviceConnectListener.CONNECT_SUCCESS, connected[0]);

        // A local file with a space in its name: the served URL escapes it as %20, and fetching
        // that URL returns the bytes written here.
        File video = new File(Environment.getExternalStorageDirectory(), "lesson 1.mp4");
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write("frames".getBytes(StandardCharsets.UTF_8));
        }
        // Setting the source and starting playback record a single "Start" step and leave the TV
        // playing the served URL.
        c.setSource(new MediaInfo(video.getAbsolutePath()), true);
        c.startPlay();
        idle();
        assertEquals(StandInTv.PLAYING, tv.getTransportState());
        String url = "http://127.0.0.1:" + DLNAManager.SERVER_PORT + "/lesson%201.mp4";
        assertEquals(url, tv.getCurrentUri());
        assertEquals("frames", fetch(url));

        // pauseOrPlay(false) pauses and pauseOrPlay(true) resumes, which records "Pause" then
        // "Play".
        c.pauseOrPlay(false);
        idle();
        assertEquals(StandInTv.PAUSED_PLAYBACK, tv.getTransportState());
        c.pauseOrPlay(true);
        // seekTo(120) followed by a 30-second forward step leaves the TV at 150 s. The 600-second
        // rewind from there is recorded as "SeekTo failed 4".
        c.seekTo(120);
        idle();
        c.seekRelative(true, 30);
        idle();
        assertEquals(150, tv.getPositionSeconds());
        c.seekRelative(false, 600);
        // setVolume(150) leaves the TV at 100. adjustVolume(false, 40) then lowers it to 100 - 40
        // = 60, the value GetVolume reports.
        c.setVolume(150);
        idle();
        assertEquals(100, tv.getVolume());
        c.adjustVolume(false, 40);
        c.setMute(true);
        idle();
        assertTrue(tv.isMute());
        c.getVolume();
        c.getMute();
        // Reports 00:02:30, the 150 seconds reached by the seeks.
        c.getPositionInfo();
        c.stop();
        idle();
        assertEquals(StandInTv.STOPPED, tv.getTransportState());
        // Pausing after stop is refused with code 4, the same code as the out-of-range seek.
        c.pauseOrPlay(false);
        idle();
        assertEquals(Arrays.asList("GetVolume failed 8", "Start", "Pause", "Play", "SeekTo", "SeekTo",
                "SeekTo failed 4", "SetVolume", "SetVolume", "SetMute", "GetVolume=60", "GetMute=true",
                "GetPosition=00:02:30", "Stop", "Pause failed 4"), steps);

        // The manager is captured before destroy. The checks after it are: receiver unregistered,
        // UPnP service and service connection cleared, controller callbacks nulled, and the file
        // server refusing connections.
        DLNAManager m = DLNAManager.getInstance();
        c.destroy();
        idle();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("android.net.conn.CONNECTIVITY_CHANGE")));
        assertNull(m.upnpService);
        assertNull(m.serviceConnection);
        assertNull(c.callbacks);
        try {
            fetch(url);
            fail("the file server still answers");
        } catch (IOException expected) {
        }
    }

    @Test
    public void connectedTvPlaysTheChosenEpisodeAndItsEndHandsOnTheNext() throws Exception {
        StandInTv tv = StandInTv.get();
        tv.reset();
        DLNAController c = startEngine(RuntimeEnvironment.getApplication());
        // Connects straight to the TV's device, without waiting for discovery.
        c.connect(new DeviceInfo(tv.getDevice()));
        // the engine as DLNASender.initService leaves it once activated, and the status layer a connection shows
        java.lang.reflect.Field f = DLNASender.class.getDeclaredField("mDLNAController");
        f.setAccessible(true);
        // DLNASender is a singleton, so the controller injected here is set back to null before
        // destroy at the end of the test.
        f.set(DLNASender.getInstance(), c);
        login();
        VideoDetailsActivity a = ShareAndCastTest.course("31");
        a.findViewById(R.id.fl_screencast_status).setVisibility(View.VISIBLE);
        // Index 1 is the second episode: the TV receives c31v2_1.mp4 and the status text names
        // episode 2.
        a.OnItemScreenCastClick(1);
        idle();
        assertEquals("http://polyv.invalid/c31v2_1.mp4", tv.getCurrentUri());
        assertEquals("当前：第 2 集", ((TextView) a.findViewById(R.id.screencast_status_state)).getText().toString());
        assertEquals(StandInTv.PLAYING, tv.getTransportState());
        // a device that can't be cast to is picked and the TV again: the position queries between them fail
        c.connect(new DeviceInfo(new RemoteDevice(new DeviceDetails("Speaker"))));
        idleFor(1500);
        c.connect(new DeviceInfo(tv.getDevice()));
        // Waiting two seconds past a track's length lets the TV reach its end; the activity then
        // casts the next episode, c31v3_1.
        idleFor((StandInTv.TRACK_SECONDS + 2) * 1000);
        assertEquals("http://polyv.invalid/c31v3_1.mp4", tv.getCurrentUri());
        assertEquals(StandInTv.PLAYING, tv.getTransportState());
        // the last episode's end hands on nothing
        idleFor((StandInTv.TRACK_SECONDS + 2) * 1000);
        assertEquals(StandInTv.STOPPED, tv.getTransportState());
        // The selection stays at index 2, the last episode that was cast.
        assertEquals(2, a.getSelection_id());
        f.set(DLNASender.getInstance(), null);
        c.destroy();
    }

    @Test
    public void readmeStorageExampleFindsTheVolumeCopiesAndDeletesAgedFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StoragePath.init();
        // StoragePath is initialised first; WxCastStorageUtil's LOG_DIR is then expected to equal
        // the Logs directory StoragePath resolves.
        WxCastStorageUtil.init(context);

        String sd = StoragePath.getExternalStorageDirectory();
        assertTrue(sd, new File(sd).isDirectory());
        File logs = StoragePath.getIndividualFilesDirectory(context, "Logs");
        assertEquals(WxCastStorageUtil.LOG_DIR, logs.getAbsolutePath());
        File poster = new File(context.getFilesDir(), "poster.png");
        Files.write(poster.toPath(), "png".getBytes(StandardCharsets.UTF_8));
        // copyFile keeps the source name inside the target directory and returns the new path. A
        // missing source gives null instead.
        String copy = WxCastStorageUtil.copyFile(poster.getPath(), WxCastStorageUtil.CACHE_DIR);
        assertEquals(new File(WxCastStorageUtil.CACHE_DIR, "poster.png").getPath(), copy);
        assertEquals("png", new String(Files.readAllBytes(new File(copy).toPath()), StandardCharsets.UTF_8));
        assertNull(WxCastStorageUtil.copyFile(new File(logs, "missing.png").getPath(), WxCastStorageUtil.CACHE_DIR));

        File aged = new File(logs, "old.log"), fresh = new File(logs, "new.log");
        Files.write(aged.toPath(), new byte[1]);
        Files.write(fresh.toPath(), new byte[1]);
        // The old log is backdated 8 days and the limit is 7 days (604,800,000 ms), so only it is
        // older than the limit; the freshly written log stays.
        aged.setLastModified(System.currentTimeMillis() - 8L * 24 * 3600 * 1000);
        WxCastStorageUtil.deleteAgedFileOrDir(WxCastStorageUtil.LOG_DIR, 7L * 24 * 3600 * 1000);
        assertFalse(aged.exists());
        assertTrue(fresh.exists());
    }
}
