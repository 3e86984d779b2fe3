/*
 * Runs the checkout for one order, splitting its total between the user's coin balance and Alipay
 * or WeChat Pay. The order number, total, coupon and coupon amount arrive as intent extras written
 * by open(). After the balance loads, getMoneyData fills in a default split; the coin switch and
 * the Alipay and WeChat rows then change it. The split lives in coins, payCionNumber,
 * payMoneyNumber, checkedway and isCoinPay, and the pay button reads these to choose a request
 * builder. Alipay results come back through mHandler and WeChat results through an EventBus event,
 * and both end in paySuccess.
 */
package com.mirorix.calligraphy.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.sydevo.base.AbsLoadActivity
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.sydevo.utils.ToastUtils
import com.mirorix.calligraphy.MyConfig
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.CouponBean
import com.mirorix.calligraphy.bean.PayCionAlipayBean
import com.mirorix.calligraphy.bean.PayWXSuccerBean
import com.mirorix.calligraphy.bean.PersonalBean
import com.mirorix.calligraphy.bean.QRCodeBean
import com.mirorix.calligraphy.utils.PayResult
import com.mirorix.calligraphy.utils.StringUtils
import com.mirorix.calligraphy.utils.TabletUtils
import com.mirorix.calligraphy.utils.getTowDot
import com.mirorix.calligraphy.view.SwitchButton
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.Serializable

import org.greenrobot.eventbus.Subscribe

class PayNewActivity : AbsLoadActivity() {
    companion object {
        /**
         * Starts this screen; the coupon may be null, and the cast to Serializable? lets a null
         * coupon travel as a null extra.
         */
        fun open(context: Context, orderNum: String, priceAll: Double, couponMoney: Double, coupon: CouponBean.ListBean?) {
            val intent = Intent(context, PayNewActivity::class.java)
            intent.putExtra("orderNum", orderNum)
            intent.putExtra("priceAll", priceAll)
            intent.putExtra("couponMoney", couponMoney)
            intent.putExtra("coupon", coupon as Serializable?)
            context.startActivity(intent)
        }
    }

    //优惠券
    private val selectCoupon by lazy  {
        // Null when the order has no coupon; the request builders send couponMoney as "discount"
        // for type 2 and as "couponPrice" for type 3, and "0" for both otherwise.
        intent.getSerializableExtra("coupon") as CouponBean.ListBean?
    }
    //订单编号
    private val orderNum by lazy {
        intent.getStringExtra("orderNum")
    }
    //优惠券金额
    private val couponMoney by lazy {
        intent.getDoubleExtra("couponMoney", 0.0)
    }
    //选择金币支付
    private var isCoinPay = true
    //订单金额
    private val payMoney by lazy {
        intent.getDoubleExtra("priceAll", 0.0)
    }

    /**
     * Stays 0.0 until getMoneyData succeeds, so any split computed before the balance arrives
     * treats the user as having no coins.
     */
    private var coins/*金币数量*/ =0.0
    /**
     * Coin part of the split sent as "coinPrice"; every place that assigns it also sets
     * payMoneyNumber so that the two add up to payMoney.
     */
    private var payCionNumber = 0.0
    /**
     * Third-party part of the split, sent as the Alipay or WeChat price depending on checkedway.
     */
    private var payMoneyNumber = 0.0

    // 1:支付宝，2:微信
    private var checkedway = 0

    override fun addMainView(): View {
        return layoutInflater.inflate(R.layout.activity_pay_new, null, false)
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        mBaseBinding.titleView.setMidTitle("支付")
        // Tablets pay by QR code through orderPayQR and only offer the Alipay row.
        if (TabletUtils.isTablet(this)){
            val layout_wechatpay = findViewById<RelativeLayout>(R.id.layout_wechatpay)
            layout_wechatpay.visibility = View.GONE
        }

        Log.i("qqqq", "afterCreate: $payMoney")
        Log.i("qqqq", "afterCreate: ${payMoney.getTowDot()}")

        val tv_price_all = findViewById<TextView>(R.id.tv_price_all)
        tv_price_all.text = "￥"+payMoney.getTowDot()
        // The WeChat API must be created here, before any click handler runs, because orderPay and
        // getWxPayInfo use the lateinit api field.
        api = WXAPIFactory.createWXAPI(this, MyConfig.Wechat_APP_ID, true)
        api.registerApp(MyConfig.Wechat_APP_ID)
        // The request is asynchronous, so the split and checkedway keep their initial values
        // (coin-only, zero amounts) until it answers.
        getMoneyData()
        val btn_pay = findViewById<Button>(R.id.btn_pay)
        btn_pay.setOnClickListener {
            if (payMoney < 0) {
                ToastUtils.showToast("支付金额不能小于0")
                return@setOnClickListener
            }

            // Coin-only checkout skips the QR path even on tablets; for example, a total of 30
            // with 50 coins and the switch on goes to orderPay, where checkedway 0 leads to
            // getPayCionInfo. When the total equals the balance (say 50 and 50), a tablet takes
            // orderPayQR instead, but checkedway is 0 there too, so it still ends in
            // getPayCionInfo.
            if(payMoney<coins&&isCoinPay){
                orderPay()
            }else{
                if (TabletUtils.isTablet(this@PayNewActivity)){
                    orderPayQR()
                }else{
                    orderPay()
                }
            }
        }
        val sb_net_set = findViewById<SwitchButton>(R.id.sb_net_set)
        // isCoinPay is read before it flips at the end, so each branch handles the state being
        // left. Turning coins off moves the whole total to Alipay. Turning them on uses coins
        // first: with a total of 100 and 30 coins, that gives 30 coins plus 70 on Alipay with
        // checkedway 1. With 120 coins it gives 100 coins, no third-party amount and checkedway 0.
        sb_net_set.setOnCheckedChangeListener { button, b ->
            if (isCoinPay) {
                val tv_price_pay = findViewById<TextView>(R.id.tv_price_pay)
                tv_price_pay.text = ""
                val tv_ali_price = findViewById<TextView>(R.id.tv_ali_price)
                tv_ali_price.text = doubleTo2(payMoney) + "元"
                val tv_wx_price = findViewById<TextView>(R.id.tv_wx_price)
                tv_wx_price.text = ""
                payMoneyNumber = payMoney
                payCionNumber = 0.0
                val icon_alipay_check = findViewById<ImageView>(R.id.icon_alipay_check)
                icon_alipay_check.setImageResource(R.mipmap.icon_select)
                val icon_wechatpay_check = findViewById<ImageView>(R.id.icon_wechatpay_check)
                icon_wechatpay_check.setImageResource(R.mipmap.icon_un_select)

                checkedway = 1
            } else {
                if (payMoney - coins > 0) {
                    val tv_price_pay = findViewById<TextView>(R.id.tv_price_pay)
                    tv_price_pay.text = doubleTo2(coins) + "书法币"
                    val tv_ali_price = findViewById<TextView>(R.id.tv_ali_price)
                    tv_ali_price.text = doubleTo2(payMoney - coins) + "元"
                    val tv_wx_price = findViewById<TextView>(R.id.tv_wx_price)
                    tv_wx_price.text = ""
                    payMoneyNumber = payMoney - coins
                    payCionNumber = coins
                    checkedway = 1
                } else {
                    val tv_price_pay = findViewById<TextView>(R.id.tv_price_pay)
                    tv_price_pay.text = doubleTo2(payMoney) + "书法币"
                    val tv_ali_price = findViewById<TextView>(R.id.tv_ali_price)
                    tv_ali_price.text = ""
                    val tv_wx_price = findViewById<TextView>(R.id.tv_wx_price)
                    tv_wx_price.text = ""
                    val icon_alipay_check = findViewById<ImageView>(R.id.icon_alipay_check)
                    icon_alipay_check.setImageResource(R.mipmap.icon_un_select)
                    val icon_wechatpay_check = findViewById<ImageView>(R.id.icon_wechatpay_check)
                    icon_wechatpay_check.setImageResource(R.mipmap.icon_un_select)
                    payMoneyNumber = 0.0
                    payCionNumber = payMoney
                    checkedway = 0
                }
            }
            // Flipping only after the branch keeps the tests above tied to the switch's previous
            // state.
            isCoinPay = !isCoinPay
        }
        val layout_alipay = findViewById<RelativeLayout>(R.id.layout_alipay)
        // Selects Alipay when coins are off or when coins are on but fall short of the total; it
        // changes only checkedway, the icons and the labels, not payCionNumber or payMoneyNumber.
        // When coins are on and cover the total, it only shows a toast.
        layout_alipay.setOnClickListener {
            if (payMoney - coins > 0 && isCoinPay) {
                val icon_alipay_check = findViewById<ImageView>(R.id.icon_alipay_check)
                icon_alipay_check.setImageResource(R.mipmap.icon_select)
                val icon_wechatpay_check = findViewById<ImageView>(R.id.icon_wechatpay_check)
                icon_wechatpay_check.setImageResource(R.mipmap.icon_un_select)
                checkedway = 1
                val tv_price_pay = findViewById<TextView>(R.id.tv_price_pay)
                tv_price_pay.text = doubleTo2(coins) + "书法币"
                val tv_ali_price = findViewById<TextView>(R.id.tv_ali_price)
                tv_ali_price.text = doubleTo2(payMoney - coins) + "元"
                val tv_wx_price = findViewById<TextView>(R.id.tv_wx_price)
                tv_wx_price.text = ""
            } else {
                if (isCoinPay) {
                    ToastUtils.showToast("您的账户余额足够支付，若需第三方支付，请先关闭书法币支付")
                } else {
                    val icon_alipay_check = findViewById<ImageView>(R.id.icon_alipay_check)
                    icon_alipay_check.setImageResource(R.mipmap.icon_select)
                    val icon_wechatpay_check = findViewById<ImageView>(R.id.icon_wechatpay_check)
                    icon_wechatpay_check.setImageResource(R.mipmap.icon_un_select)
                    checkedway = 1
                    val tv_price_pay = findViewById<TextView>(R.id.tv_price_pay)
                    tv_price_pay.text = ""
                    val tv_ali_price = findViewById<TextView>(R.id.tv_ali_price)
                    tv_ali_price.text = doubleTo2(payMoney) + "元"
                    val tv_wx_price = findViewById<TextView>(R.id.tv_wx_price)
                    tv_wx_price.text = ""
                }
            }
        }
        val layout_wechatpay = findViewById<RelativeLayout>(R.id.layout_wechatpay)
        // Mirrors the Alipay row with checkedway 2, and it likewise leaves the split amounts as
        // they are.
        layout_wechatpay.setOnClickListener {
            if (payMoney - coins > 0 && isCoinPay) {
                val icon_alipay_check = findViewById<ImageView>(R.id.icon_alipay_check)
                icon_alipay_check.setImageResource(R.mipmap.icon_un_select)
                val icon_wechatpay_check = findViewById<ImageView>(R.id.icon_wechatpay_check)
                icon_wechatpay_check.setImageResource(R.mipmap.icon_select)
                checkedway = 2
                val tv_price_pay = findViewById<TextView>(R.id.tv_price_pay)
                tv_price_pay.text = doubleTo2(coins) + "书法币"
                val tv_ali_price = findViewById<TextView>(R.id.tv_ali_price)
                tv_ali_price.text = ""
                val tv_wx_price = findViewById<TextView>(R.id.tv_wx_price)
                tv_wx_price.text = doubleTo2(payMoney - coins) + "元"
            } else {
                if (isCoinPay) {
                    ToastUtils.showToast("您的账户余额足够支付，若需第三方支付，请先关闭书法币支付")
                } else {
                    val icon_alipay_check = findViewById<ImageView>(R.id.icon_alipay_check)
                    icon_alipay_check.setImageResource(R.mipmap.icon_un_select)
                    val icon_wechatpay_check = findViewById<ImageView>(R.id.icon_wechatpay_check)
                    icon_wechatpay_check.setImageResource(R.mipmap.icon_select)
                    checkedway = 2
                    val tv_price_pay = findViewById<TextView>(R.id.tv_price_pay)
                    tv_price_pay.text = ""
                    val tv_ali_price = findViewById<TextView>(R.id.tv_ali_price)
                    tv_ali_price.text = ""
                    val tv_wx_price = findViewById<TextView>(R.id.tv_wx_price)
                    tv_wx_price.text = doubleTo2(payMoney) + "元"
                }
            }
        }

    }

    private lateinit var api: IWXAPI

    /**
     * Routes by checkedway to one request builder; each builder shows the loading dialog again and
     * closes it in onFinish. The WeChat branch closes the dialog itself because it returns before
     * any request is made.
     */
    private fun orderPay() {
        showLoadingDialog("正在加载中...")
        when (checkedway) {
            1 -> {
                getAliPayInfo()
            }
            2 -> {
                if (!api.isWXAppInstalled()) {
                    ToastUtils.showToast("请先安装微信应用")
                    disMissLoadingDialog()
                    return
                }
                getWxPayInfo()
            }
            else -> {
                getPayCionInfo()
            }
        }
    }

    /**
     * Tablet checkout: it asks the server for a QR code for the chosen channel, and a coin-only
     * split (checkedway 0) goes to the coin request instead. Only the selected channel carries
     * payMoneyNumber, and the other channel's price stays "0".
     */
    private fun orderPayQR() {
        showLoadingDialog()
        var aliPrice = "0";
        var wxPrice = "0";

        when (checkedway) {
            1 -> {
                aliPrice = doubleTo2(payMoneyNumber)
            }
            2 -> {
                wxPrice = doubleTo2(payMoneyNumber)
            }
            else -> {
                getPayCionInfo()
                return

            }
        }

        val map = hashMapOf<String, String?>()
        map.put("aliPrice", aliPrice)
        map.put("orderNum", orderNum)
        map.put("coinPrice", doubleTo2(payCionNumber))
        map.put("wxPrice", wxPrice)
        map.put("discount", if (selectCoupon?.type == 2) doubleTo2(couponMoney) else "0")
        map.put("couponPrice", if (selectCoupon?.type == 3) doubleTo2(couponMoney) else "0")
        // Unlike the other builders, which send the text "null" for a missing coupon's type, this
        // one sends "0"; the id below still becomes "null" because a null is concatenated onto the
        // empty string.
        map.put("couponType", if (selectCoupon != null) "" + selectCoupon?.type else "0")
        map.put("couponId", "" + selectCoupon?.id)

        // The reply holds both QR codes, and checkedway picks which one QRPayActivity shows, with
        // anything other than 2 treated as Alipay.
        RetrofitUtils.createApi(NetApi::class.java).qrCode(RetrofitUtils.getRequestJsonData(map))
            .enqueue(object : BaseResponseModelCallBack<QRCodeBean>(this) {
                override fun onSuccess(data: QRCodeBean?, message: String?) {
                    data ?: return
                    if (checkedway == 2){
                        QRPayActivity.open(this@PayNewActivity,data.wxQrCode,QRPayActivity.PayType.wx)
                    }else{
                        QRPayActivity.open(this@PayNewActivity,data.aliQrCode,QRPayActivity.PayType.zhifubao)
                    }
                }

                override fun onFinish() {
                    disMissLoadingDialog()
                }
            })
    }

    /**
     * Asks the server for WeChat prepay data and passes it to the WeChat app; the outcome arrives
     * later through the EventBus handler wxPaySuccer, not through this callback.
     */
    private fun getWxPayInfo() {
        showLoadingDialog()
        val map = hashMapOf<String, String?>()
        map.put("aliPrice", "0")
        map.put("orderNum", orderNum)
        map.put("coinPrice", "" + doubleTo2(payCionNumber))
        map.put("wxPrice", doubleTo2(payMoneyNumber))

        map.put("discount", if (selectCoupon?.type == 2) doubleTo2(couponMoney) else "0")
        map.put("couponPrice", if (selectCoupon?.type == 3) doubleTo2(couponMoney) else "0")
        map.put("couponType", selectCoupon?.type.toString())
        map.put("couponId", selectCoupon?.id.toString())

        RetrofitUtils.createApi(NetApi::class.java).wxPay(RetrofitUtils.getRequestJsonData(map))
            .enqueue(object : BaseResponseModelCallBack<PayCionAlipayBean>(this) {
                override fun onSuccess(data: PayCionAlipayBean?, message: String?) {
                    data ?: return
                    val req = PayReq()
                    req.appId = data.appid
                    req.partnerId = data.partnerid
                    req.prepayId = data.prepayid
                    req.packageValue = data.packageX
                    req.nonceStr = data.noncestr
                    // PayReq expects the timestamp as text, so the numeric value from the response
                    // is converted.
                    req.timeStamp = "" + data.timestamp.toString()
                    req.sign = "MD5"
                    req.transaction = "buyCourse"
                    // If any of these fields is empty, the request is not sent and only a toast is
                    // shown.
                    if (TextUtils.isEmpty(data.appid) || TextUtils.isEmpty(data.partnerid) || TextUtils.isEmpty(data.prepayid) || TextUtils.isEmpty(data.noncestr)) {
                        ToastUtils.showToast("接口数据异常")
                        return
                    }
                    api.sendReq(req)
                }

                override fun onFinish() {
                    disMissLoadingDialog()
                }
            })
    }

    /**
     * The server replies with an Alipay order string, which is handed to the Alipay SDK.
     */
    private fun getAliPayInfo() {
        showLoadingDialog()
        val map = hashMapOf<String, String?>()
        map.put("aliPrice", "" + doubleTo2(payMoneyNumber))
        map.put("orderNum", orderNum)

        map.put("coinPrice", doubleTo2(payCionNumber))
        map.put("discount", if (selectCoupon?.type == 2) doubleTo2(couponMoney) else "0")
        map.put("couponPrice", if (selectCoupon?.type == 3) doubleTo2(couponMoney) else "0")
        map.put("wxPrice", "0")
        map.put("couponType", selectCoupon?.type.toString())
        map.put("couponId", selectCoupon?.id.toString())


        RetrofitUtils.createApi(NetApi::class.java).aliPay(RetrofitUtils.getRequestJsonData(map))
            .enqueue(object : BaseResponseModelCallBack<String>(this) {
                override fun onSuccess(data: String?, message: String?) {
                    data ?: return
                    // PayTask blocks, so it runs off the main thread; the result is handed to mHandler
                    Thread {
                        // payV2 with true shows the SDK's loading UI and returns a result map that
                        // mHandler reads on the main thread.
                        val result = PayTask(this@PayNewActivity).payV2(data, true)
                        val msg = Message()
                        msg.what = 1
                        msg.obj = result
                        mHandler.sendMessage(msg)
                    }.start()
                }

                override fun onFinish() {
                    disMissLoadingDialog()
                }
            })
    }


    /**
     * Coin-only payment; on success it closes the screen without setting the PAY_SUCCESS result
     * that paySuccess sets.
     */
    private fun getPayCionInfo() {
        showLoadingDialog()
        val map = hashMapOf<String, String?>()
        map.put("aliPrice", "0")
        map.put("wxPrice", "0")
        map.put("orderNum", orderNum)
        map.put("coinPrice", "" + doubleTo2(payCionNumber))
        map.put("discount", if (selectCoupon?.type == 2) doubleTo2(couponMoney) else "0")
        map.put("couponPrice", if (selectCoupon?.type == 3) doubleTo2(couponMoney) else "0")
        map.put("couponType", selectCoupon?.type.toString())
        map.put("couponId", selectCoupon?.id.toString())
        RetrofitUtils.createApi(NetApi::class.java).coinPay(RetrofitUtils.getRequestJsonData(map))
            .enqueue(object : BaseResponseModelCallBack<PayCionAlipayBean>(this) {
                override fun onSuccess(data: PayCionAlipayBean?, message: String?) {
                    finish()
                }

                override fun onFinish() {
                    disMissLoadingDialog()
                }
            })
    }

    /**
     * Every amount shown or sent passes through the same getTowDot formatting, so labels and
     * request fields stay consistent.
     */
    private fun doubleTo2(money: Double): String {
        return money.getTowDot()
    }

    /**
     * Loads the user's coin balance and sets the default split. A zero balance hides the coin row
     * and shows the placeholder view. onFinish is empty because this call never opens the loading
     * dialog.
     */
    private fun getMoneyData() {
        RetrofitUtils.createApi(NetApi::class.java).user3Info(RetrofitUtils.getRequestJsonData(null))
            .enqueue(object : BaseResponseModelCallBack<PersonalBean>(this) {
                override fun onSuccess(data: PersonalBean?, message: String?) {
                    if (data != null) {
                        if (data.user3?.coin!! == 0.0) {
                            val layout_CoinPayinfo = findViewById<RelativeLayout>(R.id.layout_CoinPayinfo)
                            layout_CoinPayinfo.visibility = View.GONE
                            val view_zhanwei = findViewById<View>(R.id.view_zhanwei)
                            view_zhanwei.visibility = View.VISIBLE
                        }
                        val tv_yue = findViewById<TextView>(R.id.tv_yue)
                        tv_yue.text = data.user3?.coin!!.getTowDot()
                        coins = data.user3?.coin!!
                        // For example, a total of 100 with a balance of 120 is paid fully in coins
                        // (checkedway 0); a balance of 30 gives 30 coins plus 70 on Alipay
                        // (checkedway 1).
                        if (coins >= payMoney) {
                            val tv_price_pay = findViewById<TextView>(R.id.tv_price_pay)
                            tv_price_pay.text = doubleTo2(payMoney) + "书法币"
                            val tv_wx_price = findViewById<TextView>(R.id.tv_wx_price)
                            tv_wx_price.text = ""
                            val tv_ali_price = findViewById<TextView>(R.id.tv_ali_price)
                            tv_ali_price.text = ""
                            val icon_alipay_check = findViewById<ImageView>(R.id.icon_alipay_check)
                            icon_alipay_check.setImageResource(R.mipmap.icon_un_select)
                            val icon_wechatpay_check = findViewById<ImageView>(R.id.icon_wechatpay_check)
                            icon_wechatpay_check.setImageResource(R.mipmap.icon_un_select)
                            payCionNumber = payMoney
                            payMoneyNumber = 0.0
                            checkedway = 0
                        } else {
                            val tv_price_pay = findViewById<TextView>(R.id.tv_price_pay)
                            tv_price_pay.text = doubleTo2(coins) + "书法币"
                            val tv_ali_price = findViewById<TextView>(R.id.tv_ali_price)
                            tv_ali_price.text = doubleTo2(payMoney - coins) + "元"
                            val tv_wx_price = findViewById<TextView>(R.id.tv_wx_price)
                            tv_wx_price.text = ""
                            val icon_alipay_check = findViewById<ImageView>(R.id.icon_alipay_check)
                            icon_alipay_check.setImageResource(R.mipmap.icon_select)
                            val icon_wechatpay_check = findViewById<ImageView>(R.id.icon_wechatpay_check)
                            icon_wechatpay_check.setImageResource(R.mipmap.icon_un_select)
                            payCionNumber = coins
                            payMoneyNumber = payMoney - coins
                            checkedway = 1
                        }
                    }
                }

                override fun onFinish() {

                }
            })
    }

    /**
     * Shared end point for Alipay and WeChat success: it reports StringUtils.PAY_SUCCESS to the
     * caller and closes the screen.
     */
    private fun paySuccess(){
        setResult(StringUtils.PAY_SUCCESS, Intent())
        finish()
    }

    //-------------------------------------------------------------支付宝支付------------------------------------------------------------------
    internal val mHandler: Handler = object : Handler() {
        // Handles only messages with what 1, which the thread in getAliPayInfo posts; the Handler
        // is created with the activity, so this runs on the main thread, where toasts and finish()
        // are allowed.
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                var strRet: String? = null
                var strRetObj: Map<String?, String?>?
                run {
                    strRetObj = msg.obj as Map<String?, String?>
                    val payResult = PayResult(strRetObj!!)
                    strRet = payResult.result
                    val resultStatus = payResult.getResultStatus()
                    // Status 9000 is success and closes the screen; 8000 means the result is still
                    // being confirmed, so the screen stays open; any other status shows a failure
                    // toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToast("支付成功")
                        paySuccess()
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.showToast("支付结果确认中")
                    } else {
                        ToastUtils.showToast("支付失败")
                    }
                }
            }

        }
    }


    // -------------------------------------------------------------------EventBus微信支付回调---------------------------------------------------
    // 微信支付回调处理
    @Subscribe
    fun wxPaySuccer(payWXSuccer:PayWXSuccerBean){
        // Runs for each PayWXSuccerBean posted while this activity is registered with EventBus,
        // and it ends checkout the same way as an Alipay success.
        paySuccess()
    }
}
