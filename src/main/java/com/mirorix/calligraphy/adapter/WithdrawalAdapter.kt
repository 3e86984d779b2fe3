/*
 * Binds withdrawal records into the charge-history row layout. Each row shows the creation time
 * passed through StringUtils.dealDateFormat, the aliUserName and the price followed by 元.
 */
package com.mirorix.calligraphy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.WithdrawalListBean
import com.mirorix.calligraphy.utils.StringUtils

class WithdrawalAdapter :
    BaseQuickAdapter<WithdrawalListBean.ListBean, BaseViewHolder>(R.layout.item_list_charge_history) {
    override fun convert(helper: BaseViewHolder, item: WithdrawalListBean.ListBean) {
        helper.setText(R.id.tv_time, StringUtils.dealDateFormat(item.createdTime))
        // The layout's tv_type view shows the account name here, not a type.
        helper.setText(R.id.tv_type, item.aliUserName)
        helper.setText(R.id.tv_price, "${item.price}元")
    }

}
