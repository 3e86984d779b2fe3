/*
 * Supplies one TextView per SKU name to a FlowLayout tag view and restyles it whenever the tag
 * view reports a selection change.
 */
package com.mirorix.calligraphy.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.ShiWuDetailBean
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

/**
 * 商品规格标签，选中的规格高亮
 */
class TagFlowAdapter(data: List<ShiWuDetailBean.ProSkuVosBean>, private val context: Context) :
    TagAdapter<ShiWuDetailBean.ProSkuVosBean>(data) {
    override fun getView(parent: FlowLayout, position: Int, t: ShiWuDetailBean.ProSkuVosBean): View {
        // Inflated with attachToRoot false so the flow layout adds it itself. The cast holds only
        // while the root of item_tag_flow is a TextView.
        val tv = LayoutInflater.from(context).inflate(R.layout.item_tag_flow, parent, false) as TextView
        tv.text = t.skuName
        return tv
    }

    override fun onSelected(position: Int, view: View) {
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.theme_color))
        (view as TextView).setTextColor(Color.WHITE)
    }

    override fun unSelected(position: Int, view: View) {
        // Unselected styling uses hard-coded colours instead of resources, unlike the theme colour
        // in onSelected.
        view.setBackgroundColor(Color.parseColor("#F2F2F2"))
        (view as TextView).setTextColor(Color.parseColor("#333333"))
    }
}
