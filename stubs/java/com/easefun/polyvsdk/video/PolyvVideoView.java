// Stand-in for the Polyv video SDK's PolyvVideoView (not served; the real one plays Polyv cloud videos
// with a native player). A renderer stand-in: it draws nothing but keeps the player's state.
// - setVid(vid, bitRate): preparing (the buffering indicator shows); on the next main-looper turn it is
//   prepared, starts playing and calls the prepared listener. Every video lasts DURATION_MS.
// - While playing, the position follows SystemClock.uptimeMillis() times the speed, so a Robolectric
//   clock advance moves it. When it reaches the duration (checked when the position is read and by a
//   main-looper timer) the view is completed and the completion listener is called.
// - stopPlayback() goes back to no video at 0; release(..) only freezes the player where it is.
// - Gestures (after setNeedGestureDetector(true)) come from touch events: a tap calls the click
//   listener with (true, true); a drag is decided by its first move past GESTURE_SLOP px: horizontal
//   = swipe left/right, vertical = up/down on the left half (brightness) or right half (volume).
//   Each move calls the listener (start on the first), lifting the finger calls it with end = true.
package com.easefun.polyvsdk.video;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeLeftListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeRightListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.easefun.polyvsdk.vo.PolyvVideoVO;

/**
 * Nothing goes over the network in this stub, so setVid has no failure path and getVideo gives an
 * object built locally. The SDK instead loads the video's information from the Polyv cloud service
 * before playing it.
 */
public class PolyvVideoView extends FrameLayout implements IPolyvVideoView {

    public static final int DURATION_MS = 5 * 60 * 1000;
    public static final int GESTURE_SLOP = 20;

    private static final int IDLE = 0, PREPARING = 1, PLAYING = 2, PAUSED = 3, COMPLETED = 4;
    private static final int SWIPE_LEFT = 1, SWIPE_RIGHT = 2, LEFT_UP = 3, LEFT_DOWN = 4, RIGHT_UP = 5, RIGHT_DOWN = 6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = IDLE;
    private String vid;
    private int bitRate;
    private PolyvVideoVO video;
    private long positionMs;
    private long playingSince;
    private float speed = 1f;
    private int volume = 50;
    private int brightness = 50;

    private View bufferingIndicator;
    private int prepareId;
    private boolean needGestureDetector;
    private float downX, downY;
    private int gesture;
    private boolean gestureStarted;

    private IPolyvOnPreparedListener2 onPreparedListener;
    private IPolyvOnCompletionListener2 onCompletionListener;
    private IPolyvOnGestureClickListener onGestureClickListener;
    private IPolyvOnGestureLeftUpListener onGestureLeftUpListener;
    private IPolyvOnGestureLeftDownListener onGestureLeftDownListener;
    private IPolyvOnGestureRightUpListener onGestureRightUpListener;
    private IPolyvOnGestureRightDownListener onGestureRightDownListener;
    private IPolyvOnGestureSwipeLeftListener onGestureSwipeLeftListener;
    private IPolyvOnGestureSwipeRightListener onGestureSwipeRightListener;

    private final Runnable completionCheck = new Runnable() {
        @Override
        public void run() {
            updatePosition();
            if (state == PLAYING) {
                scheduleCompletionCheck();
            }
        }
    };

    public PolyvVideoView(Context context) {
        super(context);
    }

    public PolyvVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setMediaController(PolyvBaseMediaController controller) {
        if (controller != null) {
            controller.setMediaPlayer(this);
        }
    }

    public void setNeedGestureDetector(boolean need) {
        needGestureDetector = need;
    }

    /**
     * The body is empty in this stub, so nothing is preloaded, whereas in the SDK this call turns
     * preloading of videos on or off.
     */
    public void setOpenPreload(boolean open, int count) {
    }

    /**
     * The body is empty in this stub, so setVid always starts from position 0, whereas the SDK can
     * continue a video from where it was last watched.
     */
    public void setAutoContinue(boolean autoContinue) {
    }

    /** Loads a video: prepared (and playing) on the next main-looper turn. */
    public void setVid(String vid, int bitRate) {
        this.vid = vid;
        this.bitRate = bitRate;
        this.video = new PolyvVideoVO(3);
        positionMs = 0;
        prepare();
    }

    /** Same video in another definition: prepared again, from the same position. */
    public void changeBitRate(int bitRate) {
        if (vid == null) {
            return;
        }
        this.bitRate = bitRate;
        updatePosition();
        if (state == COMPLETED) {
            positionMs = 0;
        }
        prepare();
    }

    private void prepare() {
        handler.removeCallbacksAndMessages(null);
        state = PREPARING;
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(VISIBLE);
        }
        final int id = ++prepareId;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != PREPARING || id != prepareId) {
                    return;
                }
                if (bufferingIndicator != null) {
                    bufferingIndicator.setVisibility(GONE);
                }
                state = PAUSED;
                start();
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            }
        });
    }

    public void start() {
        updatePosition();
        if (state == PAUSED || state == COMPLETED) {
            if (positionMs >= DURATION_MS) {
                positionMs = 0;
            }
            state = PLAYING;
            playingSince = SystemClock.uptimeMillis();
            scheduleCompletionCheck();
        }
    }

    public void pause() {
        updatePosition();
        if (state == PLAYING) {
            state = PAUSED;
            handler.removeCallbacks(completionCheck);
        }
    }

    public void stopPlayback() {
        handler.removeCallbacksAndMessages(null);
        state = IDLE;
        positionMs = 0;
    }

    /** Stops the player for good; the last position and completed state can still be read. */
    public void release(boolean removeView) {
        updatePosition();
        handler.removeCallbacksAndMessages(null);
        if (state == PLAYING) {
            state = PAUSED;
        } else if (state == PREPARING) {
            state = IDLE;
        }
    }

    public boolean isPlaying() {
        updatePosition();
        return state == PLAYING;
    }

    public boolean isPauseState() {
        updatePosition();
        return state == PAUSED;
    }

    public boolean isCompletedState() {
        updatePosition();
        return state == COMPLETED;
    }

    public int getCurrentPosition() {
        updatePosition();
        return (int) positionMs;
    }

    /** DURATION_MS once a video is prepared, else 0. */
    public int getDuration() {
        return state == IDLE || state == PREPARING ? 0 : DURATION_MS;
    }

    public int getBufferPercentage() {
        // Reports 100 as soon as a video is prepared, whereas the SDK reports how much of the
        // stream has actually been buffered.
        return state == IDLE || state == PREPARING ? 0 : 100;
    }

    public void seekTo(int msec) {
        seekTo((long) msec);
    }

    /** Moves the position (kept within 0..duration); a completed view stays completed until start(). */
    public void seekTo(long msec) {
        if (state == IDLE || state == PREPARING) {
            return;
        }
        updatePosition();
        positionMs = Math.max(0, Math.min(msec, DURATION_MS));
        playingSince = SystemClock.uptimeMillis();
        if (state == PLAYING) {
            scheduleCompletionCheck();
        }
    }

    public void setSpeed(float speed) {
        updatePosition();
        this.speed = speed;
        if (state == PLAYING) {
            scheduleCompletionCheck();
        }
    }

    public int getBitRate() {
        return bitRate;
    }

    public PolyvVideoVO getVideo() {
        return video;
    }

    /** The play address of the video given to setVid, in its bit rate (an unresolvable host: nothing fetches it). */
    public String getPlayUrl() {
        return vid == null ? null : "http://polyv.invalid/" + vid + "_" + bitRate + ".mp4";
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(volume, 100));
    }

    /** Brightness 0..100 last set (50 at first); setBrightness also applies it to the activity's window. */
    public int getBrightness(Activity activity) {
        return brightness;
    }

    public void setBrightness(Activity activity, int brightness) {
        this.brightness = Math.max(0, Math.min(brightness, 100));
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = this.brightness / 100f;
        activity.getWindow().setAttributes(params);
    }

    private void updatePosition() {
        if (state != PLAYING) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        positionMs += (long) ((now - playingSince) * speed);
        playingSince = now;
        if (positionMs >= DURATION_MS) {
            positionMs = DURATION_MS;
            state = COMPLETED;
            handler.removeCallbacks(completionCheck);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion();
                    }
                }
            });
        }
    }

    private void scheduleCompletionCheck() {
        handler.removeCallbacks(completionCheck);
        long left = (long) Math.ceil((DURATION_MS - positionMs) / (double) speed);
        handler.postDelayed(completionCheck, Math.max(left, 1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!needGestureDetector) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                gesture = 0;
                gestureStarted = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (gesture == 0) {
                    if (Math.abs(dx) > GESTURE_SLOP && Math.abs(dx) >= Math.abs(dy)) {
                        gesture = dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT;
                    } else if (Math.abs(dy) > GESTURE_SLOP) {
                        boolean left = downX < getWidth() / 2f;
                        gesture = dy < 0 ? (left ? LEFT_UP : RIGHT_UP) : (left ? LEFT_DOWN : RIGHT_DOWN);
                    }
                }
                if (gesture != 0) {
                    fireGesture(!gestureStarted, false);
                    gestureStarted = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (gesture == 0) {
                    if (onGestureClickListener != null) {
                        onGestureClickListener.callback(true, true);
                    }
                } else {
                    fireGesture(false, true);
                }
                gesture = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (gesture != 0) {
                    fireGesture(false, true);
                }
                gesture = 0;
                return true;
            default:
                return true;
        }
    }

    private void fireGesture(boolean start, boolean end) {
        switch (gesture) {
            case SWIPE_LEFT:
                if (onGestureSwipeLeftListener != null) onGestureSwipeLeftListener.callback(start, end);
                break;
            case SWIPE_RIGHT:
                if (onGestureSwipeRightListener != null) onGestureSwipeRightListener.callback(start, end);
                break;
            case LEFT_UP:
                if (onGestureLeftUpListener != null) onGestureLeftUpListener.callback(start, end);
                break;
            case LEFT_DOWN:
                if (onGestureLeftDownListener != null) onGestureLeftDownListener.callback(start, end);
                break;
            case RIGHT_UP:
                if (onGestureRightUpListener != null) onGestureRightUpListener.callback(start, end);
                break;
            case RIGHT_DOWN:
                if (onGestureRightDownListener != null) onGestureRightDownListener.callback(start, end);
                break;
            default:
                break;
        }
    }

    public void setOnPreparedListener(IPolyvOnPreparedListener2 l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(IPolyvOnCompletionListener2 l) {
        onCompletionListener = l;
    }

    public void setOnGestureClickListener(IPolyvOnGestureClickListener l) {
        onGestureClickListener = l;
    }

    public void setOnGestureLeftUpListener(IPolyvOnGestureLeftUpListener l) {
        onGestureLeftUpListener = l;
    }

    public void setOnGestureLeftDownListener(IPolyvOnGestureLeftDownListener l) {
        onGestureLeftDownListener = l;
    }

    public void setOnGestureRightUpListener(IPolyvOnGestureRightUpListener l) {
        onGestureRightUpListener = l;
    }

    public void setOnGestureRightDownListener(IPolyvOnGestureRightDownListener l) {
        onGestureRightDownListener = l;
    }

    public void setOnGestureSwipeLeftListener(IPolyvOnGestureSwipeLeftListener l) {
        onGestureSwipeLeftListener = l;
    }

    public void setOnGestureSwipeRightListener(IPolyvOnGestureSwipeRightListener l) {
        onGestureSwipeRightListener = l;
    }
}
