/*
 * Base for the app's activities. On create it initialises the preference and toast helpers,
 * registers with the default EventBus and sets up a white status bar with dark icons; on destroy
 * it dismisses the loading dialog and unregisters. It keeps one lazily created ProgressDialog per
 * activity. Because every instance is subscribed, posting an AllFinishEvent finishes all live
 * activities on the main thread.
 */
package com.sydevo.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.sydevo.bean.AllFinishEvent;
import com.sydevo.utils.SPHelper;
import com.sydevo.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** 所有页面的基类：状态栏、加载框、EventBus（AllFinishEvent 关闭所有页面） */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 页面不经 App 启动时（如 Robolectric 下）基础库也能用
        SPHelper.init(getApplicationContext());
        ToastUtils.init(getApplicationContext());
        // Registering here and unregistering in onDestroy keep the pair balanced; EventBus refuses
        // a class with no @Subscribe method, and onAllFinish provides one.
        EventBus.getDefault().register(this);
        initStatusBar();
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the activity goes away so it isn't left attached to a
        // destroyed window.
        disMissLoadingDialog();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .init();
    }

    public void showLoadingDialog() {
        showLoadingDialog("加载中...");
    }

    public void showLoadingDialog(String msg) {
        // A finishing activity gets no dialog, because its window is closing.
        if (isFinishing()) {
            return;
        }
        // The dialog is created on first use and reused after that; a call while it is showing
        // only changes its message.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.setMessage(msg);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void disMissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /** 关闭所有打开的页面（SettingActivity 退出登录） */
    public void finishAll(AllFinishEvent event) {
        // Every live BaseActivity is subscribed, this one included, so each of them finishes on
        // the main thread through onAllFinish.
        EventBus.getDefault().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllFinish(AllFinishEvent event) {
        finish();
    }

    public void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view supplies the window token that
        // hideSoftInputFromWindow needs.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
