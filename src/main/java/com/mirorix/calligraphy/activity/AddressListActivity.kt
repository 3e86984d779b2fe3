/*
 * Shows the user's delivery addresses in a paged refresh list. It opens AddressInfoActivity to add
 * an address from the title bar's right area, or to edit the tapped one. The base class calls
 * getListRequest for each page, and each response goes back through mRefreshHelper.setData.
 */
package com.mirorix.calligraphy.activity

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.sydevo.base.AbsRefreshListActivity
import com.sydevo.net.RetrofitUtils
import com.sydevo.net.BaseResponseModelCallBack
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.adapter.AddressListAdapter
import com.mirorix.calligraphy.bean.AddressListBean

class AddressListActivity  : AbsRefreshListActivity<AddressListBean.ListBean>() {

    private val mAdapter = AddressListAdapter()
    override fun afterCreate(savedInstanceState: Bundle?) {
        mBaseBinding.titleView.setMidTitle("收货地址")

        mBaseBinding.titleView.setRightFraClickListener {
            AddressInfoActivity.open(this)
        }

        // The whole item at the tapped position is passed to the edit screen.
        mAdapter.setOnItemClickListener { adapter, _, i ->
            val bean = adapter.data[i] as AddressListBean.ListBean
            AddressInfoActivity.open(this, bean)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from AddressInfoActivity, so the list is set
        // up again after an add or an edit.
        initRefreshHelper(10);
    }

    override fun getListAdapter(listData: MutableList<AddressListBean.ListBean>?): RecyclerView.Adapter<*> {
        if (listData != null) {
            // A null list leaves the adapter's current data in place.
            mAdapter.data = listData
        }
        return mAdapter
    }

    override fun getListRequest(pageindex: Int, limit: Int, isShowDialog: Boolean) {
        getData(pageindex,limit)
    }

    private fun getData(pageindex: Int, limit: Int) {
        showLoadingDialog()
        val map = HashMap<String,String>()
        map["pageSize"] = "" + limit
        map["pageNum"] = "" + pageindex
        RetrofitUtils.createApi(NetApi::class.java).getAddressList(RetrofitUtils.getRequestJsonData(map))
            .enqueue(object : BaseResponseModelCallBack<AddressListBean>(this) {
                override fun onFinish() {

                    disMissLoadingDialog()
                }

                override fun onSuccess(data: AddressListBean?, msg: String?) {

                    // An empty first page sets the right-title text, giving the click area set up
                    // in afterCreate a visible label; later pages never set it.
                    if (pageindex == 1 && data != null && data.content.size == 0) {
                        mBaseBinding.titleView.setRightTitle("新增")
                    }

                    mRefreshHelper.setData(
                        data?.content, "暂无数据",
                        R.mipmap.itembank_blank
                    )
                }
            })
    }
}
