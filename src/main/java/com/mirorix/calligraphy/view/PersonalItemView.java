/*
 * Settings row: the constructor makes a horizontal, vertically centred LinearLayout with a minimum
 * height and default side padding, inflates view_personal_item into itself, then fills the title,
 * description, icon and arrow from XML attributes. After construction, setTvDescribe changes the
 * description text.
 */
package com.mirorix.calligraphy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirorix.calligraphy.R;

/**
 * 设置页的一行：图标（可选）、标题、右侧描述、箭头。
 * 属性见 res/values/attrs_personal_item.xml：app:pivTitle、app:pivDescribe、app:pivIcon、app:pivShowArrow。
 */
public class PersonalItemView extends LinearLayout {
    private final TextView tvTitle;
    private final TextView tvDescribe;

    public PersonalItemView(Context context) {
        this(context, null);
    }

    public PersonalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // 50 dp; at density 2.75 that is 137.5, truncated to 137 px.
        setMinimumHeight((int) (50 * density));
        // The 15 dp default applies only when both side paddings are zero, an explicit zero
        // included, so any non-zero side from XML is kept.
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            int h = (int) (15 * density);
            setPadding(h, getPaddingTop(), h, getPaddingBottom());
        }
        // Clickable, so the row consumes taps and shows its pressed state.
        setClickable(true);
        // attachToRoot true makes the layout's views children of this row, so the findViewById
        // calls below search them.
        LayoutInflater.from(context).inflate(R.layout.view_personal_item, this, true);
        ImageView ivIcon = findViewById(R.id.piv_icon);
        tvTitle = findViewById(R.id.piv_title);
        tvDescribe = findViewById(R.id.piv_describe);
        View arrow = findViewById(R.id.piv_arrow);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PersonalItemView);
        // A missing attribute gives null, which setText shows as empty.
        tvTitle.setText(a.getString(R.styleable.PersonalItemView_pivTitle));
        tvDescribe.setText(a.getString(R.styleable.PersonalItemView_pivDescribe));
        Drawable icon = a.getDrawable(R.styleable.PersonalItemView_pivIcon);
        if (icon != null) {
            ivIcon.setImageDrawable(icon);
            // The icon view is made visible only when the attribute is present; otherwise it keeps
            // the visibility the inflated layout gave it.
            ivIcon.setVisibility(VISIBLE);
        }
        // The arrow is shown when pivShowArrow is absent.
        arrow.setVisibility(a.getBoolean(R.styleable.PersonalItemView_pivShowArrow, true) ? VISIBLE : GONE);
        a.recycle();
    }

    public void setTvDescribe(String text) {
        tvDescribe.setText(text);
    }
}
