/*
 * Lets the user change their display name, pre-filling the field with the name stored through
 * SPHelper. When the completion button is pressed, the text is checked with StringUtils.judgenick;
 * if it passes, the button is locked and resetNick sends the name through updateUser3. On success,
 * the new name is saved locally and returned to the calling screen under the key "nick" with
 * StringUtils.UserSettingRresultCode, and the screen closes. onFinish unlocks the button and puts
 * its label back whatever the outcome.
 */
package com.mirorix.calligraphy.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.sydevo.base.AbsLoadActivity
import com.sydevo.net.BaseResponseModel
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.sydevo.utils.SPHelper
import com.sydevo.utils.ToastUtils
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.utils.StringUtils
import kotlinx.android.synthetic.main.activity_nicksetting.*

import retrofit2.Call

class NickSettingActivity : AbsLoadActivity() {
    override fun addMainView(): View {
        return layoutInflater.inflate(R.layout.activity_nicksetting, null, false)
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        mBaseBinding.titleView.setMidTitle("修改昵称")

        // The field is left empty when no name is stored.
        if (!TextUtils.isEmpty(SPHelper.getUserName())){
            edit_nick.setText(SPHelper.getUserName())
        }

        btn_complete.setOnClickListener(View.OnClickListener {
            val judgenick = StringUtils.judgenick(edit_nick.text.toString())
            if (judgenick) {
                btn_complete.text = "提交中…"
                // Turning off clicks blocks repeat submissions while the request runs; onFinish
                // turns them back on.
                btn_complete.isClickable = false
                resetNick()
            }
        })
    }

    private fun resetNick() {
        RetrofitUtils.createApi(NetApi::class.java).updateUser3(RetrofitUtils.getRequestJsonData("name",edit_nick.text.toString()))
                .enqueue(object : BaseResponseModelCallBack<Any>(this@NickSettingActivity) {
                    override fun onSuccess(data: Any?, msg: String?) {
                        val intent = Intent()
                        val bundle = Bundle()
                        bundle.putString("nick", edit_nick.text.toString())
                        // The name is stored locally only after the server accepts it, so a failed
                        // request keeps the old stored name.
                        SPHelper.put(SPHelper.userName, edit_nick.text.toString())
                        intent.putExtras(bundle)
                        setResult(StringUtils.UserSettingRresultCode, intent)
                        ToastUtils.showToast("修改成功")
                        finish()
                    }

                    override fun onFailure(call: Call<BaseResponseModel<Any>>, t: Throwable) {
                        super.onFailure(call, t)
                    }

                    override fun onFinish() {
                        btn_complete.isClickable = true
                        btn_complete.text = "完成"
                    }

                })
    }
}
