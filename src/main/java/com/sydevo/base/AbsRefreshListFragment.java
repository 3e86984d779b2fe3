/*
 * Fragment counterpart of AbsRefreshListActivity: onCreateView inflates the list layout into
 * mListBinding, and onViewCreated builds a RefreshHelper whose callback reads views from that
 * binding and forwards adapter creation and page requests to the subclass. Since BaseLazyFragment
 * calls lazyLoad only once getView() is non-null and the fragment is resumed, a lazyLoad override
 * can use mRefreshHelper.
 */
package com.sydevo.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.sydevo.databinding.LayoutCommonRecyclerRefreshBinding;

import java.util.List;

/**
 * 显示分页列表（layout_common_recycler_refresh）的懒加载 Fragment。View 创建后 mRefreshHelper 即可用；
 * 首次加载（mRefreshHelper.onDefaluteMRefresh）由子类自己发起。
 */
public abstract class AbsRefreshListFragment<T> extends BaseLazyFragment {

    /**
     * Fixed page size passed to init; unlike the activity version, subclasses don't choose it.
     */
    private static final int PAGE_SIZE = 10;

    public RefreshHelper<T> mRefreshHelper;
    private LayoutCommonRecyclerRefreshBinding mListBinding;

    /** 显示 listData 的适配器（该列表由 mRefreshHelper 填充） */
    public abstract RecyclerView.Adapter<?> getListAdapter(List<T> listData);

    public abstract void getListRequest(int pageindex, int limit, boolean isShowDialog);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mListBinding = LayoutCommonRecyclerRefreshBinding.inflate(inflater, container, false);
        return mListBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mActivity was set in onAttach, which runs before the view is created. A fresh helper is
        // built each time the view is recreated, and the getters read mListBinding when called, so
        // they always see the current binding.
        mRefreshHelper = new RefreshHelper<>(mActivity, new BaseRefreshCallBack(mActivity) {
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
        mRefreshHelper.init(PAGE_SIZE);
    }
}
