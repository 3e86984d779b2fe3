/*
 * Drives an on-screen control bar for a PolyvVideoView, with separate portrait and landscape
 * layouts inflated from one XML file. A caller attaches the player with setMediaPlayer, fills the
 * duration, title and bitrate labels with preparedView, and switches layouts with changeToPortrait
 * or changeToLandScape. show and hide change visibility and share a single Handler; it runs a
 * once-per-second progress refresh while the bar is visible and fires a delayed auto-hide. Taps on
 * the bar either go straight to the player (pause, seek, speed, bitrate) or are passed to listener
 * interfaces that the host screen registers.
 */
package com.mirorix.calligraphy.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.video.IPolyvVideoView;
import com.easefun.polyvsdk.video.PolyvBaseMediaController;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.vo.PolyvVideoVO;
import com.mirorix.calligraphy.R;

/**
 * Owns both seek bars, and both use the same 0 to 1000 scale, so either bar's progress maps to a
 * fraction of the video's length in thousandths.
 */
public class MediaController extends PolyvBaseMediaController implements View.OnClickListener {
    private static final String TAG = "MediaController";
    /**
     * Milliseconds the bar stays visible after show() or a play/pause tap before FADE_OUT hides
     * it.
     */
    private static final int sDefaultTimeout = 3000;
    /**
     * The what codes for the two messages mHandler handles; hide removes both so that nothing
     * keeps running while the bar is gone.
     */
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;

    private PolyvVideoView ijkVideoView;
    /**
     * True while the user drags a seek bar, so showProgress stops overwriting the time labels and
     * bar position the drag is setting.
     */
    private boolean mDragging;
    private boolean isShowing;
    private OnSmallWindowListener onSmallWindowListener;

    /**
     * Length in milliseconds, captured in preparedView; onStopTrackingTouch turns a bar position
     * into a seek target with it, so it stays 0 until preparedView has run.
     */
    private long mDuration;

    private SeekBar mProgress;
    private TextView mEndTime;
    private TextView mCurrentTime;


    private TextView tv_title;
    private String mTitle;

    private ImageView b_back;
    private ImageView icon_play;
    private ImageView itv_small_window;
    private ImageView iv_share;//分享

    private RelativeLayout Layout_bot;
    private ImageView icon_to_play;//底部横屏播放暂停按钮
    private ImageView icon_zoom;// 底部横屏全屏按钮
    private boolean status_isPlaying;

    private ImageView image_back_land;//最顶部竖排全屏返回按钮
    private ImageView iv_dmswitch;//弹幕开关
    private RelativeLayout layout_top_land;//中上部横排全屏返回按钮
    private ImageView iv_change_to_portrait;

    private RelativeLayout Layout_bot_land;//底部竖排全屏播放进度+按钮
    private TextView tv_time_Land;//底部竖排全屏当前/当长总时间
    private TextView tv_speed;
    private SeekBar media_seekBar_land;

    private boolean canShowDanmu = true;

    //其他
    private AlertDialog speedBuilder;

    /**
     * Index into SPEEDS, not a rate; setLastSpeed reapplies SPEEDS[mSpeed] to the player.
     */
    private int mSpeed = 1;//当前倍率在SPEEDS中的下标,默认为1

    private RelativeLayout layout_top; //中上部竖排全屏返回按钮

    private OnShownListener mShownListener;

    //点赞功能相关
    private LinearLayout ll_liked_container;
    private boolean canLikeVideo;
    private TextView tv_liked_num;
    private OnLikeClickListener mLikeClickListener;

    //码率相关
    private TextView tv_select_bitrate;
    private boolean canSelectBitrate = true;
    private AlertDialog bitBuilder;

    //相关参数
    private PolyvVideoVO videoVO;
    private boolean isLive = false;

    //当前码率
    private int currBitRate = 0;

    /**
     * Playback rates offered by the speed dialog, in the same order as its five options, which
     * pass indexes 0 to 4 to setSpeed.
     */
    private static final float[] SPEEDS = { 0.75f, 1.0f, 1.25f,1.5f,2.0f};

    private Activity videoActivity;

    private OnHiddenListener mHiddenListener;
    //时长显示
    private String durationStr;

    private Context mContext;
    /**
     * Milliseconds to keep the bar up while a seek bar is being dragged, longer than the default
     * timeout.
     */
    private static final int longTime = 5000;
    private View view;

    public MediaController(Context context) {
        this(context, null);
    }

    public MediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context is cast to Activity, so this view must be built with an Activity context or
     * construction throws ClassCastException. Inflating with this view as the root puts the
     * layout's children inside the controller. The listener fields are instance initializers,
     * which run before this body, so they already exist when findIdAndNew and initView attach
     * them.
     */
    public MediaController(Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        videoActivity = (Activity) context;
        view = LayoutInflater.from(getContext()).inflate(R.layout.video_controller, this);
        findIdAndNew();
        initView();
    }


    private boolean isPortrait = false;

    /**
     * Only acts when the bar is visible. It cancels the pending fade and stops the progress loop,
     * because showProgress posts its own next tick and would keep going otherwise. Then it marks
     * the bar hidden, collapses it with GONE and tells the hidden listener.
     */
    @Override
    public void hide() {
        if (isShowing) {
            mHandler.removeMessages(FADE_OUT);
            mHandler.removeMessages(SHOW_PROGRESS);
            isShowing = !isShowing;
            setVisibility(GONE);
            if (mHiddenListener != null) {
                mHiddenListener.onHidden();
            }
        }
    }

    /**
     * Only the like container registers this view as its click handler; other ids are ignored.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_liked_container)
            handleLikeVideo();
    }

    private void handleLikeVideo() {
        if (mLikeClickListener != null) {
            mLikeClickListener.onLikeClick();
        }
    }

    @Override
    public void setAnchorView(View view) {

    }

    public interface OnShownListener {
        public void onShown();
    }

    public interface OnLikeClickListener {
        public void onLikeClick();
    }

    public interface OnHiddenListener {
        public void onHidden();
    }

    public void setOnShownListener(OnShownListener l) {
        mShownListener = l;
    }

    public void setOnLikeClickListener(OnLikeClickListener l) {
        mLikeClickListener = l;
    }

    public void setOnHiddenListener(OnHiddenListener l) {
        mHiddenListener = l;
    }


    /**
     * Looks up every child view of the inflated layout and attaches the listeners that belong to
     * the share, portrait-switch, danmu and like controls; initView attaches the rest afterwards.
     */
    protected void findIdAndNew() {
        tv_title = findViewById(com.mirorix.mbsf.R.id.tv_title);
        b_back = findViewById(R.id.image_back);
        itv_small_window = findViewById(R.id.itv_small_window);
        iv_share = findViewById(R.id.iv_share);
        iv_share.setOnClickListener(mShowShareListener);

        image_back_land = findViewById(R.id.image_back_land);
        icon_play = findViewById(R.id.icon_play);
        icon_zoom = findViewById(R.id.icon_zoom);
        layout_top_land = findViewById(R.id.layout_top_land);
        Layout_bot_land = findViewById(R.id.Layout_bot_land);

        mProgress = findViewById(R.id.media_seekBar);
        media_seekBar_land = findViewById(R.id.media_seekBar_land);
        mEndTime = findViewById(R.id.tv_timetotal);
        mCurrentTime = findViewById(R.id.tv_timecurrent);
        Layout_bot = findViewById(R.id.Layout_bot);
        layout_top = findViewById(R.id.layout_top);

        icon_to_play = findViewById(R.id.icon_to_play);
        tv_time_Land = findViewById(R.id.tv_time_Land);

        tv_select_bitrate = findViewById(R.id.tv_select_bitrate);

        tv_speed = findViewById(R.id.tv_speed);
        iv_change_to_portrait = findViewById(R.id.iv_change_to_portrait);
        iv_change_to_portrait.setOnClickListener(mChangeToProtrait);

        iv_dmswitch = findViewById(R.id.iv_dmswitch);
        iv_dmswitch.setOnClickListener(mShowOrHideDanmuListener);

        ll_liked_container = findViewById(R.id.ll_liked_container);
        ll_liked_container.setOnClickListener(this);
        tv_liked_num = findViewById(R.id.tv_liked_num);
    }

    /**
     * The portrait bar takes no click-to-seek and gets resolution 1000 to match the arithmetic in
     * showProgress and mSeekListener. The pre-draw listeners are added only if their bar is
     * visible at build time. Before each frame they set the landscape bar's bottom margin to 44dp
     * minus half a bar height, which centres the bar on a 44dp edge.
     */
    private void initView() {
        b_back.setOnClickListener(mBackclick);
        itv_small_window.setOnClickListener(mSmallWindow);
        image_back_land.setOnClickListener(mBackclick);
        icon_play.setOnClickListener(mPauseListener);
        icon_zoom.setOnClickListener(mBoardListener);
        media_seekBar_land.setOnSeekBarChangeListener(mSeekListener);
        media_seekBar_land.setPadding(0, 0, 0, 0);
        if (mProgress != null) {
            mProgress.setPadding(0, 0, 0, 0);
            mProgress.setOnSeekBarChangeListener(mSeekListener);
            mProgress.setClickable(false);
            mProgress.setThumbOffset(1);
            if (mProgress.getVisibility() == VISIBLE) {
                mProgress.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) media_seekBar_land.getLayoutParams();
                        // The landscape bar's params are changed here too, but it is offset by
                        // half of the portrait bar's height.
                        params.bottomMargin = DensityUtil.dp2px(mContext, 44f) - mProgress.getHeight() / 2;
                        return true;
                    }
                });
            }
            // 进度条分辨率为1000
            mProgress.setMax(1000);
        }
        if (media_seekBar_land != null && Layout_bot_land.getVisibility() == VISIBLE) {
            media_seekBar_land.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) media_seekBar_land.getLayoutParams();
                    params.bottomMargin = DensityUtil.dp2px(mContext, 44f) - media_seekBar_land.getHeight() / 2;
                    return true;
                }
            });
        }
        icon_to_play.setOnClickListener(mPauseListener);
        tv_speed.setOnClickListener(mChangeSpeed);
        tv_select_bitrate.setOnClickListener(mSelectBitRate);
    }


    /**
     * Calls onBackClickListener with no null check, so setonbackclickListener must be called
     * before either back button can be tapped.
     */
    private View.OnClickListener mBackclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackClickListener.backclick();
        }
    };

    private View.OnClickListener mSmallWindow = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onSmallWindowListener != null) {
                onSmallWindowListener.onSmallWindow();
            }
        }
    };

    /**
     * Hides the control bar first, so only the speed dialog is on screen.
     */
    private View.OnClickListener mChangeSpeed = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isShowing()) {
                hide();
            }
            showSpeedSelectWindow();
        }
    };

    /**
     * Widens the portrait bar's touch target to 25 px above and below its hit rect, within its
     * horizontal span. The event is rebuilt in the bar's own coordinates, with x clamped to
     * 0..width and y at the bar's vertical centre. For example, with left 40 and width 600, a
     * touch at x 20 becomes 0 and one at x 700 becomes 600.
     */
    private View.OnTouchListener mPortraitBarContainer = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Rect seekBarRect = new Rect();//SeekBar的Rect

            mProgress.getHitRect(seekBarRect);

            if (event.getX() >= seekBarRect.left && event.getX() <= seekBarRect.right &&
                    event.getY() >= seekBarRect.top - 25 && event.getY() <= seekBarRect.bottom + 25) {
                // 中心Y
                float centerY = seekBarRect.top + seekBarRect.height() / 2;
                // 处理边界
                float offsetX = event.getX() - seekBarRect.left;
                offsetX = offsetX < 0 ? 0 : offsetX > seekBarRect.width() ? seekBarRect.width() : offsetX;
                MotionEvent newEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                        event.getAction(), offsetX, centerY, event.getMetaState());
                return mProgress.onTouchEvent(newEvent);
            }
            return false;
        }
    };

    /**
     * Same as the portrait version, except that any x qualifies as long as y falls within 25 px of
     * the landscape bar; x is still clamped into the bar's width before the event is forwarded.
     */
    private View.OnTouchListener mLandScapeBarContainer = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Rect seekBarRect = new Rect();//SeekBar的Rect
            media_seekBar_land.getHitRect(seekBarRect);

            if (event.getY() >= seekBarRect.top - 25 &&
                    event.getY() <= seekBarRect.bottom + 25) {
                // 中心Y
                float centerY = seekBarRect.top + seekBarRect.height() / 2;
                // 处理边界
                float offsetX = event.getX() - seekBarRect.left;
                offsetX = offsetX < 0 ? 0 : offsetX > seekBarRect.width() ? seekBarRect.width() : offsetX;
                MotionEvent newEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                        event.getAction(), offsetX, centerY, event.getMetaState());
                return media_seekBar_land.onTouchEvent(newEvent);
            }
            return false;
        }
    };

    private View.OnClickListener mSelectBitRate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isShowing()) {
                hide();
            }
            showBitrateSelectWindow();
        }
    };

    /**
     * Hides the bar before the share callback runs; nothing happens beyond that if no
     * OnShareListener is set.
     */
    private View.OnClickListener mShowShareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isShowing()) {
                hide();
            }
            if (shareListener != null) {
                shareListener.onShare();
            }
        }
    };

    /**
     * Toggles playback and then restarts the 3-second auto-hide, so the bar stays up briefly after
     * the tap.
     */
    private View.OnClickListener mPauseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            doPauseResume();
            show(sDefaultTimeout);
        }
    };

    /**
     * Reports the orientation the screen is in now, not a target: portrait calls onPortrait and
     * landscape calls onLandscape, and the listener decides what to do.
     */
    private View.OnClickListener mBoardListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isScreenPortrait()) {
                if (onBoardChangeListener != null) {
                    onBoardChangeListener.onPortrait();
                }
            } else {
                if(onBoardChangeListener != null){
                    onBoardChangeListener.onLandscape();
                }
            }

        }
    };

    private View.OnClickListener mChangeToProtrait = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isScreenPortrait()) {
                if (onBoardChangeListener != null) {
                    onBoardChangeListener.onPortrait();
                }
            } else {
                if(onBoardChangeListener != null){
                    onBoardChangeListener.onLandscape();
                }
            }

        }
    };

    /**
     * Only flips the switch's selected state; nothing here turns danmu on or off.
     */
    private View.OnClickListener mShowOrHideDanmuListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (iv_dmswitch.isSelected()) {
                iv_dmswitch.setSelected(false);
            } else {
                iv_dmswitch.setSelected(true);
            }
        }
    };

    /**
     * Serves both seek bars. Selection marks the bar being dragged, the labels follow the drag,
     * and the player seeks once, on release.
     */
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            if (!bar.isSelected()) {
                bar.setSelected(true);
            }
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser) {
                return;
            }
            resetHideTime(longTime);
            mDragging = true;

            long newposition = ((long) ijkVideoView.getDuration() * progress) / 1000;
            String time = DateUtils.generateTime((int) newposition / 1000);
            if (mCurrentTime != null) {
                mCurrentTime.setText(time);
            }
            if (tv_time_Land != null) {
                tv_time_Land.setText(time + "/" + durationStr);
            }

        }

        // Seeks using the mDuration cached in preparedView, for example 125678 * 250 / 1000 =
        // 31419 ms. A finished video is restarted so the seek resumes play. mDragging is cleared
        // last so showProgress takes over only after the seek is issued.
        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            if (bar.isSelected()) {
                bar.setSelected(false);
            }
            // seekbar的最大值是1000
            if (ijkVideoView != null) {
                ijkVideoView.seekTo((mDuration * bar.getProgress()) / 1000);

                if (ijkVideoView.isCompletedState()) {	//点击播放
                    ijkVideoView.start();
                }

            }

            mDragging = false;

        }
    };

    public void setonbackclickListener(OnBackClickListener onBackClickListener) { this.onBackClickListener=onBackClickListener; }
    public void setOnBoardChangeListener(OnBoardChangeListener mOnBoardChangeListener) {this.onBoardChangeListener=mOnBoardChangeListener;}

    private OnBackClickListener onBackClickListener;
    private OnBoardChangeListener onBoardChangeListener;
    public interface OnBackClickListener{public void backclick();}
    public interface OnBoardChangeListener {
        void onPortrait();
        void onLandscape();
    }

    public void setOnSmallWindowListener(OnSmallWindowListener listener) {
        onSmallWindowListener = listener;
    }

    public interface OnSmallWindowListener {
        void onSmallWindow();
    }

    @Override
    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public void setMediaPlayer(IPolyvVideoView player) {
        // The cast means only a PolyvVideoView can be attached; every player call in this class
        // goes through this field.
        ijkVideoView = (PolyvVideoView) player;
    }

    @Override
    public void show() {
        show(sDefaultTimeout);
    }

    /**
     * Created with no Looper, so it uses the Looper of the thread that builds the view, normally
     * the UI thread. That is where hide and showProgress must run.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FADE_OUT:
                    hide();
                    break;
                case SHOW_PROGRESS:
                    showProgress();
                    break;
            }
        }
    };


    /**
     * When the bar was hidden: the landscape bars are shown if danmu is allowed and the screen is
     * landscape, and the small-window button follows the isPortrait value stored by
     * toggleVisiblity. In every case, any queued SHOW_PROGRESS is removed before a new one is
     * sent, so repeated calls never start a second refresh loop. Then the hide timer is re-armed
     * with the given timeout.
     */
    @Override
    public void show(int timeout) {
        if (!isShowing) {
            isShowing = true;
            if (!isScreenPortrait()) {
                if (canShowDanmu) {
                    layout_top_land.setVisibility(VISIBLE);
                    Layout_bot_land.setVisibility(VISIBLE);
                }
            }
            requestFocus();
            setVisibility(VISIBLE);
            if (isPortrait) {
                if (itv_small_window.getVisibility() == GONE) {
                    itv_small_window.setVisibility(VISIBLE);
                }
            } else {
                if (itv_small_window.getVisibility() == VISIBLE) {
                    itv_small_window.setVisibility(GONE);
                }
            }
        }
        mHandler.removeMessages(SHOW_PROGRESS);
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        resetHideTime(timeout);
    }

    /**
     * Rejects indexes outside SPEEDS. It stores the index, labels the button with the rate, for
     * example level 2 shows "1.25X", and applies that rate to the player, which must already be
     * attached.
     */
    public void setSpeed(int level) {
        if (level < 0 || level >= SPEEDS.length) {
            throw new IllegalArgumentException("请设置正确的倍率");
        }
        mSpeed = level;
        tv_speed.setText(SPEEDS[mSpeed] + "X");
        this.ijkVideoView.setSpeed(SPEEDS[level]);

    }

    public void setLastSpeed() {
        this.ijkVideoView.setSpeed(SPEEDS[mSpeed]);
    }

    /**
     * Swaps the portrait top and bottom bars for the landscape ones and hides the zoom and inline
     * play buttons. The like container is shown only if setCanLikeVideo enabled it and is
     * otherwise left as it was.
     */
    public void changeToLandScape(String videoName) {
        //设置控制台Title
        mTitle = videoName;
        if (tv_title != null) {
            tv_title.setText(videoName);
        }

        if (icon_zoom != null) {
            icon_zoom.setVisibility(GONE);
        }
        if (icon_play != null) {
            icon_play.setVisibility(GONE);
        }

        if (layout_top != null) {
            layout_top.setVisibility(GONE);
        }
        if (Layout_bot != null) {
            Layout_bot.setVisibility(GONE);
        }
        if (layout_top_land != null) {
            layout_top_land.setVisibility(VISIBLE);
        }
        if (Layout_bot_land != null) {
            Layout_bot_land.setVisibility(VISIBLE);
        }
            if (ll_liked_container != null
                    && canLikeVideo) {
                ll_liked_container.setVisibility(VISIBLE);
            }
    }

    /**
     * Restores the portrait bars and buttons, and closes any open speed or bitrate dialog so it
     * doesn't stay over the portrait layout. The like container is always hidden in portrait.
     */
    public void changeToPortrait(String videoName) {
        //设置控制台Title
        mTitle = videoName;
        if (tv_title != null) {
            tv_title.setText(videoName);
        }


        if (icon_zoom != null) {
            icon_zoom.setVisibility(VISIBLE);
        }
        if (icon_play != null) {
            icon_play.setVisibility(VISIBLE);
        }


        if (speedBuilder != null && speedBuilder.isShowing()) {
            speedBuilder.dismiss();
        }
        if (bitBuilder != null && bitBuilder.isShowing()) {
            bitBuilder.dismiss();
        }

        //布局变化
        if (layout_top != null) {
            layout_top.setVisibility(VISIBLE);
        }
        if (Layout_bot != null) {
            Layout_bot.setVisibility(VISIBLE);
        }
        if (layout_top_land != null) {
            layout_top_land.setVisibility(GONE);
        }
        if (Layout_bot_land != null) {
            Layout_bot_land.setVisibility(GONE);
        }

        if (ll_liked_container != null) {
            ll_liked_container.setVisibility(GONE);
        }
    }

    /**
     * Hides the bar before PolyvScreenUtils adjusts the status bar for the video activity.
     */
    public void resetControllerLayout() {
        hide();
        PolyvScreenUtils.reSetStatusBar(videoActivity);
    }

    /**
     * Runs once per tick and stops when the bar is hidden or no player is attached. The duration
     * is rounded down to whole seconds, and the position is capped at it, or set equal to it once
     * playback completes, so the bar ends exactly at 1000. For example, position 62500 and
     * duration 125678 rounded to 125000 give progress 500. A buffer percentage of 45 gives
     * secondary progress 450.
     */
    private void showProgress() {
        if (!isShowing || ijkVideoView == null) {
            return;
        }
        int position = ijkVideoView.getCurrentPosition();
        int duration = ijkVideoView.getDuration() / 1000 * 1000; // 将视频时长转化为进度条值的分辨率
        if(ijkVideoView.isCompletedState()) {	// 当视频播放完毕时，让进度条与视频时长相同，避免出现进度条没跑完就走到头的情况
            position =duration;
        }else if(position > duration){
            position =duration;
        }
        int percent = ijkVideoView.getBufferPercentage();
        if (!mDragging) {
            String time = DateUtils.generateTime(position / 1000);
            mCurrentTime.setText(time);
            tv_time_Land.setText(time + "/" + durationStr);

            // A duration under one second rounds to 0 here, so the bars are reset rather than
            // divided by zero.
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration; // 分辨率1000不变
                // 设置进度条显示
                mProgress.setProgress((int) pos);
                media_seekBar_land.setProgress((int) pos);
            } else {
                mProgress.setProgress(0);
                media_seekBar_land.setProgress(0);
            }
        }
        mProgress.setSecondaryProgress(percent * 1000 / 100);
        media_seekBar_land.setSecondaryProgress(percent * 1000 / 100);

        if (ijkVideoView.isPlaying()) {
            icon_to_play.setImageResource(R.mipmap.icon_pause);
            icon_play.setImageResource(R.mipmap.icon_pause);
        } else {
            icon_to_play.setImageResource(R.mipmap.icon_play);
            icon_play.setImageResource(R.mipmap.icon_play);
        }

        // Schedules the next tick at the next whole-second boundary of the position, for example
        // 62500 % 1000 = 500, so the next tick comes 500 ms later and the time label changes on
        // the second.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(SHOW_PROGRESS), 1000 - position % 1000);

    }


    /**
     * Any earlier fade is cancelled first, so only the latest timeout counts. A timeout of 0 or
     * less leaves the bar up until hide is called.
     */
    private void resetHideTime(int timeout) {
        mHandler.removeMessages(FADE_OUT);
        if (timeout > 0) {
            Message msg = mHandler.obtainMessage(FADE_OUT);
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }

    /**
     * Reads the current resource configuration, so it reflects the orientation in effect when
     * called, not the one recorded in isPortrait.
     */
    private boolean isScreenPortrait() {
        return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    // 切换播放暂停并更新按钮图片
    public void doPauseResume() {
        if (ijkVideoView != null) {
            if (ijkVideoView.isPlaying()) {
                ijkVideoView.pause();
            } else {
                ijkVideoView.start();
            }
        }

        updatePausePlay();
    }

    //给播放暂停按钮设置图片
    private void updatePausePlay() {


        if (icon_play == null || ijkVideoView == null || icon_to_play == null) {
            return;
        }

        if (ijkVideoView.isPlaying()) {
            status_isPlaying = true;
            icon_to_play.setImageResource(R.mipmap.icon_pause);
            icon_play.setImageResource(R.mipmap.icon_pause);
        } else {
            status_isPlaying = false;
            icon_to_play.setImageResource(R.mipmap.icon_play);
            icon_play.setImageResource(R.mipmap.icon_play);
        }
    }

    /**
     * Stores the orientation before showing, because show reads isPortrait to decide whether the
     * small-window button appears.
     */
    public void toggleVisiblity(boolean isPortrait) {
        this.isPortrait = isPortrait;
        if (isShowing()) {
            hide();
        } else {
            show();
        }
    }

    /**
     * Must run after the player knows its video and duration. It caches the video object used by
     * the bitrate dialog, the duration used for seeking and its text used by every time label, for
     * example 125678 ms gives generateTime(125). It also reads the current bitrate into
     * currBitRate.
     */
    public void preparedView() {
        if (ijkVideoView == null) {
            return;
        }
        videoVO = ijkVideoView.getVideo();
        mDuration = ijkVideoView.getDuration();
        durationStr = DateUtils.generateTime((int) (mDuration / 1000));

        if (mEndTime != null) {
            mEndTime.setText(durationStr);
        }

        if (tv_time_Land!=null){
            // The landscape label starts at zero elapsed time until the first progress tick
            // replaces it.
            String text="00:00"+"/"+durationStr;
            tv_time_Land.setText(text);
        }

        currBitRate = ijkVideoView.getBitRate();

        tv_select_bitrate.setText(PolyvBitRate.getBitRateName(currBitRate));
    }

    public interface OnBitRateChangeListener {
        void onBitRateChange();
    }

    public interface OnShareListener {
        void onShare();
    }

    public void setCanSelectBitrate(boolean canSelectBitrate) {
        this.canSelectBitrate = canSelectBitrate;
        if (canSelectBitrate) {
            tv_select_bitrate.setEnabled(true);
        } else {
            tv_select_bitrate.setEnabled(false);
        }
    }

    /**
     * The liked count is written only when liking is allowed; otherwise the container is hidden.
     * canLikeVideo is also checked later by changeToLandScape.
     */
    public void setCanLikeVideo(boolean isCanLikeVideo,boolean isLikedBefore,String likedNumStr ) {
        this.canLikeVideo = isCanLikeVideo;
        if (isCanLikeVideo) {
            tv_liked_num.setText(likedNumStr);
        } else {
            ll_liked_container.setVisibility(GONE);
        }
    }

    /**
     * Turning danmu off also clears the switch state and hides it, and show then skips revealing
     * the landscape bars.
     */
    public void setCanShowDanmu(boolean canShowDanmu) {
        this.canShowDanmu = canShowDanmu;
        if (!canShowDanmu) {
            iv_dmswitch.setSelected(false);
            iv_dmswitch.setVisibility(GONE);
        }
    }

    /**
     * Hides the seek bars, time labels, speed, bitrate and inline play controls; the stored flag
     * is not read elsewhere in this class.
     */
    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
        tv_select_bitrate.setVisibility(GONE);
        icon_play.setVisibility(GONE);
        mCurrentTime.setVisibility(GONE);
        tv_time_Land.setVisibility(GONE);
        mProgress.setVisibility(GONE);
        media_seekBar_land.setVisibility(GONE);
        mEndTime.setVisibility(GONE);
        tv_speed.setVisibility(GONE);
    }

    public void hideAfterLiving(boolean isClosedDanmu) {
        if (isClosedDanmu) {
            icon_zoom.setVisibility(GONE);
        } else {
            icon_zoom.setVisibility(VISIBLE);
        }
    }


    private OnBitRateChangeListener bitRateChangeListener;

    public void setOnBitRateChangeListener(OnBitRateChangeListener listener) {
        this.bitRateChangeListener = listener;
    }

    private OnShareListener shareListener;

    public void setOnShareListener(OnShareListener listener) {
        this.shareListener = listener;
    }

    /**
     * A new dialog is built on every call and kept in speedBuilder so changeToPortrait can dismiss
     * it. show() comes before setContentView because an AlertDialog installs its own content the
     * first time it is shown. The window is made full screen height, undimmed and docked right.
     */
    private void showSpeedSelectWindow() {
        speedBuilder = new AlertDialog.Builder(mContext,R.style.base_dialog).create();
        Window speedWindow = speedBuilder.getWindow();
        speedBuilder.show();
        speedWindow.setContentView(R.layout.video_speed_alertdialog);
        WindowManager.LayoutParams params = speedWindow.getAttributes();
        params.height = ScreenUtils.getScreenHeight(mContext);
        params.dimAmount = 0f;
        speedWindow.setAttributes(params);
        speedWindow.setGravity(Gravity.RIGHT);

        TextView tv_speed_0_75 = speedWindow.findViewById(R.id.tv_speed_0_75);
        TextView tv_speed_1_0 = speedWindow.findViewById(R.id.tv_speed_1_0);
        TextView tv_speed_1_25 = speedWindow.findViewById(R.id.tv_speed_1_25);
        TextView tv_speed_1_5 = speedWindow.findViewById(R.id.tv_speed_1_5);
        TextView tv_speed_2_0 = speedWindow.findViewById(R.id.tv_speed_2_0);


        // The indexes 0 to 4 passed to setSpeed match the SPEEDS order; for example the 1.5 option
        // passes 3, which maps to 1.5f.
        tv_speed_0_75.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(0);
                speedBuilder.dismiss();
            }
        });

        tv_speed_1_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(1);
                speedBuilder.dismiss();
            }
        });

        tv_speed_1_25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(2);
                speedBuilder.dismiss();
            }
        });

        tv_speed_1_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(3);
                speedBuilder.dismiss();
            }
        });

        tv_speed_2_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(4);
                speedBuilder.dismiss();
            }
        });
    }

    /**
     * Same dialog setup as the speed window, kept in bitBuilder. With a video loaded, the level
     * count reveals options through deliberate fall-through: 3 shows ultra, high and smooth, 2
     * shows high and smooth, 1 shows smooth. Without a video, only the option matching currBitRate
     * is revealed.
     */
    private void showBitrateSelectWindow() {

        bitBuilder = new AlertDialog.Builder(mContext,R.style.base_dialog).create();
        Window defiWindow = bitBuilder.getWindow();
        bitBuilder.show();
        defiWindow.setContentView(R.layout.bitrate_alertdialog);
        WindowManager.LayoutParams params = defiWindow.getAttributes();
        params.height = ScreenUtils.getScreenHeight(mContext);

        params.dimAmount = 0f;
        defiWindow.setAttributes(params);
        defiWindow.setGravity(Gravity.RIGHT);

        TextView tv_auto = defiWindow.findViewById(R.id.tv_auto); // 自动
        TextView tv_smooth = defiWindow.findViewById(R.id.tv_smooth); // 流畅
        TextView tv_hd = defiWindow.findViewById(R.id.tv_hd); // 高清
        TextView tv_uc = defiWindow.findViewById(R.id.tv_uc); // 超清

        if (videoVO != null) {
            switch (videoVO.getDfNum()) {
                case 3:
                    tv_uc.setVisibility(VISIBLE);
                case 2:
                    tv_hd.setVisibility(VISIBLE);
                case 1:
                    tv_smooth.setVisibility(VISIBLE);
                default:
                    break;
            }
        } else {
            switch (currBitRate) {
                case 3:
                    tv_uc.setVisibility(VISIBLE);
                    break;
                case 2:
                    tv_hd.setVisibility(VISIBLE);
                    break;
                case 1:
                    tv_smooth.setVisibility(VISIBLE);
                    break;
                case 0:
                    tv_auto.setVisibility(VISIBLE);
                    break;
                default:
                    break;
            }
        }

        // Each option acts only if it differs from currBitRate. The listener hears of the change
        // before the player switches, and currBitRate is updated so that a second tap on the same
        // level does nothing. The dialog closes either way.
        tv_auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currBitRate != PolyvBitRate.ziDong.getNum()) {
                    if (bitRateChangeListener != null) {
                        bitRateChangeListener.onBitRateChange();
                    }
                    ijkVideoView.changeBitRate(PolyvBitRate.ziDong.getNum());
                    currBitRate = PolyvBitRate.ziDong.getNum();
                }
                bitBuilder.dismiss();
            }
        });

        tv_smooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currBitRate != PolyvBitRate.liuChang.getNum()) {
                    if (bitRateChangeListener != null) {
                        bitRateChangeListener.onBitRateChange();
                    }
                    ijkVideoView.changeBitRate(PolyvBitRate.liuChang.getNum());
                    currBitRate = PolyvBitRate.liuChang.getNum();
                }
                bitBuilder.dismiss();
            }
        });

        tv_hd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currBitRate != PolyvBitRate.gaoQing.getNum()) {
                    if (bitRateChangeListener != null) {
                        bitRateChangeListener.onBitRateChange();
                    }
                    ijkVideoView.changeBitRate(PolyvBitRate.gaoQing.getNum());
                    currBitRate = PolyvBitRate.gaoQing.getNum();
                }
                bitBuilder.dismiss();
            }
        });

        tv_uc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currBitRate != PolyvBitRate.chaoQing.getNum()) {
                    if (bitRateChangeListener != null) {
                        bitRateChangeListener.onBitRateChange();
                    }
                    ijkVideoView.changeBitRate(PolyvBitRate.chaoQing.getNum());
                    currBitRate = PolyvBitRate.chaoQing.getNum();
                }
                bitBuilder.dismiss();
            }
        });
    }

}
