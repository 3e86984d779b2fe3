/*
 * The constructor adds five ImageView children with 3 dp gaps and starts with none lit, and
 * steCurrentNum swaps each star's image by its index.
 */
package com.mirorix.calligraphy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirorix.calligraphy.R;

/**
 * 五星评分（布局 activity_a_i_font_detials 的 starsView / starsView_sing），steCurrentNum(n) 点亮前 n 颗
 */
public class StarsView extends LinearLayout {
    private static final int MAX = 5;

    public StarsView(Context context) {
        this(context, null);
    }

    public StarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The first star gets no left margin, so the row has no leading gap.
        int gap = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < MAX; i++) {
            ImageView star = new ImageView(context);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                lp.leftMargin = gap;
            }
            addView(star, lp);
        }
        // Puts the unlit image on every star so the view has content before any score is given.
        steCurrentNum(0);
    }

    /**
     * 点亮的星数，0..5
     */
    public void steCurrentNum(int num) {
        // Values are not clamped: num <= 0 lights none, num >= 5 lights all, and 3 lights indices
        // 0, 1 and 2.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < num
                    ? R.mipmap.icon_evaluate_result_choosed : R.mipmap.icon_evaluate_result_not_choosed);
        }
    }
}
