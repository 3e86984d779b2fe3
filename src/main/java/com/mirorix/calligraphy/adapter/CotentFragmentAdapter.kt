/*
 * Left-hand category list for the content screen: each row shows a title and is white when its
 * item is selected, grey otherwise.
 */
package com.mirorix.calligraphy.adapter

import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.CotentFragmentLeftBean

class CotentFragmentAdapter :
    BaseQuickAdapter<CotentFragmentLeftBean, BaseViewHolder>(R.layout.item_cotent_fragment_one, null) {

    override fun convert(holder: BaseViewHolder, item: CotentFragmentLeftBean) {
        holder.setText(R.id.tv_title, item.title)
        // Both branches set the background, so a recycled row never keeps the previous item's
        // highlight.
        if (item.isSelect) {
            holder.getView<LinearLayout>(R.id.ll_root).setBackgroundResource(R.color.white)
        } else {
            holder.getView<LinearLayout>(R.id.ll_root).setBackgroundResource(R.color.bg_gray)
        }
    }
}
