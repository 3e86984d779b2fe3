/*
 * Fetches a paged course list for an id handed in by the caller and opens a course's detail screen
 * when a row is tapped. open stores a title and an id in the Intent, and afterCreate reads them
 * back, sets up the refresh helper and attaches the click listener. Each page request arrives
 * through getListRequest and goes to getRightData, which posts the id and paging values and passes
 * the returned list to mRefreshHelper.
 */
package com.mirorix.calligraphy.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.sydevo.base.AbsRefreshListActivity
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.adapter.CotentFragmentRightAdapter
import com.mirorix.calligraphy.bean.PlateAllDataBean

class MoreActivity : AbsRefreshListActivity<PlateAllDataBean.ListBean>() {

    companion object {
        /**
         * Extras are keyed "title" and "id", and afterCreate reads the same keys, so the two sides
         * must change together.
         */
        fun open(context: Context, title: String, id: String) {
            val intent = Intent(context, MoreActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    var adapter: CotentFragmentRightAdapter = CotentFragmentRightAdapter()
    var id = ""
    override fun afterCreate(savedInstanceState: Bundle?) {
        if (intent != null) {
            mBaseBinding.titleView.setMidTitle(intent.getStringExtra("title"))
            // Appending "" makes the value non-null, so a missing extra becomes the text "null"
            // rather than an empty string, and that text is what is sent as the id.
            id = intent.getStringExtra("id") + ""
        }
        initRefreshHelper(10)
        mRefreshHelper.onDefaluteMRefresh(true)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                i: Int
            ) {
                // The cast holds because the adapter's data is set in getListAdapter with ListBean
                // items, and the id travels to VideoDetailsActivity as a string under "cid".
                val bean = adapter.getItem(i) as PlateAllDataBean.ListBean
                val intent = Intent(this@MoreActivity, VideoDetailsActivity::class.java)
                intent.putExtra("cid", bean.id.toString() + "")
                startActivity(intent)
            }

        })
    }


    override fun getListAdapter(listData: MutableList<PlateAllDataBean.ListBean>?): RecyclerView.Adapter<*> {
        // A null list leaves the adapter's current data in place, and the same adapter instance is
        // returned on every call.
        listData?.let { adapter.data = it }
        return adapter
    }

    override fun getListRequest(pageindex: Int, limit: Int, isShowDialog: Boolean) {
        getRightData(pageindex, limit)
    }

    fun getRightData(pageindex: Int, limit: Int) {
        showLoadingDialog()
        val map = HashMap<String, String>()
        map["id"] = id
        // Paging values are sent as strings, so pageindex 2 and limit 10 become pageNum "2" and
        // pageSize "10".
        map["pageSize"] = limit.toString() + ""
        map["pageNum"] = pageindex.toString() + ""
        RetrofitUtils.createApi(NetApi::class.java)
            .selectByPlate(RetrofitUtils.getRequestJsonData(map))
            .enqueue(
                object : BaseResponseModelCallBack<PlateAllDataBean>(
                    this@MoreActivity
                ) {
                    override fun onFinish() {
                        disMissLoadingDialog()
                    }

                    override fun onSuccess(
                        data: PlateAllDataBean?,
                        msg: String?
                    ) {
                        // If the response body is null, null is passed as the list, along with the
                        // empty-state message and image.
                        mRefreshHelper.setData(
                            data?.list,
                            "没有找到更多内容",
                            R.mipmap.itembank_blank
                        )
                    }
                })
    }
}
