/*
 * Shows the user's coin balance and links to the recharge history and online recharge screens.
 * getData fetches the personal info and writes user3.coin into the balance text. It runs once at
 * the end of afterCreate. It runs again in onActivityResult when the recharge screen returns a
 * success result for the pay request code, so a finished payment refreshes the balance while the
 * screen stays open.
 */
package com.mirorix.calligraphy.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.sydevo.base.AbsLoadActivity
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.gyf.immersionbar.ImmersionBar
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.PersonalBean
import com.mirorix.calligraphy.utils.StringUtils

class WalletActivity: AbsLoadActivity() {
    override fun addMainView(): View {
        return layoutInflater.inflate(R.layout.activity_my_wallet, null, false)
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        // The status bar gets the theme colour to match the title bar, which is coloured below.
        ImmersionBar.with(this).barColor(R.color.theme_color).init()
        mBaseBinding.titleView.setMidTitle("我的钱包")
        mBaseBinding.titleView.setRightTitle("充值记录")
        mBaseBinding.titleView.setBackgroundColor2(R.color.theme_color)
        mBaseBinding.titleView.setMidTitleColor(R.color.white)
        mBaseBinding.titleView.setRightTitleColor(R.color.white)
        mBaseBinding.titleView.setRightFraClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                val intent = Intent(this@WalletActivity, RechargeHistoryActivity::class.java)
                startActivity(intent)
            }
        })

        findViewById<TextView>(R.id.tv_online_recharge).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                val intent = Intent(this@WalletActivity, OnlineRechargeActivity::class.java)
                // The screen is started for a result so that onActivityResult can tell a
                // successful recharge apart from any other outcome.
                startActivityForResult(intent,StringUtils.PAY_REQUEST)
            }

        })
        getData()
    }

    private fun getData(){
        // No parameters are sent; the request body is built from a null map.
        RetrofitUtils.createApi(NetApi::class.java).user3Info(RetrofitUtils.getRequestJsonData(null)).enqueue(object :
            BaseResponseModelCallBack<PersonalBean>(this@WalletActivity){
            override fun onSuccess(data: PersonalBean?, message: String?) {
                // A null body leaves the balance text as it was.
                if (data != null){
                    findViewById<TextView>(R.id.tv_balance_value).text = "${data.user3?.coin}"
                }
            }

            // This is left empty because no loading dialog is opened for this request.
            override fun onFinish() {

            }

        })
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match. Any other result leaves the balance as it was last fetched.
        if (requestCode == StringUtils.PAY_REQUEST && resultCode == StringUtils.PAY_SUCCESS){
            getData()
        }
    }
}
