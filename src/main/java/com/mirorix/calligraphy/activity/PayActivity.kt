/*
 * Lets the user top up an amount received from the caller by paying with Alipay or WeChat. Tapping
 * a payment row sets checkedway, and the confirm button calls creatOrder, which asks the server
 * for order data for that choice. For WeChat, the response becomes a PayReq sent through the
 * registered IWXAPI. For Alipay, the SDK call runs on a worker thread and its result comes back to
 * mHandler on the main thread. A successful payment sets the StringUtils.PAY_SUCCESS result for
 * the caller.
 */
package com.mirorix.calligraphy.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.alipay.sdk.app.PayTask
import com.sydevo.base.AbsLoadActivity
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.sydevo.utils.ToastUtils
import com.mirorix.calligraphy.MyConfig
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.PayCionAlipayBean
import com.mirorix.calligraphy.bean.PayWXSuccerBean
import com.mirorix.calligraphy.utils.PayResult
import com.mirorix.calligraphy.utils.StringUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_pay.*
import org.greenrobot.eventbus.Subscribe

/**
 * 充值界面
 */
class PayActivity : AbsLoadActivity() {

    private var payMoney: Double = 0.0
    private var prudectId: Int = 0
    private var api: IWXAPI? = null
    /**
     * A value of 1 selects Alipay and 2 selects WeChat; Alipay is preselected.
     */
    private var checkedway:Int = 1
    override fun addMainView(): View {
        return layoutInflater.inflate(R.layout.activity_pay, null, false)
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        mBaseBinding.titleView.setMidTitle("在线充值")
        // Both extras must be present with exactly these boxed types, otherwise the cast or the !!
        // throws.
        payMoney = intent.extras!!.get("payMoney") as Double
        prudectId = intent.extras!!.get("prudectId") as Int
        // A zero amount leaves the layout's own text in place.
        if (payMoney != 0.0) {
            tv_paymoney.text = "¥" + payMoney
        }
        api = WXAPIFactory.createWXAPI(this, null)
        // Registers the app id with WeChat before any PayReq is sent.
        api?.let { it.registerApp(MyConfig.Wechat_APP_ID) }
        setonClickListener()
    }

    private fun setonClickListener() {
        layout_alipay.setOnClickListener {
            icon_alipay_check.setImageResource(R.mipmap.icon_select)
            icon_wechatpay_check.setImageResource(R.mipmap.icon_un_select)
            checkedway = 1
        }
        layout_wechatpay.setOnClickListener {
            icon_alipay_check.setImageResource(R.mipmap.icon_un_select)
            icon_wechatpay_check.setImageResource(R.mipmap.icon_select)
            checkedway = 2
        }
        tv_surepay.setOnClickListener {
            creatOrder()
        }
    }

    private fun creatOrder() {
        showLoadingDialog()
        val map = HashMap<String, String>()
        when(checkedway){
            1->{
                map.put("payType", "1")
            }
            2->{
                // The dialog is closed here because returning before enqueue means onFinish never
                // runs.
                if (!api!!.isWXAppInstalled()) {
                    ToastUtils.showToast("请先安装微信应用")
                    disMissLoadingDialog()
                    return
                }
                map.put("payType", "2")
            }
        }
        val orderFrom = StringUtils.getAppMetaData(this@PayActivity, "UMENG_CHANNEL")
        map.put("orderFrom", orderFrom)
        // The product id is sent as text under the key id.
        map.put("id", "" + prudectId.toString())
        RetrofitUtils.createApi(NetApi::class.java).aliOrWxPay(RetrofitUtils.getRequestJsonData(map))
            .enqueue(object : BaseResponseModelCallBack<PayCionAlipayBean>(this) {
            override fun onFinish() {
                disMissLoadingDialog()
            }

            override fun onSuccess(data: PayCionAlipayBean?, msg: String?) {
                // The branch follows checkedway as it stands when the response arrives.
                when(checkedway){
                    1->{
                        payWithAlipay(data)
                    }
                    2->{
                        if(data!=null){
                            val req = PayReq()
                            req.appId = data.appid
                            req.partnerId = data.partnerid
                            req.prepayId = data.prepayid
                            req.packageValue = data.packageX
                            req.nonceStr = data.noncestr
                            req.timeStamp = data.timestamp
                            req.sign = "MD5"
                            // The boolean from sendReq is only logged; the payment outcome is not
                            // handled in this method.
                            val send = api!!.sendReq(req)
                            Log.d("wx唤起支付", send.toString())
                        }
                    }
                }
            }
        })
    }

    private fun payWithAlipay(data: PayCionAlipayBean?) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread; the result map gets
        // orderNo added and is posted as message 1.
        val runnable = Runnable {
            val alipay = PayTask(this)
            val result = alipay.payV2(data?.map, true)
            result["orderNo"] = data?.orderNum
            val msg = Message()
            msg.what = 1
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(runnable)
        payThread.start()
    }

    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override
        @SuppressLint("HandlerLeak")
        fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    val result = msg.obj as Map<String, String>
                    val payResult = PayResult(result)
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    val resultInfo = payResult.result
                    val resultStatus = payResult.resultStatus
                    // Success reuses wxPaySuccess, so both payment paths set the same result.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToast("支付成功")
                        wxPaySuccess(PayWXSuccerBean())
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showToast("支付结果确认中")

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            ToastUtils.showToast("支付失败")
                        }
                    }
                }
            }
        }
    }

    /**
     * Marked as an EventBus subscriber for PayWXSuccerBean and also called directly; it only sets
     * the result and leaves the activity open.
     */
    @Subscribe
    fun wxPaySuccess(payWXSuccerBean: PayWXSuccerBean) {
        setResult(StringUtils.PAY_SUCCESS, Intent())
    }

    /**
     * Closes without setting a result of its own, so the caller sees PAY_SUCCESS only if a payment
     * succeeded first.
     */
    override fun onBackPressed() {
        finish()
    }
}
