/*
 * Shows a QR code for a payment URL and waits for the user to confirm that they have paid. open()
 * packs the URL and a PayType into the intent. afterCreate reads them back and picks the prompt
 * text by type. It then draws the code once the image view has a size. A tap on the confirm view
 * posts a PayWXSuccerBean on EventBus and closes the screen.
 */
package com.mirorix.calligraphy.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.sydevo.base.AbsLoadActivity
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.PayWXSuccerBean
import com.uuzuche.lib_zxing.activity.CodeUtils

import org.greenrobot.eventbus.EventBus

class QRPayActivity : AbsLoadActivity() {
    var qrurl: String = ""
    /**
     * Overwritten from the intent in afterCreate, so the default only holds until then.
     */
    var payType: PayType = PayType.wx
    override fun addMainView(): View {
        return layoutInflater.inflate(R.layout.activity_q_r_pay, null)
    }

    enum class PayType {
        wx, zhifubao
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        mBaseBinding.titleView.setMidTitle("支付")
        // If the extra is absent, toString() on null gives the text "null", and that text becomes
        // the QR content.
        qrurl = intent.getStringExtra("qrurl").toString()
        // The cast needs a PayType under "type". open() always puts one there, and a missing extra
        // makes the cast throw.
        payType = intent.getSerializableExtra("type") as PayType
        when (payType) {
            PayType.wx -> {
                findViewById<TextView>(R.id.tv_title).text = "请使用微信扫码支付"
            }
            PayType.zhifubao -> {
                findViewById<TextView>(R.id.tv_title).text = "请使用支付宝扫码支付"
            }
            else -> {
            }
        }
        // QR code is sized to the image view once it has been laid out
        val qrImage = findViewById<ImageView>(R.id.iv_qr)
        qrImage.post {
            qrImage.setImageBitmap(
                CodeUtils.createImage(
                    qrurl, qrImage.width, qrImage.height, null
                )
            )
        }
        // The same success event is posted for both pay types.
        findViewById<TextView>(R.id.tv_pay_success).setOnClickListener {
            EventBus.getDefault().post(PayWXSuccerBean())
            finish()
        }
    }

    companion object {
        /**
         * Starts the screen with the two extras that afterCreate reads. PayType is an enum, so it
         * travels as a Serializable.
         */
        fun open(context: Context, qrurl: String, payType: PayType) {
            val intent = Intent(context, QRPayActivity::class.java)
            intent.putExtra("qrurl", qrurl)
            intent.putExtra("type", payType)
            context.startActivity(intent)
        }
    }
}
