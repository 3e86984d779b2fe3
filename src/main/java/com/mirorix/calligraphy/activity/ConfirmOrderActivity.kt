/*
 * Confirms payment for one order. It loads the order's details, lets the user apply a coupon, and
 * splits the price between the user's coin balance and Alipay or WeChat Pay. initCion turns the
 * order's presentPrice and the chosen coupon into payMoney, then splits it into payCionNumber and
 * payMoneyNumber; checkedway records 0 for coins only, 1 for Alipay and 2 for WeChat. The coin
 * switch and the two payment rows rewrite these same fields. On submit, orderPay (or orderPayQR
 * where StringUtils.isKedaPad is true) copies them into a request map for coinPay, aliPay, wxPay
 * or qrCode. paySuccess then sets the PAY_SUCCESS result and closes the screen.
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
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.sydevo.base.AbsLoadActivity
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.sydevo.utils.LogUtil
import com.sydevo.utils.ToastUtils
import com.mirorix.calligraphy.MyConfig
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.CouponBean
import com.mirorix.calligraphy.bean.OrderDetialsBean
import com.mirorix.calligraphy.bean.PayCionAlipayBean
import com.mirorix.calligraphy.bean.PayWXSuccerBean
import com.mirorix.calligraphy.bean.QRCodeBean
import com.mirorix.calligraphy.utils.PayResult
import com.mirorix.calligraphy.utils.StringUtils
import com.mirorix.calligraphy.view.SwitchButton
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.text.DecimalFormat
import java.util.HashMap
import java.util.regex.Pattern

import org.greenrobot.eventbus.Subscribe

class ConfirmOrderActivity : AbsLoadActivity() {
    /**
     * Order number read from the "id" extra and sent as orderNum in every request; it stays empty
     * when the intent carries no extras.
     */
    private var order_id = ""

    /**
     * Computed in initCion; a voucher larger than the price makes it negative, e.g. price 30 with
     * a 50 voucher gives -20, which the submit button rejects.
     */
    var payMoney = 0.0 //书法币+第三方支付

    internal var orderDetialsdata: OrderDetialsBean? = null// 订单详情
    /**
     * 0 means coins only, 1 Alipay, 2 WeChat; orderPay and orderPayQR treat any value other than 1
     * or 2 as coins only.
     */
    var checkedway: Int = 0//选择支付方式
    /**
     * Assigned only in showPayWindow, so paySuccess checks isInitialized before touching it.
     */
    lateinit var builder: AlertDialog
    /**
     * Coin balance compared against payMoney in every split decision; it starts at 0.0.
     */
    internal var coins = 0.0//用户书法币数量
    var couponMoney = 0.0 //优惠折扣减少的金额
    /**
     * After initCion or a switch toggle, payCionNumber plus payMoneyNumber always equals payMoney.
     */
    var payCionNumber = 0.0//书法币支付金额
    var payMoneyNumber = 0.0//第三方支付剩余金额
    private lateinit var api: IWXAPI
    /**
     * Mirrors the coin switch through its own flag: the switch listener reads it before flipping
     * it, and initCion sets it to true while checking the switch without firing the listener, so
     * the two stay matched.
     */
    var isCoinPay = true
    /**
     * Coupon returned by CouponActivity; null means no coupon, and initCion reads only types 2 and
     * 3.
     */
    var selectCoupon: CouponBean.ListBean? = null
    override fun addMainView(): View? {
        return layoutInflater.inflate(R.layout.activity_confirmorder, null,false)
    }

    override fun afterCreate(savedInstanceState: Bundle?) {


        mBaseBinding.titleView.setMidTitle("确认支付")
        // Created and registered before any payment, because orderPay's install check and
        // getWxPayInfo's sendReq both use it.
        api = WXAPIFactory.createWXAPI(this, MyConfig.Wechat_APP_ID, true)
        api.registerApp(MyConfig.Wechat_APP_ID)

        val bundle = getIntent().getExtras()
        if (bundle != null) {
            order_id = bundle.getString("id", "")
        }

        // The order is fetched asynchronously; the listeners below are attached at once.
        loadConfirmOrder()
        initListener()
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tv_submitOrder)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Guards against a voucher worth more than the price, which leaves
                        // payMoney negative.
                        if (payMoney < 0) {
                            ToastUtils.showToast("支付金额不能小于0")
                            return
                        }
                        // The comparison is strict. When payMoney equals coins, initCion has
                        // already chosen coins only, so the click skips the confirmation dialog
                        // and goes straight to payment.
                        if (payMoney < coins && isCoinPay == true) {
                            showPayWindow()
                        } else {
                            // Devices where isKedaPad is true pay by QR code through orderPayQR
                            // instead of an app-to-app payment.
                            if (StringUtils.isKedaPad()) {
                                LogUtil.e("科大支付", "科大支付")
                                orderPayQR()
                            } else {
                                orderPay()
                            }
                        }
                    }
                })
        //书法币支付开关
        findViewById<SwitchButton>(R.id.sb_net_set)
                .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                    // isChecked is ignored; the branch follows isCoinPay as it stood before this
                    // toggle, and the flag is flipped at the end.
                    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                        // Coins are being switched off, so the whole amount goes to a third party,
                        // with Alipay preselected.
                        if (isCoinPay == true) {
                            val tv_price_pay = findViewById<TextView>(R.id.tv_price_pay)
                            tv_price_pay.setText(doubleTo2(payMoney) + "元")
                            payMoneyNumber = payMoney
                            payCionNumber = 0.0
                            val icon_alipay_check = findViewById<ImageView>(R.id.icon_alipay_check)
                            icon_alipay_check.setImageResource(R.mipmap.icon_select)
                            val icon_wechatpay_check = findViewById<ImageView>(R.id.icon_wechatpay_check)
                            icon_wechatpay_check.setImageResource(R.mipmap.icon_un_select)
                            checkedway = 1
                        } else {
                            // Coins are being switched on. For example, with payMoney 160 and
                            // coins 50, the third party pays 110 and coins pay 50; if coins cover
                            // it all, checkedway becomes 0.
                            if (payMoney - coins > 0) {
                                val tv_price_pay = findViewById<TextView>(R.id.tv_price_pay)
                                tv_price_pay.setText("${doubleTo2(payMoney - coins)}元")
                                payMoneyNumber = payMoney - coins
                                payCionNumber = coins
                                checkedway = 1
                            } else {
                                val tv_price_pay = findViewById<TextView>(R.id.tv_price_pay)
                                tv_price_pay.setText("${doubleTo2(payMoney)}书法币")
                                val icon_alipay_check = findViewById<ImageView>(R.id.icon_alipay_check)
                                icon_alipay_check.setImageResource(R.mipmap.icon_un_select)
                                val icon_wechatpay_check = findViewById<ImageView>(R.id.icon_wechatpay_check)
                                icon_wechatpay_check.setImageResource(R.mipmap.icon_un_select)
                                payMoneyNumber = 0.0
                                payCionNumber = payMoney
                                checkedway = 0
                            }
                        }
                        isCoinPay = !isCoinPay
                    }
                })
        //支付宝
        findViewById<RelativeLayout>(R.id.layout_alipay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A third-party share exists whenever payMoney exceeds coins, so selecting Alipay
                // is always allowed then. Otherwise it is allowed only with coin pay off, since
                // the coins would already cover the whole amount.
                if (payMoney - coins > 0) {
                    val icon_alipay_check = findViewById<ImageView>(R.id.icon_alipay_check)
                    icon_alipay_check.setImageResource(R.mipmap.icon_select)
                    val icon_wechatpay_check = findViewById<ImageView>(R.id.icon_wechatpay_check)
                    icon_wechatpay_check.setImageResource(R.mipmap.icon_un_select)
                    checkedway = 1
                } else {
                    if (isCoinPay == true) {
                        ToastUtils.showToast("您的账户余额足够支付，若需第三方支付，请先关闭书法币支付")
                    } else {
                        val icon_alipay_check = findViewById<ImageView>(R.id.icon_alipay_check)
                        icon_alipay_check.setImageResource(R.mipmap.icon_select)
                        val icon_wechatpay_check = findViewById<ImageView>(R.id.icon_wechatpay_check)
                        icon_wechatpay_check.setImageResource(R.mipmap.icon_un_select)
                        checkedway = 1
                    }
                }
            }
        })
        //微信
        findViewById<RelativeLayout>(R.id.layout_wechatpay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Same rule as the Alipay row, but selects WeChat and sets checkedway to 2.
                if (payMoney - coins > 0) {
                    val icon_alipay_check = findViewById<ImageView>(R.id.icon_alipay_check)
                    icon_alipay_check.setImageResource(R.mipmap.icon_un_select)
                    val icon_wechatpay_check = findViewById<ImageView>(R.id.icon_wechatpay_check)
                    icon_wechatpay_check.setImageResource(R.mipmap.icon_select)
                    checkedway = 2
                } else {
                    if (isCoinPay == true) {
                        ToastUtils.showToast("您的账户余额足够支付，若需第三方支付，请先关闭书法币支付")
                    } else {
                        val icon_alipay_check = findViewById<ImageView>(R.id.icon_alipay_check)
                        icon_alipay_check.setImageResource(R.mipmap.icon_un_select)
                        val icon_wechatpay_check = findViewById<ImageView>(R.id.icon_wechatpay_check)
                        icon_wechatpay_check.setImageResource(R.mipmap.icon_select)
                        checkedway = 2
                    }
                }
            }
        })
        /**
         * 优惠券
         */
        findViewById<LinearLayout>(R.id.ll_coupon).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The chosen coupon comes back through onActivityResult under COUPON_REQUEST.
                CouponActivity.open(this@ConfirmOrderActivity, StringUtils.COUPON_REQUEST, false)
            }

        })
    }

    //查询订单详情
    private fun loadConfirmOrder() {
        // Sends order_id as orderNum; the response goes to LoadConfirmOrderCallback, which is
        // given this activity as both arguments.
        RetrofitUtils.createApi(NetApi::class.java)
                .selectByOrderNum(RetrofitUtils.getRequestJsonData("orderNum", order_id))
                .enqueue(LoadConfirmOrderCallback(this, this))
    }

    /**
     * Requires orderDetialsdata to be set, since it is dereferenced with !!. It recomputes every
     * amount from scratch, so it is safe to call again after each coupon change.
     */
    internal fun initCion() {
        findViewById<SwitchButton>(R.id.sb_net_set).setCheckedNoEvent(true);
        isCoinPay = true
        // 课程总价减去优惠
        var price = orderDetialsdata!!.presentPrice
        // A discount coupon holds a percentage to pay: price 200 with coupon 80 gives couponMoney
        // 40 and payMoney 160.
        if (selectCoupon != null && selectCoupon!!.type == 2) {
            //折扣券
            couponMoney = price * (100 - selectCoupon!!.coupon) / 100
            payMoney = price * selectCoupon!!.coupon / 100
        } else if (selectCoupon != null && selectCoupon!!.type == 3) {
            //代金券
            couponMoney = selectCoupon!!.coupon
            payMoney = price - selectCoupon!!.coupon
        } else {
            // No coupon, or a type 1 card, leaves the price unchanged.
            couponMoney = 0.0
            payMoney = price.toDouble()
        }


        // Coins cover everything, so both third-party icons are cleared and checkedway becomes 0.
        if (coins >= payMoney) {
            //如果现有的书法币大于等于支付金额
            val tv_paynum = findViewById<TextView>(R.id.tv_paynum)
            tv_paynum.setText("0")
            findViewById<TextView>(R.id.tv_price_pay).setText(
                    doubleTo2((payMoney)) + "书法币")
            //修改支付icon
            findViewById<ImageView>(R.id.icon_alipay_check).setImageResource(R.mipmap.icon_un_select)
            findViewById<ImageView>(R.id.icon_wechatpay_check).setImageResource(R.mipmap.icon_un_select)
            //支付价格设置
            payCionNumber = (payMoney)
            payMoneyNumber = 0.0
            checkedway = 0
        } else {
            // Split case: with payMoney 160 and coins 50, both labels show 110.00, coins pay 50
            // and Alipay is preselected for the rest.
            findViewById<TextView>(R.id.tv_paynum).setText(doubleTo2((payMoney - coins)))
            findViewById<TextView>(R.id.tv_price_pay).setText(
                    "${doubleTo2((payMoney - coins))}元")
            //修改支付icon
            findViewById<ImageView>(R.id.icon_alipay_check).setImageResource(R.mipmap.icon_select)
            findViewById<ImageView>(R.id.icon_wechatpay_check).setImageResource(R.mipmap.icon_un_select)
            //支付价格设置
            payCionNumber = coins
            payMoneyNumber = payMoney - coins
            checkedway = 1
        }
    }

    //提示对话框
    private fun showPayWindow() {
        // Confirmation dialog shown only when coin pay is on and coins exceed the price; it
        // displays the balance against the amount due.
        builder = AlertDialog.Builder(this, R.style.dialog_center)
                .create()
        val window = builder.window
        builder.show()
        // The content view is set after show(), because AlertDialog installs its own content when
        // shown and would otherwise replace this layout.
        window?.setContentView(R.layout.alertdialog_pay)
        val tv_havenum = window!!.findViewById<TextView>(R.id.tv_havenum)
        tv_havenum.text = "" + doubleTo2(coins)
        val tv_paynum = window.findViewById<TextView>(com.mirorix.mbsf.R.id.tv_paynum)
        tv_paynum.text = "" + doubleTo2(payMoney)
        val sure = window.findViewById<Button>(R.id.btn_sure)
        val cancel = window.findViewById<Button>(R.id.btn_cancel)
        sure.text = "支付"
        cancel.text = "取消"
        sure.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The dialog stays open while paying; paySuccess dismisses it.
                orderPay()
            }
        })
        cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                builder.dismiss()
            }
        })
    }

    /**
     * 获取二维码地址
     */
    protected fun orderPayQR() {
        var aliPrice = ""
        var wxPrice = ""
        showLoadingDialog()
        // Coins only needs no QR code, so it pays directly and returns; getPayCionInfo shows the
        // loading dialog again.
        if (checkedway != 1 && checkedway != 2) {
            //纯书法币支付
            getPayCionInfo(order_id)
            return
        } else if (checkedway == 1) {
            //调用支付宝支付
            aliPrice = doubleTo2(payMoneyNumber)
            wxPrice = "0"
        } else {
            //调用微信支付
            wxPrice = doubleTo2(payMoneyNumber)
            aliPrice = "0"
        }
        val map = HashMap<String, String>()
        map["aliPrice"] = aliPrice
        map["orderNum"] = order_id
        map["coinPrice"] = doubleTo2(payCionNumber)
        map["wxPrice"] = wxPrice
        // discount and couponPrice carry couponMoney only for their own coupon type, otherwise
        // "0".
        map["discount"] = if (selectCoupon != null && selectCoupon!!.type == 2) doubleTo2(couponMoney) else "0"
        map["couponPrice"] = if (selectCoupon != null && selectCoupon!!.type == 3) doubleTo2(couponMoney) else "0"
        map["couponType"] = if (selectCoupon != null) selectCoupon!!.type.toString() else "0"
        // Kotlin's toString on a null id yields the text "null" when no coupon is chosen.
        map["couponId"] = selectCoupon?.id.toString()
        RetrofitUtils.createApi(NetApi::class.java)
                .qrCode(RetrofitUtils.getRequestJsonData(map))
                .enqueue(object : BaseResponseModelCallBack<QRCodeBean>(this@ConfirmOrderActivity) {

                    override fun onFinish() {
                        disMissLoadingDialog()
                    }

                    override fun onSuccess(data: QRCodeBean?, message: String?) {
                        if (data == null) return
                        // Opens QRPayActivity with the WeChat code when checkedway is 2, otherwise
                        // with the Alipay code.
                        if (checkedway == 2) {
                            QRPayActivity.open(this@ConfirmOrderActivity, data.wxQrCode, QRPayActivity.PayType.wx)
                        } else {
                            QRPayActivity.open(this@ConfirmOrderActivity, data.aliQrCode, QRPayActivity.PayType.zhifubao)
                        }
                    }

                })
    }

    /**
     * 保留2位小数
     */
    private fun doubleTo2(monye: Double): String {
        // Pattern "0.00" always gives two decimals, e.g. 110.0 becomes "110.00". DecimalFormat
        // rounds half-even by default, so 0.125 becomes "0.12".
        val format = DecimalFormat("0.00")
        return format.format(monye)
    }

    /**
     * 确认支付
     */
    protected fun orderPay() {
        val pattern = Pattern.compile("[^0-9]") // 按指定模式在字符串查找
        val price = findViewById<TextView>(R.id.tv_price_pay).text.toString()
        val matcher = pattern.matcher(price) // 指定要匹配的字符串
        val result = matcher.replaceAll("").trim { it <= ' ' }
        // Each branch's request also shows the loading dialog, and each callback's onFinish
        // dismisses it.
        showLoadingDialog("正在加载中...")
        if (checkedway != 1 && checkedway != 2) {
            //纯书法币支付
            getPayCionInfo(order_id)
        } else if (checkedway == 1) {
            //调用支付宝支付
            getAliPayInfo(order_id)
        } else {
            // Without WeChat installed, the loading dialog is dismissed here, because no request
            // will run to close it.
            if (!api.isWXAppInstalled) {
                ToastUtils.showToast("请先安装微信应用")
                disMissLoadingDialog()
                return
            }
            //调用微信支付
            getWxPayInfo(order_id)
        }
    }

    /**
     * Sends payCionNumber as coins and payMoneyNumber as the WeChat share, with aliPrice fixed at
     * "0".
     */
    private fun getWxPayInfo(orderNum: String) {
        showLoadingDialog()
        val map = HashMap<String, String>()
        map["aliPrice"] = "0"
        map["orderNum"] = orderNum
        map["coinPrice"] = "" + doubleTo2(payCionNumber)
        map["wxPrice"] = doubleTo2(payMoneyNumber)
        map["discount"] = if (selectCoupon != null && selectCoupon!!.type == 2) doubleTo2(couponMoney) else "0"
        map["couponPrice"] = if (selectCoupon != null && selectCoupon!!.type == 3) doubleTo2(couponMoney) else "0"
        // With no coupon, couponType becomes the text "null" here, whereas orderPayQR sends "0".
        map["couponType"] = selectCoupon?.type.toString()
        map["couponId"] = selectCoupon?.id.toString()
        RetrofitUtils.createApi(NetApi::class.java)
                .wxPay(RetrofitUtils.getRequestJsonData(map))
                .enqueue(object : BaseResponseModelCallBack<PayCionAlipayBean>(this@ConfirmOrderActivity) {
                    override fun onFinish() {
                        disMissLoadingDialog()
                    }

                    override fun onSuccess(data: PayCionAlipayBean?, message: String?) {
                        if (data == null) return
                        // Builds the WeChat request from the server's prepay fields and hands it
                        // to the WeChat app; completion comes back later through wxPaySuccer, not
                        // in this callback.
                        val request = PayReq()
                        request.appId = data.appid
                        request.partnerId = data.partnerid
                        request.prepayId = data.prepayid
                        request.packageValue = data.packageX
                        request.nonceStr = data.noncestr
                        request.timeStamp = "" + data.timestamp
                        request.sign = "MD5"
                        request.transaction = "buyCourse"
                        this@ConfirmOrderActivity.api.sendReq(request)
                    }

                })
    }

    /**
     * Alipay counterpart of getWxPayInfo, with wxPrice fixed at "0". The response goes to
     * AliPayInfoCallback.
     */
    private fun getAliPayInfo(orderNum: String) {
        showLoadingDialog()
        val map = HashMap<String, String>()
        map["aliPrice"] = "" + doubleTo2(payMoneyNumber)
        map["orderNum"] = orderNum
        map["coinPrice"] = doubleTo2(payCionNumber)
        map["discount"] = if (selectCoupon != null && selectCoupon!!.type == 2) doubleTo2(couponMoney) else "0"
        map["couponPrice"] = if (selectCoupon != null && selectCoupon!!.type == 3) doubleTo2(couponMoney) else "0"
        map["wxPrice"] = "0"
        map["couponType"] = selectCoupon?.type.toString()
        map["couponId"] = selectCoupon?.id.toString()
        RetrofitUtils.createApi(NetApi::class.java)
                .aliPay(RetrofitUtils.getRequestJsonData(map))
                .enqueue(AliPayInfoCallback(this, this))
    }

    /**
     * Coins-only payment: both third-party prices are "0" and payCionNumber carries the full
     * amount.
     */
    private fun getPayCionInfo(orderNum: String) {
        showLoadingDialog()
        val map = HashMap<String, String>()
        map["aliPrice"] = "0"
        map["wxPrice"] = "0"
        map["orderNum"] = orderNum
        map["coinPrice"] = "" + doubleTo2(payCionNumber)
        map["discount"] = if (selectCoupon != null && selectCoupon!!.type == 2) doubleTo2(couponMoney) else "0"
        map["couponPrice"] = if (selectCoupon != null && selectCoupon!!.type == 3) doubleTo2(couponMoney) else "0"
        map["couponType"] = selectCoupon?.type.toString()
        map["couponId"] = selectCoupon?.id.toString()
        RetrofitUtils.createApi(NetApi::class.java)
                .coinPay(RetrofitUtils.getRequestJsonData(map))
                .enqueue(object : BaseResponseModelCallBack<PayCionAlipayBean>(this@ConfirmOrderActivity) {
                    override fun onFinish() {
                        disMissLoadingDialog()
                    }

                    override fun onSuccess(data: PayCionAlipayBean?, message: String?) {
                        // Any success callback finishes the screen, even when data is null.
                        paySuccess()
                    }

                })
    }

    /**
     * Handler created during activity construction, so it runs on the main thread's looper. It
     * reacts only to what == 1.
     */
    val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {

            when (msg.what) {
                1 -> {
                    // A what-1 message must carry a Map<String, String> in obj, or this cast
                    // throws.
                    val payResult = PayResult((msg.obj as Map<String, String>))
                    val resultInfo = payResult.result// 同步返回需要验证的信息
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccess()

                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // "8000"代表支付结果还在等待确认
                        Toast.makeText(this@ConfirmOrderActivity, "支付结果确认中",
                                Toast.LENGTH_SHORT).show()
                    } else {
                        // 其他值就可以判断为支付失败
                        Toast.makeText(this@ConfirmOrderActivity, "支付失败" + resultInfo,
                                Toast.LENGTH_SHORT).show()

                    }
                }
                else -> {
                }
            }

        }
    }

    /**
     * Applies a coupon picked in CouponActivity, but only when the request, the result code and a
     * data intent all match.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == StringUtils.COUPON_REQUEST && resultCode == StringUtils.COUPON_SUCCESS && data != null) {
            // Replaces any previous coupon; the placeholder row is hidden and the coupon card
            // shown.
            selectCoupon = data.getSerializableExtra("data") as CouponBean.ListBean
            findViewById<LinearLayout>(R.id.ll_coupon_select).visibility = View.GONE
            findViewById<View>(R.id.include_coupon).visibility = View.VISIBLE
            findViewById<View>(R.id.include_coupon).findViewById<TextView>(R.id.tv_endTime).text = "有效期至" + StringUtils.dealDateFormat(selectCoupon!!.endTime)
            when (selectCoupon!!.type) {
                1 -> {
                    //学习卡
                    findViewById<View>(R.id.include_coupon).findViewById<TextView>(R.id.tv_name).text = selectCoupon!!.comboOrCurriclumName
                    findViewById<View>(R.id.include_coupon).findViewById<TextView>(R.id.tv_type).text = "学习卡"
                    findViewById<View>(R.id.include_coupon).findViewById<TextView>(R.id.tv_unit).text = "元"
                    findViewById<View>(R.id.include_coupon).findViewById<TextView>(R.id.tv_money).text = "" + selectCoupon!!.coupon
                }
                2 -> {
                    //折扣券
                    findViewById<View>(R.id.include_coupon).findViewById<TextView>(R.id.tv_name).text = "支付使用享受" + selectCoupon!!.coupon.toInt() / 10.0 + "折优惠"
                    findViewById<View>(R.id.include_coupon).findViewById<TextView>(R.id.tv_type).text = "折扣券"
                    findViewById<View>(R.id.include_coupon).findViewById<TextView>(R.id.tv_unit).text = "折"
                    findViewById<View>(R.id.include_coupon).findViewById<TextView>(R.id.tv_money).text = "" + selectCoupon!!.coupon.toInt() / 10.0
                }
                3 -> {
                    //代金券
                    findViewById<View>(R.id.include_coupon).findViewById<TextView>(R.id.tv_name).text = "全场课程抵扣券"
                    findViewById<View>(R.id.include_coupon).findViewById<TextView>(R.id.tv_type).text = "抵扣券"
                    findViewById<View>(R.id.include_coupon).findViewById<TextView>(R.id.tv_unit).text = "元"
                    findViewById<View>(R.id.include_coupon).findViewById<TextView>(R.id.tv_money).text = "" + selectCoupon!!.coupon
                }
            }
            // Recomputes all amounts for the new coupon; this also switches coin pay back on.
            initCion()
        }
    }

    /**
     * EventBus subscriber: any posted PayWXSuccerBean completes the payment.
     */
    @Subscribe
    fun wxPaySuccer(payWXSuccer: PayWXSuccerBean) {
        paySuccess();
    }

    private fun paySuccess() {
        // builder is lateinit and set only by showPayWindow; reading it unset would throw
        // UninitializedPropertyAccessException.
        if (::builder.isInitialized) {
            if (builder.isShowing) {
                builder.dismiss()
            }
        }
        val intent = Intent()
        // The caller sees PAY_SUCCESS with an empty intent before this screen closes.
        this@ConfirmOrderActivity.setResult(StringUtils.PAY_SUCCESS, intent)
        finish()
    }
}
