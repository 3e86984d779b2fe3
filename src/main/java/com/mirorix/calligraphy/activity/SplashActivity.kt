/*
 * Acts as the app's first screen: it shows the privacy-policy dialog until the user has agreed,
 * and otherwise starts other SDKs and opens MainActivity after a delay. afterCreate picks the path
 * from SPHelper.getSplashPrivate; confirming the policy stores a flag and takes the same
 * JumpToActivity path. Declining opens a second dialog whose buttons either post AllFinishEvent or
 * return to the policy dialog. Both dialogs are built once, kept in their fields and re-shown on
 * later calls.
 */
package com.mirorix.calligraphy.activity

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.sydevo.base.AbsLoadActivity
import com.sydevo.bean.AllFinishEvent
import com.sydevo.utils.SPHelper
import com.gyf.immersionbar.ImmersionBar
import com.mirorix.calligraphy.App
import com.mirorix.calligraphy.MainActivity
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.dialog.MyDailogBuilder
import com.mirorix.calligraphy.utils.StringUtils
import org.greenrobot.eventbus.EventBus

class SplashActivity : AbsLoadActivity() {
    /**
     * Kept after first creation so showPolicyDialog can re-show the same dialog when the user
     * returns from the refusal dialog.
     */
    private var policyDialog: AlertDialog? = null //隐私政策弹框
    private var policyRefusedDialog: AlertDialog? = null //隐私政策拒绝弹框

    override fun addMainView(): View? {
        return layoutInflater.inflate(R.layout.activity_splash, null, false)
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        // The bar settings are reset before the transparent bars are applied, and the title bar
        // from the base layout is hidden.
        ImmersionBar.with(this).reset().init()
        ImmersionBar.with(this).transparentBar().init()
        mBaseBinding.titleView.visibility = View.GONE
        if (!SPHelper.getSplashPrivate()) {
            showPolicyDialog()
        } else {
            JumpToActivity()
        }
    }


    /**
     * Initialises the other SDKs through App.getContext(), which is skipped if that returns null,
     * then queues message 1 to be handled after 2500 ms.
     */
    private fun JumpToActivity() {
        App.getContext()?.initOtherSdk()
        mHandle.sendEmptyMessageDelayed(1, 2500)
    }

    /**
     * Message 1 opens MainActivity and finishes the splash, so Back from the main screen does not
     * return here.
     */
    var mHandle: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                val intent = Intent()
                intent.setClass(this@SplashActivity, MainActivity::class.java)
                startActivity(intent)
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending delayed message so MainActivity is not started after the splash has
        // already been destroyed.
        mHandle.removeCallbacksAndMessages(null)
    }

    fun showPolicyDialog() {
        if (policyDialog == null) {
            val policyDialogView =
                LayoutInflater.from(this).inflate(R.layout.alertdialog_personal_policy, null, false)
            val policyCancel =
                policyDialogView.findViewById<TextView>(com.mirorix.mbsf.R.id.tv_cancel)
            val policyContent =
                policyDialogView.findViewById<TextView>(com.mirorix.mbsf.R.id.tv_content)
            val policyConfirm =
                policyDialogView.findViewById<TextView>(R.id.tv_confirm)

            // Blue colour, underline and click spans are laid over index ranges of this fixed
            // text; editing the text means the indices at the setSpan calls must move with it.
            val style = SpannableStringBuilder()
            style.append("为了加强对您个人信息的保护，根据最新法律法规要求，我们更新了隐私政策，请您仔细阅读并确认“隐私权相关政策”和“用户协议”（特别是加粗或下划线标注的内容），我们将严格按照政策内容使用和保护您的个人信息，为您提供更好的服务，感谢您的信任。")
            // 下标区间对应“隐私权相关政策”和“用户协议”两处
            val colorSpan = ForegroundColorSpan(
                Color.parseColor("#3993FF")
            )
            style.setSpan(colorSpan, 44, 53, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            style.setSpan(colorSpan, 55, 60, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

            val underlineSpan = UnderlineSpan()
            style.setSpan(underlineSpan, 44, 53, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            style.setSpan(underlineSpan, 55, 60, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

            // Opens WebDisActivity with the URL from StringUtils.getPrivateServer under the key
            // jump_url.
            val policyClick: ClickableSpan = object : ClickableSpan() {
                override fun onClick(view: View) {
                    val intent = Intent(this@SplashActivity, WebDisActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("jump_url", StringUtils.getPrivateServer())
                    intent.putExtras(bundle)
                    startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#3993FF") //设置字体颜色
                }
            }

            val userClick: ClickableSpan = object : ClickableSpan() {
                override fun onClick(view: View) {
                    startActivity(Intent(this@SplashActivity, UseAgreementActivity::class.java))
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#3993FF") //设置字体颜色
                }
            }

            style.setSpan(policyClick, 44, 53, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            style.setSpan(userClick, 54, 60, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

            policyContent.text = style
            // LinkMovementMethod makes the ClickableSpans respond to taps, and the transparent
            // highlight hides the tap highlight colour.
            policyContent.movementMethod = LinkMovementMethod.getInstance()
            policyContent.highlightColor = Color.TRANSPARENT
            // Cancelling does not exit the app; it leads to the refusal dialog instead.
            policyCancel.setOnClickListener { v: View? ->
                policyDialog!!.dismiss()
                showPolicyRefuseDialog()
            }

            policyConfirm.setOnClickListener { v: View? ->
                policyDialog!!.dismiss()
                // The agreement is stored as true before the splash continues towards
                // MainActivity.
                SPHelper.put(SPHelper.IS_SPLASH_USERAGREEMENT_AGREEED, true)
                JumpToActivity()
            }

            policyDialog = MyDailogBuilder(this).setCustomView(policyDialogView, true)
                .setWidth(0.79f).setCancelable(false).create().show()
        } else {
            policyDialog!!.show()
        }
    }

    private fun showPolicyRefuseDialog() {
        if (policyRefusedDialog == null) {
            val policyRefusedDialogView = LayoutInflater.from(this)
                .inflate(R.layout.alertdialog_personal_policy_refuse, null, false)
            val policyRefusedCancel =
                policyRefusedDialogView.findViewById<TextView>(com.mirorix.mbsf.R.id.tv_cancel)
            val policyRefusedConfirm =
                policyRefusedDialogView.findViewById<TextView>(R.id.tv_confirm)
            policyRefusedCancel.setOnClickListener { v: View? ->
                policyRefusedDialog?.dismiss()
                // Posts AllFinishEvent on the default EventBus; what closes in response depends on
                // its subscribers.
                EventBus.getDefault().post(AllFinishEvent())
            }

            policyRefusedConfirm.setOnClickListener { v: View? ->
                policyRefusedDialog?.dismiss()
                // Going back re-shows the stored policy dialog rather than building a new one.
                showPolicyDialog()
            }

            policyRefusedDialog =
                MyDailogBuilder(this).setCustomView(policyRefusedDialogView, true)
                    .setWidth(0.79f).setCancelable(false).create().show()
        } else {
            policyRefusedDialog?.show()
        }
    }

}
