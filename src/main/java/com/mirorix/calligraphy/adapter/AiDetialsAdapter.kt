/*
 * Binds each recognised character of an AI grading result into one cell. Items flagged isselect
 * get the theme colour with white text; the rest get white with dark text.
 */
package com.mirorix.calligraphy.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.AiUpLoadResultBean

/**
 * AI 评测单字列表：显示识别出的字，选中的字高亮
 */
class AiDetialsAdapter(data: MutableList<AiUpLoadResultBean.SingleBean.SingleListBean>) :
    BaseQuickAdapter<AiUpLoadResultBean.SingleBean.SingleListBean, BaseViewHolder>(R.layout.item_ai_detials, data) {
    override fun convert(holder: BaseViewHolder, item: AiUpLoadResultBean.SingleBean.SingleListBean) {
        // A null ocr shows as empty text.
        holder.setText(R.id.tv_ai_ocr, item.ocr ?: "")
        // Both colours are set in both branches because holders are recycled; dropping either one
        // would leave a previous item's highlight.
        if (item.isselect) {
            holder.setBackgroundColor(R.id.tv_ai_ocr, ContextCompat.getColor(context, R.color.theme_color))
            holder.setTextColor(R.id.tv_ai_ocr, ContextCompat.getColor(context, R.color.white))
        } else {
            holder.setBackgroundColor(R.id.tv_ai_ocr, ContextCompat.getColor(context, R.color.white))
            holder.setTextColor(R.id.tv_ai_ocr, ContextCompat.getColor(context, R.color.text333333))
        }
    }
}
