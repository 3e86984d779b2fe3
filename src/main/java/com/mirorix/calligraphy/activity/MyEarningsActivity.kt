/*
 * Earnings screen built on AbsLoadActivity. afterCreate sets the title bar and wires the
 * withdrawal-history and withdrawal buttons. Each onResume reloads the figures with selectByUser3,
 * so coming back from another screen shows fresh numbers.
 */
package com.mirorix.calligraphy.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.sydevo.base.AbsLoadActivity
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.ProfitBean
import java.text.DecimalFormat

/**
 * 我的收益：佣金余额、今日收益、累计收益，进入提现和提现记录
 */
class MyEarningsActivity : AbsLoadActivity() {
    override fun addMainView(): View {
        return layoutInflater.inflate(R.layout.activity_my_earnings, null, false)
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        mBaseBinding.titleView.setMidTitle("我的收益")
        mBaseBinding.titleView.setRightTitle("提现记录")
        mBaseBinding.titleView.setRightFraClickListener(View.OnClickListener {
            WithdrawalHistoryActivity.open(this)
        })
        findViewById<TextView>(R.id.tv_earnings_withdrawal).setOnClickListener {
            AliWithdrawalActivity.open(this)
        }
    }

    override fun onResume() {
        super.onResume()
        getData()
    }

    private fun getData() {
        showLoadingDialog()
        // Sends null request data. The loading dialog shown just above is dismissed in onFinish.
        RetrofitUtils.createApi(NetApi::class.java).selectByUser3(RetrofitUtils.getRequestJsonData(null))
            .enqueue(object : BaseResponseModelCallBack<ProfitBean?>(this@MyEarningsActivity) {
                override fun onFinish() {
                    disMissLoadingDialog()
                }

                override fun onSuccess(data: ProfitBean?, s: String?) {
                    // On a null payload the three text views keep whatever they showed before.
                    if (data == null) return
                    // Two fixed decimals: 12.5 shows as "12.50" and 3 as "3.00".
                    val format = DecimalFormat("0.00")
                    findViewById<TextView>(R.id.tv_earnings_money).text = format.format(data.money)
                    // Example: a todayMoney of 8.2 gives "今日收益：8.20元".
                    findViewById<TextView>(R.id.tv_earnings_today).text = "今日收益：" + format.format(data.todayMoney) + "元"
                    findViewById<TextView>(R.id.tv_earnings_all).text = "累计收益：" + format.format(data.allMoney) + "元"
                }
            })
    }
}
