/*
 * Shows the user's shopping cart loaded from the server and lets them change quantities, delete
 * rows, tick single rows or all rows, and turn the ticked rows into an order. afterCreate wires
 * the views and calls getData. Every change that can affect the selection ends in totalAmount,
 * which first runs isHaveCheck to rebuild shoppingIds and the select-all state, then asks the
 * server for the price of the ticked ids. Quantity changes and deletions go to the server first,
 * and the list is only updated from the responses. shoppingBuyOrder submits whatever shoppingIds
 * held after the last totalAmount call.
 */
package com.mirorix.calligraphy.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sydevo.base.AbsLoadActivity
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.adapter.ShoppingCartAdapter
import com.mirorix.calligraphy.bean.OrderShoppingBean
import com.mirorix.calligraphy.bean.ShoppingCartBean
import com.mirorix.calligraphy.utils.getTowDot
import com.mirorix.calligraphy.utils.StringUtils

/**
 * 购物车界面
 */
class ShoppingActivity : AbsLoadActivity() {
    companion object {
        /**
         * Starts the cart screen from any Context; no extras are passed, so the screen always
         * loads its content from the server.
         */
        fun open(context: Context) {
            context.startActivity(Intent(context, ShoppingActivity::class.java))
        }
    }

    /**
     * Holds whether every row was ticked at the last isHaveCheck run; the select-all button sets
     * all rows to the opposite of this value.
     */
    private var isCheck = false //是否全选
    val mAdapter = ShoppingCartAdapter()

    /**
     * Ids of the ticked rows, refilled by isHaveCheck on each totalAmount call and sent as the
     * order's item list by shoppingBuyOrder.
     */
    private val shoppingIds = ArrayList<Int>()

    override fun addMainView(): View? {
        return layoutInflater.inflate(R.layout.activity_shopping, null, false)
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        mBaseBinding.titleView.setMidTitle("购物车")
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        // Select-all toggle: with three rows and isCheck false, all three become ticked, and
        // totalAmount then finds 3 of 3 ticked and sets isCheck to true; an empty list does
        // nothing.
        findViewById<LinearLayout>(R.id.ll_quanxuan).setOnClickListener {
            var mData = mAdapter.data as ArrayList<ShoppingCartBean.ListBean>
            if (mData.size > 0) {
                for (i in 0 until mData.size) {
                    mData[i].isCheck = !isCheck
                }
                mAdapter.notifyDataSetChanged()
                totalAmount()
            }
        }
        findViewById<TextView>(R.id.tv_goto_pay).setOnClickListener {
            shoppingBuyOrder()
        }
        getData()

        // Registers which child views inside a row report clicks to the listener set below.
        mAdapter.addChildClickViewIds(
            R.id.tv_jian, R.id.tv_jia, com.mirorix.mbsf.R.id.iv_delete, R.id.iv_check
        )
        mAdapter.setOnItemChildClickListener({ adapter, view, i ->
            var bean = adapter.data[i] as ShoppingCartBean.ListBean
            when (view.id) {
                R.id.tv_jian -> {
                    // A quantity of 1 cannot be lowered further, so minus removes the row instead;
                    // a quantity of 3, for example, becomes an update to 2.
                    if (bean.proNum == 1) {
                        deleteShopping(bean.id)
                    } else {
                        updateShopping(bean.proNum - 1, bean.id, i)
                    }
                }
                R.id.tv_jia -> {
                    updateShopping(bean.proNum + 1, bean.id, i)
                }
                // Ticking is local only: the row flag flips, then the total and select-all state
                // are recomputed.
                R.id.iv_check -> {
                    mAdapter.data[i].isCheck = !bean.isCheck
                    mAdapter.notifyItemChanged(i)
                    totalAmount()
                }
                com.mirorix.mbsf.R.id.iv_delete -> {
                    deleteShopping(bean.id)
                }
            }
        })
    }

    /**
     * 购物车可以提交订单
     */
    private fun shoppingBuyOrder() {
        showLoadingDialog()
        // Sends the channel value read from the app meta-data key UMENG_CHANNEL together with the
        // ticked ids; on success the returned order number opens the confirm screen and the cart
        // closes.
        val mMap = HashMap<String, Any>()
        val channel = StringUtils.getAppMetaData(this, "UMENG_CHANNEL")
        mMap["orderFrom"] = channel
        mMap["shuppingIds"] = shoppingIds
        RetrofitUtils.createApi(NetApi::class.java).shoppingBuyOrder(
            RetrofitUtils.getRequestJsonData(mMap)
        ).enqueue(object : BaseResponseModelCallBack<OrderShoppingBean>(this) {
            override fun onSuccess(mData: OrderShoppingBean, message: String?) {
                ConfirmOrderNewActivity.open(this@ShoppingActivity, mData.orderNum)
                finish()
            }

            override fun onFinish() {
                disMissLoadingDialog()
            }
        })
    }

    /**
     * Reloads the whole cart from the server; deleteShopping also calls this after each removal.
     */
    private fun getData() {
        showLoadingDialog()
        val mMap = HashMap<String, Any>()
        RetrofitUtils.createApi(NetApi::class.java).getShoppingList(
            RetrofitUtils.getRequestJsonData(mMap)
        ).enqueue(object : BaseResponseModelCallBack<ShoppingCartBean>(this) {
            override fun onSuccess(mData: ShoppingCartBean, message: String?) {
                if (mData.content != null && mData.content.size > 0) {
                    mAdapter.setNewInstance(mData.content)
                } else {
                    //购物车空了也要清掉列表里已删除的商品
                    mAdapter.setNewInstance(mData.content)
                    // An empty or missing list swaps the RecyclerView for the empty-state layout.
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                }
                //按刷新后的列表重新计算选中和总价
                totalAmount()
            }

            override fun onFinish() {
                disMissLoadingDialog()
            }
        })
    }

    /**
     * 判断商品是否被全部选中
     */
    private fun isHaveCheck(): String {
        // Walks every row once, so for ticked ids 5 and 8 it returns "5,8," with a trailing comma
        // and leaves shoppingIds as [5, 8].
        var mData = mAdapter.data as ArrayList<ShoppingCartBean.ListBean>
        var number = 0
        var str = StringBuffer()
        shoppingIds.clear()
        for (j in 0 until mData.size) {
            if (mData[j].isCheck) {
                str.append(mData[j].id)
                str.append(",")
                number++
                shoppingIds.add(mData[j].id)
            }
        }
        // All rows count as ticked only when the list is non-empty, so an empty cart always shows
        // the unticked icon.
        if (number == mData.size && number > 0) {
            isCheck = true
            findViewById<ImageView>(R.id.iv_check_other).setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.ic_circle
                )
            )
        } else {
            isCheck = false
            // The price is cleared whenever not every row is ticked; if some rows are still
            // ticked, totalAmount replaces it with the server value afterwards.
            findViewById<TextView>(R.id.tv_total_price).text = "￥0.00"
            findViewById<ImageView>(R.id.iv_check_other).setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.ic_unchecked_
                )
            )
        }
        return str.toString()
    }

    /**
     * 计算选中商品的总价
     */
    fun totalAmount() {
        // An empty id string means nothing is ticked; isHaveCheck has already shown ￥0.00 in that
        // case, so no request is made.
        var str = isHaveCheck()
        if (str.isEmpty()) {
            return
        }
        showLoadingDialog()
        val mMap = HashMap<String, Any>()
        mMap["ids"] = str
        RetrofitUtils.createApi(NetApi::class.java).totalAmount(
            RetrofitUtils.getRequestJsonData(mMap)
        ).enqueue(object : BaseResponseModelCallBack<Double>(this) {
            // A null price from the server is shown as ￥0.00; otherwise the value is formatted
            // with getTowDot.
            override fun onSuccess(mData: Double?, message: String?) {
                if (mData == null) {
                    findViewById<TextView>(R.id.tv_total_price).text = "￥0.00"
                } else {
                    findViewById<TextView>(R.id.tv_total_price).text = "￥${mData.getTowDot()}"
                }
            }

            override fun onFinish() {
                disMissLoadingDialog()
            }
        })
    }

    /**
     * 更新购物车
     */
    private fun updateShopping(proNum: Int, id: Int, position: Int) {
        // Sends the new quantity and the row id as strings; position is the adapter index captured
        // at click time.
        showLoadingDialog()
        val mMap = HashMap<String, Any>()
        mMap["id"] = id.toString()
        mMap["proNum"] = proNum.toString()
        RetrofitUtils.createApi(NetApi::class.java).updateShopping(
            RetrofitUtils.getRequestJsonData(mMap)
        ).enqueue(object : BaseResponseModelCallBack<ShoppingCartBean.ListBean>(this) {
            override fun onSuccess(mData: ShoppingCartBean.ListBean, message: String?) {
                // The quantity shown comes from the server's response, not from the requested
                // value, and the total is then recalculated.
                mAdapter.data[position].proNum = mData.proNum
                mAdapter.notifyItemChanged(position)
                totalAmount()
            }

            override fun onFinish() {
                disMissLoadingDialog()
            }
        })
    }

    /**
     * 删除购物车
     */
    private fun deleteShopping(id: Int) {
        // Deletes on the server, then reloads the full list through getData, which also recomputes
        // the selection and total.
        showLoadingDialog()
        val mMap = HashMap<String, Any>()
        mMap["id"] = id.toString()
        RetrofitUtils.createApi(NetApi::class.java).deleteShopping(
            RetrofitUtils.getRequestJsonData(mMap)
        ).enqueue(object : BaseResponseModelCallBack<Boolean>(this) {
            override fun onSuccess(mData: Boolean, message: String?) {
                getData()
            }

            override fun onFinish() {
                disMissLoadingDialog()
            }

        })
    }

}
