/*
 * Lists recharge history rows with the date, a payment-channel label and the amount in yuan.
 */
package com.mirorix.calligraphy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.RecharHistoryBean

class ChargeAdapter :
    BaseQuickAdapter<RecharHistoryBean.ListBean, BaseViewHolder>(R.layout.item_list_charge_history, null) {
    override fun convert(holder: BaseViewHolder, item: RecharHistoryBean.ListBean) {
        // Keeps only the first ten characters of payTime; a shorter string makes substring throw
        // StringIndexOutOfBoundsException.
        holder.setText(R.id.tv_time, item.payTime.substring(0, 10))
        // payType codes 1 to 6 map to fixed channel labels, and any other code, including 0 or a
        // negative one, shows the back-office recharge label.
        val type = when (item.payType) {
            1 -> "支付宝"
            2 -> "微信"
            3 -> "IOS"
            4 -> "虚拟币"
            5 -> "学习卡"
            6 -> "抖音"
            else -> "后台充值"
        }
        holder.setText(R.id.tv_type, type)
        holder.setText(R.id.tv_price, item.price.toString() + "元")
    }
}
