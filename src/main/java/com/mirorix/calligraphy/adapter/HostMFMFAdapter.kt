/*
 * Fills every row with the same fixed remote image at corner values of 10 and reads nothing from
 * the item, so all rows look alike whatever the data.
 */
package com.mirorix.calligraphy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.MRMFBean
import com.mirorix.calligraphy.utils.ImageUtils

class HostMFMFAdapter : BaseQuickAdapter<MRMFBean, BaseViewHolder>(R.layout.item_mrmf, null) {
    override fun convert(holder: BaseViewHolder, item: MRMFBean) {
        ImageUtils.loadRoundImg(
            context,
            "https://img1.baidu.com/it/u=271996978,91666721&fm=26&fmt=auto",
            holder.getView(R.id.iv_img),
            10,
            10,
            10,
            10
        )
    }
}
