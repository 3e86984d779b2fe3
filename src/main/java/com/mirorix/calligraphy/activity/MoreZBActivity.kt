/*
 * Shows a fixed-title list built from the isHot request and reuses the course-list adapter and
 * item type of the plate list. afterCreate configures the refresh helper and the click listener,
 * and getListRequest forwards to getRightData. That method asks for type "2", turns each returned
 * video into a PlateAllDataBean.ListBean and hands the result to mRefreshHelper. Tapping a row
 * opens VideoDetailsActivity with that course's id.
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
import com.mirorix.calligraphy.bean.BaseListBean
import com.mirorix.calligraphy.bean.HostIsFree
import com.mirorix.calligraphy.bean.PlateAllDataBean

class MoreZBActivity : AbsRefreshListActivity<PlateAllDataBean.ListBean>() {

    companion object {
        /**
         * No extras are set here, because the title is fixed in afterCreate and the id field stays
         * empty.
         */
        fun open(context: Context) {
            val intent = Intent(context, MoreZBActivity::class.java)
            context.startActivity(intent)
        }
    }

    var adapter: CotentFragmentRightAdapter = CotentFragmentRightAdapter()
    var id = ""
    override fun afterCreate(savedInstanceState: Bundle?) {
        mBaseBinding.titleView.setMidTitle("重磅好课")
        initRefreshHelper(10)
        mRefreshHelper.onDefaluteMRefresh(true)
        mRefreshHelper.setDisableRefreshAndLoad()
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                i: Int
            ) {
                // Rows are the ListBean objects built in onSuccess, so the cast holds, and the id
                // is passed as a string under "cid".
                val bean = adapter.getItem(i) as PlateAllDataBean.ListBean
                val intent = Intent(this@MoreZBActivity, VideoDetailsActivity::class.java)
                intent.putExtra("cid", bean.id.toString() + "")
                startActivity(intent)
            }

        })
    }


    override fun getListAdapter(listData: MutableList<PlateAllDataBean.ListBean>?): RecyclerView.Adapter<*> {
        // A null list keeps the current data, and the one adapter instance is returned each time.
        listData?.let { adapter.data = it }
        return adapter
    }

    override fun getListRequest(pageindex: Int, limit: Int, isShowDialog: Boolean) {
        getRightData(pageindex, limit)
    }

    fun getRightData(pageindex: Int, limit: Int) {
        showLoadingDialog()
        RetrofitUtils.createApi(NetApi::class.java)
            .isHot(RetrofitUtils.getRequestJsonData("type", "2"))
            .enqueue(
                object : BaseResponseModelCallBack<BaseListBean<HostIsFree.VideoListBean>>(
                    this@MoreZBActivity
                ) {
                    // Closes the dialog opened at the start of getRightData.
                    override fun onFinish() {
                        disMissLoadingDialog()
                    }

                    override fun onSuccess(
                        data: BaseListBean<HostIsFree.VideoListBean>?,
                        msg: String?
                    ) {
                        // When the response body is null, this block is skipped and setData is not
                        // called for the request.
                        data?.let {
                            // Convert hot videos into the item type the shared adapter displays
                            val listBeans: MutableList<PlateAllDataBean.ListBean> =
                                java.util.ArrayList()
                            var i = 0
                            // The size is read once before the loop, and it.list is dereferenced
                            // directly, so the loop needs a non-null list.
                            val size: Int = it.list.size
                            while (i < size) {
                                val videoListBean: HostIsFree.VideoListBean = it.list[i]
                                val listBean = PlateAllDataBean.ListBean()
                                // Seven fields are copied, and the learner count comes from
                                // curriculumLearnPeople because ListBean names it learnPeople;
                                // every other ListBean field keeps its default.
                                listBean.id = videoListBean.id
                                listBean.image = videoListBean.image
                                listBean.imageVertical = videoListBean.imageVertical
                                listBean.name = videoListBean.name
                                listBean.learnPeople = videoListBean.curriculumLearnPeople
                                listBean.presentPrice = videoListBean.presentPrice
                                listBean.videoNum = videoListBean.videoNum
                                // Order is kept, so three videos in give three ListBeans in the
                                // same order.
                                listBeans.add(listBean)
                                i++
                            }
                            // An empty list is still passed to setData, together with the
                            // empty-state message and image.
                            mRefreshHelper.setData(
                                listBeans,
                                "没有找到更多内容",
                                R.mipmap.itembank_blank
                            )
                        }
                    }
                })
    }
}
