/*
 * Shows the checkout screen for one order: it loads the order's products, its total and, for
 * physical goods, a delivery address, and then lets the user pick a coupon before moving on to
 * payment. getData fills the list and the price fields, and then calls getAddressData only when
 * the order is physical. Coupon and address screens report back through onActivityResult, which
 * redraws the coupon footer and calls initCion to recompute the discount. priceAll carries the
 * amount finally handed to the pay screen, while priceAllSource keeps the undiscounted total so
 * every recalculation starts from it.
 */
package com.mirorix.calligraphy.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sydevo.base.AbsLoadActivity
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.sydevo.utils.ToastUtils
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.adapter.ShoppingCartAdapter
import com.mirorix.calligraphy.bean.AddressListBean
import com.mirorix.calligraphy.bean.CouponBean
import com.mirorix.calligraphy.bean.OrderShoppingDetailBean
import com.mirorix.calligraphy.utils.getTowDot
import com.mirorix.calligraphy.utils.StringUtils

class ConfirmOrderNewActivity : AbsLoadActivity() {
    companion object {
        /**
         * Casts the context to Activity and starts this screen for a result under PAY_REQUEST, so
         * a non-Activity context fails the cast.
         */
        fun open(context: Context, orderNum: String) {
            val intent = Intent(context, ConfirmOrderNewActivity::class.java)
            intent.putExtra("orderNum", orderNum)
            (context as Activity).startActivityForResult(intent, StringUtils.PAY_REQUEST)
        }
    }

    private var selectCoupon: CouponBean.ListBean? = null// 选择的优惠券
    private var couponMoney = 0.0//优惠金额
    private var payMoney = 0.0//实际应付金额
    private val orderNum by lazy {
        intent.getStringExtra("orderNum")
    }
    private var priceAll = 0.0//计算优惠后的价格
    /**
     * Set only from the server total in getData, so initCion can recompute from it each time a new
     * coupon is chosen.
     */
    private var priceAllSource = 0.0//订单价格

    private val mAdapter by lazy {
        ShoppingCartAdapter(3, false)
    }
    private val viewBottom by lazy {
        layoutInflater.inflate(R.layout.view_coupon_bottom, null)
    }
    /**
     * Filled with the order number at creation and with the coupon fields each time initCion runs.
     */
    private val map: MutableMap<String, String> = hashMapOf()
    // stays true until a delivery address is loaded or the order needs none
    private var isCheckAddress = true

    override fun addMainView(): View {
        return layoutInflater.inflate(R.layout.activity_confirm_order_new, null, false)
    }

    private lateinit var addressBean: AddressListBean.ListBean

    override fun afterCreate(savedInstanceState: Bundle?) {
        map["orderNum"] = orderNum

        mBaseBinding.titleView.setMidTitle("确认订单")
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        mAdapter.addFooterView(viewBottom)
        getData()
        viewBottom.setOnClickListener {
            // Tells the coupon screen whether a coupon is already applied.
            CouponActivity.open(this, StringUtils.COUPON_REQUEST, selectCoupon != null)
        }

        findViewById<TextView>(R.id.tv_add_address).setOnClickListener {
            AddressInfoActivity.open(this)
        }
        findViewById<View>(R.id.include_address_order).setOnClickListener {
            AddressInfoActivity.open(this, addressBean)
        }

        findViewById<TextView>(R.id.tv_jump_pay).setOnClickListener {
            // Blocks payment while an address is still required, and opens the address editor
            // instead.
            if (isCheckAddress) {
                ToastUtils.showToast("请先添加收货地址")
                AddressInfoActivity.open(this)
            } else {
                Log.i("qqqq", "afterCreate: $priceAll")
                // Passes the post-coupon total and the discount amount, then finishes so going
                // back does not return to this screen.
                PayNewActivity.open(this, orderNum!!, priceAll, couponMoney, selectCoupon)
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == StringUtils.COUPON_REQUEST && resultCode == StringUtils.COUPON_SUCCESS && data != null) {
            // A true "isShow" flag means the user removed the coupon, and every price field is
            // reset to the order total.
            val cancelCoupon = data.getBooleanExtra("isShow", false)
            val serializableExtra = data.getSerializableExtra("data")
            // If no coupon object comes back, the previously chosen coupon is kept and recomputed
            // below.
            if (null != serializableExtra) {
                selectCoupon =
                        serializableExtra as CouponBean.ListBean
            }

            if (cancelCoupon) {
                viewBottom.findViewById<TextView>(R.id.tv_coupon_price).visibility = View.GONE
                couponMoney = 0.0
                priceAll = priceAllSource
                findViewById<TextView>(R.id.tv_youhui).text = ""
                findViewById<TextView>(R.id.tv_heji).text = getTowDot(priceAll)
                selectCoupon = null
            } else {
                if (selectCoupon != null) {
                    viewBottom.findViewById<TextView>(R.id.tv_coupon_price).visibility = View.VISIBLE
                    // Types 1 and 3 show a fixed amount off, while type 2 shows a rating of
                    // coupon/10, e.g. a coupon value of 80 is shown as 8.0.
                    when (selectCoupon!!.type) {
                        1 -> {
                            viewBottom.findViewById<TextView>(R.id.tv_coupon_price).text = "减" + getTowDot(selectCoupon!!.coupon) + "元"
                            viewBottom.findViewById<TextView>(R.id.tv_coupon_name).text = "学习卡"
                        }
                        2 -> {
                            viewBottom.findViewById<TextView>(R.id.tv_coupon_price).text = "优惠${selectCoupon!!.coupon.toInt() / 10.0}折"
                            viewBottom.findViewById<TextView>(R.id.tv_coupon_name).text = "折扣券"
                        }
                        3 -> {
                            viewBottom.findViewById<TextView>(R.id.tv_coupon_price).text = "减" + getTowDot(selectCoupon!!.coupon) + "元"
                            viewBottom.findViewById<TextView>(R.id.tv_coupon_name).text = "抵扣券"
                        }
                    }
                    // Only types 2 and 3 change the price in initCion, and any other type is
                    // priced as no discount.
                    initCion()
                }
            }
        } else if (requestCode == StringUtils.ADDRESS_REQUEST && resultCode == StringUtils.ADDRESS_REQUEST && data != null) {
            getAddressData()
        }
    }

    private fun getData() {
        showLoadingDialog()
        var map = hashMapOf<String, String?>()
        map["orderNum"] = orderNum
        // Sends the order number as JSON, and the loading dialog shown above is closed in onFinish
        // whatever the outcome.
        RetrofitUtils.createApi(NetApi::class.java)
                .shoppingOrderDetail(RetrofitUtils.getRequestJsonData(map))
                .enqueue(object : BaseResponseModelCallBack<OrderShoppingDetailBean>(this@ConfirmOrderNewActivity) {
                    override fun onSuccess(data: OrderShoppingDetailBean, msg: String?) {
                        findViewById<TextView>(R.id.tv_heji).text = getTowDot(data.price)
                        // All three totals start equal, and only a coupon later lowers priceAll
                        // and payMoney.
                        priceAll = data.price
                        priceAllSource = data.price
                        payMoney = data.price
                        mAdapter.setNewInstance(data.payProdDtos)
                        // Gift items are flagged isGive and appended after the paid products so
                        // that the adapter can tell them apart.
                        if (data.giveProdDtos != null && data.giveProdDtos.size > 0) {
                            for (i in 0 until data.giveProdDtos.size) {
                                data.giveProdDtos[i].isGive = true
                            }
                            mAdapter.addData(data.giveProdDtos)
                        }

                        if (data.physical == 1) {//是否为实体产品
                            getAddressData()
                        } else {
                            // Non-physical orders need no address, so payment is unblocked at
                            // once.
                            isCheckAddress = false
                        }
                    }

                    override fun onFinish() {
                        disMissLoadingDialog()
                    }
                })
    }


    private fun getAddressData() {
        showLoadingDialog()
        var params = hashMapOf<String, String>()
        // Requests one page of up to 999 entries and uses only the first one as the delivery
        // address.
        params["pageSize"] = "999"
        params["pageNum"] = "1"
        RetrofitUtils.createApi(NetApi::class.java)
                .getAddressList(RetrofitUtils.getRequestJsonData(params))
                .enqueue(object : BaseResponseModelCallBack<AddressListBean?>(this) {
                    override fun onSuccess(t: AddressListBean?, msg: String?) {
                        if (null != t && t.content.size > 0) {
                            isCheckAddress = false
                            var bean = t.content[0]
                            addressBean = bean
                            findViewById<View>(R.id.include_address_order)
                                    .findViewById<TextView>(R.id.tv_address_item).text =
                                    bean.province + bean.city + bean.district + bean.address + "\n" + bean.contact + "     " + bean.phone
                            findViewById<View>(R.id.include_address_order).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_add_address).visibility = View.GONE
                        } else {
                            // With no saved address, the add-address prompt replaces the address
                            // card and payment stays blocked.
                            findViewById<View>(R.id.include_address_order).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_add_address).visibility = View.VISIBLE
                            isCheckAddress = true
                        }
                    }

                    override fun onFinish() {
                        disMissLoadingDialog()
                    }
                })
    }

    //有优惠券初始化
    private fun initCion() {
        // The local copy shadows the field so that the discount is always based on the original
        // total, not on a price some earlier coupon already lowered.
        val priceAll: Double = priceAllSource
        if (selectCoupon != null && selectCoupon!!.type == 2) { //折扣券
            // For a discount coupon the value is the percent paid: a total of 200 with a coupon of
            // 80 gives a discount of 40 and a payment of 160.
            couponMoney = priceAll * (100 - selectCoupon!!.coupon) / 100.0
            payMoney = priceAll * selectCoupon!!.coupon / 100.0

            // Both values are rounded through the two-decimal formatter, so the shown amount and
            // the stored amount match.
            couponMoney = getTowDot(couponMoney).toDouble()
            payMoney = getTowDot(payMoney).toDouble()
        } else if (selectCoupon != null && selectCoupon!!.type == 3) {//抵扣劵
            // A deduction coupon is capped at the total: a total of 30 with a coupon of 50 gives a
            // discount of 30 and a payment of 0, while a total of 100 gives 50 and 50.
            couponMoney =
                    if (priceAll <= selectCoupon!!.coupon) priceAll else selectCoupon!!.coupon
            payMoney = if (priceAll <= selectCoupon!!.coupon) 0.0 else priceAll - selectCoupon!!.coupon
            couponMoney = getTowDot(couponMoney).toDouble()
            payMoney = getTowDot(payMoney).toDouble()
        } else {
            couponMoney = 0.0
            payMoney = priceAll
        }
        findViewById<TextView>(R.id.tv_youhui).text = "已优惠￥" + getTowDot(couponMoney)
        findViewById<TextView>(R.id.tv_heji).text = getTowDot(payMoney)
        // The field, not the shadowing local, receives the payable amount that the pay button
        // passes on.
        this.priceAll = payMoney

        // Only one of "discount" and "couponPrice" carries the discount, chosen by coupon type,
        // and the other is "0".
        map["discount"] = if (selectCoupon != null && selectCoupon!!.type == 2) doubleTo2(couponMoney) else "0"
        map["couponPrice"] = if (selectCoupon != null && selectCoupon!!.type == 3) doubleTo2(couponMoney) else "0"
        // With no coupon, the null-safe toString stores the text "null" for the type and the id.
        map["couponType"] = selectCoupon?.type.toString()
        map["couponId"] = selectCoupon?.id.toString()
    }

    /**
     * Formats the amount to two decimals through getTowDot.
     */
    private fun doubleTo2(monye: Double): String {
        return getTowDot(monye)
    }
}
