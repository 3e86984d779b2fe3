/*
 * Shows one page-loaded list of claimable coupons for a coupon type passed in at creation, and
 * lets the user claim one from its row. lazyLoad reads the type, wires the row button and hands
 * control to mRefreshHelper. getListRequest forwards each page request to getData, which posts the
 * type and paging values and passes the returned list back to mRefreshHelper.setData. A successful
 * claim in getIt calls notifyFragment, which repeats the same onDefaluteMRefresh(true) call made
 * at load time.
 */
package com.mirorix.calligraphy.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.sydevo.base.AbsRefreshListFragment
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.sydevo.utils.ToastUtils
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.adapter.CouponContentAdapter
import com.mirorix.calligraphy.bean.CouponCenterBean

class CouponsFragment : AbsRefreshListFragment<CouponCenterBean.ListBean>() {
    private var type = 0

    var adapter = CouponContentAdapter()

    companion object{
        // Puts the type into the fragment arguments rather than a field, because the framework
        // restores arguments when it recreates the fragment.
        fun newInstance(type: Int): CouponsFragment {
            val fragment = CouponsFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun lazyLoad() {
        if (arguments != null) {
            // Read before the helper calls below, so that any request built by getData sends the
            // caller's type rather than the default 0.
            type = requireArguments().getInt("type", 0)
        }
        mRefreshHelper.onDefaluteMRefresh(true)
        mRefreshHelper.setDisableRefreshAndLoad()
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The cast assumes every row in this adapter holds a CouponCenterBean.ListBean,
                // which getListAdapter keeps true by only assigning lists of that type.
                val item = adapter.getItem(position) as CouponCenterBean.ListBean

                when(view.id) {
                    R.id.tv_use -> {
                        getIt(item)
                    }
                }

            }
        })

        // Only views registered here send clicks to the child listener, so a new row button needs
        // both an id here and a branch in the when above.
        adapter.addChildClickViewIds(
            R.id.tv_use
        )
    }


    /**
     * Always returns the same adapter instance; a null list leaves the current rows in place
     * instead of clearing them.
     */
    override fun getListAdapter(listData: MutableList<CouponCenterBean.ListBean>?): RecyclerView.Adapter<*>? {
        if (listData != null) {
            adapter.data = listData
        }
        return adapter
    }

    override fun getListRequest(pageindex: Int, limit: Int, isShowDialog: Boolean) {
        getData(pageindex, limit)

    }

    fun getData(pageindex: Int, limit: Int) {
        showLoadingDialog()
        val params: MutableMap<String, Any?> = java.util.HashMap()
        params["couponType"] = type
        // Paging values go out as strings while couponType stays an Int; page 2 with limit 10
        // sends pageNum "2" and pageSize "10".
        params["pageNum"] = "$pageindex"
        params["pageSize"] = "$limit"
        RetrofitUtils.createApi(NetApi::class.java).couponCenter(RetrofitUtils.getRequestJsonData(params)).enqueue(object : BaseResponseModelCallBack<CouponCenterBean?>(mActivity) {
            override fun onFinish() {
                disMissLoading()
            }

            override fun onSuccess(data: CouponCenterBean?, s: String) {



                // A null response body passes a null list, together with the empty-state text and
                // image.
                mRefreshHelper.setData(
                    data?.getList(),
                    "没有可领取优惠券", R.mipmap.itembank_blank
                )
            }
        })
    }

    fun getIt(item: CouponCenterBean.ListBean) {
        showLoadingDialog()
        val params: MutableMap<String, Any?> = java.util.HashMap()
        // Uses the tapped coupon's own id and type, not the fragment's type field.
        params["couponId"] = item.couponId
        params["couponType"] = item.couponType
        RetrofitUtils.createApi(NetApi::class.java).getCoupon(RetrofitUtils.getRequestJsonData(params)).enqueue(object : BaseResponseModelCallBack<String?>(mActivity) {
            override fun onFinish() {
                disMissLoading()
            }

            override fun onSuccess(data: String?, s: String?) {
                ToastUtils.showToast("领取成功")
                notifyFragment()
            }
        })
    }

    fun notifyFragment() {
        if (mRefreshHelper != null) {
            mRefreshHelper.onDefaluteMRefresh(true)
        }
    }
}
