/*
 * Binds each course item to a row with name, info text, price and view count (1200 gives
 * "1200人次"), plus a vertical image with corner values of 10.
 */
package com.mirorix.calligraphy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.HostIsFree
import com.mirorix.calligraphy.utils.ImageUtils

class Host3Adapter: BaseQuickAdapter<HostIsFree.VideoListBean, BaseViewHolder>(R.layout.item_host3,null) {
    override fun convert(holder: BaseViewHolder, item: HostIsFree.VideoListBean) {
        holder.setText(R.id.tv_name,item.name)
        holder.setText(R.id.tv_info,item.info)
        holder.setText(R.id.tv_price,"￥"+item.presentPrice)
        holder.setText(R.id.tv_see_number,item.curriculumLearnPeople.toString()+"人次")
        ImageUtils.loadRoundImg(context,item.imageVertical,holder.getView(R.id.iv_img),10,10,10,10)
        // The icon and label pair shows only for a non-empty buy-one-get-one list. A null or empty
        // list hides both, and both are set on every bind because rows are recycled.
        if (item.buyOneGetOneFreeList!=null&& item.buyOneGetOneFreeList.size>0){
            holder.setGone(R.id.iv_buy11,false)
            holder.setGone(R.id.tv_buy11,false)
        }else{
            holder.setGone(R.id.iv_buy11,true)
            holder.setGone(R.id.tv_buy11,true)
        }
    }
}
