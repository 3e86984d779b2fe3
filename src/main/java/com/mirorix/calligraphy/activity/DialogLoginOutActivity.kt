/*
 * Full-screen notice that the login has expired. Confirm opens LoginActivity and closes this
 * screen; cancel just closes it. The back key works only when the caller passes "isCancel" as
 * true.
 */
package com.mirorix.calligraphy.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.sydevo.base.AbsLoadActivity
import com.gyf.immersionbar.ImmersionBar
import com.mirorix.calligraphy.R

/**
 * 登录过期提示对话框
 *
 */
class DialogLoginOutActivity : AbsLoadActivity() {
    var isCancel: Boolean = false // 是否可以取消，false 不可以
    override fun addMainView(): View? {
        return layoutInflater.inflate(R.layout.activity_dialog_login_out, null, false)
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        mBaseBinding.titleView.visibility = View.GONE

        findViewById<TextView>(R.id.tv_content).text = "登录已过期，请重新登录"
        // The reset clears any bar settings carried over before the bars are made transparent, so
        // the dialog layout can draw behind them.
        ImmersionBar.with(this).reset().init()
        ImmersionBar.with(this).transparentBar().init()
        isCancel = intent.getBooleanExtra("isCancel", false)
        findViewById<Button>(R.id.btn_confirm).setOnClickListener(
            View.OnClickListener {
                // finish() after starting login removes this notice from the back stack, so
                // returning from login does not show it again.
                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
                finish()
            })
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(
            View.OnClickListener {
                finish()
            })
    }

    /**
     * Skipping the super call when isCancel is false swallows the back press. The user then has to
     * close the notice with one of its two buttons.
     */
    override fun onBackPressed() {
        if (isCancel) {
            super.onBackPressed()
        }
    }
}
