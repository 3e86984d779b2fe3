/*
 * Binds buy-one-get-one-free offer cards from video details. Each card shows the name, the info
 * text, the present price after ￥ and the learner count followed by 人次. The vertical image gets
 * 10-unit rounded corners through ImageUtils.
 */
package com.mirorix.calligraphy.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.VideoDetialsBean
import com.mirorix.calligraphy.utils.ImageUtils

class VideoZSAdapter :
    BaseQuickAdapter<VideoDetialsBean.BuyOneGetOneFreeListBean, BaseViewHolder>(R.layout.item_video_z_s) {


    override fun convert(helper: BaseViewHolder, item: VideoDetialsBean.BuyOneGetOneFreeListBean) {
        helper.setText(R.id.tv_name, item.name)
        helper.setText(R.id.tv_info, item.info)
        // presentPrice is joined as it is, with no formatting to a fixed number of decimals.
        helper.setText(R.id.tv_price, "￥"+item.presentPrice)
        helper.setText(R.id.tv_see_number, item.learnPeople.toString()+"人次")
        ImageUtils.loadRoundImg(context, item.imageVertical,helper.getView<ImageView>(R.id.iv_img),10,10,10,10)
    }
}
