/*
 * Binds fifteen views of the main layout to fields held by ActivityMainBinding and tracks whether
 * a binding pass is pending. A static table maps each view id to a slot index. mapBindings fills a
 * 16-slot array from the root view, and the private constructor casts each slot and hands the
 * views to the superclass. Pending state lives in mDirtyFlags: invalidateAll sets it and requests
 * a rebind, and executeBindings clears it. No variables or observable fields are bound.
 */
package com.mirorix.calligraphy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mirorix.calligraphy.R;

public class ActivityMainBindingImpl extends ActivityMainBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each entry maps a view id to its slot in the bindings array. Slot 0 is reserved for the
        // root, so the indexes run from 1 to 15.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.viewPager, 1);
        sViewsWithIds.put(R.id.ll_host, 2);
        sViewsWithIds.put(R.id.iv_host, 3);
        sViewsWithIds.put(R.id.view_read, 4);
        sViewsWithIds.put(R.id.tv_host, 5);
        sViewsWithIds.put(R.id.ll_my_course, 6);
        sViewsWithIds.put(R.id.iv_my_course, 7);
        sViewsWithIds.put(R.id.tv_my_course, 8);
        sViewsWithIds.put(com.mirorix.mbsf.R.id.ll_shopping, 9);
        sViewsWithIds.put(R.id.tv_shopping_count, 10);
        sViewsWithIds.put(com.mirorix.mbsf.R.id.tv_shopping, 11);
        sViewsWithIds.put(R.id.ll_mine, 12);
        sViewsWithIds.put(R.id.iv_mine, 13);
        sViewsWithIds.put(R.id.tv_mine, 14);
        sViewsWithIds.put(R.id.tv_share, 15);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent
                                           bindingComponent, @NonNull View root) {
        // 16 is the slot count: the root at 0 plus the 15 mapped views. It must grow with any new
        // entry in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16,
                sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                    Object[] bindings) {
        // The casts pick views by slot index, so each index here must match the one put into
        // sViewsWithIds for that view. A mismatch either throws ClassCastException or passes the
        // wrong view to the superclass.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.LinearLayout) bindings[12]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[10]
                , (com.mirorix.calligraphy.view.NoSwipeViewPager) bindings[1]
                , (android.view.View) bindings[4]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is set. executeBindings clears it, so hasPendingBindings turns false
                // after the next binding pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout has no variables, so any id is accepted and ignored while true is still
        // returned.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * The field initializer runs after the super call but before the rest of the constructor. So
     * all bits start set until the constructor's invalidateAll narrows them to bit 0.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
