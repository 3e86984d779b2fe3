/*
 * A FrameLayout that inflates the common_title_info binding into itself and offers setters for its
 * middle title, left icon, right text and colours. Both back views finish the Activity found by
 * walking the context's ContextWrapper chain, so back still works when the view was inflated with
 * a wrapped context. The colour setters take resource ids and resolve them with ContextCompat.
 * Setting the right title also makes its text and its clickable frame visible.
 */
package com.sydevo.view.base_view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.sydevo.databinding.CommonTitleInfoBinding;

/** activity_abs_load 的标题栏（布局 common_title_info）。返回按钮关闭所在的 Activity */
public class TopTitleLayout extends FrameLayout {

    private CommonTitleInfoBinding mTitleBinding;

    public TopTitleLayout(Context context) {
        this(context, null);
    }

    public TopTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToParent is true, so the inflated root becomes a child of this frame.
        mTitleBinding = CommonTitleInfoBinding.inflate(LayoutInflater.from(context), this, true);
        View.OnClickListener back = v -> {
            Activity activity = findActivity(getContext());
            if (activity != null) {
                activity.finish();
            }
        };
        mTitleBinding.framImgBack.setOnClickListener(back);
        mTitleBinding.imgBack.setOnClickListener(back);
    }

    /**
     * Returns null for a context with no Activity in its chain. For example, for the application
     * context the loop reaches a base that is not a ContextWrapper, and back then does nothing.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // Unwraps one layer at a time. For example, a ContextThemeWrapper around an Activity
            // gives that Activity on the next pass.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setMidTitle(String title) {
        mTitleBinding.tvTopTitleAbs.setText(title);
    }

    public void setMidTitleColor(@ColorRes int color) {
        mTitleBinding.tvTopTitleAbs.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    public void setBackgroundColor2(@ColorRes int color) {
        // Resolves the colour once and applies the same value to this frame and to the inflated
        // root.
        int value = ContextCompat.getColor(getContext(), color);
        setBackgroundColor(value);
        mTitleBinding.getRoot().setBackgroundColor(value);
    }

    public void setLeftImg(@DrawableRes int res) {
        mTitleBinding.imgBack.setImageResource(res);
        // Also makes the icon visible, whatever visibility it had before.
        mTitleBinding.imgBack.setVisibility(VISIBLE);
    }

    public void setRightTitle(String title) {
        mTitleBinding.tvTopRight.setText(title);
        mTitleBinding.tvTopRight.setVisibility(VISIBLE);
        mTitleBinding.fllayoutRight.setVisibility(VISIBLE);
    }

    public void setRightTitleColor(@ColorRes int color) {
        mTitleBinding.tvTopRight.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    public void setRightFraClickListener(View.OnClickListener listener) {
        mTitleBinding.fllayoutRight.setOnClickListener(listener);
    }
}
