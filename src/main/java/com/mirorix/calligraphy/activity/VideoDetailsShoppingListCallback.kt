/*
 * Applies the cart response to the video details screen and dismisses the loading dialog in
 * onFinish. A null or empty cart hides ll_shopping_video, makes ll_wj_gwc and tv_wj_js unclickable
 * and greys the bottom bar. Otherwise the bar takes the primary colour, both controls become
 * clickable and activity.shoppingIds is rebuilt from the returned items.
 */
package com.mirorix.calligraphy.activity

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.sydevo.net.BaseResponseModelCallBack
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.ShoppingCartBean

class VideoDetailsShoppingListCallback(
    private val activity: VideoDetailsActivity,
    private val isShow: Boolean,
    context: Context
) : BaseResponseModelCallBack<ShoppingCartBean>(context) {

    override fun onFinish() {
        activity.disMissLoadingDialog()
    }

    override fun onSuccess(t: ShoppingCartBean, msg: String?) {
        if (t.content == null || t.content.size <= 0) {
            // 无数据时隐藏购物车相关视图
            activity.findViewById<LinearLayout>(R.id.ll_shopping_video).visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.ll_wj_gwc).isClickable = false
            activity.findViewById<TextView>(R.id.tv_wj_js).isClickable = false
            activity.findViewById<LinearLayout>(R.id.ll_bottom_right)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.gray))
            return
        }

        // The cart panel is shown and refilled only when isShow asks for it or it is already
        // visible; otherwise it keeps its current state.
        if (isShow || activity.findViewById<LinearLayout>(R.id.ll_shopping_video).visibility == View.VISIBLE) {
            activity.findViewById<LinearLayout>(R.id.ll_shopping_video).visibility = View.VISIBLE
            activity.mAdapter.setNewInstance(t.content)
        }

        activity.findViewById<LinearLayout>(R.id.ll_bottom_right)
            .setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary))
        activity.findViewById<LinearLayout>(R.id.ll_wj_gwc).isClickable = true
        activity.findViewById<TextView>(R.id.tv_wj_js).isClickable = true

        // Cleared first so that repeated responses replace the ids rather than append to them; for
        // example, items with ids 3 and 9 leave shoppingIds as [3, 9].
        activity.shoppingIds.clear()
        for (contentBean in t.content) {
            activity.shoppingIds.add(contentBean.id)
        }
    }
}
