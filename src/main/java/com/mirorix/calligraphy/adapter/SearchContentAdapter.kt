/*
 * Binds each search result to a row with name, lesson count, price, learner count and a vertical
 * image loaded without corner values. The buy-one-get-one markers appear only for items that have
 * such offers.
 */
package com.mirorix.calligraphy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.SearchContentBean
import com.mirorix.calligraphy.utils.ImageUtils

class SearchContentAdapter : BaseQuickAdapter<SearchContentBean.ListBean, BaseViewHolder>(
    R.layout.item_cotent_fragment_right,
    null
) {
    override fun convert(holder: BaseViewHolder, item: SearchContentBean.ListBean) {
        holder.setText(R.id.tv_name,item.name)
        holder.setText(R.id.tv_number,"共"+item.videoNum+"课")
        holder.setText(R.id.tv_price,"￥"+item.presentPrice)
        holder.setText(R.id.tv_see_number,item.learnPeople.toString()+"人次")
        ImageUtils.loadImg(context,item.imageVertical, holder.getView(R.id.iv_img))
        // setGone(false) shows the pair only for a non-empty list, and a null or empty list hides
        // both. Each branch sets both views so recycled rows don't keep old state.
        if (item.buyOneGetOneFreeList!=null&& item.buyOneGetOneFreeList.size>0){
            holder.setGone(R.id.iv_buy11,false)
            holder.setGone(R.id.tv_buy11,false)
        }else{
            holder.setGone(R.id.iv_buy11,true)
            holder.setGone(R.id.tv_buy11,true)
        }
    }
}
