package com.sydevo.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** RefreshHelper 需要页面提供的：列表控件、列表的适配器和分页请求 */
public abstract class BaseRefreshCallBack {

    /** @param context 持有列表的页面 */
    public BaseRefreshCallBack(Context context) {
    }

    /** 列表外层的 SmartRefreshLayout */
    public abstract View getRefreshLayout();

    public abstract RecyclerView getRecyclerView();

    /** 显示 listData 的适配器（RefreshHelper 填充该列表并刷新适配器） */
    public abstract RecyclerView.Adapter<?> getAdapter(List<?> listData);

    /** 请求第 pageindex 页（从 1 开始），每页 limit 条；结果交给 RefreshHelper.setData */
    public abstract void getListDataRequest(int pageindex, int limit, boolean isShowDialog);
}
