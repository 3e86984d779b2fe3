/*
 * Collects a name, ID card number and aliNumber from three text fields and sends them as one
 * request to the addAliNumber endpoint. The request is sent only when all three fields are
 * non-empty. On success the screen shows a toast, sets the result code
 * StringUtils.ADD_ALINUMBER_RESULT and finishes, so the activity that launched it can react to the
 * new binding.
 */
package com.mirorix.calligraphy.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText

import com.sydevo.base.AbsLoadActivity
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.sydevo.utils.ToastUtils
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.utils.StringUtils

import java.util.HashMap

class AddAliNumberActivity : AbsLoadActivity() {
    /**
     * These three fields are overwritten from the inputs on every submit click. addAliNumber reads
     * them, so they must be filled before it runs.
     */
    var userName = ""
    var idCard = ""
    var aliNumber = ""
    override fun addMainView(): View {
        return layoutInflater.inflate(R.layout.activity_add_ali_number, null)
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        mBaseBinding.titleView.setMidTitle("添加支付宝账号")
        findViewById<Button>(R.id.btn_submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                userName = findViewById<EditText>(R.id.et_name).text.toString()
                idCard = findViewById<EditText>(R.id.et_idcard).text.toString()
                aliNumber = findViewById<EditText>(R.id.et_aliNumber).text.toString()
                // TextUtils.isEmpty only tests for zero length. An input of two spaces, for
                // example, has length 2, so it passes this check and is sent as is.
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(idCard) || TextUtils.isEmpty(aliNumber)) {
                    ToastUtils.showToast("请将信息填写完整")
                    return
                }
                addAliNumber()
            }

        })
    }

    private fun addAliNumber() {
        // The map keys name, idCard and aliUserName are the field names sent in the JSON request
        // body.
        val map = HashMap<String, String>()
        map["name"] = userName
        map["idCard"] = idCard
        map["aliUserName"] = aliNumber
        // The !! throws a NullPointerException if createApi returns null. If the call object is
        // null, ?. skips enqueue, so no request, toast or result happens.
        RetrofitUtils.createApi(NetApi::class.java)!!.addAliNumber(RetrofitUtils.getRequestJsonData(map))
            ?.enqueue(object : BaseResponseModelCallBack<Any?>(this@AddAliNumberActivity) {
                override fun onSuccess(data: Any?, msg: String) {
                    ToastUtils.showToast("绑定成功")
                    // The activity's own launching intent is passed back as the result data
                    // alongside the result code.
                    setResult(StringUtils.ADD_ALINUMBER_RESULT, intent)
                    finish()
                }

                // onReqFailure is not overridden, so failure handling is left to the base
                // callback.
                override fun onFinish() {
                    disMissLoadingDialog()
                }
            })

    }

}
