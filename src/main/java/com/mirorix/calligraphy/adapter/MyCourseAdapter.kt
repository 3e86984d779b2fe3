/*
 * Binds each of the user's courses to a row with a vertical image at corner values of 10, the
 * name, validity days and video count. The validity label is shown or hidden by the item's
 * isValidity flag.
 */
package com.mirorix.calligraphy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.MyBookListDataBean
import com.mirorix.calligraphy.utils.ImageUtils

class MyCourseAdapter
    :BaseQuickAdapter<MyBookListDataBean.ListBean, BaseViewHolder>(R.layout.my_course_item_new,null){
    override fun convert(holder: BaseViewHolder, item: MyBookListDataBean.ListBean) {
        ImageUtils.loadRoundImg(
            context,
            item.getImageVertical(),
            holder.getView(R.id.iv_course),
            10,
            10,
            10,
            10
        )
        holder.setText(R.id.tv_course_title,item.name)
        holder.setText(R.id.tv_useful_time,item.validityDays.toString()+"")
        holder.setText(R.id.tv_number,item.videoNum.toString()+"")
        // Only isValidity 1 hides the label. Any other value shows it and replaces the day count
        // set above with "0", so 30 days displays as 0.
        if (item.isValidity==1){
            holder.setGone(R.id.tv_isValidity,true)
        }else{
            holder.setText(R.id.tv_useful_time,"0")
            holder.setGone(R.id.tv_isValidity,false)
        }
    }
}
