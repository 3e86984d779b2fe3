/*
 * Screencast search panel: the constructor inflates view_screencast_search and wires a white-text
 * device list, a close button and a refresh button. show makes the panel visible and calls
 * startSearch, which initialises the screencast manager and, if that succeeds while the panel is
 * still visible, starts a search that reports to deviceListener. Tapping a device asks the manager
 * to connect by list index, and onConnected hands the name to the status layout and hides this
 * panel. Course fields stored by setCourseData are read later by onCastEnd and
 * changeScreenCastVideo.
 */
package com.mirorix.calligraphy.view.videoView;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.mirorix.calligraphy.R;
import com.mirorix.calligraphy.view.videoView.screencast.PolyvScreencastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 投屏设备搜索面板：show() 先激活投屏服务（PolyvScreencastManager.init），成功后搜索并列出电视，
 * 点击连接；激活失败时显示失败原因并停在这里。
 */
public class PolyvScreencastSearchLayout extends FrameLayout {

    public interface OnScreenCastVideoFinishListener {
        /**
         * Called from onCastEnd with the stored position when the next item should be played.
         */
        void screenCastVideoFinish(int position);
    }

    public interface OnVisibilityChangedListener {
        /**
         * Only receives changes of this panel's own visibility, not of its ancestors.
         */
        void onVisibilityChanged(View changedView, int visibility);
    }

    private final TextView tvStatus;
    private final ArrayAdapter<String> deviceAdapter;

    /**
     * Until it is set, list taps and startSearch do nothing.
     */
    private PolyvScreencastManager screencastHelper;
    /**
     * Optional: when null, a connection still hides this panel but no status is shown.
     */
    private PolyvScreencastStatusLayout statusLayout;
    private OnScreenCastVideoFinishListener finishListener;
    private OnVisibilityChangedListener visibilityChangedListener;

    // 课程信息与播完回调：投屏播放结束时交接下一集用
    private boolean isBuy;
    private boolean isLast;
    private int position;

    public PolyvScreencastSearchLayout(Context context) {
        this(context, null);
    }

    public PolyvScreencastSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_screencast_search, this, true);
        tvStatus = findViewById(R.id.screencast_search_status);
        ListView lvDevices = findViewById(R.id.screencast_search_devices);
        // Backed by a mutable ArrayList so clear and addAll work; a fixed-size list would throw on
        // them.
        deviceAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>()) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                // Text is forced to white on every bind, whatever colour the theme gives the row.
                tv.setTextColor(Color.WHITE);
                return tv;
            }
        };
        lvDevices.setAdapter(deviceAdapter);
        lvDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // pos goes straight to connect, so the adapter order must match the manager's
                // device order, which onDevicesChanged keeps by replacing the whole list.
                if (screencastHelper != null) {
                    tvStatus.setText("正在连接 " + deviceAdapter.getItem(pos) + "…");
                    screencastHelper.connect(pos);
                }
            }
        });
        findViewById(R.id.screencast_search_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fades the panel out and stops the search.
                hide(true);
            }
        });
        findViewById(R.id.screencast_search_refresh).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh repeats the whole init-then-search sequence, not only the search.
                startSearch();
            }
        });
    }

    /**
     * Must be set before show, or startSearch returns without setting any status text.
     */
    public void setScreencastHelper(PolyvScreencastManager screencastHelper) {
        this.screencastHelper = screencastHelper;
    }

    public void setScreencastStatusLayout(PolyvScreencastStatusLayout statusLayout) {
        this.statusLayout = statusLayout;
    }

    public void setOnScreenCastVideoFinishListener(OnScreenCastVideoFinishListener listener) {
        this.finishListener = listener;
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.visibilityChangedListener = listener;
    }

    /**
     * 当前投屏的课程信息：是否已购买、是否最后一集、选集位置
     */
    public void setCourseData(boolean isBuy, boolean isLast, int position) {
        this.isBuy = isBuy;
        this.isLast = isLast;
        this.position = position;
    }

    /**
     * 页面已切换到新的选集，投屏画面随之更新
     */
    public void changeScreenCastVideo() {
        // Does nothing unless a status layout is set and visible.
        if (statusLayout != null && statusLayout.getVisibility() == VISIBLE) {
            // 页面换集后才调用 setCourseData，等它设完再取选集位置
            post(() -> statusLayout.updateCourse(position));
        }
    }

    /**
     * 电视播完当前选集：已购买且不是最后一集时，交给 finishListener 换下一集
     */
    void onCastEnd() {
        // If not bought, or on the last item, nothing follows; position is whatever setCourseData
        // last stored.
        if (isBuy && !isLast && finishListener != null) {
            finishListener.screenCastVideoFinish(position);
        }
    }

    public void show() {
        // Cancels a fade-out still running from hide before showing again.
        clearAnimation();
        setVisibility(VISIBLE);
        startSearch();
    }

    /**
     * @param anim 是否淡出
     */
    public void hide(boolean anim) {
        // The search is stopped even if the panel was already hidden.
        if (screencastHelper != null) {
            screencastHelper.stopSearch();
        }
        // Fades only if the panel is visible, so hiding an already hidden panel runs no animation.
        if (anim && getVisibility() == VISIBLE) {
            AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
            fadeOut.setDuration(200);
            startAnimation(fadeOut);
        }
        setVisibility(GONE);
    }

    private void startSearch() {
        if (screencastHelper == null) {
            return;
        }
        // Old results are cleared first so a failed init lists no stale devices.
        deviceAdapter.clear();
        tvStatus.setText("正在启动投屏服务…");
        screencastHelper.init(new PolyvScreencastManager.OnInitListener() {
            @Override
            public void onInitSuccess() {
                // If the panel was closed while init was pending, no search is started.
                if (getVisibility() != VISIBLE) {
                    return;
                }
                tvStatus.setText("正在搜索设备，请确保手机和电视在同一 WiFi 下");
                screencastHelper.startSearch(deviceListener);
            }

            @Override
            public void onInitFail(int code, String msg) {
                // An empty msg drops the colon and suffix, leaving only the code in the text.
                String text = "投屏服务未激活，无法投屏（错误码 " + code + "）"
                        + (TextUtils.isEmpty(msg) ? "" : "：" + msg);
                tvStatus.setText(text);
                // The status text is always updated, but the toast appears only while the panel is
                // visible.
                if (getVisibility() == VISIBLE) {
                    Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Created with the panel and reused by every search, so results of each search go to the same
     * list.
     */
    private final PolyvScreencastManager.OnDeviceListener deviceListener = new PolyvScreencastManager.OnDeviceListener() {
        @Override
        public void onDevicesChanged(List<String> names) {
            // Each callback replaces the whole list rather than appending, keeping indexes aligned
            // with the names given.
            deviceAdapter.clear();
            deviceAdapter.addAll(names);
            tvStatus.setText(names.isEmpty() ? "未找到可投屏的设备" : "选择要投屏的设备");
        }

        @Override
        public void onConnected(String name) {
            if (statusLayout != null) {
                statusLayout.show(name);
            }
            // hide(false) skips the fade and stops searching once a device is connected.
            hide(false);
        }

        @Override
        public void onConnectFail(String name) {
            // The list stays in place so another device can be tapped.
            tvStatus.setText("连接 " + name + " 失败，请换一台设备");
        }
    };

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Skips calls caused by an ancestor's visibility change, which also arrive here.
        if (changedView == this && visibilityChangedListener != null) {
            visibilityChangedListener.onVisibilityChanged(changedView, visibility);
        }
    }
}
