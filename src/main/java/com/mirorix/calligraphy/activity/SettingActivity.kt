/*
 * Runs the settings screen and sends each item's click to another screen, the app store, a web
 * page, a dialog or logout. Whether the user counts as logged in is decided by whether the stored
 * token is empty: it picks the address or login screen and the login button label. Account
 * cancellation takes two steps: a confirm dialog opens a service-contact dialog, which copies an
 * ID and launches WeChat. Both dialogs are built on first use, kept in fields and shown again
 * later. Logout clears the stored user values and returns to login.
 */
package com.mirorix.calligraphy.activity

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.sydevo.base.AbsLoadActivity
import com.sydevo.bean.AllFinishEvent
import com.sydevo.utils.SPHelper
import com.sydevo.utils.ToastUtils
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.dialog.MyDailogBuilder
import com.mirorix.calligraphy.utils.StringUtils
import com.mirorix.calligraphy.view.PersonalItemView
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

class SettingActivity : AbsLoadActivity() {

    override fun addMainView(): View = layoutInflater.inflate(R.layout.activity_systemsetting, null, false)

    /**
     * Both dialog fields stay null until their first show and are then reused, so each layout is
     * inflated and wired only once.
     */
    var cancellationDialog: AlertDialog? = null
    var serviceDialog: AlertDialog? = null
    override fun afterCreate(savedInstanceState: Bundle?) {
        mBaseBinding.titleView.setMidTitle("设置")
        findViewById<PersonalItemView>(R.id.piv_about).setOnClickListener {
            val intent = Intent(this, AboutActivity::class.java)
            startActivity(intent)

        }


        findViewById<PersonalItemView>(R.id.piv_evaluate).setOnClickListener {
            try {
                // If no app handles the market URI, startActivity throws, and the catch turns this
                // into a toast.
                val uri = Uri.parse("market://details?id=" + packageName)
                val intent = Intent(
                        Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                ToastUtils.showToast("未检测到应用市场")
            }
        }

        findViewById<PersonalItemView>(R.id.piv_cancellation).setOnClickListener {
            showCancellationDialog()
        }
        findViewById<PersonalItemView>(R.id.piv_policy).setOnClickListener {
            val intent = Intent(this, WebDisActivity::class.java)
            intent.putExtra("jump_url",StringUtils.getPrivateServer())
            intent.putExtra("title","隐私保护政策")
            startActivity(intent)

        }


        findViewById<CardView>(R.id.cv_logout).setOnClickListener {
            logout()
        }

        findViewById<PersonalItemView>(R.id.piv_policy).setOnClickListener {
            val intent = Intent(this, WebDisActivity::class.java)
            intent.putExtra("jump_url",StringUtils.getPrivateServer())
            intent.putExtra("title","隐私保护政策")
            startActivity(intent)

        }

        findViewById<PersonalItemView>(R.id.piv_address).setOnClickListener {
            // An empty stored token means no login, so the user goes to the login screen instead
            // of the address list.
            if (TextUtils.isEmpty(SPHelper.getToken())) {
                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
            }else{
                startActivity(Intent(this,AddressListActivity::class.java))
            }
        }


        // The label is set only when there is no token; otherwise the text from the layout stays.
        if(TextUtils.isEmpty(SPHelper.getToken())){
            var tvLoginbtn : TextView = findViewById(R.id.tv_login_btn)
            tvLoginbtn.text="登录"
        }

    }



    private fun showCancellationDialog() {
        if (null == cancellationDialog) {
            val view = LayoutInflater.from(this).inflate(R.layout.cancellation_dialog_layout, null, false)
            val tvCancel = view.findViewById<TextView>(com.mirorix.mbsf.R.id.tv_cancel)
            val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
            tvCancel.setOnClickListener { cancellationDialog!!.dismiss() }
            tvConfirm.setOnClickListener {
                // The service dialog is opened before this one is dismissed.
                ShowserviceDialog()
                cancellationDialog!!.dismiss() }
            // The field holds what the builder chain's show() returns, and later clicks call
            // show() on it again.
            cancellationDialog = MyDailogBuilder(this).setCustomView(view, true).setWidth(0.86f)
                    .setCancelable(false)
                    .create()
                    .show()
        } else {
            cancellationDialog!!.show()
        }
    }



    private fun ShowserviceDialog() {
        if (null == serviceDialog) {
            val view = LayoutInflater.from(this).inflate(R.layout.custom_wechat_dialog_layout, null, false)
            val tvWechatId : TextView= view.findViewById(R.id.tv_wechat_id)
            val tvSure = view.findViewById<TextView>(R.id.tv_sure)
            val ivFork = view.findViewById<ImageView>(R.id.iv_fork)
            val ivHead = view.findViewById<ImageView>(com.mirorix.mbsf.R.id.iv_avatar)
            // The ID shown here is the same one tvSure copies to the clipboard.
            tvWechatId.text= "微信号:demo_service_01 已复制"
            tvSure.setOnClickListener {
                goWechatService("demo_service_01")
            }
            // Closing only dismisses the dialog, so the cached instance can be shown again.
            ivFork.setOnClickListener { serviceDialog!!.dismiss() }
            serviceDialog = MyDailogBuilder(this).setCustomView(view, true).setWidth(0.86f)
                    .setCancelable(false)
                    .create()
                    .show()
        } else {
            serviceDialog!!.show()
        }
    }

    // Copies the service ID to the clipboard, then opens WeChat if it is installed and supported
    fun goWechatService(serviceId: String){
        val clipboard : ClipboardManager? = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard?.setPrimaryClip(ClipData.newPlainText("Label",serviceId))
        ToastUtils.showToast("微信号已复制！")
        // Installation is checked before version support, so a user without WeChat sees only the
        // install toast.
        if(!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)){
            ToastUtils.showToast("请先安装微信应用！")
        }else if(!UMShareAPI.get(this).isSupport(this, SHARE_MEDIA.WEIXIN)){
            ToastUtils.showToast("请先更新微信应用！")
        }else{
            val intent = Intent()
            // WeChat's launcher activity is targeted directly by its component name, and NEW_TASK
            // lets it start in its own task.
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.setAction(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setComponent(cmp)
            startActivity(intent)
        }
    }
    private fun logout(){
        // Empty strings make the later TextUtils.isEmpty token checks treat the user as logged
        // out.
        SPHelper.put(SPHelper.TOKEN, "")
        SPHelper.put(SPHelper.USERIMAGE, "")
        SPHelper.put(SPHelper.userName, "")
        setResult(1)
        // Other screens are closed through the shared finish event, then login starts and this
        // activity finishes itself.
        finishAll(AllFinishEvent())
        startActivity(Intent(this, LoginActivity::class.java))

        finish()
    }

}
