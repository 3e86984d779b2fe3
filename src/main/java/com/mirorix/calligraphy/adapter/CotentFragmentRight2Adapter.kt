/*
 * Shows physical products read-only in the shared item_shiwu_list layout, with name, two-decimal
 * price, order count, image and spec. The cart controls that the layout also holds are hidden.
 */
package com.mirorix.calligraphy.adapter

import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.ShiWuBean
import com.mirorix.calligraphy.utils.ImageUtils
import com.mirorix.calligraphy.utils.getTowDot

/**
 * isShow affects only the order-count label, and defaults to true.
 */
class CotentFragmentRight2Adapter(private val isShow: Boolean = true) :
    BaseQuickAdapter<ShiWuBean.ListBean, BaseViewHolder>(R.layout.item_shiwu_list, null) {

    override fun convert(holder: BaseViewHolder, item: ShiWuBean.ListBean) {
        holder.setText(R.id.tv_name, item.productName)
            .setText(R.id.tv_price, "￥" + item.skuPrice.getTowDot())
            .setText(R.id.tv_see_number, item.orderCount.toString() + "人次")
            .setVisible(R.id.tv_see_number, isShow)
        ImageUtils.loadImg(context, item.url, holder.getView(R.id.iv_img))
        // The spec label is hidden when skuName is null or empty, so a bare 规格： prefix never
        // shows.
        holder
            .setText(R.id.tv_guige, "规格：" + item.skuName)
            .setVisible(R.id.tv_guige, !TextUtils.isEmpty(item.skuName))
            .setBackgroundColor(R.id.rl_bg, ContextCompat.getColor(context, R.color.translucent))
            .setVisible(R.id.tv_zong_price, false)
            .setVisible(R.id.iv_delete, false)
            .setVisible(R.id.tv_type, false)
            .setVisible(R.id.tv_by_count, false)
            .setVisible(R.id.ll_jia_jian, false)
            .setGone(R.id.iv_check, true)

    }
}
