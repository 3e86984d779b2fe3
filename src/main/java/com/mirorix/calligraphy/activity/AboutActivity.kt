/*
 * Shows the About screen, which displays the installed version name and wires four list items to
 * actions. The actions open the user-agreement screen, open the dialer with the support number,
 * compose a feedback email, and open a web screen with the privacy-policy address. addMainView
 * supplies the content layout, and afterCreate sets the title and attaches every click listener,
 * so the views it looks up must exist in that layout. The email action falls back to copying the
 * address to the clipboard when no app can handle it.
 */
package com.mirorix.calligraphy.activity

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.sydevo.base.AbsLoadActivity
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.sydevo.utils.LogUtil
import com.sydevo.utils.ToastUtils
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.CheckVersionBean
import com.mirorix.calligraphy.utils.StringUtils
import com.mirorix.calligraphy.view.PersonalItemView

import model.UiConfig
import model.UpdateConfig

import update.UpdateAppUtils

class AboutActivity : AbsLoadActivity() {

    override fun addMainView(): View {
        // The layout is inflated with no parent and is not attached here, so the returned root
        // view is handed back unattached.
        return layoutInflater.inflate(R.layout.activity_aboutcjkt, null, false)
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        mBaseBinding.titleView.setMidTitle("关于我们")
        // Flags of 0 are enough because only versionName is needed and no optional package data is
        // requested. This reads the version of the running package itself.
        val packageInfo = this.application.packageManager.getPackageInfo(this.packageName, 0)
        val versionName = packageInfo.versionName
        findViewById<TextView>(R.id.tv_version).text = versionName
        //用户协议
        findViewById<PersonalItemView>(R.id.piv_agreement).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@AboutActivity, UseAgreementActivity::class.java)
                startActivity(intent)
            }
        })
        //客服电话
        findViewById<PersonalItemView>(R.id.piv_phone).setOnClickListener(object : View.OnClickListener {
            // ACTION_DIAL only opens the dialer with the number filled in and never places the
            // call, so no call permission is involved. The number is built as a tel: URI from the
            // string resource.
            override fun onClick(v: View?) {
                val mobile = resources.getString(R.string.cjkt_phone)
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile))
                startActivity(intent)
            }
        })
        //意见反馈
        findViewById<PersonalItemView>(R.id.piv_email).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@AboutActivity.sendEmail()
            }
        })
        //隐私政策
        findViewById<PersonalItemView>(R.id.piv_policy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The privacy-policy address goes under the extra key jump_url and the page title
                // under title.
                val intent = Intent(this@AboutActivity, WebDisActivity::class.java)
                intent.putExtra("jump_url", StringUtils.getPrivateServer())
                intent.putExtra("title", "隐私保护政策")
                startActivity(intent)
            }
        })
    }

    /**
     * Builds an ACTION_SEND intent whose only recipient is the support address from resources,
     * with a preset subject and body. If no activity can take the intent, the address is copied to
     * the clipboard and a toast tells the user so.
     */
    fun sendEmail() {
        //使用系统的邮件应用程序编写邮件并附带邮件地址
        val email = resources.getString(R.string.cjkt_email)
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "plain/text"//设置邮件格式
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email)) //邮件收件箱
        intent.putExtra(Intent.EXTRA_SUBJECT, "你的问题的主题") //邮件标题
        //邮件正文，邮件的内容。
        intent.putExtra(Intent.EXTRA_TEXT, "输入你的问题详细描述")
        // startActivity throws ActivityNotFoundException when nothing on the device matches the
        // intent. Only that exception is caught, and any other error still propagates.
        try {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        } catch (e: ActivityNotFoundException) { // 防止用户没有邮箱应用问题
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager;
            // The clipboard receives exactly the same address that was put in EXTRA_EMAIL, so the
            // user can paste it into any mail client.
            cm.setPrimaryClip(ClipData.newPlainText("Label", email));
            Toast.makeText(this, "邮箱应用未安装,邮箱地址已复制到剪贴板", Toast.LENGTH_SHORT).show()
        }
    }

    private var dialogCall: AlertDialog? = null
    private fun checkUpVersion() {
        RetrofitUtils.createApi(NetApi::class.java)!!.selcetByIsIosOrAndriod(RetrofitUtils.getRequestJsonData("type", "2"))?.enqueue(
            object :
                BaseResponseModelCallBack<CheckVersionBean>(this) {
                override fun onReqFailure(errorCode: String, errorMessage: String) {}
                override fun onSuccess(data: CheckVersionBean, msg: String) {
                    val versionName = StringUtils.getAppVersionName(this@AboutActivity)
                    if (!TextUtils.equals(data.editionNum, versionName)) {
                        val uiConfig = UiConfig()
                        uiConfig.uiType = "SIMPLE"
                        uiConfig.cancelBtnText = "下次再说"
                        val updateConfig = UpdateConfig()
                        updateConfig.isForce = false
                        updateConfig.checkWifi = true //是否检查wifi
                        updateConfig.isShowNotification = true //是否显示下载通知栏
                        updateConfig.isShowDownloadingToast = false //是否显示下载中的Toast
                        updateConfig.notifyImgRes = R.mipmap.icon_logo
                        val updateInfo: String =  if(TextUtils.isEmpty(data.info)){
                            "请更新"
                        }else{
                            data.info
                        }
                        val channel = StringUtils.getAppMetaData(this@AboutActivity, "UMENG_CHANNEL")
                        UpdateAppUtils.getInstance()
                            .apkUrl(
                                when (channel) {
                                    "huawei" -> {
                                        data.huaweiChannelUrl.also {
                                            LogUtil.i("更新地址为华为", data.huaweiChannelUrl)
                                        }
                                    }
                                    "yingyongbao" -> {
                                        data.yingyongbaoChannelUrl.also {
                                            LogUtil.i("更新地址为应用宝", data.yingyongbaoChannelUrl)
                                        }
                                    }
                                    "小米" -> {
                                        data.xiaomiChannelUrl.also {
                                            LogUtil.i("更新地址为小米", data.xiaomiChannelUrl)
                                        }
                                    }
                                    "oppo" -> {
                                        data.oppoChannelUrl.also {
                                            LogUtil.i("更新地址为oppo", data.oppoChannelUrl)
                                        }
                                    }
                                    "vivo" -> {
                                        data.vivoChannelUrl.also {
                                            LogUtil.i("更新地址为vivo", data.vivoChannelUrl)
                                        }
                                    }
                                    else -> {
                                        data.yingyongbaoChannelUrl.also {
                                            LogUtil.i(
                                                "更新地址为其他" + channel, data.yingyongbaoChannelUrl
                                            )
                                        }
                                    }
                                }.run {
                                    if (TextUtils.isEmpty(this)) {
                                        LogUtil.i("更新地址为渠道地址都为空", data.updateUrl)
                                        data.updateUrl
                                    } else {
                                        this
                                    }
                                }
                            )
                            .updateTitle("检测到新版本"+data.editionNum)
                            .updateContent(updateInfo)
                            .updateConfig(updateConfig)
                            .uiConfig(uiConfig)
                            .update()
                    } else {
                        ToastUtils.showToast("当前已经是最新版本")
                    }
                }

                override fun onFinish() {
                }

            })

    }
}
