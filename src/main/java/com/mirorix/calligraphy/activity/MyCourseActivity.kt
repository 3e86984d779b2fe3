/*
 * Fetches the user's course entries page by page and opens a course's detail screen when a row is
 * tapped. afterCreate sets a fixed title, prepares the refresh helper with 10 and attaches the
 * click listener. Each page request arrives through getListRequest and is fetched by getData,
 * whose result goes to mRefreshHelper.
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
import com.mirorix.calligraphy.adapter.MyCourseAdapter
import com.mirorix.calligraphy.bean.MyBookListDataBean

class MyCourseActivity : AbsRefreshListActivity<MyBookListDataBean.ListBean>() {
    var courseAdapter: MyCourseAdapter = MyCourseAdapter()

    override fun afterCreate(savedInstanceState: Bundle?) {
        mBaseBinding.titleView.setMidTitle("已购课程")
        initRefreshHelper(10)
        courseAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                i: Int
            ) {
                // The cast relies on getListAdapter filling courseAdapter with ListBean items, and
                // the id goes to VideoDetailsActivity as the "cid" string.
                val bean = adapter.getItem(i) as MyBookListDataBean.ListBean
                val intent = Intent(this@MyCourseActivity, VideoDetailsActivity::class.java)
                intent.putExtra("cid", bean.id.toString() + "")
                startActivity(intent)
            }

        })
    }


    override fun getListAdapter(listData: MutableList<MyBookListDataBean.ListBean>?): RecyclerView.Adapter<*> {
        // A null list leaves the existing data, and the same courseAdapter is returned each time.
        listData?.let { courseAdapter.data = it }
        return courseAdapter
    }

    override fun getListRequest(pageindex: Int, limit: Int, isShowDialog: Boolean) {
        getData(pageindex, limit)
    }

    private fun getData(pageindex: Int, limit: Int) {
        showLoadingDialog()
        val map = HashMap<String, String>()
        // Only paging values are sent, with no id, so pageindex 1 and limit 10 give pageNum "1"
        // and pageSize "10".
        map["pageSize"] = limit.toString() + ""
        map["pageNum"] = pageindex.toString() + ""
        RetrofitUtils.createApi(NetApi::class.java)
            .queryMyCurriculum(RetrofitUtils.getRequestJsonData(map))
            .enqueue(object : BaseResponseModelCallBack<MyBookListDataBean>(this@MyCourseActivity) {
                override fun onFinish() {
                    // Closes the dialog shown at the start of getData.
                    disMissLoadingDialog()
                }

                override fun onSuccess(data: MyBookListDataBean?, msg: String?) {
                    // A null response body passes null as the list, together with the empty-state
                    // message and image.
                    mRefreshHelper.setData(
                        data?.list,
                        "您还没有购买得课程",
                        R.mipmap.itembank_blank
                    )

                }
            })
    }
}
