/*
 * Confirms and pays for one order, splitting the price between the user's coin balance and Alipay
 * or WeChat. afterCreate reads the order from the intent and works out the total. getUseCion then
 * loads the coin balance, and initCion sets the default split in checkedway, payMoneyNumber and
 * payCionNumber. The switch and payment-row listeners change those three fields, and the submit
 * button either opens a coin confirmation dialog, requests a QR code, or calls orderPay, which
 * picks one of three payment requests by checkedway. Alipay results come back through mHandler,
 * WeChat results through the EventBus method wxPaySuccer, and coin results through the network
 * callback; each success ends in paySuccess, which sets the result and finishes the activity.
 */
package com.mirorix.calligraphy.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.alipay.sdk.app.PayTask
import com.sydevo.base.AbsLoadActivity
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.sydevo.utils.LogUtil
import com.sydevo.utils.ToastUtils
import com.mirorix.calligraphy.MyConfig
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.OrederBean
import com.mirorix.calligraphy.bean.PayCionAlipayBean
import com.mirorix.calligraphy.bean.PayWXSuccerBean
import com.mirorix.calligraphy.bean.PersonalBean
import com.mirorix.calligraphy.bean.QRCodeBean
import com.mirorix.calligraphy.utils.PayResult
import com.mirorix.calligraphy.utils.StringUtils
import com.mirorix.calligraphy.view.SwitchButton
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.util.HashMap
import java.util.regex.Pattern

import org.greenrobot.eventbus.Subscribe

/**
 * 确认支付界面   无优惠
 */

class ConfirmOrderSingPayActivity : AbsLoadActivity() {
    /**
     * Cash share of the price, sent as aliPrice or wxPrice; set by initCion and the coin switch
     * listener.
     */
    var payMoneyNumber = 0.0//支付钱数
    /**
     * Coin share of the price, sent as coinPrice by every payment request.
     */
    var payCionNumber = 0.0 //支付书法币

    override fun addMainView(): View {
        return layoutInflater.inflate(R.layout.activity_confirmordersingpay, null, false)
    }

    /**
     * Created only in showPayWindow, which is why paySuccess checks isInitialized before touching
     * it.
     */
    lateinit var builder: AlertDialog
    /**
     * Created and registered in afterCreate; later used to check whether WeChat is installed and
     * to send the PayReq.
     */
    private lateinit var api: IWXAPI
    /**
     * Order total: the sum of the three price parts, e.g. wxPrice 10 + aliPrice 5 + coinPrice 0 =
     * 15. If that sum is 0 or less, the order's price is used instead.
     */
    var payMoney = 0.0
    /**
     * 支付方式
     * 0:都没选择
     * 1：支付宝
     * 2:微信
     */
    var checkedway = 0
    /**
     * Read from the "orderData" extra. If it is absent, payMoney stays 0 and order_id stays empty.
     */
    var orderData: OrederBean.ListBean? = null
    override fun afterCreate(savedInstanceState: Bundle?) {
        mBaseBinding.titleView.setMidTitle("确认支付")
        api = WXAPIFactory.createWXAPI(this, MyConfig.Wechat_APP_ID, true)!!
        api.registerApp(MyConfig.Wechat_APP_ID)
        val extras = intent.extras
        if (extras != null) {
            orderData = extras.getSerializable("orderData") as OrederBean.ListBean?

            if (orderData != null) {
                // Total computed from the three parts, e.g. 10 + 5 + 0 = 15, with a fallback to
                // price below.
                payMoney = orderData!!.wxPrice + orderData!!.aliPrice + orderData!!.coinPrice
                if (payMoney <= 0) {
                    payMoney = orderData!!.price
                }
                // Every payment request sends this as orderNum.
                order_id = orderData!!.orderNum.toString()

            }
        }
        // Until the balance reply arrives, coins, checkedway and both share fields keep their
        // initial zero values.
        getUseCion()
        initListener()
    }

    /**
     * Fetches the user's info with no parameters; onFinish hides the loading dialog on success and
     * on failure alike.
     */
    private fun getUseCion() {
        showLoadingDialog()
        RetrofitUtils.createApi(NetApi::class.java).user3Info(RetrofitUtils.getRequestJsonData(null))
                .enqueue(object : BaseResponseModelCallBack<PersonalBean>(this) {
                    override fun onFinish() {
                        disMissLoadingDialog()
                    }

                    override fun onSuccess(data: PersonalBean?, msg: String?) {

                        var user3 = data?.user3
                        // With no user3 in the reply, coins is not updated and initCion does not
                        // run, so the defaults stay.
                        if (user3 != null) {

                            // coins must be set before initCion, because initCion compares it with
                            // payMoney.
                            coins = user3.coin
                            initCion()
                            findViewById<TextView>(R.id.tv_havecoin).setText("" + coins.toString())
                        }

                    }

                })
    }

    /**
     * Mirrors the coin switch; initCion sets it to true, and the switch listener flips it after
     * each change.
     */
    var isCoinPay = true
    protected var coins = 0.00
    /**
     * On submit, the dialog opens only when payMoney is strictly less than coins and coin payment
     * is on. With payMoney 20 and coins 20 it skips the dialog and goes straight to orderPay or
     * orderPayQR, where checkedway 0 from initCion leads to coin payment.
     */
    private fun initListener() {
        //支付
        findViewById<TextView>(R.id.tv_submitOrder).setOnClickListener {
            //有足够的书法币可以支付
            if (payMoney < coins && isCoinPay) {
                //书法币足够支付，不足需要调起微信或者支付宝
                showPayWindow()
            } else {
                // When this check is true, payment goes through a QR code screen instead of
                // launching the Alipay or WeChat app.
                if (StringUtils.isKedaPad()) {
                    LogUtil.e("科大支付", "科大支付")
                    //需要获取支付二维码
                    orderPayQR()
                } else {
                    orderPay()
                }

            }

        }
        //书法币选择
        findViewById<SwitchButton>(R.id.sb_net_set).setOnCheckedChangeListener { _, isChecked ->
            if (isCoinPay) {
                //支付钱数
                findViewById<TextView>(R.id.tv_price_pay).text = payMoney.toString() + "元"
                // This branch runs when isCoinPay is still true, before the flip below, and
                // switches to all-cash. Example: payMoney 30, coins 10 gives "30.0元", cash 30,
                // coin 0, with Alipay selected.
                payMoneyNumber = payMoney
                payCionNumber = 0.0
                findViewById<ImageView>(R.id.icon_alipay_check).setImageResource(R.mipmap.icon_select)
                findViewById<ImageView>(R.id.icon_wechatpay_check).setImageResource(R.mipmap.icon_un_select)
                checkedway = 1
            } else {
                // Coin payment is being turned back on. Example: payMoney 30, coins 10 gives a
                // shortfall of 20, so cash is 20, coin is 10 and Alipay stays selected. With no
                // shortfall, coins pay everything and checkedway 0 routes orderPay to coin
                // payment.
                if (payMoney - coins > 0) {
                    findViewById<TextView>(R.id.tv_price_pay).text = (payMoney - coins).toString() + "元"

                    payMoneyNumber = payMoney - coins
                    payCionNumber = coins
                    checkedway = 1
                } else {
                    findViewById<TextView>(R.id.tv_price_pay).text = payMoney.toString() + "书法币"
                    findViewById<ImageView>(R.id.icon_alipay_check).setImageResource(R.mipmap.icon_un_select)
                    findViewById<ImageView>(R.id.icon_wechatpay_check).setImageResource(R.mipmap.icon_un_select)
                    payMoneyNumber = 0.0
                    payCionNumber = payMoney
                    checkedway = 0
                }
            }
            // Flipped after the branch so that the next toggle takes the other path.
            isCoinPay = !isCoinPay
        }
        //支付宝付款
        findViewById<RelativeLayout>(R.id.layout_alipay).setOnClickListener {
            // Alipay can always be chosen when coins fall short. When coins cover the price, it
            // can be chosen only after the coin switch is turned off.
            if (payMoney - coins > 0) {
                findViewById<ImageView>(R.id.icon_alipay_check).setImageResource(R.mipmap.icon_select)
                findViewById<ImageView>(R.id.icon_wechatpay_check).setImageResource(R.mipmap.icon_un_select)
                checkedway = 1
            } else {

                if (isCoinPay) {
                    ToastUtils.showToast("您的账户余额足够支付，若需第三方支付，请先关闭书法币支付")
                } else {
                    findViewById<ImageView>(R.id.icon_alipay_check).setImageResource(R.mipmap.icon_select)
                    findViewById<ImageView>(R.id.icon_wechatpay_check).setImageResource(R.mipmap.icon_un_select)
                    checkedway = 1
                }
            }

        }
        //微信付款
        findViewById<RelativeLayout>(R.id.layout_wechatpay).setOnClickListener {
            // Same rule as the Alipay row, but it selects WeChat and sets checkedway to 2.
            if (payMoney - coins > 0) {
                findViewById<ImageView>(R.id.icon_alipay_check).setImageResource(R.mipmap.icon_un_select)
                findViewById<ImageView>(R.id.icon_wechatpay_check).setImageResource(R.mipmap.icon_select)
                checkedway = 2
            } else {
                if (isCoinPay) {
                    ToastUtils.showToast("您的账户余额足够支付，若需第三方支付，请先关闭书法币支付")
                } else {
                    findViewById<ImageView>(R.id.icon_alipay_check).setImageResource(R.mipmap.icon_un_select)
                    findViewById<ImageView>(R.id.icon_wechatpay_check).setImageResource(R.mipmap.icon_select)
                    checkedway = 2
                }
            }

        }
    }

    /**
     * 书法币初始化
     */
    private fun initCion() {
        // The switch is set without its listener running, so isCoinPay is set by hand on the next
        // line to match.
        findViewById<SwitchButton>(R.id.sb_net_set).setCheckedNoEvent(true)

        isCoinPay = true
        // Example: payMoney 15, coins 20 shows "0" left to pay and "15.0书法币", with coin 15, cash 0
        // and checkedway 0. With coins 5 instead, it shows 10.0, coin 5, cash 10 and preselects
        // Alipay.
        if (coins >= payMoney) {

            findViewById<TextView>(R.id.tv_paynum).text = "0"
            findViewById<TextView>(R.id.tv_price_pay).text = payMoney.toString() + "书法币"
            findViewById<ImageView>(R.id.icon_alipay_check).setImageResource(R.mipmap.icon_un_select)
            findViewById<ImageView>(R.id.icon_wechatpay_check).setImageResource(R.mipmap.icon_un_select)
            payCionNumber = payMoney
            payMoneyNumber = 0.0
            checkedway = 0
        } else {
            findViewById<TextView>(R.id.tv_paynum).text = (payMoney - coins).toString()
            findViewById<TextView>(R.id.tv_price_pay).text = (payMoney - coins).toString() + "元"
            findViewById<ImageView>(R.id.icon_alipay_check).setImageResource(R.mipmap.icon_select)
            findViewById<ImageView>(R.id.icon_wechatpay_check).setImageResource(R.mipmap.icon_un_select)
            payCionNumber = coins
            payMoneyNumber = payMoney - coins
            checkedway = 1
        }
    }

    /**
     * Filled from orderData.orderNum in afterCreate; stays empty when no order was passed.
     */
    var order_id: String = ""
    /**
     * Reached only when coins cover the price and coin payment is on, so checkedway is 0 and the
     * confirm button's orderPay sends a coin payment. The dialog stays open until cancel or
     * paySuccess dismisses it.
     */
    private fun showPayWindow() {
        builder = AlertDialog.Builder(this, R.style.dialog_center).create()
        builder.show()
        val window = builder.window
        if (window != null) {
            window.setContentView(R.layout.alertdialog_pay)
        }
        window.findViewById<TextView>(R.id.tv_havenum)!!.text = "" + coins.toString()
        window.findViewById<TextView>(com.mirorix.mbsf.R.id.tv_paynum)!!.text = "" + payMoney
        val btn_sure = window.findViewById<Button>(R.id.btn_sure)
        val btn_cancel = window.findViewById<Button>(R.id.btn_cancel)
        btn_sure.text = "支付"
        btn_cancel.text = "取消"
        // 设置按钮监听
        btn_sure.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                orderPay()
            }
        })
        btn_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                builder.dismiss()
            }
        })
    }

    /**
     * Built while the activity is constructed, so its messages run on that thread and the Alipay
     * result can update the UI.
     */
    val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // 支付宝支付结果
                1 -> {
                    // Message 1 is posted only by getAliPayInfo's worker thread, and its obj is
                    // the map returned by payV2.
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as Map<String?, String?>)
                    val resultInfo = payResult.result// 同步返回需要验证的信息
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Status "9000" finishes as paid, "8000" shows a pending notice, and any
                        // other status shows a failure toast with resultInfo.
                        paySuccess()
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(this@ConfirmOrderSingPayActivity, "支付结果确认中", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this@ConfirmOrderSingPayActivity, "支付失败" + resultInfo, Toast.LENGTH_SHORT).show()
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Sends the payment request that matches checkedway: 1 for Alipay, 2 for WeChat, anything else
     * for coins. The loading dialog shown here is hidden by each request's onFinish.
     */
    protected fun orderPay() {
        //获取付款钱数
        //显示的钱数

        val regEx = "[^0-9]"
        val str = Pattern.compile(regEx).matcher(findViewById<TextView>(R.id.tv_price_pay).text.toString()).replaceAll("").trim()
        showLoadingDialog("\u6b63\u5728\u52a0\u8f7d\u4e2d...")
        when (checkedway) {
            1 -> {
                getAliPayInfo(order_id)
            }
            2 -> {
                //微信支付
                if (!api.isWXAppInstalled) {
                    // Without WeChat installed, the loading dialog is hidden and no request is
                    // sent.
                    ToastUtils.showToast("请先安装微信应用")
                    disMissLoadingDialog()
                    return
                }
                getWxPayInfo(order_id)
            }
            else -> {
                // checkedway 0 means coins cover the whole price.
                getPayCionInfo(order_id)
            }
        }
    }

    /**
     * 科大支付二维码
     */
    protected fun orderPayQR() {
        // Builds the same fields as the app-based requests but asks the server for QR codes. With
        // checkedway 0 it pays with coins instead and shows no QR code.
        showLoadingDialog()
        // Each branch that continues assigns both values; the other branch returns before they are
        // read.
        lateinit var wxPrice: String
        lateinit var aliPrice: String

        when (checkedway) {
            1 -> {
                aliPrice = payMoneyNumber.toString()
                wxPrice = "0"
            }
            2 -> {
                aliPrice = "0"
                wxPrice = payMoneyNumber.toString()
            }
            else -> {
                this.getPayCionInfo(order_id)
                return
            }
        }

        var hashMap = HashMap<String, String>()

        hashMap.put("aliPrice", aliPrice)
        hashMap.put("orderNum", order_id)
        hashMap.put("coinPrice", payCionNumber.toString())
        hashMap.put("wxPrice", wxPrice)
        // If orderData is null, Kotlin's toString on the null result sends the text "null" for
        // discount and couponPrice.
        hashMap.put("discount", orderData?.discount.toString())
        hashMap.put("couponPrice", orderData?.couponPrice.toString())
        hashMap.put("couponType", "0")
        hashMap.put("couponId", "")

        RetrofitUtils.createApi(NetApi::class.java)
                .qrCode(RetrofitUtils.getRequestJsonData(hashMap))
                .enqueue(object : BaseResponseModelCallBack<QRCodeBean>(this) {
                    override fun onFinish() {
                        disMissLoadingDialog()
                    }

                    override fun onSuccess(data: QRCodeBean?, msg: String?) {
                        if (data == null) return
                        // checkedway 2 opens the WeChat QR code; any other value opens the Alipay
                        // QR code.
                        if (checkedway == 2) {
                            QRPayActivity.open(this@ConfirmOrderSingPayActivity, data.wxQrCode, QRPayActivity.PayType.wx)
                        } else {
                            QRPayActivity.open(this@ConfirmOrderSingPayActivity, data.aliQrCode, QRPayActivity.PayType.zhifubao)
                        }
                    }
                })
    }

    /**
     * 微信支付
     */
    private fun getWxPayInfo(orderNum: String) {
        // The server returns the WeChat prepay fields, which are copied into a PayReq and handed
        // to WeChat. The payment outcome does not arrive in this callback but later through
        // wxPaySuccer.
        showLoadingDialog()
        var hashMap = HashMap<String, String>()
        hashMap.put("aliPrice", 0.toString())
        hashMap.put("orderNum", orderNum)
        hashMap.put("coinPrice", payCionNumber.toString())
        hashMap.put("wxPrice", payMoneyNumber.toString() + "")
        hashMap.put("couponType", 0.toString())
        hashMap.put("discount", orderData?.discount.toString())
        hashMap.put("couponPrice", orderData?.couponPrice.toString())
        hashMap.put("couponId", "")

        RetrofitUtils.createApi(NetApi::class.java).wxPay(RetrofitUtils.getRequestJsonData(hashMap))
                .enqueue(object : BaseResponseModelCallBack<PayCionAlipayBean>(this) {
                    override fun onFinish() {
                        disMissLoadingDialog()
                    }

                    override fun onSuccess(data: PayCionAlipayBean?, msg: String?) {
                        // A null body returns silently, and onFinish still hides the loading
                        // dialog.
                        if (data == null) return
                        val req = PayReq()
                        req.appId = data.appid//appid
                        req.partnerId = data.partnerid//商户id
                        req.prepayId = data.prepayid//预支付交易id
                        req.packageValue = data.packageX//扩展字段
                        req.nonceStr = data.noncestr//随机字符串
                        req.timeStamp = data.timestamp.toString() + ""//时间戳
                        req.sign = "MD5"//签名
                        req.transaction = "buyCourse"//交易类型
                        api.sendReq(req)

                    }

                })
    }

    /**
     * 支付宝支付
     */
    private fun getAliPayInfo(orderNum: String) {
        // On success the server returns an order string, which is passed to the Alipay SDK.
        showLoadingDialog()

        var hashMap = HashMap<String, String>()
        hashMap.put("aliPrice", payMoneyNumber.toString() + "")
        hashMap.put("orderNum", orderNum)
        hashMap.put("coinPrice", payCionNumber.toString())
        hashMap.put("wxPrice", 0.toString())
        hashMap.put("couponType", 0.toString())
        hashMap.put("discount", orderData?.discount.toString())
        hashMap.put("couponPrice", orderData?.couponPrice.toString())
        hashMap.put("couponId", "")

        RetrofitUtils.createApi(NetApi::class.java).aliPay(RetrofitUtils.getRequestJsonData(hashMap))
                .enqueue(object : BaseResponseModelCallBack<String>(this) {
                    override fun onFinish() {
                        disMissLoadingDialog()
                    }

                    override fun onSuccess(data: String?, msg: String?) {
                        if (data == null) return
                        // 调起支付宝，结果交给 mHandler 处理
                        Thread(Runnable {
                            // payV2 blocks until Alipay returns, so it runs on a new thread, and
                            // the result goes back to mHandler as message 1.
                            val result = PayTask(this@ConfirmOrderSingPayActivity).payV2(data, true)
                            val message = Message()
                            message.what = 1
                            message.obj = result
                            mHandler.sendMessage(message)
                        }).start()
                    }
                })
    }

    /**
     * 支付成功跳转
     */
    private fun paySuccess() {
        // The dialog exists only when the coin confirmation path ran, hence the isInitialized
        // check before dismissing it.
        if (this::builder.isInitialized) if (builder.isShowing) builder.dismiss()

        //支付完成后跳转

        setResult(StringUtils.PAY_SUCCESS, Intent())
        // setResult runs before finish so the calling screen receives PAY_SUCCESS.
        finish()
    }

    /**
     * 获取微信支付回调
     */
    @Subscribe
    fun wxPaySuccer(payWXSuccer: PayWXSuccerBean) {
        // EventBus calls this when a PayWXSuccerBean is posted, which completes the WeChat flow.
        paySuccess()
    }

    /**
     * 书法币支付
     */

    private fun getPayCionInfo(orderNum: String) {
        // Both cash fields are sent as 0, so the whole coinPrice comes from payCionNumber.
        showLoadingDialog()
        var hashMap = HashMap<String, String>()
        hashMap.put("aliPrice", 0.toString())
        hashMap.put("wxPrice", 0.toString())
        hashMap.put("orderNum", orderNum)
        hashMap.put("coinPrice", payCionNumber.toString() + "")
        hashMap.put("couponType", 0.toString())
        hashMap.put("discount", orderData?.discount.toString())
        hashMap.put("couponPrice", orderData?.couponPrice.toString())
        hashMap.put("couponId", "")

        RetrofitUtils.createApi(NetApi::class.java)
                .coinPay(RetrofitUtils.getRequestJsonData(hashMap))
                .enqueue(object : BaseResponseModelCallBack<PayCionAlipayBean>(this) {
                    override fun onFinish() {
                        disMissLoadingDialog()
                    }

                    override fun onSuccess(data: PayCionAlipayBean?, msg: String?) {

                        // Any successful response finishes the activity, whatever the body
                        // contains.
                        paySuccess()

                    }
                })
    }


}
