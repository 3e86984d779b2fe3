/*
 * Subclass of the material TabLayout whose constructors only forward and which adds one method
 * mapping a text-fit flag to the indicator's full-width setting.
 */
package com.mirorix.calligraphy.view.TabLayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 视频详情页的标签栏：material TabLayout，加上指示器宽度随文字的开关
 */
public class TabLayout extends com.google.android.material.tabs.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param autoFitText true 时指示器与标签文字等宽，false 时占满整个标签
     */
    public void setIndicatorAutoFitText(boolean autoFitText) {
        // Inverted because the material setting means full tab width when true.
        setTabIndicatorFullWidth(!autoFitText);
    }
}
