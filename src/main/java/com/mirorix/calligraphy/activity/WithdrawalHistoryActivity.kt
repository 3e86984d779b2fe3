/*
 * Lists the user's withdrawal history, fetched by page number and page size and shown through one
 * WithdrawalAdapter. getListRequest passes the paging values to getData. getData sends its result
 * to mRefreshHelper along with a no-records message. The companion open starts the screen from any
 * caller.
 */
package com.mirorix.calligraphy.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.sydevo.base.AbsRefreshListActivity
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.adapter.WithdrawalAdapter
import com.mirorix.calligraphy.bean.WithdrawalListBean
import java.util.HashMap

class WithdrawalHistoryActivity: AbsRefreshListActivity<WithdrawalListBean.ListBean>() {
    var adapter = WithdrawalAdapter()
    override fun afterCreate(savedInstanceState: Bundle?) {
        mBaseBinding.titleView.setMidTitle("提现记录")

        initRefreshHelper(20)
        mRefreshHelper.setDisableRefreshAndLoad()

    }

    override fun getListAdapter(listData: MutableList<WithdrawalListBean.ListBean>?): RecyclerView.Adapter<*> {
        // A null list keeps whatever rows the adapter already holds.
        listData?.let {
            adapter.data = listData
        }
        return adapter
    }

    override fun getListRequest(
        pageindex: Int,
        limit: Int,
        isShowDialog: Boolean
    ) {
        getData(pageindex,limit)
    }

    private fun getData(pageindex: Int,limit: Int){
        // The dialog opened here is closed in the callback's onFinish.
        showLoadingDialog()
        val map = HashMap<String,String>()
        map["pageSize"] = "$limit"
        map["pageNum"] = "$pageindex"
        RetrofitUtils.createApi(NetApi::class.java).selectWithdrawalHistory(RetrofitUtils.getRequestJsonData(map)).enqueue(object : BaseResponseModelCallBack<WithdrawalListBean>(this@WithdrawalHistoryActivity) {
            override fun onFinish() {
                disMissLoadingDialog()
            }

            override fun onSuccess(data: WithdrawalListBean?, message: String?) {
                // A null body passes null as the list, together with the no-withdrawal-records
                // text and the blank image.
                mRefreshHelper.setData(data?.list,"您暂时没有提现记录",R.mipmap.itembank_blank)
            }
        })
    }

    companion object{
        fun open(context: Context){
            // No new-task flag is added, so the context should be an Activity. Android refuses to
            // start an activity this way from most other contexts.
            val intent = Intent(context, WithdrawalHistoryActivity::class.java)
            context.startActivity(intent)
        }
    }
}
