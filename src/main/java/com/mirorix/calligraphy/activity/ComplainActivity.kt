/*
 * Feedback form that checks name, email and description in that order, stopping with a toast at
 * the first empty field. When all three have text, it asks for confirmation. Confirming shows a
 * success toast and closes the page, while cancelling only dismisses the dialog.
 */
package com.mirorix.calligraphy.activity

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.sydevo.base.AbsLoadActivity
import com.sydevo.utils.ToastUtils
import com.mirorix.calligraphy.R

class ComplainActivity:AbsLoadActivity() {
    override fun addMainView(): View {
        return layoutInflater.inflate(R.layout.activity_complain, null, false)
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        mBaseBinding.titleView.setMidTitle("问题反馈")
        findViewById<Button>(R.id.btn).setOnClickListener{
            // isEmpty checks length only, so a field holding just spaces passes.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.etname).text.toString())) {
                ToastUtils.showToast("姓名不可为空")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.etEmail).text.toString())) {
                ToastUtils.showToast("电子邮箱不可为空")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.etContent).text.toString())) {
                ToastUtils.showToast("问题描述不可为空")
                return@setOnClickListener
            }
            // A new dialog is built on each press that passes validation.
            val builder = AlertDialog.Builder(this)
            builder.setTitle("确认提交")
                .setMessage("是否确认提交问题反馈")
                .setPositiveButton("确认提交") { di: DialogInterface, which: Int ->
                    di.dismiss()
                    // This handler only shows a toast and finishes. The entered text is not read
                    // again after validation.
                    ToastUtils.showToast("提交成功")
                    finish()
                }
                .setNegativeButton("我再想想") { di: DialogInterface, which: Int -> di.dismiss() }
                .create().show()
        }
    }

}
