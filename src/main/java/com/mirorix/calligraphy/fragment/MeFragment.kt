/*
 * Builds the "me" tab: a grid of entries that open other screens, plus a profile header filled
 * from the server and cached in SPHelper. lazyLoad wires the entries once and then calls getData,
 * which does nothing without a stored token. On success the response decides whether the two AI
 * entries are visible and overwrites the cached id, token, phone, avatar and name. onResume puts
 * the logged-out placeholders back whenever the token is empty, and a LoginSuccessBean delivered
 * to loginSuccess triggers getData again. Results from the settings screens are read in
 * onActivityResult, which reloads the header from the cache instead of from the server.
 */
package com.mirorix.calligraphy.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sydevo.base.BaseLazyFragment
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.sydevo.utils.SPHelper
import com.gyf.immersionbar.ImmersionBar
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.activity.AiFontActivity
import com.mirorix.calligraphy.activity.CouponActivity
import com.mirorix.calligraphy.activity.MyCourseActivity
import com.mirorix.calligraphy.activity.MyEarningsActivity
import com.mirorix.calligraphy.activity.MyWorksActivity
import com.mirorix.calligraphy.activity.OrderActivity
import com.mirorix.calligraphy.activity.SettingActivity
import com.mirorix.calligraphy.activity.UserSettingActivity
import com.mirorix.calligraphy.activity.VideoHistoryActivity
import com.mirorix.calligraphy.activity.WalletActivity
import com.mirorix.calligraphy.bean.LoginSuccessBean
import com.mirorix.calligraphy.bean.PersonalBean
import com.mirorix.calligraphy.kz.clickCheckLogin
import com.mirorix.calligraphy.utils.ImageUtils
import com.mirorix.calligraphy.utils.StringUtils
import org.greenrobot.eventbus.Subscribe

class MeFragment : BaseLazyFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view returned by the superclass is ignored; this layout is the one the fragment
        // shows.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun lazyLoad() {
        bindListener()
        getData()
    }

    /**
     * Looks up views with view!!, so it must run only after onCreateView has returned a view,
     * which is where lazyLoad calls it from.
     */
    fun bindListener(){
        view!!.findViewById<LinearLayout>(R.id.ll_watch_history).clickCheckLogin{
            val intent = Intent(mActivity, VideoHistoryActivity::class.java)
            startActivity(intent)
        }
        view!!.findViewById<LinearLayout>(R.id.ll_wallet).clickCheckLogin {
            val intent = Intent(mActivity, WalletActivity::class.java)
            startActivity(intent)
        }
        view!!.findViewById<LinearLayout>(R.id.ll_my_order).clickCheckLogin {
            val intent = Intent(mActivity, OrderActivity::class.java)
            val bundle = Bundle()
            // Type 0 is the only extra OrderActivity receives from this screen.
            bundle.putInt("type",0)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        // This entry, the AI works entry and settings use a plain setOnClickListener rather than
        // clickCheckLogin like the other entries.
        view!!.findViewById<LinearLayout>(R.id.ll_ai).setOnClickListener{
            val intent = Intent(mActivity, AiFontActivity::class.java)
            startActivity(intent)
        }
        view!!.findViewById<LinearLayout>(R.id.ll_ai_worke).setOnClickListener{
            MyWorksActivity.open(mActivity)
        }
        view!!.findViewById<LinearLayout>(R.id.ll_my_setting).setOnClickListener{
            val intent = Intent(mActivity, SettingActivity::class.java)
            // Started for a result with request code 100; onActivityResult has no branch that
            // checks for 100.
            startActivityForResult(intent, 100)
        }
        view!!.findViewById<LinearLayout>(R.id.ll_user_detials).clickCheckLogin {
            val intent = Intent(mActivity, UserSettingActivity::class.java)
            // The user settings screen answers through onActivityResult, where a
            // UserSettingRresultCode result refreshes the avatar and nickname.
            startActivityForResult(intent, StringUtils.UserSettingRequest)
        }
        view!!.findViewById<LinearLayout>(R.id.ll_my_book).clickCheckLogin {
            val intent = Intent(mActivity, MyCourseActivity::class.java)
            startActivity(intent)
        }
        view!!.findViewById<LinearLayout>(R.id.ll_my_profit).clickCheckLogin{
            val intent = Intent(mActivity, MyEarningsActivity::class.java)
            startActivity(intent)
        }
        view!!.findViewById<LinearLayout>(R.id.ll_my_coupon).clickCheckLogin{
            CouponActivity.open(mActivity)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so after a logout the header goes back to the placeholder text
        // even though getData is not called again.
        if (TextUtils.isEmpty(SPHelper.getToken())) {
            val tvUserNick=view!!.findViewById<TextView>(R.id.tv_user_nick)
            tvUserNick.text = "点击登录"
            view!!.findViewById<TextView>(R.id.tv_account).text = "账号：未登录"
        }
    }

    private fun getData(){
        // Without a token no request is sent, which leaves the AI entries at their layout
        // visibility and the header at its placeholder text.
        if (TextUtils.isEmpty(SPHelper.getToken())) {
            return
        }

        RetrofitUtils.createApi(NetApi::class.java).user3Info(RetrofitUtils.getRequestJsonData(null))
            .enqueue(object : BaseResponseModelCallBack<PersonalBean?>(mActivity) {
                override fun onSuccess(data: PersonalBean?, s: String?) {

                    // A null response or a curriculum count of zero hides both AI entries; any
                    // count above zero shows them.
                    if (data!=null&&data.curriculumListSize>0){
                        view!!.findViewById<LinearLayout>(R.id.ll_ai).visibility=View.VISIBLE
                        view!!.findViewById<LinearLayout>(R.id.ll_ai_worke).visibility=View.VISIBLE
                    }else{
                        view!!.findViewById<LinearLayout>(R.id.ll_ai).visibility=View.GONE
                        view!!.findViewById<LinearLayout>(R.id.ll_ai_worke).visibility=View.GONE
                    }
                    val user = data?.getUser3()
                    if (user != null) {
                        // These values replace whatever SPHelper already held, including the
                        // token, so later calls use what the server returned here.
                        SPHelper.put(SPHelper.USERID, user.id)
                        SPHelper.put(SPHelper.TOKEN, user.token)
                        SPHelper.put(SPHelper.USER_PHONE, user.tel)
                        SPHelper.put(SPHelper.USERIMAGE, user.image)
                        SPHelper.put(SPHelper.userName, user.name)
                        view!!.findViewById<TextView>(R.id.tv_user_nick).text = user.name
                        // Mask the middle digits of longer phone numbers
                        if (user.tel.length > 7) {
                            // Keeps the first three and last four digits, so "12345678901" shows
                            // as "123****8901"; numbers of seven characters or fewer are shown in
                            // full.
                            view!!.findViewById<TextView>(
                                R.id.tv_account
                            ).text = "账号" + user.tel.substring(0, 3) + "****" + user.tel.substring(
                                user.tel.length - 4, user.tel.length)
                        } else {
                            view!!.findViewById<TextView>(R.id.tv_account)
                                .text = "账号" + user.tel
                        }
                        ImageUtils.loadCircleImage(user.image, view!!.findViewById<ImageView>(R.id.iv_avatar))
                    }

                }

                override fun onFinish() {
                }

                override fun onReqFailure(errorCode: String?, errorMessage: String?) {
                }


            })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            // The result code alone selects this branch, whatever request code started the screen,
            // and an intent with no data skips it.
            if (resultCode == StringUtils.UserSettingRresultCode) {
                ImageUtils.loadCircleImage(
                    SPHelper.getUserImage(),
                    view!!.findViewById<ImageView>(R.id.iv_avatar)
                )
                // Reads the name and avatar that the settings screen is expected to have written
                // to SPHelper.
                view!!.findViewById<TextView>(R.id.tv_user_nick).text =
                    SPHelper.getUserName()
            } else if (requestCode == StringUtils.COUPON_REQUEST) {
                if (resultCode == StringUtils.COUPON_SUCCESS) {
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden){
            // Reapplies the status and navigation bar colours when the tab is shown again, because
            // switching fragments with hide and show does not call onResume.
            ImmersionBar.with(this, true).barColor(R.color.theme_color).navigationBarColor(R.color.white).init()
        }
    }


    /**
     * Repeats the profile request once a LoginSuccessBean event reaches this subscriber, now that
     * a token can exist.
     */
    @Subscribe
    fun loginSuccess(loginSuccessBean: LoginSuccessBean){
        getData()
    }
}
