/*
 * Lazy-load gate plus EventBus registration and a shared loading dialog. onResume,
 * onHiddenChanged(false) and setUserVisibleHint(true) all funnel into tryLazyLoad, which rechecks
 * every condition and the mLazyLoaded flag, so lazyLoad runs at most once per view; onDestroyView
 * clears the flag so a recreated view loads again.
 */
package com.sydevo.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * View 创建后，Fragment 第一次在可见状态下 onResume 时调用一次 lazyLoad()
 * （未被隐藏；由 ViewPager 设置 user-visible hint 时还须是当前页）。
 */
public abstract class BaseLazyFragment extends BaseFragment {

    public Activity mActivity;
    private boolean mLazyLoaded;
    private ProgressDialog mLoadingDialog;

    public abstract void lazyLoad();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context must be an Activity; anything else throws ClassCastException here.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Registered once per instance, not per view, and undone in onDestroy.
            EventBus.getDefault().register(this);
        } catch (EventBusException noSubscriberMethod) {
            // 这个 Fragment 没有 @Subscribe 方法
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            tryLazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This may arrive before the view exists; tryLazyLoad then declines and onResume retries
        // later.
        if (isVisibleToUser) {
            tryLazyLoad();
        }
    }

    private void tryLazyLoad() {
        // Example: an off-screen ViewPager page is resumed with hint false, so nothing loads;
        // swiping to it sets the hint true and lazyLoad runs.
        if (!mLazyLoaded && getView() != null && isResumed() && !isHidden() && getUserVisibleHint()) {
            mLazyLoaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLazyLoaded = false;
        // Dismissed here so the dialog doesn't stay up after the view is gone.
        disMissLoading();
    }

    @Override
    public void onDestroy() {
        // Checked because registration in onCreate may have failed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void showLoadingDialog() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // Created once and reused, and not shown again while already showing.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(mActivity);
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void disMissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
