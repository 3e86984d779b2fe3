/*
 * Runs the Alipay payment for PayNewActivity off the main thread, adds orderNo to the result map
 * and posts it as message 1 to that activity's mHandler.
 */
package com.mirorix.calligraphy.activity

import android.os.Message
import com.alipay.sdk.app.PayTask
import com.mirorix.calligraphy.bean.PayCionAlipayBean

internal class PayNewAliPayRunnable(
    private val owner: PayNewAliPayCallback,
    private val data: PayCionAlipayBean?
) : Runnable {
    override fun run() {
        val alipay = PayTask(owner.activity)
        val result = alipay.payV2(data!!.map, true)
        result["orderNo"] = data.orderNum
        val msg = Message()
        msg.what = 1
        msg.obj = result
        owner.activity.mHandler.sendMessage(msg)
    }

}
