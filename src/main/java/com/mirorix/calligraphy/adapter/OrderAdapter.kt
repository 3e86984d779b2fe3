/*
 * Binds order rows and runs a countdown for each unpaid order. convert fills the row, then works
 * out from the creation time whether the order can still be paid. Unpaid rows get a timer from
 * createDownTimer, which is stored in downTimerMap by adapter position and tagged on the time
 * view. setButtonVisible picks the action buttons from getItemType's status label, and
 * setBtnVisible shows them. When a countdown ends, the order is marked cancelled, an
 * OrderRefreshEvent is posted and every row is rebound.
 */
package com.mirorix.calligraphy.adapter

import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sydevo.utils.CommonUtils
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.OrderRefreshEvent
import com.mirorix.calligraphy.bean.OrederBean
import com.mirorix.calligraphy.utils.ImageUtils
import com.mirorix.calligraphy.utils.StringUtils
import org.greenrobot.eventbus.EventBus

class OrderAdapter : BaseQuickAdapter<OrederBean.ListBean, BaseViewHolder>(
    R.layout.adapter_list_product_course,
    null
) {
    /**
     * These are the labels getItemType returns. Only WAIT_PAY is compared against, in
     * setButtonVisible.
     */
    val WAIT_PAY = "待支付"
    val SUCESS_PAY = "支付成功"
    val REFUNDED = "已退款"
    val CHANCELED = "已取消"
    /**
     * Maps an adapter position to the timer started for that row. createDownTimer replaces any
     * entry for the same position, and cancelAllDownTimer stops every entry.
     */
    var downTimerMap: LinkedHashMap<Int, CountDownTimer> = LinkedHashMap()

    override fun convert(holder: BaseViewHolder, item: OrederBean.ListBean) {
        holder.setText(R.id.tv_orderid, String.format("订单号:%s", item.orderNum))
        holder.setText(R.id.tv_creattime, String.format("下单时间:%s", item.createdTime))
        // This is the sum of the three payment amounts. If it is 0, for example when all three are
        // 0, the order's price field is shown instead.
        var totalPrice = item.wxPrice + item.aliPrice + item.coinPrice
        if (totalPrice > 0) {
            holder.setText(
                R.id.tv_order_price, StringUtils.addColorForWithNumString(String.format
                    ("实付:%s", totalPrice),
                    context.resources.getColor(R.color.theme_orange), 1.0f)
            )
        } else {
            holder.setText(
                R.id.tv_order_price, StringUtils.addColorForWithNumString(
                    String.format
                    ("实付:%s", item.price),
                    context.resources.getColor(R.color.theme_orange), 1.0f
                )
            )
        }
        holder.setText(R.id.tv_kemu, "科目：" + item.plateName)
        var imageView = holder.getView<ImageView>(R.id.iv_course)
        val layoutParams = imageView.layoutParams
        // Type 0 is labelled a physical item with a 72×72 dp picture and no episode text. Any
        // other type shows the episode count and a picture 72 dp wide by 96 dp tall. Both sizes
        // are set on every bind because the row may be recycled.
        if (item.type == 0) {
            holder.setText(R.id.tv_status, "实物")
            holder.setGone(R.id.tv_video, true)
            layoutParams.height = CommonUtils.dp2px(context, 72)
            layoutParams.width = CommonUtils.dp2px(context, 72)
            imageView.layoutParams = layoutParams
        } else {
            holder.setText(R.id.tv_video, "视频：" + item.videoNum.toString() + "集")
            holder.setGone(R.id.tv_video, false)
            holder.setText(R.id.tv_status, "课程")
            layoutParams.height = CommonUtils.dp2px(context, 96)
            layoutParams.width = CommonUtils.dp2px(context, 72)
            imageView.layoutParams = layoutParams
        }
        holder.setText(R.id.tv_title, item.name)
        ImageUtils.loadRoundImg(
            context,
            item.image,
            holder.getView(R.id.iv_course),
            10,
            10,
            10,
            10
        )
        // Unpaid orders expire 30 minutes after creation
        var time =
            StringUtils.getDateLong2(item.createdTime) + 30 * 60 * 1000 - System.currentTimeMillis()
        // Once the 30 minutes have passed, the item itself is set to status 0. The timer branch is
        // then skipped and getItemType reports the order as cancelled, so a status-1 order reaches
        // the timer only with time above 0.
        if (time <= 0) {
            item.orderStatus = 0
        }
        if (item.orderStatus == 1) {
            holder.setGone(R.id.tv_retime, false)
            // getItemPosition finds the item's index in data, which is the index onFinish later
            // writes back to.
            createDownTimer(getItemPosition(item), time, holder.getView(R.id.tv_retime))
        } else {
            holder.setGone(R.id.tv_retime, true)
        }
        setButtonVisible(holder, item)
    }

    private fun setButtonVisible(holder: BaseViewHolder, item: OrederBean.ListBean) {
        // Unpaid orders get both pay and cancel buttons when the device check and placeType agree:
        // the check is true with placeType 1, or false with placeType 0. In every other case only
        // cancel is shown.
        if (getItemType(item) == WAIT_PAY) {
            if (StringUtils.isKedaPad() && item.placeType == 1) setBtnVisible(
                holder,
                R.id.btn_pay,
                R.id.btn_cancel_order
            ) else if (!StringUtils.isKedaPad() && item.placeType == 0) setBtnVisible(
                holder,
                R.id.btn_pay,
                R.id.btn_cancel_order
            ) else setBtnVisible(
                holder,  R.id.btn_cancel_order
            )
        } else {
            // Passes only the id 0, so every button whose id isn't 0 stays hidden.
            setBtnVisible(holder, 0)
        }
    }

    fun getItemType(item: OrederBean.ListBean): String {
        // Any status outside 0 to 3 yields the text "null". That is not WAIT_PAY, so no buttons
        // show.
        return when (item.orderStatus) {
            0 -> CHANCELED
            1 -> WAIT_PAY
            2 -> SUCESS_PAY
            3 -> REFUNDED
            else -> "null"
        }
    }

    /**
     * First hides every child of ll_btn so a recycled row drops its previous buttons. It then
     * shows each child whose id is among the given ids, and ids with no matching child are
     * ignored.
     */
    fun setBtnVisible(holder: BaseViewHolder, vararg id: Int) {
        val ll_btn = holder.getView<LinearLayout>(R.id.ll_btn)
        for (i in 0 until ll_btn.childCount) {
            ll_btn.getChildAt(i).visibility = View.GONE
        }
        for (i in 0 until ll_btn.childCount) {
            for (j in id.indices) {
                if (ll_btn.getChildAt(i).id == id[j]) {
                    ll_btn.getChildAt(i).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Stops every timer stored in downTimerMap; the map entries themselves stay in place.
     */
    fun cancelAllDownTimer() {
        for ((_, value) in downTimerMap) {
            value?.cancel()
        }
    }

    /**
     * Cancels and removes any timer already stored for this position before storing the new one,
     * so the map holds one timer per position.
     */
    fun createDownTimer(itemPostion: Int, longTime: Long, tvTime: TextView) {
        val countDownTimer: CountDownTimer? = downTimerMap[itemPostion]
        countDownTimer?.cancel()
        downTimerMap.remove(itemPostion)
        //复用的行先停掉它上一个位置的倒计时，免得两个倒计时写同一个控件
        (tvTime.tag as? CountDownTimer)?.cancel()
        //通过key值判断是否已经存在被存在则取消后重新赋值 更新倒计时
        downTimerMap[itemPostion] =
            object : CountDownTimer(longTime, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Splits the time left into whole minutes and remaining seconds. 754000 ms
                    // gives "12：34"; seconds are not zero-padded, so 65000 ms gives "1：5".
                    val minute = millisUntilFinished / 1000 / 60

                    val second = millisUntilFinished / 1000 % 60
                    tvTime.text = minute.toString() + "：" + second
                }

                override fun onFinish() {
                    // Marks the order at the position captured when the timer started as cancelled
                    // and posts the refresh event. It then rebinds all rows, which hides that
                    // row's countdown and buttons.
                    data[itemPostion].orderStatus = 0
                    EventBus.getDefault().post(OrderRefreshEvent())
                    notifyDataSetChanged()
                }
            }.start()
        // Tags the view with its timer so the next bind of this view can stop it, even if the view
        // then shows another position.
        tvTime.tag = downTimerMap[itemPostion]
    }
}
