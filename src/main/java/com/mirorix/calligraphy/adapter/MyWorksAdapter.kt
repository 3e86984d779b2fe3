/*
 * Binds one artwork per grid cell: the image goes through ImageUtils.loadImg, and the score and
 * creation time are shown as text.
 */
package com.mirorix.calligraphy.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.MyWorksBean
import com.mirorix.calligraphy.utils.ImageUtils

/**
 * 我的作品（两列网格）：作品图、得分、时间，右上角删除
 */
class MyWorksAdapter(data: ArrayList<MyWorksBean.ListBean>) :
    BaseQuickAdapter<MyWorksBean.ListBean, BaseViewHolder>(R.layout.item_my_works, data) {
    override fun convert(holder: BaseViewHolder, item: MyWorksBean.ListBean) {
        ImageUtils.loadImg(item.worksImageUrl, holder.getView<ImageView>(R.id.iv_works_img))
        // A null score shows as "0分" and a null time as empty text, so recycled cells never keep
        // old text.
        holder.setText(R.id.tv_works_score, "${item.score ?: 0}分")
        holder.setText(R.id.tv_works_time, item.createdTime ?: "")
    }
}
