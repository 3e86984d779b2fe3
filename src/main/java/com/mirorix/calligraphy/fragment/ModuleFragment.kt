/*
 * Shows a tabbed screen of content sections. On the first lazy load it wires up the refresh
 * control, pager, tab bar, search bar and cart button, then requests the section list for the
 * app's channel. Each successful response replaces the child fragments with one
 * ModuleContentFragment per section, updates the shared adapter, and re-binds the tabs with a
 * custom title-and-icon view. Pull-to-refresh repeats the same request. On every resume with a
 * stored token, the cart count is fetched into a badge.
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
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.sydevo.base.BaseActivity
import com.sydevo.base.BaseLazyFragment
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.sydevo.utils.SPHelper
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.activity.LoginActivity
import com.mirorix.calligraphy.activity.SearchActivity
import com.mirorix.calligraphy.activity.ShoppingActivity
import com.mirorix.calligraphy.adapter.FragmentAdapter
import com.mirorix.calligraphy.bean.PlateAllDetials
import com.mirorix.calligraphy.utils.ImageUtils
import com.mirorix.calligraphy.utils.StringUtils

class ModuleFragment : BaseLazyFragment() {
    /**
     * Backing list shared with fragmentAdapter and changed in place in onSuccess, so the pager
     * only sees new pages after notifyDataSetChanged.
     */
    private val listFragment = ArrayList<Fragment>()
    private var fragmentAdapter: FragmentAdapter? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_module, container, false)
    }

    /**
     * Runs from the lazy base class rather than onViewCreated, and every lookup goes through
     * requireView, so the fragment view must already exist when this is called.
     */
    override fun lazyLoad() {
        initView()
        requireView().findViewById<LinearLayout>(R.id.ll_search)
            .setOnClickListener { SearchActivity.open(mActivity) }
    }

    private fun initView() {
        requireView().findViewById<SmartRefreshLayout>(R.id.module_refresh).setOnRefreshListener {
            getPlateData()
        }

        // A limit this high keeps every section page alive when the user switches tabs, rather
        // than destroying and recreating them.
        requireView().findViewById<ViewPager>(R.id.vp).offscreenPageLimit = 100
        fragmentAdapter = FragmentAdapter(listFragment, childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.vp).adapter = fragmentAdapter

        getPlateData()
        requireView().findViewById<TabLayout>(R.id.tb).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The selected tab's title is drawn dark, and the unselected handler below turns
                // it light gray. Tabs without the custom view are skipped through the safe calls.
                tab?.customView?.findViewById<TextView>(com.mirorix.mbsf.R.id.tv_title)?.setTextColor(resources.getColor(R.color.text333333))
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(com.mirorix.mbsf.R.id.tv_title)?.setTextColor(resources.getColor(R.color.text999999))

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })

        // Shows the dark cart icon and hides the white one, since this header uses the dark
        // variant.
        requireView().findViewById<View>(R.id.include_shopping_module).findViewById<ImageView>(R.id.iv_shopping).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.include_shopping_module).findViewById<ImageView>(R.id.iv_shopping_white).visibility = View.GONE
        requireView().findViewById<View>(R.id.include_shopping_module).setOnClickListener {
            // A non-empty stored token counts as logged in. Without one, the login screen opens
            // instead of the cart.
            if (!TextUtils.isEmpty(SPHelper.getToken())) {
                ShoppingActivity.open(mActivity)
            } else {
                startActivity(Intent(mActivity, LoginActivity::class.java))

            }
        }

    }

    /**
     * 获取版块数据
     */
    private fun getPlateData() {
        // The request body carries the channel name, read from the app's manifest meta-data under
        // that key.
        RetrofitUtils.createApi(NetApi::class.java).selectObjectAndPlate(RetrofitUtils.getRequestJsonData("channelName", StringUtils.getAppMetaData(mActivity, "UMENG_CHANNEL"))).enqueue(object : BaseResponseModelCallBack<PlateAllDetials>(mActivity) {
            override fun onFinish() {
                // Ends the pull-to-refresh indicator, covering both the initial load and later
                // pulls.
                requireView().findViewById<SmartRefreshLayout>(R.id.module_refresh).finishRefresh()
            }

            override fun onSuccess(data: PlateAllDetials?, s: String?) {
                // A null body or null list leaves the current tabs and pages untouched.
                if (data == null || data.list == null) {
                    return
                }
                // All current child fragments are removed in one immediate commit before
                // rebuilding. This stops the adapter from reusing fragments from the previous
                // list, and the state-loss variant lets the commit run even after state was saved.
                if (requireView().findViewById<ViewPager>(R.id.vp).adapter != null) {
                    val manager = childFragmentManager
                    val transaction = manager.beginTransaction()
                    manager.fragments.let {
                        if (it?.size != null && it.size > 0) {
                            for (i in 0 until it.size) {
                                transaction.remove(it[i])
                            }
                            transaction.commitNowAllowingStateLoss()
                        }
                    }
                }
                // For example, a response with three sections yields three pages. After
                // setupWithViewPager it also yields three tabs at indices 0 to 2, each given its
                // custom view below.
                listFragment.clear()
                for (i in data.list.indices) {
                    listFragment.add(ModuleContentFragment.newInstance(data.list[i]))
                }
                fragmentAdapter?.notifyDataSetChanged()
                // setupWithViewPager recreates the tabs from the adapter, which is why the custom
                // views are attached only after this call.
                requireView().findViewById<TabLayout>(R.id.tb).setupWithViewPager(requireView().findViewById(R.id.vp))
                for (i in data.list.indices) {
                    requireView().findViewById<TabLayout>(R.id.tb).getTabAt(i)?.let {
                        it.customView = makeTabView(data.list[i])
                    }
                }
            }

        })
    }

    /**
     * 初始化动态tab
     */
    private fun makeTabView(tbBean: PlateAllDetials.ListBean): View {
        // The view is inflated without a parent, so its root layout params apply only once the tab
        // attaches it.
        val tab = LayoutInflater.from(mActivity).inflate(R.layout.item_module_tablayout, null)
        val tv_title = tab.findViewById<TextView>(com.mirorix.mbsf.R.id.tv_title)
        val iv = tab.findViewById<ImageView>(R.id.iv)
        tv_title.text = tbBean.name
        ImageUtils.loadImg(tbBean.iconUrl, iv)
        return tab
    }

    /**
     * 方法  该方法跳转到指定position
     */
    fun selectPotion(postion: Int) {
        // An index at or past the page count is ignored. For example, 3 does nothing when there
        // are three pages.
        if (postion < listFragment.size) {
            requireView().findViewById<ViewPager>(R.id.vp).currentItem = postion
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reapplies the host's status-bar style whenever this fragment becomes visible again. This
        // assumes the host activity is a BaseActivity.
        if (!hidden) {
            (activity as BaseActivity).initStatusBar()
        }
    }

    override fun onResume() {
        super.onResume()
        // Without a token, no request is made and the badge keeps its last state.
        if (!TextUtils.isEmpty(SPHelper.getToken())) getShoppingCount()
    }

    /**
     * 获取购物车数量
     */
    private fun getShoppingCount() {
        RetrofitUtils.createApi(NetApi::class.java).getShoppingCount(RetrofitUtils.getRequestJsonData("type", "3"))
            .enqueue(object : BaseResponseModelCallBack<Int>(activity) {
                override fun onFinish() {}
                override fun onSuccess(data: Int, s: String?) {
                    // A count of zero hides the badge. Any other count, for example 5, is shown as
                    // the text "5".
                    if (data != 0) {
                        requireView().findViewById<View>(R.id.include_shopping_module).findViewById<TextView>(R.id.tv_shopping).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.include_shopping_module).findViewById<TextView>(R.id.tv_shopping).text = data.toString()
                    } else {
                        requireView().findViewById<View>(R.id.include_shopping_module).findViewById<TextView>(R.id.tv_shopping).visibility = View.GONE
                    }
                }
            })
    }

    companion object {
        @JvmStatic
        fun newInstance(): ModuleFragment {
            return ModuleFragment()
        }
    }
}
