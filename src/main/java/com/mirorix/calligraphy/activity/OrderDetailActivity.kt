/*
 * Shows one shopping order, looked up by the order number passed in the launching Intent, with its
 * paid and gift products in a RecyclerView and a payment breakdown or action buttons chosen by
 * order status. afterCreate wires the list and buttons and then calls getData, whose callback
 * fills every view. Cancelling goes through a confirmation dialog into onAdapterCancelNotify,
 * which posts the cancel request and closes the screen on success. Both requests show the loading
 * dialog first and hide it in onFinish.
 */
package com.mirorix.calligraphy.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sydevo.base.AbsLoadActivity
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.sydevo.utils.ToastUtils
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.adapter.ShoppingCartAdapter
import com.mirorix.calligraphy.bean.OrderShoppingDetailBean
import com.mirorix.calligraphy.dialog.MsgDialog

class OrderDetailActivity : AbsLoadActivity() {

    /**
     * Set only in getData's success callback: the sum of the three payment amounts, or the order
     * price when that sum is zero or less.
     */
    var payMoney = 0.0
    /**
     * Read lazily from the extra that open() writes, so it is null if the activity was started
     * without that key; the pay button's !! requires it to be present.
     */
    private val orderNum by lazy {
        intent.getStringExtra("orderNum")
    }

    /**
     * Built on first access, which is the adapter assignment in afterCreate.
     */
    private val mAdapter: ShoppingCartAdapter by lazy {
        ShoppingCartAdapter(3, false)
    }

    override fun addMainView(): View {
        return layoutInflater.inflate(R.layout.activity_order_detail, null, false)
    }

    companion object {
        /**
         * The extra key must match the one read by orderNum.
         */
        fun open(context: Context, orderNum: String) {
            val intent = Intent(context, OrderDetailActivity::class.java)
            intent.putExtra("orderNum", orderNum)
            context.startActivity(intent)
        }
    }
    override fun afterCreate(savedInstanceState: Bundle?) {
        mBaseBinding.titleView.setMidTitle("订单详情")
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<TextView>(R.id.btn_cancel_order).setOnClickListener {
            MsgDialog.MsgBuild(this)
                .setmessage("确认取消此订单？")
                .setCancelListener {
            }
                .setYesListener {
                    onAdapterCancelNotify()
            }
                .show()
        }
        // Hands the same order number to the confirm screen and finishes this one, so going back
        // from there skips this screen.
        findViewById<TextView>(R.id.btn_pay).setOnClickListener {
            ConfirmOrderNewActivity.open(this,orderNum!!)
            finish()
        }
        // Runs after the adapter is attached, so the callback can fill it directly.
        getData()
    }

    private fun getData(){
        showLoadingDialog()
        val map = HashMap<String, Any?>()
        map["orderNum"] = orderNum
        RetrofitUtils.createApi(NetApi::class.java)
            .shoppingOrderDetail(RetrofitUtils.getRequestJsonData(map))
            .enqueue(object : BaseResponseModelCallBack<OrderShoppingDetailBean>(this) {
                override fun onFinish() {
                    disMissLoadingDialog()
                }

                override fun onSuccess(data: OrderShoppingDetailBean, desc: String?) {
                    // Example: wxPrice 12.5, aliPrice 0 and coinPrice 3 give 15.5; if all three
                    // are 0 the order price is used instead.
                    payMoney = data.wxPrice + data.aliPrice + data.coinPrice
                    if (payMoney <= 0) {
                        payMoney = data.price
                    }
                    // Status 0 is shown as cancelled, 1 as awaiting payment, 2 as paid, and any
                    // other value as refunded.
                    findViewById<TextView>(R.id.tv_order_time).text =
                        "订单号：${data.orderNum}\n" + "下单时间：${data.createdTime}\n" +
                        "订单状态：${when (data.status) {
                        0 -> {
                            "已取消"
                        }
                        1 -> {
                            "待支付"
                        }
                        2 ->{
                            "已支付"
                        }
                        else -> {
                            "已退款"
                        }
                    }}"

                    // Paid products replace the list contents; gift products are flagged isGive
                    // and appended after them, so gifts always follow paid items.
                    mAdapter.setNewInstance(data.payProdDtos)
                    if (data.giveProdDtos != null && data.giveProdDtos.size > 0) {
                        for (i in 0 until data.giveProdDtos.size) {
                            data.giveProdDtos[i].isGive = true
                        }
                        mAdapter.addData(data.giveProdDtos)
                    }
                    // Awaiting payment shows the cancel and pay buttons and hides the three
                    // payment rows; other statuses besides 2 leave the layout's default
                    // visibility.
                    if (data.status == 1) {
                        findViewById<LinearLayout>(R.id.ll_btn).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_yue).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_zfb).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_wx).visibility = View.GONE
                    }else if(data.status ==2){
                        findViewById<LinearLayout>(R.id.ll_btn).visibility = View.GONE
                        // A discount takes precedence over couponPrice: discount 5.0 with
                        // couponPrice 3.0 shows only the 5.0 discount coupon text.
                        if(data.discount.compareTo(0.0)>0){
                            findViewById<LinearLayout>(R.id.ll_coupon_select).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_coupon_name).text = "${data.discount}元折扣券"
                        }else if(data.couponPrice.compareTo(0.0)>0){
                            findViewById<LinearLayout>(R.id.ll_coupon_select).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_coupon_name).text = "${data.couponPrice}元抵扣券"
                        }else{
                            findViewById<LinearLayout>(R.id.ll_coupon_select).visibility = View.GONE
                        }
                        // Each payment row is shown only when its amount is above zero; otherwise
                        // it keeps the visibility set in the layout.
                        if(data.coinPrice.compareTo(0.0)>0){
                            findViewById<LinearLayout>(R.id.ll_yue).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_yue_zhifu).text = "￥${data.coinPrice}"
                        }
                        if(data.aliPrice.compareTo(0.0)>0){
                            findViewById<LinearLayout>(R.id.ll_zfb).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_zfb_zhifu).text = "￥${data.aliPrice}"
                        }
                        if(data.wxPrice.compareTo(0.0)>0){
                            findViewById<LinearLayout>(R.id.ll_wx).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_wx_zhifu).text = "￥${data.wxPrice}"
                        }
                    }
                }
            })
    }

    //订单取消
    internal fun onAdapterCancelNotify() {
        showLoadingDialog()
        // The order number is sent under the key "id" for the cancel request.
        RetrofitUtils.createApi(NetApi::class.java)
            .cancelBuyOrder(RetrofitUtils.getRequestJsonData("id", orderNum))
            .enqueue(object : BaseResponseModelCallBack<Any>(this) {
                override fun onFinish() {
                    disMissLoadingDialog()
                }

                // On success the screen closes right after the toast, so no refreshed detail is
                // shown.
                override fun onSuccess(data: Any?, desc: String?) {
                    ToastUtils.showToast("取消成功")
                    finish()
                }
            })
    }
}
