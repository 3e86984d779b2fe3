/*
 * Lists the user's purchase records page by page. The base refresh-list activity calls
 * getListRequest with a page and a limit. getData sends these as a JSON map to buyCoinAllInfo. The
 * returned list goes to mRefreshHelper together with an empty-state text and image. getListAdapter
 * keeps one ChargeAdapter for the whole life of the screen.
 */
package com.mirorix.calligraphy.activity

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.sydevo.base.AbsRefreshListActivity
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.adapter.ChargeAdapter
import com.mirorix.calligraphy.bean.RecharHistoryBean

import java.util.HashMap

/**
 *  @description:充值记录
 *
 */
class RechargeHistoryActivity : AbsRefreshListActivity<RecharHistoryBean.ListBean>() {
    var adapter = ChargeAdapter()
    override fun afterCreate(savedInstanceState: Bundle?) {
        mBaseBinding.titleView.setMidTitle("购买记录")
        // initRefreshHelper is given 20 here, and getData's callback later writes its results
        // through mRefreshHelper.
        initRefreshHelper(20)
    }

    override fun getListAdapter(listData: MutableList<RecharHistoryBean.ListBean>?): RecyclerView.Adapter<*> {
        // A null list leaves the adapter's current data in place, and either way the same adapter
        // instance is returned.
        listData?.let {
            adapter.data = it
        }
        return adapter
    }

    override fun getListRequest(pageindex: Int, limit: Int, isShowDialog: Boolean) {
        getData(pageindex, limit)
    }

    private fun getData(pageindex: Int, limit: Int) {
        showLoadingDialog()
        val map: MutableMap<String, String> = HashMap()
        // Both values are sent as strings, so limit 20 and page 1 become "20" and "1".
        map["pageSize"] = "" + limit
        map["pageNum"] = "" + pageindex
        RetrofitUtils.createApi(
            NetApi::class.java
        ).buyCoinAllInfo(
            RetrofitUtils.getRequestJsonData(
                map
            )
        ).enqueue(object : BaseResponseModelCallBack<RecharHistoryBean?>(this) {
            override fun onFinish() {
                disMissLoadingDialog()
            }

            // A null response bean passes a null list on to the helper.
            override fun onSuccess(t: RecharHistoryBean?, message: String?) {
                mRefreshHelper.setData(
                    t?.list, "您暂时没有购买记录", R.mipmap.itembank_blank
                )
            }
        })
    }
}
