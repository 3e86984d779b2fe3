/*
 * Keeps the loaded rows in mData, which is handed to the callback's adapter, and tracks two page
 * numbers. mRequestPage is set whenever a request goes out; mPageIndex advances only when setData
 * reports the result of that request. init must run before any request so the adapter and
 * listeners exist. The callback then fetches and answers with setData, which replaces or appends,
 * ends the refresh or load-more animation and turns load-more off after a short page.
 */
package com.sydevo.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sydevo.databinding.EmptyViewBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * SmartRefreshLayout + RecyclerView 的分页列表。页码从 1 开始；下拉重新加载第 1 页，上拉加载
 * 下一页。不满一页的为最后一页。列表为空时显示空布局。
 */
public class RefreshHelper<T> {

    private final Context mContext;
    private final BaseRefreshCallBack mCallBack;
    private final List<T> mData = new ArrayList<>();
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter<?> mAdapter;
    private EmptyViewBinding mEmptyBinding;
    private int mLimit = 10;
    private int mPageIndex = 1;
    /**
     * Page number of the latest request; setData treats whatever it receives as the answer for
     * this page.
     */
    private int mRequestPage = 1;

    public RefreshHelper(Context context, BaseRefreshCallBack callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    /** 按每页 limit 条设置列表控件，此时还不加载 */
    public void init(int limit) {
        mLimit = limit;
        mRecyclerView = mCallBack.getRecyclerView();
        // A layout manager set by the page is kept; otherwise a vertical LinearLayoutManager is
        // used.
        if (mRecyclerView.getLayoutManager() == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }
        // The adapter gets mData itself, the list that setData later fills in place.
        mAdapter = mCallBack.getAdapter(mData);
        mRecyclerView.setAdapter(mAdapter);
        View layout = mCallBack.getRefreshLayout();
        // Any other view type leaves the pull gestures off, and setData then only updates the
        // adapter.
        if (layout instanceof SmartRefreshLayout) {
            mRefreshLayout = (SmartRefreshLayout) layout;
            // 有 header/footer 时布局才能下拉、上拉
            if (mRefreshLayout.getRefreshHeader() == null) mRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
            if (mRefreshLayout.getRefreshFooter() == null) mRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
            mRefreshLayout.setOnRefreshListener(refreshLayout -> request(1, false));
            // Asks for the page after the last one delivered: after page 2 arrived, this requests
            // page 3.
            mRefreshLayout.setOnLoadMoreListener(refreshLayout -> request(mPageIndex + 1, false));
        }
    }

    /** 从第 1 页重新加载；isShowDialog 传给分页请求 */
    public void onDefaluteMRefresh(boolean isShowDialog) {
        request(1, isShowDialog);
    }

    public void setDisableRefreshAndLoad() {
        if (mRefreshLayout != null) {
            // Only the gestures are switched off; onDefaluteMRefresh can still load page 1.
            mRefreshLayout.setEnableRefresh(false);
            mRefreshLayout.setEnableLoadMore(false);
        }
    }

    private void request(int page, boolean showDialog) {
        mRequestPage = page;
        mCallBack.getListDataRequest(page, mLimit, showDialog);
    }

    /** 最近一次请求的结果：第 1 页替换列表，之后的页追加到末尾 */
    @SuppressWarnings("unchecked")
    public void setData(List<?> list, String emptyText, int emptyImageRes) {
        if (mRequestPage == 1) {
            mData.clear();
        }
        if (list != null) {
            mData.addAll((List<T>) list);
        }
        // mPageIndex only advances once data arrives, so a request that never reaches setData is
        // asked for again from the same page.
        mPageIndex = mRequestPage;
        if (mRefreshLayout != null) {
            if (mRequestPage == 1) {
                mRefreshLayout.finishRefresh();
            } else {
                mRefreshLayout.finishLoadMore();
            }
            // With limit 10, a page of 7 items turns load-more off. A full page of 10 keeps it on,
            // and an empty page after it then ends paging.
            mRefreshLayout.setNoMoreData(list == null || list.size() < mLimit);
        }
        if (mAdapter instanceof BaseQuickAdapter) {
            BaseQuickAdapter<T, ?> quickAdapter = (BaseQuickAdapter<T, ?>) mAdapter;
            if (mEmptyBinding == null) {
                // The empty view is inflated once against mRecyclerView and reused; its text and
                // image are refreshed on every call.
                mEmptyBinding = EmptyViewBinding.inflate(LayoutInflater.from(mContext), mRecyclerView, false);
                quickAdapter.setEmptyView(mEmptyBinding.getRoot());
            }
            mEmptyBinding.tv.setText(emptyText);
            mEmptyBinding.img.setImageResource(emptyImageRes);
            // BaseQuickAdapter keeps its own data list; until that list is mData, setNewInstance
            // hands mData over and the method returns without a separate notifyDataSetChanged.
            if (quickAdapter.getData() != mData) {
                quickAdapter.setNewInstance(mData);
                return;
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
