/*
 * Main screen: a ViewPager holds the home, cart and profile fragments, and the bottom-bar buttons
 * switch pages through selectTab. selectTab keeps pager position, selected state and label colours
 * in step. The my-course button and the share text open another screen or a popup instead of a
 * page. The cart badge is refreshed from the server on every resume, and a UseCouponEventBean
 * sends the user back to the home page.
 */
package com.mirorix.calligraphy

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.sydevo.base.BaseActivity
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.sydevo.utils.SPHelper
import com.mirorix.calligraphy.activity.MyCourseActivity
import com.mirorix.calligraphy.adapter.FragmentAdapter
import com.mirorix.calligraphy.bean.UseCouponEventBean
import com.mirorix.calligraphy.databinding.ActivityMainBinding
import com.mirorix.calligraphy.fragment.MeFragment
import com.mirorix.calligraphy.fragment.ModuleFragment
import com.mirorix.calligraphy.fragment.ShoppingFragment
import com.mirorix.calligraphy.kz.clickCheckLogin
import com.mirorix.calligraphy.utils.ShareDialog
import org.greenrobot.eventbus.Subscribe

/**
 * 主页：首页（课程分类）、购物车、我的三个页面；“我的课程”打开已购课程
 */
class MainActivity : BaseActivity() {
    private lateinit var binding: ActivityMainBinding
    private val fragments = ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Order matters: the indexes 0, 1 and 2 in selectTab refer to these three fragments in
        // this order.
        fragments.add(ModuleFragment.newInstance())
        fragments.add(ShoppingFragment())
        fragments.add(MeFragment())
        // The limit equals the page count (3), so every page stays alive while switching.
        binding.viewPager.offscreenPageLimit = fragments.size
        binding.viewPager.adapter = FragmentAdapter(fragments, supportFragmentManager)

        binding.llHost.setOnClickListener { selectTab(0) }
        binding.llMyCourse.clickCheckLogin {
            startActivity(Intent(this, MyCourseActivity::class.java))
        }
        binding.llShopping.clickCheckLogin { selectTab(1) }
        binding.llMine.setOnClickListener { selectTab(2) }
        binding.tvShare.clickCheckLogin {
            ShareDialog(this, null, "毛笔书法课程", "跟着名师一起练书法", "").showPopupWindow()
        }
        selectTab(0)
    }

    override fun onResume() {
        super.onResume()
        getShoppingCount()
    }

    /**
     * The second argument false switches without the scroll animation. The my-course button has no
     * selected state because it never changes the page.
     */
    private fun selectTab(index: Int) {
        binding.viewPager.setCurrentItem(index, false)
        val select = ContextCompat.getColor(this, R.color.theme_color)
        val normal = ContextCompat.getColor(this, R.color.text999999)
        binding.llHost.isSelected = index == 0
        binding.llShopping.isSelected = index == 1
        binding.llMine.isSelected = index == 2
        binding.tvHost.setTextColor(if (index == 0) select else normal)
        binding.tvShopping.setTextColor(if (index == 1) select else normal)
        binding.tvMine.setTextColor(if (index == 2) select else normal)
    }

    /**
     * 购物车数量角标
     */
    fun getShoppingCount() {
        // Without a saved token no request is made and the badge is hidden.
        if (TextUtils.isEmpty(SPHelper.getToken())) {
            binding.tvShoppingCount.visibility = View.GONE
            return
        }
        // Example: a count of 5 shows the badge with "5"; null or 0 hides it.
        RetrofitUtils.createApi(NetApi::class.java).getShoppingCount(RetrofitUtils.getRequestJsonData("type", "3"))
            .enqueue(object : BaseResponseModelCallBack<Int>(this) {
                // Nothing to dismiss here: this request shows no loading dialog.
                override fun onFinish() {}
                override fun onSuccess(data: Int?, s: String?) {
                    if (data != null && data != 0) {
                        binding.tvShoppingCount.visibility = View.VISIBLE
                        binding.tvShoppingCount.text = data.toString()
                    } else {
                        binding.tvShoppingCount.visibility = View.GONE
                    }
                }
            })
    }

    /**
     * 优惠券“立即使用”：回到首页选课
     */
    @Subscribe
    fun useCoupon(event: UseCouponEventBean) {
        // Only switches the page; the event's contents are not read.
        selectTab(0)
    }
}
