/*
 * Renders coupons in the coupon center, where the user claims them: status 0 shows a red claim
 * button and status 1 a grey claimed one. It reuses the item_coupon_adapter layout of the user's
 * own coupon list, with the name, type, unit and amount chosen by couponType.
 */
package com.mirorix.calligraphy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.CouponCenterBean
import com.mirorix.calligraphy.utils.StringUtils

class CouponContentAdapter :
    BaseQuickAdapter<CouponCenterBean.ListBean, BaseViewHolder>(R.layout.item_coupon_adapter, null) {

    override fun convert(helper: BaseViewHolder, item: CouponCenterBean.ListBean) {
        helper.setText(
            R.id.tv_endTime,
            "有效期至" + StringUtils.dealDateFormat(item.endTime)
        )
        helper.setGone(R.id.tv_use, false)
        // Statuses other than 0 and 1 leave the row's background and button as they were last
        // bound.
        when (item.status) {
            0 -> {
                helper.setBackgroundResource(R.id.ll_root, R.mipmap.icon_coupon_unexpired)
                helper.setText(R.id.tv_use, "立即领取")
                helper.setBackgroundResource(R.id.tv_use, R.drawable.bg_red_stock_round)
                helper.setTextColor(
                    R.id.tv_use,
                    context.resources.getColor(R.color.text_red)
                )
            }
            1 -> {
                helper.setBackgroundResource(R.id.ll_root, R.mipmap.icon_coupon_expired)
                helper.setText(R.id.tv_use, "已领取")
                helper.setBackgroundResource(R.id.tv_use, R.drawable.bg_gary_stock_round)
                helper.setTextColor(
                    R.id.tv_use,
                    context.resources.getColor(R.color.textAAAAAA)
                )
            }
        }
        helper.setGone(R.id.tv_use, false)
        /*
        * 类型：1 学习卡 2 订单折扣券  3 课程抵扣券
        * */
        when (item.couponType) {
            1 -> {
                helper.setText(R.id.tv_name, item.comboOrCurriclumName)
                    .setText(R.id.tv_type, "学习卡")
                    .setText(R.id.tv_unit, "元")
                    .setText(R.id.tv_money, "" + item.price)
            }
            2 -> {
                // Dividing price by 10.0 gives the discount in 折: price 85 shows 8.5. The result
                // is a Double, so it always prints a decimal point, and 90 shows 9.0.
                helper.setText(R.id.tv_name, "支付使用享受" + item.price / 10.0 + "折优惠")
                    .setText(R.id.tv_type, "折扣券")
                    .setText(R.id.tv_unit, "折")
                    .setText(R.id.tv_money, "" + item.price / 10.0)
            }
            3 -> {
                helper.setText(R.id.tv_name, "全场课程抵扣券")
                    .setText(R.id.tv_type, "抵扣券")
                    .setText(R.id.tv_unit, "元")
                    .setText(R.id.tv_money, "" + item.price)
            }
        }
    }

}
