/*
 * Shows one page-by-page list of orders filtered by the status passed to newInstance, and lets the
 * user cancel, delete, pay for or open an order. The base refresh-list class drives paging through
 * getListRequest, which calls getData. getData posts the status and page to the order endpoint and
 * hands the result to mRefreshHelper. onResume attaches the click listeners once, then triggers a
 * refresh on every resume. After a delete or cancel succeeds, the hosting OrderActivity is
 * notified, and an OrderRefreshEvent posted on the bus refreshes the list again.
 */
package com.mirorix.calligraphy.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.sydevo.base.AbsRefreshListFragment
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.sydevo.utils.ToastUtils
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.activity.ConfirmOrderNewActivity
import com.mirorix.calligraphy.activity.OrderActivity
import com.mirorix.calligraphy.activity.OrderDetailActivity
import com.mirorix.calligraphy.adapter.OrderAdapter
import com.mirorix.calligraphy.bean.OrderRefreshEvent
import com.mirorix.calligraphy.bean.OrederBean
import com.mirorix.calligraphy.dialog.MsgDialog
import com.mirorix.mbsf.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//订单
class OrderFragment : AbsRefreshListFragment<OrederBean.ListBean>() {

    companion object {
        /**
         * The status is stored under "type", the key the lazy type property reads back.
         */
        fun newInstance(type: Int): OrderFragment {
            val fragment = OrderFragment()
            val args = Bundle()
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The same adapter instance is returned on every getListAdapter call, so the click listeners
     * attached in load stay with it.
     */
    val adapter by lazy { OrderAdapter() }

    /**
     * The value is read once on first use; if the "type" key is missing, it falls back to 0.
     */
    private val type by lazy { arguments?.getInt("type", 0) }

    /**
     * This flag keeps load from running on later resumes, so the listeners are registered only
     * once.
     */
    private var isFirst = true

    /**
     * This is left empty on purpose: onResume starts loading instead.
     */
    override fun lazyLoad() {
    }

    override fun getListAdapter(listData: MutableList<OrederBean.ListBean>?): RecyclerView.Adapter<*> {
        // A null list leaves the adapter's current data in place.
        listData?.let { adapter.data = listData }
        return adapter
    }

    override fun onResume() {
        super.onResume()
        //首次显示时设置列表点击
        if (isFirst) {
            isFirst = false
            load()
        }
        // This runs on every resume, including the first, so the list reloads each time the
        // fragment comes back into view.
        mRefreshHelper.onDefaluteMRefresh(true)//默认刷新
    }

    override fun getListRequest(pageindex: Int, limit: Int, isShowDialog: Boolean) {
        // isShowDialog is passed over, because getData always shows the loading dialog.
        getData(pageindex, limit)
    }

    fun getData(pageindex: Int, limit: Int) {
        showLoadingDialog()

        val map = HashMap<String, String>()
        // For example, newInstance(2) sends orderStatus "2". The page values are sent as strings
        // too.
        map["orderStatus"] = type.toString()
        map["pageNum"] = pageindex.toString()
        map["pageSize"] = limit.toString()
        RetrofitUtils.createApi(NetApi::class.java).allInfo(RetrofitUtils.getRequestJsonData(map))
            .enqueue(object : BaseResponseModelCallBack<OrederBean>(mActivity) {
                override fun onFinish() {
                    disMissLoading()
                }

                override fun onSuccess(data: OrederBean?, msg: String?) {
                    // A null response passes a null list; the helper is given the empty-state text
                    // and image to show.
                    mRefreshHelper.setData(
                        data?.list,
                        "暂时没有订单",
                        com.mirorix.calligraphy.R.mipmap.itembank_blank
                    )
                }
            })
    }

    fun load() {
        //按钮点击操作
        adapter.setOnItemChildClickListener { adapter, view, position: Int ->
            val item = adapter.getItem(position) as OrederBean.ListBean
            // A child click whose view id matches no branch does nothing.
            when (view.id) {
                R.id.btn_cancel_order -> {
                    //取消订单
                    MsgDialog.MsgBuild(mActivity)
                        .setmessage("确认取消此订单？")
                        .setCancelListener { }
                        .setYesListener {
                            onAdapterCancelNotify(item)
                        }.show()
                }
                com.mirorix.calligraphy.R.id.btn_delete_order -> {
                    //删除订单
                    MsgDialog.MsgBuild(mActivity)
                        .setmessage("确认删除此订单？")
                        .setCancelListener { }
                        .setYesListener {
                            onAdapterDeleteNotify(item)
                        }.show()
                }
                // The pay button opens the same confirm screen as tapping a row whose orderStatus
                // is 1.
                R.id.btn_pay -> {
                    //去支付
                    ConfirmOrderNewActivity.open(mActivity, item.orderNum.toString())
                }
            }
        }
        //设置按钮id
        adapter.addChildClickViewIds(
            R.id.btn_cancel_order,
            R.id.btn_pay,
            com.mirorix.calligraphy.R.id.btn_newlybuy,
            com.mirorix.calligraphy.R.id.btn_delete_order
        )
        //订单跳转
        adapter.setOnItemClickListener { adapter, view, position: Int ->
            val item = adapter.data[position] as OrederBean.ListBean
            // Rows with orderStatus 1 open the confirm screen by order number, and all other
            // statuses open the detail screen.
            if (item.orderStatus == 1) {
                ConfirmOrderNewActivity.open(mActivity, item.orderNum.toString())
            } else {
                OrderDetailActivity.open(mActivity, item.orderNum)
            }
        }
    }

    //删除订单
    fun onAdapterDeleteNotify(item: OrederBean.ListBean) {
        showLoadingDialog()
        RetrofitUtils.createApi(NetApi::class.java)
            .deleteBuyOrder(RetrofitUtils.getRequestJsonData("id", item.id.toString()))
            .enqueue(object : BaseResponseModelCallBack<Any?>(mActivity) {
                override fun onFinish() {
                    disMissLoading()
                }

                override fun onSuccess(data: Any?, msg: String?) {
                    ToastUtils.showToast("删除成功")
                    // This cast requires the fragment to be attached to an OrderActivity;
                    // otherwise it throws.
                    val orderActivity = activity as OrderActivity
                    orderActivity.onFragmentDeleteNotify()
                }
            })
    }

    //取消订单
    fun onAdapterCancelNotify(item: OrederBean.ListBean) {
        showLoadingDialog()
        RetrofitUtils.createApi(NetApi::class.java)
            .cancelBuyOrder(RetrofitUtils.getRequestJsonData("id", item.id.toString()))
            .enqueue(object : BaseResponseModelCallBack<Any?>(mActivity) {
                override fun onFinish() {
                    disMissLoading()
                }

                override fun onSuccess(data: Any?, msg: String?) {
                    ToastUtils.showToast("取消成功")
                    val orderActivity = activity as OrderActivity
                    // Cancelling makes the same activity callback as deleting.
                    orderActivity.onFragmentDeleteNotify()
                }
            })
    }

    //相关的通知，刷新列表
    fun notifyFragment() {
            // The safe call means nothing happens if the helper has not been set yet.
            mRefreshHelper?.onDefaluteMRefresh(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter's countdown timers are stopped when the fragment is destroyed.
        adapter.cancelAllDownTimer()
    }

    /**
     * Events are delivered on the main thread, so the refresh can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEvent(event: OrderRefreshEvent) {
        notifyFragment()
    }
}
