/*
 * Renders Alipay account choices as rows that show a selection icon and the account user name.
 */
package com.mirorix.calligraphy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.AliNumberBean

class AliNumberAdapter :
    BaseQuickAdapter<AliNumberBean.ListBean, BaseViewHolder>(R.layout.item_ali_number, null) {
    override fun convert(holder: BaseViewHolder, item: AliNumberBean.ListBean) {
        // The selection state lives in each item's isSelect flag and the adapter only reflects it,
        // so callers change the flag and rebind the row to move the tick.
        if (item.isSelect) {
            holder.setImageResource(R.id.iv_select, R.mipmap.icon_select)
        } else {
            holder.setImageResource(R.id.iv_select, R.mipmap.icon_un_select)
        }
        holder.setText(R.id.tv_number, item.aliUserName)
    }
}
