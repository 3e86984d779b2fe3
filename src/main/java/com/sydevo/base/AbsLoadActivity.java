package com.sydevo.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.sydevo.R;
import com.sydevo.databinding.ActivityAbsLoadBinding;

/** Screen with the common title bar (mBaseBinding.titleView) above the view returned by addMainView(). */
public abstract class AbsLoadActivity extends BaseActivity {

    public ActivityAbsLoadBinding mBaseBinding;

    public abstract View addMainView();

    public abstract void afterCreate(Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBaseBinding = DataBindingUtil.setContentView(this, R.layout.activity_abs_load);
        View mainView = addMainView();
        if (mainView != null) {
            mBaseBinding.contentView.addView(mainView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        afterCreate(savedInstanceState);
    }
}
