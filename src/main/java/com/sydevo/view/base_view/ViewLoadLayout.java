package com.sydevo.view.base_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Holder of the screen's own content in activity_abs_load (AbsLoadActivity adds addMainView() here). */
public class ViewLoadLayout extends FrameLayout {

    public ViewLoadLayout(Context context) {
        super(context);
    }

    public ViewLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
