/*
 * Hosts the coupon center as a tab bar linked to a ViewPager of four CouponsFragment pages, with
 * tab titles taken from the arrCoupons string array. The "type" extra picks which tab opens first.
 */
package com.mirorix.calligraphy.activity

import android.os.Bundle
import android.view.View

import com.sydevo.base.AbsLoadActivity
import com.sydevo.base.BaseFragment
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.adapter.VpMyOrderAdapter
import com.mirorix.calligraphy.fragment.CouponsFragment
import com.mirorix.calligraphy.fragment.OrderFragment

import kotlinx.android.synthetic.main.activity_coupons.*

import java.util.ArrayList

class CouponsActivity : AbsLoadActivity() {
    private var tabTitle: Array<String> = arrayOf()
    private val fragments: ArrayList<BaseFragment> = ArrayList()


    override fun addMainView(): View? {
        return layoutInflater.inflate(R.layout.activity_coupons, null, false)
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        mBaseBinding.titleView.setMidTitle("领券中心")
        tabTitle = resources.getStringArray(R.array.arrCoupons)
        // Fragments are built with arguments 0, 1, 3, 2 in that order, so for the last two tabs
        // the position differs from the fragment argument. The arrCoupons titles must follow this
        // same order.
        fragments.add(CouponsFragment.newInstance(0))
        fragments.add(CouponsFragment.newInstance(1))
        fragments.add(CouponsFragment.newInstance(3))
        fragments.add(CouponsFragment.newInstance(2))
        // A limit above the page count keeps all four pages alive, so switching tabs never
        // recreates them.
        vp_my_order!!.offscreenPageLimit = 10
        val adapter = VpMyOrderAdapter(supportFragmentManager, fragments, tabTitle)
        vp_my_order!!.adapter = adapter
        tab_my_order!!.setupWithViewPager(vp_my_order)
        var type=0
        if(getIntent()!=null){
            // type is a tab position, not a fragment argument: type 2 opens the page built with 3.
            // With no extras it falls back to the first tab.
            type=getIntent().extras?.getInt("type",0) ?: 0
        }
        vp_my_order!!.currentItem=type
    }

    fun onFragmentDeleteNotify() {
        for (fragment in fragments) {
            (fragment as OrderFragment).notifyFragment()
        }
    }
}
