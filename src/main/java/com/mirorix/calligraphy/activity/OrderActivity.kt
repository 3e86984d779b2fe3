/*
 * Hosts a tabbed ViewPager with four OrderFragment pages, created with the arguments 99, 1, 2 and
 * 0. Tab titles come from the arrOrder string array. The starting tab is read from the launching
 * intent's "type" extra. onFragmentDeleteNotify calls notifyFragment on every page.
 */
package com.mirorix.calligraphy.activity

import android.os.Bundle
import android.view.View

import com.sydevo.base.AbsLoadActivity
import com.sydevo.base.BaseFragment
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.adapter.VpMyOrderAdapter
import com.mirorix.calligraphy.fragment.OrderFragment
import kotlinx.android.synthetic.main.activity_new_my_order.*

class OrderActivity : AbsLoadActivity() {
    private var tabTitle = arrayOf<String>()
    private val fragments = ArrayList<BaseFragment>()

    override fun addMainView(): View? {
        return layoutInflater.inflate(R.layout.activity_new_my_order, null, false)
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        mBaseBinding.titleView.setMidTitle("我的订单")

        tabTitle = resources.getStringArray(R.array.arrOrder)

        // The order of adds sets the tab order: index 0 gets 99 and index 3 gets 0.
        fragments.add(OrderFragment.newInstance(99))
        fragments.add(OrderFragment.newInstance(1))
        fragments.add(OrderFragment.newInstance(2))
        fragments.add(OrderFragment.newInstance(0))

        //ViewPager数据源及标题设置
        vp_my_order.offscreenPageLimit = 10
        vp_my_order.adapter = VpMyOrderAdapter(supportFragmentManager, fragments, tabTitle)
        tab_my_order.setupWithViewPager(vp_my_order)

        //获取点击列表页面传递的当前tab页显示位置数据
        var pageIndex = 0
        var bundle  : Bundle?= intent.extras
        if (bundle != null) {
            // A missing extra keeps index 0. The value is a pager position, not a fragment
            // argument, so type 1 opens the second tab, whose argument is also 1.
            pageIndex = bundle.getInt("type",0)
        }

        vp_my_order.currentItem = pageIndex
    }

    /**
     * 取消或删除订单（inform）
     */
    fun onFragmentDeleteNotify() {
        // The cast relies on every entry being an OrderFragment, which holds because afterCreate
        // adds only those.
        for (f : BaseFragment in fragments) {
            (f as OrderFragment).notifyFragment()
        }
    }
}
