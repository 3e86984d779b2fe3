/*
 * Grid decoration: each cell reserves a strip of divider thickness on its right and bottom, and
 * onDraw paints the theme divider into those strips for every attached child. size() gives the
 * thickness to both methods, so offsets and drawing stay aligned. When the theme has no divider,
 * offsets are zero and nothing is drawn.
 */
package com.mirorix.calligraphy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表分割线，使用主题的 android:listDivider
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;

    public DividerGridItemDecoration(Context context) {
        // The theme's divider is read once, and the TypedArray is recycled right after.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    private int size() {
        if (mDivider == null) {
            return 0;
        }
        // At least 1 px, since a drawable with no intrinsic height reports -1.
        return Math.max(mDivider.getIntrinsicHeight(), 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets right and bottom offsets, those in the last column and row included, so
        // those outer edges also get a line.
        outRect.set(0, 0, size(), size());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int size = size();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // 下边线
            int left = child.getLeft() - lp.leftMargin;
            // Extending by the thickness fills the corner where this cell's right and bottom
            // strips meet.
            int right = child.getRight() + lp.rightMargin + size;
            int top = child.getBottom() + lp.bottomMargin;
            mDivider.setBounds(left, top, right, top + size);
            mDivider.draw(c);
            // 右边线
            top = child.getTop() - lp.topMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            // The vertical strip starts just past the right margin and spans the cell's height
            // including its margins.
            left = child.getRight() + lp.rightMargin;
            mDivider.setBounds(left, top, left + size, bottom);
            mDivider.draw(c);
        }
    }
}
