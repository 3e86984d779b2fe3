/*
 * Switch drawn entirely in onDraw: a pill-shaped track in an on or off colour with a round thumb
 * at the right or left end. onMeasure asks for 46x26 dp plus padding. The listener given to
 * setOnCheckedChangeListener is kept in a field so setCheckedNoEvent can detach it, change the
 * state and attach it again.
 */
package com.mirorix.calligraphy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮（CompoundButton）：点击切换选中状态，回调 OnCheckedChangeListener。
 * setCheckedNoEvent 改变状态但不回调。
 */
public class SwitchButton extends CompoundButton {
    private static final int COLOR_ON = Color.parseColor("#F5A623");
    private static final int COLOR_OFF = Color.parseColor("#DDDDDD");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Kept here so setCheckedNoEvent can restore it after detaching.
     */
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A click toggles the state, because CompoundButton.performClick calls toggle.
        setClickable(true);
        setFocusable(true);
        // No button drawable is set, so onDraw paints the whole control.
        setButtonDrawable(null);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setCheckedNoEvent(boolean checked) {
        // Detaching first means the setChecked below runs without calling the listener.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    public void setChecked(boolean checked) {
        // The toggle from a click also goes through here, so every change triggers a redraw.
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int w = (int) (46 * density) + getPaddingLeft() + getPaddingRight();
        int h = (int) (26 * density) + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps an EXACTLY size and caps at an AT_MOST limit; at density 2 with no
        // padding the wish is 92x52 px.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float h = bottom - top;
        // Skips drawing while there is no room inside the padding.
        if (h <= 0 || right <= left) {
            return;
        }
        // 轨道
        paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        rect.set(left, top, right, bottom);
        // A corner radius of half the height makes the track's ends semicircles.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        // 滑块
        float inset = h * 0.1f;
        // The thumb leaves 10% of the height as margin: a 52 px track gives r = 26 - 5.2 = 20.8
        // px.
        float r = h / 2 - inset;
        // The centre sits half a height in from the chosen end, so the thumb is concentric with
        // that end's semicircle.
        float cx = isChecked() ? right - h / 2 : left + h / 2;
        // A disabled switch only gets a grey thumb; the track colour still follows the checked
        // state.
        paint.setColor(isEnabled() ? Color.WHITE : Color.LTGRAY);
        canvas.drawCircle(cx, top + h / 2, r, paint);
    }
}
