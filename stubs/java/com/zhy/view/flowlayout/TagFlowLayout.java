// Stand-in for hongyang's TagFlowLayout (com.hyman:flowlayout-lib, not served): a FlowLayout whose tags
// come from a TagAdapter, each in a checkable TagView. One tag is selected at a time (the app picks one
// SKU): tapping a tag selects it, unselects the one before, then reports the tap to the listener.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;
    private int selected = -1;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataChangedListener(new TagAdapter.OnDataChangedListener() {
            @Override
            public void onChanged() {
                changeAdapter();
            }
        });
        changeAdapter();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        selected = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            TagView tagView = new TagView(getContext());
            tag.setDuplicateParentStateEnabled(true);
            if (tag.getLayoutParams() != null) {
                tagView.setLayoutParams(tag.getLayoutParams());
            } else {
                MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                int margin = (int) (5 * getResources().getDisplayMetrics().density);
                lp.setMargins(margin, margin, margin, margin);
                tagView.setLayoutParams(lp);
            }
            tag.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            tagView.addView(tag);
            addView(tagView);
            // Only the first pre-checked position becomes selected here, whereas the library
            // checks every position in the pre-checked list.
            if (selected < 0 && adapter.getPreCheckedList().contains(i)) {
                select(i);
            }
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
        }
    }

    private void select(int position) {
        // Tapping the tag that is already selected leaves it selected here, whereas the library's
        // TagFlowLayout unchecks a checked tag when it is tapped again.
        if (position == selected) {
            return;
        }
        if (selected >= 0) {
            TagView old = (TagView) getChildAt(selected);
            old.setChecked(false);
            adapter.unSelected(selected, old.getChildAt(0));
        }
        TagView tagView = (TagView) getChildAt(position);
        tagView.setChecked(true);
        adapter.onSelected(position, tagView.getChildAt(0));
        selected = position;
    }
}
