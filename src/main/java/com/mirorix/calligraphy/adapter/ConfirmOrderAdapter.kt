/*
 * Order-confirmation adapter that picks a row layout per item: itemType 0 uses the physical-goods
 * layout and itemType 1 uses the course layout.
 */
package com.mirorix.calligraphy.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.ShoppingCartBean

class ConfirmOrderAdapter :
    BaseMultiItemQuickAdapter<ShoppingCartBean.ListBean, BaseViewHolder>(null) {
    init {
        addItemType(0, R.layout.item_shiwu_list)
        addItemType(1, R.layout.item_confirm_course)
    }

    override fun convert(holder: BaseViewHolder, item: ShoppingCartBean.ListBean) {

    }
}
