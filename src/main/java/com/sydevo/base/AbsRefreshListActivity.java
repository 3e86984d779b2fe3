package com.sydevo.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sydevo.databinding.ActivityAbsRefreshListBinding;

import java.util.List;

/** AbsLoadActivity whose content is a paged list (activity_abs_refresh_list) driven by mRefreshHelper. */
public abstract class AbsRefreshListActivity<T> extends AbsLoadActivity {

    public RefreshHelper<T> mRefreshHelper;
    private ActivityAbsRefreshListBinding mListBinding;

    @Override
    public View addMainView() {
        mListBinding = ActivityAbsRefreshListBinding.inflate(getLayoutInflater());
        return mListBinding.getRoot();
    }

    /** The adapter showing listData (the list that mRefreshHelper fills). */
    public abstract RecyclerView.Adapter<?> getListAdapter(List<T> listData);

    public abstract void getListRequest(int pageindex, int limit, boolean isShowDialog);

    /** Sets up mRefreshHelper with pages of limit items and loads page 1. */
    public void initRefreshHelper(int limit) {
        mRefreshHelper = new RefreshHelper<>(this, new BaseRefreshCallBack(this) {
            @Override
            public View getRefreshLayout() {
                return mListBinding.refreshLayout;
            }

            @Override
            public RecyclerView getRecyclerView() {
                return mListBinding.rv;
            }

            @SuppressWarnings("unchecked")
            @Override
            public RecyclerView.Adapter<?> getAdapter(List<?> listData) {
                return getListAdapter((List<T>) listData);
            }

            @Override
            public void getListDataRequest(int pageindex, int limit, boolean isShowDialog) {
                getListRequest(pageindex, limit, isShowDialog);
            }
        });
        mRefreshHelper.init(limit);
        mRefreshHelper.onDefaluteMRefresh(true);
    }
}
