package com.mirorix.calligraphy.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.ShiWuDetailBean
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

/**
 * 商品规格标签
 */
class TagFlowAdapter(data: List<ShiWuDetailBean.ProSkuVosBean>, private val context: Context) :
    TagAdapter<ShiWuDetailBean.ProSkuVosBean>(data) {
    override fun getView(parent: FlowLayout, position: Int, t: ShiWuDetailBean.ProSkuVosBean): View {
        val tv = LayoutInflater.from(context).inflate(R.layout.item_tag_flow, parent, false) as TextView
        tv.text = t.skuName
        return tv
    }
}
