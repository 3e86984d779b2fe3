/*
 * A plain FrameLayout with the two standard constructors, so the content container can be inflated
 * from XML as its own type.
 */
package com.sydevo.view.base_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** activity_abs_load 中放页面自身内容的容器（AbsLoadActivity 把 addMainView() 加到这里） */
public class ViewLoadLayout extends FrameLayout {

    public ViewLoadLayout(Context context) {
        super(context);
    }

    public ViewLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
