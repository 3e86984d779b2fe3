// Part of the Cling stand-in (cling-core / cling-support are not served): the one TV on the
// "network", an in-memory media renderer. ControlPoint.search() adds its RemoteDevice, friendly name
// "Living Room TV", to the registry; ActionCallback.run() sends it the actions below.
//
// Services and actions (inputs / outputs by name; InstanceID and Channel are accepted and ignored):
//   AVTransport (new UDAServiceId("AVTransport")):
//     SetAVTransportURI(CurrentURI, CurrentURIMetaData)  -> STOPPED at 0 with that URI
//     Play(Speed)                                       -> PLAYING (701 if no URI)
//     Pause()                                           -> PAUSED_PLAYBACK (701 unless PLAYING)
//     Stop()                                            -> STOPPED at 0
//     Seek(Unit = REL_TIME | ABS_TIME, Target "HH:MM:SS")  (701 if no URI, 711 past the end)
//     GetPositionInfo() -> TrackDuration, RelTime
//     GetCurrentTransportActions()                      (answers while the TV is reachable)
//   RenderingControl (new UDAServiceId("RenderingControl")):
//     SetVolume(DesiredVolume 0..100), GetVolume() -> CurrentVolume (Integer)
//     SetMute(DesiredMute), GetMute() -> CurrentMute (Boolean)
// Errors: ActionException 402 (invalid args), 701 (transition not available), 710/711 (seek).
// Every track lasts TRACK_SECONDS; while PLAYING the position follows SystemClock.uptimeMillis()
// (so a Robolectric clock advance moves it) and at the end the TV goes back to STOPPED at 0.
// Tests may read the state with the getters and start afresh with reset().
package org.fourthline.cling;

import android.os.SystemClock;

import org.fourthline.cling.model.ModelUtil;
import org.fourthline.cling.model.action.ActionArgumentValue;
import org.fourthline.cling.model.action.ActionException;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Action;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceId;

public class StandInTv {

    public static final String FRIENDLY_NAME = "Living Room TV";
    public static final long TRACK_SECONDS = 600;

    public static final String STOPPED = "STOPPED";
    public static final String PLAYING = "PLAYING";
    public static final String PAUSED_PLAYBACK = "PAUSED_PLAYBACK";

    private static final StandInTv INSTANCE = new StandInTv();

    private final RemoteDevice device = new RemoteDevice(new DeviceDetails(FRIENDLY_NAME),
            new Service(new UDAServiceId("AVTransport"),
                    new Action("SetAVTransportURI"), new Action("Play"), new Action("Pause"),
                    new Action("Stop"), new Action("Seek"), new Action("GetPositionInfo"),
                    new Action("GetCurrentTransportActions")),
            new Service(new UDAServiceId("RenderingControl"),
                    new Action("SetVolume"), new Action("GetVolume"),
                    new Action("SetMute"), new Action("GetMute")));

    private String state;
    private String uri;
    private long positionMs;
    private long playingSince;
    private int volume;
    private boolean mute;

    private StandInTv() {
        reset();
    }

    public static StandInTv get() {
        return INSTANCE;
    }

    public RemoteDevice getDevice() {
        return device;
    }

    /** Back to the first state: STOPPED, no URI, position 0, volume 30, not muted. */
    public synchronized void reset() {
        state = STOPPED;
        uri = null;
        positionMs = 0;
        volume = 30;
        mute = false;
    }

    public synchronized String getTransportState() {
        currentPositionMs();
        return state;
    }

    public synchronized String getCurrentUri() {
        return uri;
    }

    public synchronized long getPositionSeconds() {
        return currentPositionMs() / 1000;
    }

    public synchronized int getVolume() {
        return volume;
    }

    public synchronized boolean isMute() {
        return mute;
    }

    private long currentPositionMs() {
        if (PLAYING.equals(state)) {
            long now = SystemClock.uptimeMillis();
            positionMs += now - playingSince;
            playingSince = now;
            if (positionMs >= TRACK_SECONDS * 1000) {
                state = STOPPED;
                positionMs = 0;
            }
        }
        return positionMs;
    }

    /** Runs one action of this TV: reads the invocation's inputs and fills its outputs. */
    public synchronized void execute(ActionInvocation invocation) throws ActionException {
        long position = currentPositionMs();
        switch (invocation.getAction().getName()) {
            case "SetAVTransportURI":
                String newUri = input(invocation, "CurrentURI");
                if (newUri.isEmpty()) {
                    throw new ActionException(402, "Invalid Args: CurrentURI");
                }
                uri = newUri;
                state = STOPPED;
                positionMs = 0;
                break;
            case "Play":
                if (uri == null) {
                    throw new ActionException(701, "Transition not available: no media");
                }
                if (!PLAYING.equals(state)) {
                    state = PLAYING;
                    playingSince = SystemClock.uptimeMillis();
                }
                break;
            case "Pause":
                if (!PLAYING.equals(state)) {
                    throw new ActionException(701, "Transition not available: not playing");
                }
                state = PAUSED_PLAYBACK;
                break;
            case "Stop":
                state = STOPPED;
                positionMs = 0;
                break;
            case "Seek":
                String unit = input(invocation, "Unit");
                if (!"REL_TIME".equals(unit) && !"ABS_TIME".equals(unit)) {
                    throw new ActionException(710, "Seek mode not supported: " + unit);
                }
                if (uri == null) {
                    throw new ActionException(701, "Transition not available: no media");
                }
                long target;
                try {
                    target = ModelUtil.fromTimeString(input(invocation, "Target"));
                } catch (IllegalArgumentException e) {
                    throw new ActionException(711, "Illegal seek target");
                }
                if (target > TRACK_SECONDS) {
                    throw new ActionException(711, "Illegal seek target");
                }
                positionMs = target * 1000;
                playingSince = SystemClock.uptimeMillis();
                break;
            case "GetPositionInfo":
                invocation.setOutput("TrackDuration", uri == null ? "00:00:00" : ModelUtil.toTimeString(TRACK_SECONDS));
                invocation.setOutput("RelTime", ModelUtil.toTimeString(position / 1000));
                break;
            case "GetCurrentTransportActions":
                break;
            case "SetVolume":
                int v;
                try {
                    v = Integer.parseInt(input(invocation, "DesiredVolume"));
                } catch (NumberFormatException e) {
                    v = -1;
                }
                if (v < 0 || v > 100) {
                    throw new ActionException(402, "Invalid Args: DesiredVolume");
                }
                volume = v;
                break;
            case "GetVolume":
                invocation.setOutput("CurrentVolume", volume);
                break;
            case "SetMute":
                String m = input(invocation, "DesiredMute");
                mute = "1".equals(m) || "true".equalsIgnoreCase(m);
                break;
            case "GetMute":
                invocation.setOutput("CurrentMute", mute);
                break;
            default:
                throw new ActionException(401, "Invalid Action");
        }
    }

    private static String input(ActionInvocation invocation, String name) throws ActionException {
        ActionArgumentValue value = invocation.getInput(name);
        if (value == null || value.getValue() == null) {
            throw new ActionException(402, "Invalid Args: missing " + name);
        }
        return value.getValue().toString().trim();
    }
}
