/*
 * Turns the String payload of a payment call into a PayTask request and reports the outcome to the
 * handler of ConfirmOrderActivity. A null payload starts nothing.
 */
package com.mirorix.calligraphy.activity

import android.content.Context
import android.os.Message
import com.alipay.sdk.app.PayTask
import com.sydevo.net.BaseResponseModelCallBack

/**
 * 支付宝：用服务端返回的 orderInfo 调起支付，结果交给 mHandler 处理
 */
class AliPayInfoCallback(private val activity: ConfirmOrderActivity, context: Context) :
    BaseResponseModelCallBack<String>(context) {
    override fun onFinish() {
        activity.disMissLoadingDialog()
    }

    override fun onSuccess(data: String?, msg: String?) {
        if (data == null) return
        // payV2 blocks, so it runs on a new thread; the result reaches the handler as a message
        // with what = 1.
        Thread(Runnable {
            val result = PayTask(activity).payV2(data, true)
            val message = Message()
            message.what = 1
            message.obj = result
            activity.mHandler.sendMessage(message)
        }).start()
    }
}
