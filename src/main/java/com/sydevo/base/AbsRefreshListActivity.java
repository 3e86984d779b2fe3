/*
 * Uses a refresh list layout as the activity's main view and wires a RefreshHelper whose callback
 * reads views from that binding and forwards adapter creation and page requests to the subclass's
 * two abstract methods.
 */
package com.sydevo.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sydevo.databinding.ActivityAbsRefreshListBinding;

import java.util.List;

/** 内容为分页列表（activity_abs_refresh_list）的 AbsLoadActivity，列表由 mRefreshHelper 驱动 */
public abstract class AbsRefreshListActivity<T> extends AbsLoadActivity {

    public RefreshHelper<T> mRefreshHelper;
    private ActivityAbsRefreshListBinding mListBinding;

    @Override
    public View addMainView() {
        // mListBinding is set only here, so initRefreshHelper must run after addMainView, or the
        // callback's view getters dereference null.
        mListBinding = ActivityAbsRefreshListBinding.inflate(getLayoutInflater());
        return mListBinding.getRoot();
    }

    /** 显示 listData 的适配器（该列表由 mRefreshHelper 填充） */
    public abstract RecyclerView.Adapter<?> getListAdapter(List<T> listData);

    public abstract void getListRequest(int pageindex, int limit, boolean isShowDialog);

    /** 按每页 limit 条初始化 mRefreshHelper，并加载第 1 页 */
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

            // Unchecked cast that relies on RefreshHelper<T> handing back the List<T> it fills.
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
