/*
 * Course-package cards for the content screen's right pane. Each card shows the name, video count,
 * a two-decimal price, the learner count and the vertical cover image. A buy-one-get-one badge
 * appears when the package carries such offers.
 */
package com.mirorix.calligraphy.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.PlateAllDataBean
import com.mirorix.calligraphy.utils.ImageUtils
import com.mirorix.calligraphy.utils.getTowDot

class CotentFragmentRightAdapter :
    BaseQuickAdapter<PlateAllDataBean.ListBean, BaseViewHolder>(R.layout.item_cotent_fragment_right, null) {

    override fun convert(holder: BaseViewHolder, item: PlateAllDataBean.ListBean) {
        holder.setText(R.id.tv_name, item.name)
        // For example, videoNum 12 shows as 共12课.
        holder.setText(R.id.tv_number, "共" + item.videoNum + "课")
        holder.setText(R.id.tv_price, "￥" + item.presentPrice.getTowDot())
        holder.setText(R.id.tv_see_number, item.learnPeople.toString() + "人次")
        ImageUtils.loadImg(context, item.imageVertical, holder.getView(R.id.iv_img))
        // The badge icon and text show only when buyOneGetOneFreeList is non-null and non-empty.
        // Both branches set visibility, so recycled cards reset.
        if (item.buyOneGetOneFreeList != null && item.buyOneGetOneFreeList.size > 0) {
            holder.setGone(R.id.iv_buy11, false)
            holder.setGone(R.id.tv_buy11, false)
        } else {
            holder.setGone(R.id.iv_buy11, true)
            holder.setGone(R.id.tv_buy11, true)
        }
        if (holder.adapterPosition % 2 == 0) {
            holder.getView<ImageView>(R.id.iv_check).setImageDrawable(context.getDrawable(R.drawable.ic_circle))
        } else {
            holder.getView<ImageView>(R.id.iv_check)
                .setImageDrawable(context.getDrawable(R.drawable.ic_unchecked_))
        }
    }
}
