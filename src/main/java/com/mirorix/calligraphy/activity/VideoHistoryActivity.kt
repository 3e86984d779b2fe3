/*
 * Lists the user's video watch history in a paged refresh list and opens a video's detail screen
 * when a row is tapped. The base refresh activity asks for each page through getListRequest, which
 * passes the page index and limit to getData. getData posts them as pageNum and pageSize and hands
 * the returned list to mRefreshHelper. getListAdapter supplies the single historyAdapter that
 * holds the rows.
 */
package com.mirorix.calligraphy.activity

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
import com.mirorix.calligraphy.adapter.VideoHistoryAdapter
import com.mirorix.calligraphy.bean.HostoryListBean
import java.util.HashMap

class VideoHistoryActivity: AbsRefreshListActivity<HostoryListBean.ListBean>() {
    /**
     * One adapter instance lives for the whole activity, and both the click listener set in
     * afterCreate and every getListAdapter call use it.
     */
    var historyAdapter = VideoHistoryAdapter()
    override fun afterCreate(savedInstanceState: Bundle?) {
        mBaseBinding.titleView.setMidTitle("观看记录")
        initRefreshHelper(10)


        historyAdapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                i: Int
            ) {
                // The item is cast back to the bean type, so the adapter must hold only ListBean
                // rows. The curriculum and video ids are sent as strings built by templates, not
                // as numbers.
                val bean = adapter.getItem(i) as HostoryListBean.ListBean
                val intent = Intent(this@VideoHistoryActivity, VideoDetailsActivity::class.java)
                val bundle = Bundle()
                bundle.putString("cid","${bean.curriculumId}")
                bundle.putString("vid","${bean.videoId}")
                intent.putExtras(bundle)
                startActivity(intent)
            }
        })
    }

    override fun getListAdapter(listData: MutableList<HostoryListBean.ListBean>?): RecyclerView.Adapter<*> {
        // A null list leaves the adapter's current rows in place.
        listData?.let {
            historyAdapter.data = listData
        }
        return historyAdapter
    }

    override fun getListRequest(
        pageindex: Int,
        limit: Int,
        isShowDialog: Boolean
    ) {
        getData(pageindex,limit)
    }

    private fun getData(pageindex: Int, limit: Int){
        // The dialog opened here is closed in the callback's onFinish.
        showLoadingDialog()
        val map = HashMap<String,String>()
        map["pageSize"] = "$limit"
        map["pageNum"] = "$pageindex"
        RetrofitUtils.createApi(NetApi::class.java).user3VideoPlay(RetrofitUtils.getRequestJsonData(map)).enqueue(object :
            BaseResponseModelCallBack<HostoryListBean>(this){
            override fun onFinish() {
                disMissLoadingDialog()
            }

            override fun onSuccess(data: HostoryListBean?, message: String?) {
                // A null response body passes null as the list. The empty-history text ("no
                // viewing records yet") and the blank image are passed along with it.
                mRefreshHelper.setData(data?.list,"暂时还没有观看记录",R.mipmap.itembank_blank)
            }

        })
    }

}
