/*
 * Shows the shopping cart list, keeps a running price for the checked rows and turns them into an
 * order. Every list change (load, quantity edit, check toggle, delete) ends in totalAmount. It
 * first asks the host MainActivity to refresh its cart count, then calls isHaveCheck to rebuild
 * shoppingIds and the select-all icon, and only then asks the server for the price. Deletes reload
 * the whole list through getData instead of removing rows locally, and the pay button sends
 * whatever shoppingIds held after the last totalAmount run.
 */
package com.mirorix.calligraphy.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.sydevo.base.BaseLazyFragment
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.sydevo.utils.SPHelper
import com.mirorix.calligraphy.MainActivity
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.activity.ConfirmOrderNewActivity
import com.mirorix.calligraphy.adapter.ShoppingCartAdapter
import com.mirorix.calligraphy.bean.OrderShoppingBean
import com.mirorix.calligraphy.bean.ShoppingCartBean
import com.mirorix.calligraphy.utils.StringUtils
import com.mirorix.calligraphy.utils.getTowDot
import kotlinx.android.synthetic.main.activity_shopping.*

class ShoppingFragment : BaseLazyFragment() {
    // True only while the list is non-empty and every row is checked; set only by isHaveCheck and
    // read by the select-all click to choose the new state for all rows.
    private var isCheck: Boolean = false
    // Ids of the checked rows, cleared and refilled on each isHaveCheck call and sent as the
    // order's item list.
    private val shoppingIds = ArrayList<Int>()
    val mAdapter: ShoppingCartAdapter = ShoppingCartAdapter()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.activity_shopping, container, false)
    }

    // Binds the adapter, the click listeners and pull-to-refresh, then starts the first list load.
    override fun lazyLoad() {
        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = LinearLayoutManager(activity)
        ll_quanxuan.setOnClickListener {
            if (mAdapter.data.size > 0) {
                val data = mAdapter.data
                for (i in data) {
                    // Flips every row to the opposite of the all-checked flag: with 3 of 3 rows
                    // checked all become unchecked, with 2 of 3 checked all become checked.
                    i.isCheck = !isCheck
                }
                mAdapter.notifyDataSetChanged()
                totalAmount()
            }
        }

        tv_goto_pay.setOnClickListener {
            shoppingBuyOrder()
        }

        shopping_refresh.setOnRefreshListener {
            getData()
        }

        getData()
        mAdapter.addChildClickViewIds(
            R.id.tv_jian,
            R.id.tv_jia,
            com.mirorix.mbsf.R.id.iv_delete,
            R.id.iv_check
        )
        // Plus and minus send the new count to the server, and the row shows only the count the
        // server returns; minus on a count of 1 deletes the row instead of sending 0.
        mAdapter.setOnItemChildClickListener { adapter, view, i ->
            val item = adapter.data[i] as ShoppingCartBean.ListBean
            if (view.id == R.id.tv_jian) {
                if (item.proNum == 1) {
                    deleteShopping(item.id)
                } else {
                    updateShopping(item.proNum - 1, item.id, i)
                }
            } else if (view.id == R.id.tv_jia) {
                updateShopping(item.proNum + 1, item.id, i)
            } else if (view.id == R.id.iv_check) {
                // Check toggles change only local state; the server is asked only for the new
                // price.
                mAdapter.data[i].isCheck = !item.isCheck
                mAdapter.notifyItemChanged(i)
                totalAmount()
            } else if (view.id == com.mirorix.mbsf.R.id.iv_delete) {
                deleteShopping(item.id)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the screen resumes, but only when a login token is stored.
        if (!TextUtils.isEmpty(SPHelper.getToken())) {
            getData()
        }
    }

    // Sends the app's channel metadata and the ids from the last isHaveCheck call, then opens the
    // order confirmation screen with the returned order number.
    private fun shoppingBuyOrder() {
        showLoadingDialog()
        val map = HashMap<String, Any>()
        val appMetaData = StringUtils.getAppMetaData(activity, "UMENG_CHANNEL")
        map["orderFrom"] = appMetaData
        map["shuppingIds"] = shoppingIds
        RetrofitUtils.createApi(NetApi::class.java)
            .shoppingBuyOrder(RetrofitUtils.getRequestJsonData(map))
            .enqueue(object : BaseResponseModelCallBack<OrderShoppingBean>(activity) {
                override fun onFinish() {
                    disMissLoading()
                }

                override fun onSuccess(data: OrderShoppingBean, info: String?) {
                    ConfirmOrderNewActivity.open(activity as MainActivity, data.orderNum)
                }
            })
    }

    private fun getData() {
        showLoadingDialog()
        val map = HashMap<String, Any>()
        RetrofitUtils.createApi(NetApi::class.java)
            .getShoppingList(RetrofitUtils.getRequestJsonData(map))
            .enqueue(object : BaseResponseModelCallBack<ShoppingCartBean>(activity) {
                override fun onFinish() {
                    shopping_refresh.finishRefresh()
                    disMissLoading()
                }

                override fun onSuccess(data: ShoppingCartBean, info: String?) {
                    // A null or empty content hides the list and shows the empty view.
                    if (data.content != null && data.content.size > 0) {
                        recyclerView.visibility = View.VISIBLE
                        ll_empty.visibility = View.GONE
                    } else {
                        recyclerView.visibility = View.GONE
                        ll_empty.visibility = View.VISIBLE
                    }
                    //购物车空了也要清掉列表里已删除的商品
                    mAdapter.setNewInstance(data.content)
                    // Recomputes the selection and the price so they follow the replaced rows.
                    totalAmount()
                }
            })
    }

    // Collects the checked item ids as a comma-separated string and syncs the select-all state
    private fun isHaveCheck(): String {
        val data = mAdapter.data
        val buffer = StringBuffer()
        // Cleared first, so a row unchecked since the last call is not still ordered.
        shoppingIds.clear()
        var index = 0
        for (i in data) {
            if (i.isCheck) {
                buffer.append(i.id).append(",")
                ++index
                shoppingIds.add(i.id)
            }
        }

        // Example: with 2 of 3 rows checked the ids are "12,15," and index is 2, so select-all
        // stays off and the price shows ￥0.00 until the request started by totalAmount returns;
        // index 0 on an empty list also counts as not all selected.
        if (index == data.size && index > 0) {
            isCheck = true
            iv_check_other.setImageDrawable(
                ContextCompat.getDrawable(
                    activity as MainActivity,
                    R.drawable.ic_circle
                )
            )
        } else {
            isCheck = false
            tv_total_price.text = "￥0.00"
            iv_check_other.setImageDrawable(
                ContextCompat.getDrawable(
                    activity as MainActivity,
                    R.drawable.ic_unchecked_
                )
            )
        }

        return buffer.toString()
    }

    fun totalAmount() {
        (activity as MainActivity).getShoppingCount()
        val stringBuffer = isHaveCheck()
        // An empty id string means no row is checked, so no loading dialog or price request
        // follows and the price set by isHaveCheck stays.
        if (stringBuffer.isEmpty()) return
        showLoadingDialog()
        val map = HashMap<String, Any>()
        // The ids string keeps its trailing comma, as in "12,15,".
        map["ids"] = stringBuffer
        RetrofitUtils.createApi(NetApi::class.java)
            .totalAmount(RetrofitUtils.getRequestJsonData(map))
            .enqueue(object : BaseResponseModelCallBack<Double>(activity) {
                override fun onFinish() {
                    disMissLoading()
                }

                override fun onSuccess(data: Double?, info: String?) {
                    if (data == null) {
                        // A null amount is shown as zero.
                        tv_total_price.text = "￥0.00"
                    } else {
                        tv_total_price.text = "￥" + getTowDot(data)
                    }
                }
            })
    }

    private fun updateShopping(proNum: Int, id: Int, position: Int) {
        showLoadingDialog()
        val map = HashMap<String, Any>()
        map["id"] = id.toString()
        map["proNum"] = proNum.toString()
        RetrofitUtils.createApi(NetApi::class.java)
            .updateShopping(RetrofitUtils.getRequestJsonData(map))
            .enqueue(object : BaseResponseModelCallBack<ShoppingCartBean.ListBean>(activity) {
                override fun onFinish() {
                    disMissLoading()
                }

                override fun onSuccess(data: ShoppingCartBean.ListBean, info: String?) {
                    // Writes back only the quantity, at the position clicked when the request was
                    // sent, then reprices.
                    mAdapter.data[position].proNum = data.proNum
                    mAdapter.notifyItemChanged(position)
                    totalAmount()
                }
            })

    }

    // On success the whole list is reloaded instead of the row being removed, so the rows, empty
    // view, count and price all come from the server.
    private fun deleteShopping(id: Int) {
        showLoadingDialog()
        val map = HashMap<String, Any>()
        map["id"] = id.toString()
        RetrofitUtils.createApi(NetApi::class.java)
            .deleteShopping(RetrofitUtils.getRequestJsonData(map))
            .enqueue(object : BaseResponseModelCallBack<Boolean>(activity) {
                override fun onFinish() {
                    disMissLoading()
                }

                override fun onSuccess(data: Boolean, info: String?) {
                    getData()
                }
            })
    }
}
