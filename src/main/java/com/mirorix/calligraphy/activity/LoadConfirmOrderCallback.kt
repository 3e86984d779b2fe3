/*
 * Copies the order details and the user3Coin balance into ConfirmOrderActivity, then calls
 * initCion. A null payload leaves the activity unchanged, and onFinish does nothing.
 */
package com.mirorix.calligraphy.activity

import android.content.Context
import com.sydevo.net.BaseResponseModelCallBack
import com.mirorix.calligraphy.bean.OrderDetialsBean

/**
 * 订单详情：保存订单和书法币余额后计算支付金额
 */
class LoadConfirmOrderCallback(private val activity: ConfirmOrderActivity, context: Context) :
    BaseResponseModelCallBack<OrderDetialsBean>(context) {
    override fun onFinish() {
    }

    override fun onSuccess(data: OrderDetialsBean?, msg: String?) {
        if (data == null) return
        // Both fields are assigned before initCion is called.
        activity.orderDetialsdata = data
        activity.coins = data.user3Coin
        activity.initCion()
    }
}
