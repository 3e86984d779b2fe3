/*
 * Lets the user withdraw commission to a chosen account. On create it fetches the balance, which
 * limits every amount the user can submit. The user picks an account in SelectAliNumberActivity,
 * and the result fills aliNumber. Pressing submit validates the typed amount and shows a
 * confirmation dialog. Confirming that dialog calls submit, which posts the account id and amount
 * and then reloads the balance.
 */
package com.mirorix.calligraphy.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sydevo.base.AbsLoadActivity
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.sydevo.utils.ToastUtils
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.AliNumberBean
import com.mirorix.calligraphy.bean.ProfitBean
import com.mirorix.calligraphy.dialog.AliWithdrawalDialog
import com.mirorix.calligraphy.utils.StringUtils
import java.text.DecimalFormat

class AliWithdrawalActivity: AbsLoadActivity() {
    /**
     * Balance as last returned by the server. It stays 0.0 until the first load succeeds, so until
     * then every amount fails the balance check.
     */
    var sehngyuCommission = 0.0
    var aliNumber: AliNumberBean.ListBean? = null
    /**
     * Amount captured at the last valid button press. submit sends this stored value, not the
     * field's current text.
     */
    var money: String = ""

    override fun addMainView(): View {
        return layoutInflater.inflate(R.layout.activity_ali_withdrawal, null)
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        mBaseBinding.titleView.setMidTitle("佣金提现")
        mBaseBinding.titleView.setRightTitle("提现记录")
        mBaseBinding.titleView.setRightFraClickListener(View.OnClickListener {
            WithdrawalHistoryActivity.open(this)
        })
        getCommission()
        findViewById<ImageView>(R.id.iv_clear).setOnClickListener {
            findViewById<EditText>(R.id.et_money).setText("")
        }
        findViewById<LinearLayout>(R.id.ll_select).setOnClickListener {
            val intent = Intent(this, SelectAliNumberActivity::class.java)
            // The chosen account comes back in onActivityResult, matched on this request code.
            startActivityForResult(intent, StringUtils.SELECT_ALINUMBER_REQUEST)
        }
        findViewById<TextView>(R.id.tv_allSubmit).setOnClickListener {
            // Fills in the full balance using Double.toString, so 12.5 becomes "12.5", and moves
            // the cursor to the end.
            findViewById<EditText>(R.id.et_money).setText(sehngyuCommission.toString())
            findViewById<EditText>(R.id.et_money).setSelection(sehngyuCommission.toString().length)
        }
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            if (aliNumber == null) {
                ToastUtils.showToast("请先选择收款账号")
                return@setOnClickListener
            }
            money = findViewById<EditText>(R.id.et_money).text.toString()
            if (TextUtils.isEmpty(money) || (money.toDoubleOrNull() ?: 0.0) <= 0) {
                ToastUtils.showToast("请输入正确的金额")
                return@setOnClickListener
            }
            // For example, "0.05" passes the positive check but stops here.
            if (money.toDouble() < 0.1){
                ToastUtils.showToast("最小提现金额为0.1")
                return@setOnClickListener
            }
            if (money.toDouble() > sehngyuCommission){
                ToastUtils.showToast("佣金余额不足")
                return@setOnClickListener
            }
            //弹窗
            if (::aliWithdrawalDialog.isInitialized) {
                aliWithdrawalDialog.show()
            } else {
                aliWithdrawalDialog = AliWithdrawalDialog(this)
                aliWithdrawalDialog.setOnClickListener(object : AliWithdrawalDialog.OnClickListener {
                    override fun onClick() {
                        submit()
                    }
                })
                aliWithdrawalDialog.show()
            }
        }
    }

    private fun getCommission() {
        showLoadingDialog()
        RetrofitUtils.createApi(NetApi::class.java)
            .selectByUser3(RetrofitUtils.getRequestJsonData(null))
            .enqueue(object : BaseResponseModelCallBack<ProfitBean?>(this@AliWithdrawalActivity) {
                override fun onFinish() {
                    disMissLoadingDialog()
                }

                override fun onSuccess(data: ProfitBean?, s: String?) {
                    // A null body leaves the previous balance and label unchanged.
                    if (null != data) {
                        sehngyuCommission = data.money
                        // Shows two fixed decimals, so 12.5 displays as 12.50.
                        val decimalFormat = DecimalFormat("#####0.00")
                        findViewById<TextView>(R.id.tv_allMoney).text = ("当前佣金余额" + decimalFormat.format(sehngyuCommission)
                                + " 元")
                    }
                }
            })
    }

    /**
     * Stays uninitialized until the first valid submit press, which is why it is checked with
     * isInitialized before use.
     */
    lateinit var aliWithdrawalDialog: AliWithdrawalDialog
    //提交
    fun submit() {
        showLoadingDialog()
        val map = HashMap<String, Any>()
        // This is non-null because submit is only called from the dialog, and the dialog is shown
        // only after the aliNumber check passes.
        map["id"] = aliNumber!!.id
        map["price"] = money
        RetrofitUtils.createApi(NetApi::class.java)
            .withdrawalAliNumber(RetrofitUtils.getRequestJsonData(map))
            .enqueue(object : BaseResponseModelCallBack<Any?>(this@AliWithdrawalActivity) {
                override fun onFinish() {
                    disMissLoadingDialog()
                }

                override fun onSuccess(data: Any?, s: String?) {
                    ToastUtils.showToast("提现成功")
                    //重新刷新
                    getCommission()
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match. A cancelled or different result leaves the current selection in
        // place.
        if (requestCode == StringUtils.SELECT_ALINUMBER_REQUEST && resultCode == StringUtils.SELECT_ALINUMBER_RESULT) {
            if (data != null) {
                // A result without the extra sets aliNumber to null. This clears an earlier
                // choice, while the label keeps its old text.
                aliNumber = data.getSerializableExtra("data") as AliNumberBean.ListBean?
                if (null != aliNumber) {
                    findViewById<TextView>(R.id.tv_aliName).text = aliNumber?.getAliUserName()
                }
            }
        }
    }


    companion object {
        fun open(context: Context) {
            context.startActivity(Intent(context, AliWithdrawalActivity::class.java))
        }
    }
}
