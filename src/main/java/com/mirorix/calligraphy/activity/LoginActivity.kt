/*
 * Runs the login screen, which has two routes: an SMS-code login and a one-key carrier login
 * through QPOneLogin. Editing the phone field turns the login button on or off. A successful code
 * send starts a one-second countdown in MyHandler that locks the send button until recLen reaches
 * zero. Both routes post form fields as JSON through RetrofitUtils, store the returned token, post
 * LoginSuccessBean on EventBus, open MainActivity and finish. The one-key route calls preGetToken
 * first, which fills onKeyLoginBean, then requestToken, and only then onkeyLogin, which reads the
 * bean's cid.
 */
package com.mirorix.calligraphy.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.sydevo.base.AbsLoadActivity
import com.sydevo.net.BaseResponseModel
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.sydevo.utils.LogUtil
import com.sydevo.utils.SPHelper
import com.sydevo.utils.SPUtils
import com.sydevo.utils.ToastUtils
import com.geetest.onelogin.config.OneLoginThemeConfig
import com.welronia.yp.onelogin.QPOneLogin
import com.welronia.yp.onelogin.callback.AbsQPResultCallback
import com.welronia.yp.onelogin.callback.QPResultCallback
import com.mirorix.calligraphy.MainActivity
import com.mirorix.calligraphy.MyConfig
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.LoginSuccessBean
import com.mirorix.calligraphy.bean.OnKeyLoginBean
import com.mirorix.calligraphy.utils.StringUtils

import java.lang.ref.WeakReference
import java.util.HashMap

import org.greenrobot.eventbus.EventBus

import retrofit2.Call

class LoginActivity : AbsLoadActivity() {

    val TAG = "LoginActivity"

    /**
     * Set in afterCreate before any listener is bound, so getSMS can use it safely.
     */
    lateinit var mHandler: MyHandler
    /**
     * Assigned only in the preGetToken success callback; onkeyLogin reads its cid, and reading it
     * before that callback has run would throw.
     */
    lateinit var onKeyLoginBean: OnKeyLoginBean
    /**
     * Countdown seconds for the SMS button. It starts one above 60 because the handler decrements
     * before it displays, so the first tick shows 60; it is reset to 61 once it reaches zero.
     */
    private var recLen = 61


    /**
     * Inflated with a null parent because the base class places this view into its own container.
     */
    override fun addMainView(): View {
        return layoutInflater.inflate(R.layout.activity_login, null, false)
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        mBaseBinding.titleView.setMidTitle("登录")

        // The handler holds only a weak reference, so delayed countdown messages do not keep a
        // finished activity reachable; handleMessage returns when the reference is cleared.
        mHandler = MyHandler(WeakReference(this))

        // Pre-fills the phone number that was saved after the last successful code login.
        val phone = SPHelper.getUserPhone()
        if (!TextUtils.isEmpty(phone)) {
            findViewById<EditText>(R.id.et_phone).setText(phone)
        }
        val cb_select: CheckBox = findViewById(R.id.cb_select)
        // Restores the agreement checkbox from the flag that cjktVerifyLogin saves once a login
        // attempt passes validation.
        val isLoginUserAgreementAgreed =
                SPUtils.getBoolean(this@LoginActivity, SPHelper.IS_LOGIN_USERAGREEMENT_AGREEED, false)
        cb_select.isChecked = isLoginUserAgreementAgreed

        bindListener()
    }

    private fun bindListener() {
        findViewById<TextView>(R.id.tv_police_agreement).setOnClickListener {
            startActivity(Intent(this, WebDisActivity::class.java).apply {
                putExtras(Bundle().apply {
                    putString("jump_url", StringUtils.getPrivateServer())
                })
            })
        }
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {

                // Re-evaluated after every edit, so the login button is enabled only while
                // StringUtils.judgeAccountNotoast accepts the current text.
                findViewById<TextView>(R.id.tv_login_register).isEnabled = StringUtils.judgeAccountNotoast(findViewById<EditText>(R.id.et_phone).text.toString())
            }

        })

        findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener {
            startActivity(Intent(this@LoginActivity, UseAgreementActivity::class.java))
        }

        findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            // Setting empty text also fires the watcher above, which evaluates the empty string,
            // and the next line disables the button directly as well.
            findViewById<EditText>(R.id.et_phone).setText("")
            findViewById<TextView>(R.id.tv_login_register).isEnabled = false
        }
        findViewById<TextView>(R.id.tv_send_sms).setOnClickListener {
            getSMS()
        }

        findViewById<TextView>(R.id.tv_login_register).setOnClickListener {
            cjktVerifyLogin()
        }

        findViewById<TextView>(R.id.tv_login_type).setOnClickListener {
            onKeyLoginPre()
        }
    }

    /**
     * Sends the phone text as the "tel" field. On success it locks the button and starts the
     * countdown; on failure it restores the resend label and makes the button clickable again.
     */
    private fun getSMS() {
        val map = HashMap<String, String>()
        map["tel"] = findViewById<EditText>(R.id.et_phone).text.toString()
        RetrofitUtils.createApi(NetApi::class.java)
                .sendCode(RetrofitUtils.getRequestJsonData(map))
                .enqueue(object : BaseResponseModelCallBack<Any>(this) {
                    override fun onSuccess(data: Any?, msg: String?) {
                        // The button stays unclickable until MyHandler counts recLen down to zero
                        // and makes it clickable again.
                        findViewById<TextView>(R.id.tv_send_sms).isClickable = false
                        // Clears any pending tick first so that only one chain of delayed messages
                        // decrements recLen; two chains would count down twice per second.
                        mHandler.removeMessages(1)
                        mHandler.sendEmptyMessageDelayed(1, 1000)
                        ToastUtils.showToast("发送成功")
                    }


                    override fun onFinish() {
                    }

                    override fun onReqFailure(errorCode: String?, errorMessage: String) {
                        super.onReqFailure(errorCode, errorMessage)
                        findViewById<TextView>(R.id.tv_send_sms).text = "重新获取"
                        findViewById<TextView>(R.id.tv_send_sms)
                                .setTextColor(Color.parseColor("#222222"))
                        findViewById<TextView>(R.id.tv_send_sms).isClickable = true
                        ToastUtils.showToast(errorMessage)
                    }
                })

    }

    /**
     * Checks that the agreement box is ticked, that the phone is non-empty and exactly 11
     * characters long, and that the captcha is non-empty. For example, a 10-digit number shows the
     * error toast and no request is sent. The agreement flag is saved only after all checks pass.
     */
    private fun cjktVerifyLogin() {
        val cb_select: CheckBox = findViewById(R.id.cb_select)
        if (!cb_select.isChecked) {
            ToastUtils.showToast("请阅读并同意隐私政策和用户协议")
            return
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_phone).text.toString()) || findViewById<EditText>(R.id.et_phone).text.toString().length != 11 || TextUtils.isEmpty(findViewById<EditText>(R.id.et_captcha).text.toString())) {
            ToastUtils.showToast("账号或验证码错误")
            return
        }
        SPHelper.put(SPHelper.IS_LOGIN_USERAGREEMENT_AGREEED, true)
        showLoadingDialog("登录中...")
        val context = this
        // The UMENG_CHANNEL manifest meta-data is sent as registerFrom.
        val umengChannel = StringUtils.getAppMetaData(context, "UMENG_CHANNEL")

        val map = HashMap<String, String>()
        map["tel"] = findViewById<EditText>(R.id.et_phone).text.toString()
        map["code"] = findViewById<EditText>(R.id.et_captcha).text.toString()//验证码
        map["appId"] = MyConfig.AppId
        map["registerFrom"] = umengChannel
        RetrofitUtils.createApi(NetApi::class.java)
                .loginCode(RetrofitUtils.getRequestJsonData(map))
                .enqueue(object : BaseResponseModelCallBack<String>(context) {

                    // The returned data is stored as the token, and the phone is saved so the next
                    // visit pre-fills it. The event is posted before MainActivity opens and this
                    // screen finishes.
                    override fun onSuccess(data: String, msg: String) {
                        SPHelper.put(SPHelper.TOKEN, data)
                        SPHelper.put(SPHelper.USER_PHONE, findViewById<EditText>(R.id.et_phone).text.toString())
                        EventBus.getDefault().post(LoginSuccessBean())
                        Intent(this@LoginActivity, MainActivity::class.java).let {
                            startActivity(it)
                            finish()
                        }

                    }

                    // Shows a toast for a transport-level failure; the loading dialog is dismissed
                    // in onFinish.
                    override fun onFailure(call: Call<BaseResponseModel<String>>, t: Throwable) {
                        ToastUtils.showToast("注册/登录失败，请重试！")
                    }

                    override fun onFinish() {
                        disMissLoadingDialog()
                    }
                })


    }

    /**
     * 预登陆oneKey sdk
     */
    private fun onKeyLoginPre() {

        QPOneLogin.getInstance().preGetToken(object : QPResultCallback {
            public override fun onSuccess(preResultInfo: String?) {
                // The pre-fetch result JSON is parsed into the bean whose cid onkeyLogin later
                // sends, and only after that is the authorization page opened.
                onKeyLoginBean = JSON.parseObject(preResultInfo, OnKeyLoginBean::class.java)
                oneKeyLoginOpenSDK()

            }

            public override fun onFail(errorInfo: String?) {
                // The failure info is parsed as JSON and its errorCode string chooses the toast.
                // The six carrier codes share one message, and any code not listed falls to the
                // generic message that suggests code login.
                val errorJsonObject = JSONObject.parseObject(errorInfo)
                LogUtil.d(
                    TAG,
                    "一键登录错误码：" + errorJsonObject.getString("errorCode") + "==" + errorInfo
                )

                when (errorJsonObject.getString("errorCode")) {
                    "-20200" -> {
                        ToastUtils.showToast("当前网络不可用")
                    }
                    "-20201" -> {
                        ToastUtils.showToast("当前手机没有电话卡")
                    }
                    "-20202" -> {
                        ToastUtils.showToast("当前没有开启流量")
                    }
                    "-20203" -> {
                        ToastUtils.showToast("未获取到运营商")
                    }
                    "-20204" -> {
                        ToastUtils.showToast("获取运营商错误")
                    }
                    "-20205" -> {
                        ToastUtils.showToast("预取号超时")
                    }
                    "-20206" -> {
                        ToastUtils.showToast("没有预取号成功就进行取号")
                    }
                    "-50101" -> {
                        ToastUtils.showToast("签名错误，请使用验证码登录")
                    }
                    "-40101", "-40102", "-40201", "-40202", "-40301", "-40302" -> {
                        ToastUtils.showToast("运营商取号失败,请重试")
                    }
                    else -> {
                        ToastUtils.showToast("获取手机号码失败！\r\n请使用验证码登录")
                    }

                }
            }
        })
    }

    /**
     * one key sdk  start for login by phone.
     */
    private fun oneKeyLoginOpenSDK() {
        // Configures the authorization page: the icon_logo drawable at 71x71, a 25x25 privacy
        // checkbox, and a privacy clause that links to the same URL as the policy link on this
        // screen.
        val mThemeConfig =
            OneLoginThemeConfig.Builder()

        //添加logo
        mThemeConfig.setLogoImgView("icon_logo", 71, 71, false, 125, 0, 0) //自定义图片ID

        mThemeConfig.setPrivacyCheckBox("", "", false, 25, 25)

        //添加协议
        mThemeConfig.setPrivacyClauseText("《用户隐私保护政策》", StringUtils.getPrivateServer(), "", "", "", "")

        // The success payload is not read here; onkeyLogin uses the cid stored during preGetToken.
        QPOneLogin.getInstance().requestToken(
            mThemeConfig.build(),
            object : AbsQPResultCallback() {
                override fun onSuccess(preResultInfo: String) {
                    onkeyLogin()

                }

                override fun onFail(auth: String) {

                    Log.i(TAG, auth)

                    val errorJsonObject = JSONObject.parseObject(auth)
                    // For "-20303" another LoginActivity is started; every other code is only
                    // logged.
                    when (errorJsonObject.getString("errorCode")) {
                        "-20303" -> {
                            Intent(applicationContext, LoginActivity::class.java).let {
                                startActivity(it)
                            }
                        }
                        else -> {
                            LogUtil.i(
                                TAG,
                                "一键登录错误码：" + errorJsonObject.getString("errorCode") + "==" + auth
                            )
                        }
                    }
                }

            })
    }

    /**
     * Exchanges the pre-fetched cid, appId and channel for a token. On success it closes the SDK's
     * authorization page, then stores the token, posts the event and opens MainActivity. Unlike
     * code login, it does not save a phone number.
     */
    private fun onkeyLogin() {
        showLoadingDialog()
        val context = this
        val umengChannel = StringUtils.getAppMetaData(context, "UMENG_CHANNEL")

        val map = HashMap<String, String>()
        map["cid"] = onKeyLoginBean.cid
        map["appId"] = MyConfig.AppId
        map["registerFrom"] = umengChannel
        RetrofitUtils.createApi(NetApi::class.java)
            .oneClickLogin(RetrofitUtils.getRequestJsonData(map))
            .enqueue(object : BaseResponseModelCallBack<String>(context) {

                override fun onSuccess(data: String, msg: String) {
                    QPOneLogin.getInstance().dismissAuthActivity()
                    SPHelper.put(SPHelper.TOKEN, data)
                    EventBus.getDefault().post(LoginSuccessBean())
                    Intent(this@LoginActivity, MainActivity::class.java).let {
                        startActivity(it)
                        finish()
                    }

                }

                override fun onFinish() {
                    disMissLoadingDialog()
                }
            })

    }


    /**
     * Uses the looper of the thread that constructs it, which here is afterCreate, so ticks run on
     * that thread and can update views.
     */
    class MyHandler() : Handler() {

        private var mRef: WeakReference<LoginActivity>? = null

        constructor(ref: WeakReference<LoginActivity>) : this() {
            mRef = ref
        }

        override fun handleMessage(msg: Message) {
            val mActivity = mRef?.get()

            if (null == mActivity) {
                return
            }

            // Each tick decrements recLen, then shows the remaining seconds in grey and schedules
            // the next tick one second later. When recLen reaches 0 (the 61st tick after a start
            // at 61), the label turns into the blue resend text, the button becomes clickable, and
            // recLen returns to 61 for the next send.
            when (msg.what) {
                1 -> {
                    mActivity.recLen--
                    mActivity.findViewById<TextView>(R.id.tv_send_sms)
                        .setTextColor(Color.parseColor("#999999"))
                    mActivity.findViewById<TextView>(R.id.tv_send_sms).text =
                        mActivity.recLen.toString() + "秒后重新获取"
                    if (mActivity.recLen > 0) {
                        sendEmptyMessageDelayed(1, 1000)
                    } else {
                        mActivity.findViewById<TextView>(R.id.tv_send_sms).text = "重新获取"
                        mActivity.findViewById<TextView>(R.id.tv_send_sms)
                            .setTextColor(Color.parseColor("#2966FF"))
                        mActivity.findViewById<TextView>(R.id.tv_send_sms).isClickable = true
                        mActivity.recLen = 61
                    }
                }
            }
        }
    }
}
