/*
 * Overlay shown over the player while casting: show pauses local playback, hides the media
 * controller, makes the layer visible and casts the video view's current play URL through
 * PolyvScreencastManager, and updateCourse relabels the episode and casts again. The video view,
 * controller, listener and both search panels arrive through setters and may stay null, in which
 * case the steps that need them are skipped. Exit stops the cast and hides the layer, the change
 * button opens the search panel for the current orientation, and the full-screen button asks the
 * listener for the opposite orientation.
 */
package com.mirorix.calligraphy.view.videoView;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.mirorix.calligraphy.R;
import com.mirorix.calligraphy.utils.MediaController;
import com.mirorix.calligraphy.view.videoView.screencast.PolyvScreencastManager;

/**
 * 投屏中盖在播放器上的状态层：显示连接的设备，把播放器当前的选集推到电视上，可退出投屏、换设备、切换全屏。
 * 显示时暂停本地播放并隐藏控制栏。
 */
public class PolyvScreencastStatusLayout extends FrameLayout {

    public interface OnLandChangeListener {
        void onLandscape();

        void onPortrait();
    }

    private final TextView tvDevice;
    private final TextView tvState;
    private final TextView tvFull;

    private OnLandChangeListener landChangeListener;
    private PolyvScreencastSearchLayout searchLayout;
    /**
     * Landscape counterpart of searchLayout; only the change button uses it, while the cast-end
     * callback always goes to searchLayout.
     */
    private PolyvScreencastSearchLayout landSearchLayout;
    private PolyvVideoView videoView;
    private MediaController mediaController;

    public PolyvScreencastStatusLayout(Context context) {
        this(context, null);
    }

    public PolyvScreencastStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated views become children of this FrameLayout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_screencast_status, this, true);
        tvDevice = findViewById(R.id.screencast_status_device);
        tvState = findViewById(R.id.screencast_status_state);
        tvFull = findViewById(R.id.screencast_status_full);
        findViewById(R.id.screencast_status_exit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PolyvScreencastManager.getInstance(getContext()).stopCast();
                // hide only changes visibility; it does not resume the local playback that show
                // paused.
                hide();
            }
        });
        findViewById(R.id.screencast_status_change).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PolyvScreencastSearchLayout layout = isLandscape() ? landSearchLayout : searchLayout;
                if (layout != null) {
                    layout.show();
                }
            }
        });
        tvFull.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the button does nothing; the actual orientation change is
                // left to the listener.
                if (landChangeListener == null) {
                    return;
                }
                if (isLandscape()) {
                    landChangeListener.onPortrait();
                } else {
                    landChangeListener.onLandscape();
                }
            }
        });
    }

    public void setOnLandChangeListener(OnLandChangeListener listener) {
        this.landChangeListener = listener;
    }

    public void setScreencastSearchLayout(PolyvScreencastSearchLayout searchLayout) {
        this.searchLayout = searchLayout;
    }

    public void setLandScreencastSearchLayout(PolyvScreencastSearchLayout landSearchLayout) {
        this.landSearchLayout = landSearchLayout;
    }

    public void setVideoView(PolyvVideoView videoView) {
        this.videoView = videoView;
    }

    public void setMediaController(MediaController mediaController) {
        this.mediaController = mediaController;
    }

    /**
     * 已连接设备：显示状态层，暂停本地播放
     */
    void show(String deviceName) {
        tvDevice.setText("已连接：" + deviceName);
        // Clears the episode text left from an earlier session until updateCourse sets it again.
        tvState.setText("");
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        if (mediaController != null) {
            mediaController.hide();
        }
        setVisibility(VISIBLE);
        cast();
    }

    void updateCourse(int position) {
        // position is zero-based, so 0 shows as 第 1 集. cast reads getPlayUrl at call time, so the
        // video view must already hold the new episode before this is called.
        tvState.setText("当前：第 " + (position + 1) + " 集");
        cast();
    }

    // 电视播完时交给竖屏的选集面板交接下一集
    private void cast() {
        // If either the video view or the portrait search panel is unset, nothing is cast, though
        // show still makes the layer visible.
        if (videoView != null && searchLayout != null) {
            PolyvScreencastManager.getInstance(getContext()).cast(videoView.getPlayUrl(), new Runnable() {
                @Override
                public void run() {
                    searchLayout.onCastEnd();
                }
            });
        }
    }

    void hide() {
        setVisibility(GONE);
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the label is refreshed here; until the first configuration change the text comes
        // from the layout file.
        tvFull.setText(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? "退出全屏" : "全屏");
    }
}
