/*
 * Pages a fixed list of prebuilt views, each with a title from a parallel array. instantiateItem
 * adds the view at a position and returns that same view as its key, so isViewFromObject is an
 * identity check. The page count comes from rvs while titles are indexed by position, so tabTitle
 * must be at least as long as rvs.
 */
package com.mirorix.calligraphy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.mirorix.calligraphy.view.TabLayout.TabLayout;

import java.util.List;

public class VpVideoDetailAdapter extends PagerAdapter {

    private List<View> rvs;
    private String[] tabTitle;

    public VpVideoDetailAdapter(List<View> rvs, String[] tabTitle) {
        this.rvs = rvs;
        this.tabTitle = tabTitle;
    }

    @Override
    public int getCount() {
        return rvs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        container.addView(rvs.get(position));
        return rvs.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view by position instead of using the key object. The view stays in rvs and
        // can be added again later.
        container.removeView(rvs.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitle[ position];
    }

    public void setPageTitle(Context mContext, TabLayout tlTab, int pos, String title ) {
        // Out-of-range positions and null titles leave every title unchanged.
        if (pos < 0 || pos >= tabTitle.length) {return;}

        if (title != null) {
            // Writes into the array passed to the constructor, so the caller's array sees the new
            // title too.
            tabTitle[ pos] = title;

            notifyDataSetChanged();
        }
    }

}
