/*
 * Binds shopping-cart rows in two layouts, physical goods (view type 0) and courses (view type 1),
 * all in one convert call. The constructor's type chooses a display mode from 0 to 3, and
 * isShowDelete controls the delete icon. Together these decide which controls, prices and
 * backgrounds each row shows. Gift items (isGive) are priced at ￥0.00, and the check icon only
 * mirrors each bean's isCheck. Selecting a row therefore means changing the bean and then
 * notifying the adapter so convert redraws it.
 */
package com.mirorix.calligraphy.adapter

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.ShoppingCartBean
import com.mirorix.calligraphy.utils.getTowDot
import com.mirorix.calligraphy.utils.ImageUtils

/**
 * A type outside 0..3 matches no branch of the visibility switches, so a recycled row keeps
 * whatever visibility its last binding set.
 */
class ShoppingCartAdapter(val type: Int = 0, private val isShowDelete: Boolean = true) :
    BaseMultiItemQuickAdapter<ShoppingCartBean.ListBean, BaseViewHolder>(null) {

    /**
     * Keys 0 and 1 must equal the itemType each ListBean reports, because the multi-item base
     * class picks the layout by that value.
     */
    init {
        // 绑定 view type
        addItemType(0, R.layout.item_shiwu_list)
        addItemType(1, R.layout.item_confirm_course)
    }

    override fun convert(helper: BaseViewHolder, item: ShoppingCartBean.ListBean) {
        when (helper.itemViewType) {
            0 -> {
                // setGone(id, true) removes the view from layout, while setVisible(id, false) only
                // makes it invisible and keeps its space. Mode 0 shows the check circle and the
                // quantity stepper, mode 2 shows only the stepper, and modes 1 and 3 hide both.
                when (type) {
                    0 -> {
                        helper.setGone(R.id.iv_check, false)
                        helper.setVisible(R.id.ll_jia_jian, true)
                    }
                    1 -> {
                        helper.setGone(R.id.iv_check, true)
                        helper.setVisible(R.id.ll_jia_jian, false)
                    }
                    2 -> {
                        helper.setVisible(R.id.ll_jia_jian, true)
                        helper.setGone(R.id.iv_check, true)
                    }
                    3 -> {
                        helper.setGone(R.id.iv_check, true)
                        helper.setVisible(R.id.ll_jia_jian, false)
                    }
                }
                helper.setText(R.id.tv_name, item.productName)
                helper.setText(R.id.tv_count_proNum, item.proNum.toString())
                if (item.isGive) {
                    helper.setText(R.id.tv_price, "￥0.00")
                    helper.setText(R.id.tv_zong_price, "￥0.00")
                } else {

                    // The line total is unit price times quantity, for example 12.5 × 3 = 37.5
                    // passed to getTowDot. Both the unit-price and total fields get this same
                    // value.
                    helper.setText(R.id.tv_price, "￥${getTowDot(item.unitPrice * item.proNum)}")
                    helper.setText(R.id.tv_zong_price, "￥${getTowDot(item.unitPrice * item.proNum)}")
                }
                helper.setText(R.id.tv_by_count, "x"+item.proNum)
                // Mode 3 shows the total and the "x" count on a white rounded card. Every other
                // mode shows only tv_price on the edit background.
                if (type == 3) {
                    helper.setVisible(R.id.tv_zong_price, true)
                    helper.setVisible(R.id.tv_by_count, true)
                    helper.setVisible(R.id.tv_price, false)
                    helper.setBackgroundResource(
                        R.id.rl_bg,
                        R.drawable.bg_rountrect_white
                    )
                } else {
                    helper.setBackgroundResource(
                        R.id.rl_bg,
                        R.drawable.edit_background_xg
                    )
                    helper.setVisible(R.id.tv_price, true)
                    helper.setVisible(R.id.tv_zong_price, false)
                    helper.setVisible(R.id.tv_by_count, false)
                }
                helper.setText(R.id.tv_guige, "规格：${item.skuName}")
                helper.setText(R.id.tv_type, "实物")

                ImageUtils.loadImg(
                    context,
                    item.cover,
                    helper.getView<ImageView>(R.id.iv_img)
                )

                // The icon is rebuilt from isCheck on every bind, so a recycled view never keeps a
                // stale check state.
                if (item.isCheck) {
                    helper.getView<ImageView>(R.id.iv_check).setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_circle
                        )
                    )
                } else {
                    helper.getView<ImageView>(R.id.iv_check)
                        .setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.ic_unchecked_
                            )
                        )
                }
                // The delete icon becomes invisible rather than gone, so the row layout does not
                // shift between adapters built with different settings.
                helper.setVisible(R.id.iv_delete, isShowDelete)
            }

            // For course rows only the check circle depends on the mode: mode 0 shows it and modes
            // 1 to 3 hide it.
            1 -> {
                when (type) {
                    0 -> {
                        helper.setGone(R.id.iv_check, false)
                    }
                    1 -> {
                        helper.setGone(R.id.iv_check, true)
                    }
                    2 -> {
                        helper.setGone(R.id.iv_check, true)
                    }
                    3 -> {
                        helper.setGone(R.id.iv_check, true)
                    }
                }
                helper.setText(R.id.tv_name, item.productName)
                helper.setText(R.id.tv_number, "视频：${item.videoNum}集")
                ImageUtils.loadImg(
                    context,
                    item.cover,
                    helper.getView<ImageView>(R.id.iv_img)
                )
                helper.setText(R.id.tv_type, "课程")
                // A course is always shown as a quantity of one; proNum is not read for it.
                helper.setText(R.id.tv_by_count, "x1")

                // The tv_flag marker appears only when givePhysical equals 1.
                helper.setVisible(R.id.tv_flag, item.givePhysical == 1)
                if (item.isCheck) {
                    helper.getView<ImageView>(R.id.iv_check).setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_circle
                        )
                    )
                } else {
                    helper.getView<ImageView>(R.id.iv_check)
                        .setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.ic_unchecked_
                            )
                        )
                }
                helper.setVisible(R.id.iv_delete, isShowDelete)

                if (item.isGive) {
                    helper.setText(R.id.tv_price, "￥0.00")
                    helper.setText(R.id.tv_zong_price, "￥0.00")
                } else {

                    // A course price is unitPrice alone, with no quantity multiplication as for
                    // physical goods.
                    helper.setText(R.id.tv_price, "￥${getTowDot(item.unitPrice)}")
                    helper.setText(R.id.tv_zong_price, "￥${getTowDot(item.unitPrice)}")
                }
                // “赠品”只标在第一个赠送课程上，按数据判断，重新绑定时不变
                if (item.isGive && data.first { it.isGive && it.itemType == 1 } === item) {
                    helper.setGone(R.id.ll_zeng, false)
                } else {
                    helper.setGone(R.id.ll_zeng, true)
                }
                // Mode 3 also hides tv_xuni_count, which the other modes show next to the unit
                // price.
                if (type == 3) {
                    helper.setVisible(R.id.tv_zong_price, true)
                    helper.setVisible(R.id.tv_by_count, true)
                    helper.setVisible(R.id.tv_price, false)
                    helper.setVisible(R.id.tv_xuni_count, false)
                    helper.setBackgroundResource(
                        R.id.rl_bg,
                        R.drawable.bg_rountrect_white
                    )
                } else {
                    helper.setBackgroundResource(
                        R.id.rl_bg,
                        R.drawable.edit_background_xg
                    )
                    helper.setVisible(R.id.tv_price, true)
                    helper.setVisible(R.id.tv_xuni_count, true)
                    helper.setVisible(R.id.tv_by_count, false)
                    helper.setVisible(R.id.tv_zong_price, false)
                }
            }
        }
    }
}
