/*
 * Handles the pay-order response. It dismisses the loading dialog when the call ends. For a
 * non-null body, it runs the payment on a worker thread, then passes the result map, tagged with
 * the order number, to the activity's handler as message 1.
 */
package com.mirorix.calligraphy.activity

import android.content.Context
import android.os.Message
import com.alipay.sdk.app.PayTask
import com.sydevo.net.BaseResponseModelCallBack
import com.mirorix.calligraphy.bean.PayCionAlipayBean

/**
 * 阿里
 */
class ConfirmOrderSingPayAliPayCallback(private val activity: ConfirmOrderSingPayActivity,context: Context) : BaseResponseModelCallBack<PayCionAlipayBean?>(context) {
    override fun onFinish() {
        activity.disMissLoadingDialog()
    }

    override fun onSuccess(data: PayCionAlipayBean?, msg: String?) {
        if (null == data) return
        val runnable =
	        Runnable {
	        val payTask = PayTask(activity)
	        // payV2 waits for the payment to complete, which is why it runs on its own thread.
	        val map = payTask.payV2(data.map, true)
	        map["orderNo"] = data.orderNum
	        val message = Message()
	        message.what = 1
	        message.obj = map
	        activity.mHandler.sendMessage(message)
	    }
        Thread(runnable).start()
    }
}
