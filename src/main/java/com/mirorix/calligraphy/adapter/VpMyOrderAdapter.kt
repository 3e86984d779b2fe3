/*
 * Pager adapter that pairs each fragment with the title at the same index. The count comes from
 * fragments, so titles must be at least as long or getPageTitle throws an index error.
 */
package com.mirorix.calligraphy.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.sydevo.base.BaseFragment

/**
 * 带标题的 Fragment 页（订单、领券中心），供 TabLayout.setupWithViewPager 使用
 */
class VpMyOrderAdapter(
    fm: FragmentManager,
    private val fragments: List<BaseFragment>,
    private val titles: Array<String>
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
