/*
 * Sets the shared activity_abs_load layout through data binding, puts the subclass's view into its
 * contentView container at full width and height, and then hands control to afterCreate.
 */
package com.sydevo.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.sydevo.R;
import com.sydevo.databinding.ActivityAbsLoadBinding;

/** 带通用标题栏（mBaseBinding.titleView）的页面，标题栏下面是 addMainView() 返回的 View */
public abstract class AbsLoadActivity extends BaseActivity {

    public ActivityAbsLoadBinding mBaseBinding;

    public abstract View addMainView();

    public abstract void afterCreate(Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBaseBinding = DataBindingUtil.setContentView(this, R.layout.activity_abs_load);
        // addMainView runs after setContentView, so a subclass can already use mBaseBinding there;
        // returning null leaves the container empty.
        View mainView = addMainView();
        if (mainView != null) {
            mBaseBinding.contentView.addView(mainView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // afterCreate runs last, once the main view is attached.
        afterCreate(savedInstanceState);
    }
}
