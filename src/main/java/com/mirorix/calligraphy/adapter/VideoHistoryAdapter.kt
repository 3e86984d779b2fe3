/*
 * Binds watch-history rows. Each row shows a rounded vertical course cover, the course name, the
 * episode number and the lesson count. It also shows the current play position over the video
 * length, both formatted by DateUtils.generateTime, and the share watched.
 */
package com.mirorix.calligraphy.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.HostoryListBean
import com.mirorix.calligraphy.utils.DateUtils
import com.mirorix.calligraphy.utils.ImageUtils

class VideoHistoryAdapter :
    BaseQuickAdapter<HostoryListBean.ListBean, BaseViewHolder>(R.layout.item_rv_video_history) {
    override fun convert(helper: BaseViewHolder, item: HostoryListBean.ListBean) {
        ImageUtils.loadRoundImg(
            context,
            item.curriculumImageVertical,
            helper.getView<ImageView>(R.id.iv),
            10,
            10,
            10,
            10
        )
        helper.setText(R.id.tv_title, item.curriculumName)

        helper.setText(
            R.id.tv_position,
            "${DateUtils.generateTime(item.videoPlayNowTime)}/${DateUtils.generateTime(
                item.videoTimelen
            )}"
        )
        helper.setText(R.id.tv_episodes, "第" + item.videoNum.toString() + "集")
        helper.setText(R.id.tv_number, "共${item.episodes}课")
        // The share watched is a percentage, for example 90 of 600 gives 15.0, shown as "15.00%".
        // The float multiply avoids integer truncation.
        val progress = (item.videoPlayNowTime * 100f / item.videoTimelen)
        // String.format uses the default locale, so some locales print a comma as the decimal
        // separator.
        val doubleString = String.format("%.2f", progress)
        helper.setText(R.id.tv_progress, "观看至$doubleString%")
    }

}
