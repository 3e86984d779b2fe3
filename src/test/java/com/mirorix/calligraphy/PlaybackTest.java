/*
 * Plays a course video in VideoDetailsActivity and drives its MediaController by clicks, seek bar
 * calls and raw touch events on the video view. The tests check position, speed, bitrate, volume,
 * orientation and the next-episode countdown. Time passes only by idling the main looper, so
 * positions are compared exactly against the idled time. play() has to run first in each test,
 * since it fills the fields that every later step reads.
 */
package com.mirorix.calligraphy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.mirorix.calligraphy.activity.VideoDetailsActivity;
import com.mirorix.calligraphy.utils.MediaController;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The player of VideoDetailsActivity: MediaController over the PolyvVideoView stand-in. */
public class PlaybackTest extends AppTest {
    /**
     * Kept so that a test can drive the activity's lifecycle, as the last test does when it
     * destroys the screen.
     */
    private ActivityController<VideoDetailsActivity> c;
    private VideoDetailsActivity a;
    private PolyvVideoView video;
    private MediaController controls;

    /**
     * Builds and fully sets up the activity for the course intent from CourseTest.course, rebinds
     * the view fields to it and waits until playback starts; a second call replaces the fields
     * with those of a new activity.
     */
    private void play(String cid) {
        a = (c = Robolectric.buildActivity(VideoDetailsActivity.class, CourseTest.course(cid)).setup()).get();
        video = a.findViewById(R.id.videoview);
        controls = a.findViewById(R.id.polyv_player_media_controller);
        waitFor(video::isPlaying);
    }

    /**
     * Takes x,y pairs. The first pair is sent as DOWN, the last as UP and any between as MOVE, all
     * with one timestamp. touch(100, 100, 130, 100, 160, 100, 160, 100) gives DOWN at 100, MOVE to
     * 130 and then 160, and UP at 160; a single pair sends only DOWN.
     */
    private void touch(float... xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            video.dispatchTouchEvent(MotionEvent.obtain(t, t, action, xy[i], xy[i + 1], 0));
        }
    }

    @Test
    public void pauseSeekSpeedAndBitrate() {
        play("31");
        click(controls.findViewById(R.id.icon_play));
        assertFalse(video.isPlaying());
        click(controls.findViewById(R.id.icon_play));
        assertTrue(video.isPlaying());

        SeekBar bar = controls.findViewById(R.id.media_seekBar);
        bar.setProgress(500);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // Progress 500 is expected to seek to exactly half of DURATION_MS.
        assertEquals(PolyvVideoView.DURATION_MS / 2, video.getCurrentPosition());

        click(controls.findViewById(R.id.tv_speed));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_speed_2_0));
        // At speed 2.0, ten idle seconds advance the position by twenty.
        int at = video.getCurrentPosition();
        idleFor(10_000);
        assertEquals(at + 20_000, video.getCurrentPosition());

        click(controls.findViewById(R.id.tv_select_bitrate));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_hd));
        waitFor(video::isPlaying);
        assertEquals(2, video.getBitRate());
        assertEquals("高清", text(controls, R.id.tv_select_bitrate));
        // Switching to HD resumes at the same place, within one second.
        assertEquals(at + 20_000, video.getCurrentPosition(), 1000);
    }

    @Test
    public void gesturesAndFullScreen() {
        play("31");
        touch(100, 100, 100, 100);
        // A tap without movement shows the controller.
        assertTrue(controls.isShowing());

        int before = video.getCurrentPosition();
        touch(100, 100, 130, 100, 160, 100, 160, 100);
        // A 60-pixel drag to the right seeks ten seconds forward.
        assertEquals(before + 10_000, video.getCurrentPosition());
        int volume = video.getVolume();
        touch(300, 150, 300, 120, 300, 120);
        // A 30-pixel drag upward at x 300 raises the volume by 20.
        assertEquals(volume + 20, video.getVolume());

        click(controls.findViewById(R.id.icon_zoom));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(View.GONE, a.findViewById(R.id.layout_btn).getVisibility());
        // Without a login, the full-screen title shows the preview-only notice for a course that
        // has not been bought.
        assertEquals("您尚未购买该课程，只能观看预览视频", text(controls, R.id.tv_title));
        a.onBackPressed();
        // Back leaves full screen instead of closing the activity, restoring the portrait request
        // and the button bar.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, a.getRequestedOrientation());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_btn).getVisibility());
    }

    @Test
    public void theNextEpisodeFollowsAfterTheCountdownForBuyersOnly() {
        play("31");
        // Not logged in: after the video ends the container shows, but no next episode follows
        // even ten seconds later.
        idleFor(PolyvVideoView.DURATION_MS + 1000);
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_video_container).getVisibility());
        idleFor(10_000);
        assertEquals(0, a.getSelection_id());

        login(CourseTest.SEED);
        play("31");
        idleFor(PolyvVideoView.DURATION_MS + 1000);
        // Logged in as the buyer, the countdown text appears, and after six seconds episode index
        // 1 plays with plid c31v2.
        assertTrue(text(a.getWindow().getDecorView(), R.id.tv_waite_time).contains("秒后播放下一节"));
        idleFor(6_000);
        waitFor(video::isPlaying);
        assertEquals(1, a.getSelection_id());
        assertEquals("c31v2", a.getVideo_plid());
        // leaving during the next countdown: no episode follows
        idleFor(PolyvVideoView.DURATION_MS + 1000);
        c.pause().stop().destroy();
        idleFor(6_000);
        assertEquals(1, a.getSelection_id());
    }
}
