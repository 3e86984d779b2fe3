package com.sydevo.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** What a RefreshHelper needs from its screen: the views, the adapter over the list, and the page request. */
public abstract class BaseRefreshCallBack {

    /** @param context the screen that owns the list */
    public BaseRefreshCallBack(Context context) {
    }

    /** The SmartRefreshLayout around the list. */
    public abstract View getRefreshLayout();

    public abstract RecyclerView getRecyclerView();

    /** The adapter showing listData (the helper fills that list and refreshes the adapter). */
    public abstract RecyclerView.Adapter<?> getAdapter(List<?> listData);

    /** Requests page pageindex (from 1) of limit items; the reply is passed to RefreshHelper.setData. */
    public abstract void getListDataRequest(int pageindex, int limit, boolean isShowDialog);
}
