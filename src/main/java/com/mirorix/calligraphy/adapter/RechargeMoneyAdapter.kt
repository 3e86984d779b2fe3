/*
 * Shows each recharge amount as its price followed by "元", so 50 gives "50元". The amount's text
 * view is disabled while the item is selected.
 */
package com.mirorix.calligraphy.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.PayPrudectMoneyBean

class RechargeMoneyAdapter : BaseQuickAdapter<PayPrudectMoneyBean.PrudectListBean, BaseViewHolder>(R.layout.item_recharge_money, null) {
    override fun convert(holder: BaseViewHolder, item: PayPrudectMoneyBean.PrudectListBean) {
        holder.setText(R.id.tv_recharge, item.price.toString() + "元")
        // Both branches set the enabled state, because a recycled row would otherwise keep the
        // previous item's state.
        if (item.isSelect) {
            holder.getView<TextView>(R.id.tv_recharge).setEnabled(false)
        } else {
            holder.getView<TextView>(R.id.tv_recharge).setEnabled(true)
        }
    }
}
