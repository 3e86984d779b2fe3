/*
 * Serves a ViewPager pages taken by position from the given fragment list. Every page is reported
 * as changed, and fragments missing from the list are removed, so a caller can swap in a new list
 * and call notifyDataSetChanged to rebuild all pages.
 */
package com.mirorix.calligraphy.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * ViewPager 的 Fragment 适配器；列表被整体替换后 notifyDataSetChanged 会重建页面
 */
class FragmentAdapter(private val fragments: List<Fragment>, private val fm: FragmentManager) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * Because no page is kept, notifyDataSetChanged destroys and re-creates every page instead of
     * reusing the fragments already at those positions.
     */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
        // 已不在列表里的旧页面要移除，否则 instantiateItem 按位置标签找回它重新挂上，新页面显示不出来
        if (!fragments.contains(`object`)) fm.beginTransaction().remove(`object` as Fragment).commitNowAllowingStateLoss()
    }
}
