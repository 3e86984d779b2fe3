/*
 * Shows a three-column grid of recharge amounts loaded from the server and lets the user pick one
 * before paying. afterCreate sets up the title bar, the grid, item selection and the pay button,
 * then calls getData to fill the adapter. The chosen price and item id are kept in payMoney and
 * selectPrudectid, and the pay button passes them to PayActivity. When PayActivity reports
 * success, that result is handed back to whoever started this screen.
 */
package com.mirorix.calligraphy.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.sydevo.base.AbsLoadActivity
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.sydevo.utils.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.adapter.RechargeMoneyAdapter
import com.mirorix.calligraphy.bean.PayPrudectMoneyBean
import com.mirorix.calligraphy.utils.StringUtils
import com.mirorix.calligraphy.view.DividerGridItemDecoration
import kotlinx.android.synthetic.main.activity_onlinerecharge.*

class OnlineRechargeActivity : AbsLoadActivity() {
    // Price of the chosen item. It stays 0.0 until an item is clicked, and the pay button checks
    // it to block paying with nothing chosen.
    private var payMoney : Double=0.0
    // Id of the chosen item, sent to PayActivity as the "prudectId" extra. It is 0 until a
    // selection is made.
    private var selectPrudectid: Int=0
    override fun addMainView(): View? {
        return layoutInflater.inflate(R.layout.activity_onlinerecharge, null, false)
    }
    var adapter = RechargeMoneyAdapter()
    override fun afterCreate(savedInstanceState: Bundle?) {
        mBaseBinding.titleView.setBackgroundColor2(R.color.theme_color)
        mBaseBinding.titleView.setMidTitle("在线充值")
        mBaseBinding.titleView.setMidTitleColor(R.color.white)
        ImmersionBar.with(this).barColor(R.color.theme_color).init()
        rv_recharge_money.layoutManager = GridLayoutManager(this,3)
        rv_recharge_money.adapter = adapter
        rv_recharge_money.addItemDecoration(DividerGridItemDecoration(this))
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                var data = adapter.data
                // Visits every item so that only the clicked one has isSelect true and any earlier
                // choice is cleared. For example, clicking position 2 in a list of six leaves only
                // index 2 selected.
                for (i in data.indices) {
                    var bean = adapter.data[i] as PayPrudectMoneyBean.PrudectListBean
                    bean.isSelect= i == position
                    if(i==position){
                        payMoney = bean.price
                        tv_totalmoney.text=""+bean.price
                        selectPrudectid=bean.id
                    }
                }
                // Redraws the whole grid because two items may have changed: the old selection and
                // the new one.
                adapter.notifyDataSetChanged()
            }
        })
        btn_pay.setOnClickListener {
            if(payMoney>0){
            // Starts PayActivity with the chosen price and id under PAY_REQUEST, so its outcome
            // arrives in onActivityResult.
            startActivityForResult(
                    Intent(
                            this,
                            PayActivity::class.java
                    ).putExtra(
                            "payMoney", payMoney
                    ).putExtra(
                            "prudectId", selectPrudectid
                    ),StringUtils.PAY_REQUEST
            )
            } else if (payMoney <= 0) {
                ToastUtils.showToast("请选择金额")
            }
        }
        getData()
    }

    // Asks for the product list with a JSON body whose type is "2". On success it replaces the
    // adapter's data wholesale. A null body leaves the grid as it was.
    private fun getData() {
        RetrofitUtils.createApi(NetApi::class.java)
            .selectAll(RetrofitUtils.getRequestJsonData("type","2"))
            .enqueue(object : BaseResponseModelCallBack<PayPrudectMoneyBean>(this) {
                override fun onSuccess(t: PayPrudectMoneyBean?, msg: String?) {
                   if(t!=null){
                       adapter.data = t.prudectList
                       adapter.notifyDataSetChanged()

                   }
                }

                override fun onFinish() {

                }



            })
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a PAY_SUCCESS answer to the PAY_REQUEST launch is forwarded, with the same code and
        // data, as this activity's own result. Any other outcome sets nothing here.
        if (requestCode == StringUtils.PAY_REQUEST&&resultCode==StringUtils.PAY_SUCCESS) {
            setResult(StringUtils.PAY_SUCCESS, data)
        }
    }

    // Finishes directly instead of calling the superclass handler.
    override fun onBackPressed() {
        finish()
    }
}
