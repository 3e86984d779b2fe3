/*
 * Application that keeps a static reference to itself and sets up SPHelper and ToastUtils at
 * start. The UMConfigure, QPOneLogin and RichText setup waits until initOtherSdk is called.
 */
package com.mirorix.calligraphy

import android.app.Application
import com.sydevo.utils.SPHelper
import com.sydevo.utils.ToastUtils
import com.mirorix.calligraphy.utils.StringUtils
import com.umeng.commonsdk.UMConfigure
import com.welronia.yp.onelogin.QPOneLogin
import com.zzhoujay.richtext.RichText

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // getContext returns null until this line has run.
        app = this
        SPHelper.init(this)
        ToastUtils.init(this)
    }

    /**
     * 用户同意隐私政策后再初始化第三方 SDK
     */
    fun initOtherSdk() {
        UMConfigure.init(
            this,
            StringUtils.getAppMetaData(this, "UMENG_APPKEY"),
            StringUtils.getAppMetaData(this, "UMENG_CHANNEL"),
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )
        QPOneLogin.getInstance().init(this, MyConfig.AppId)
        RichText.initCacheDir(this)
    }

    companion object {
        /**
         * Null until onCreate runs; it is exposed only through getContext.
         */
        private var app: App? = null

        @JvmStatic
        fun getContext(): App? = app
    }
}
