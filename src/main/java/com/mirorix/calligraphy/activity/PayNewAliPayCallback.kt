/*
 * Response callback for the Alipay order in PayNewActivity: it closes the activity's loading
 * dialog and, for a non-null response, starts the Alipay payment on a new thread.
 */
package com.mirorix.calligraphy.activity

import android.content.Context
import com.sydevo.net.BaseResponseModelCallBack
import com.mirorix.calligraphy.bean.PayCionAlipayBean

internal class PayNewAliPayCallback(
    val activity: PayNewActivity,
    context: Context?
) : BaseResponseModelCallBack<PayCionAlipayBean>(
    context
) {
    override fun onFinish() {
        activity.disMissLoadingDialog()
    }

    override fun onSuccess(
        data: PayCionAlipayBean?,
        msg: String?
    ) {
        if (data == null) return
            Thread(PayNewAliPayRunnable(this, data)).start()
        }

}
