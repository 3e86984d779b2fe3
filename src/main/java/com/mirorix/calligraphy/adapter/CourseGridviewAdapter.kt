/*
 * Fills the course grid of a package detail page with each course's image, video count and name.
 */
package com.mirorix.calligraphy.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.PackageDetailBean
import com.mirorix.calligraphy.utils.ImageUtils

class CourseGridviewAdapter :
    BaseQuickAdapter<PackageDetailBean.CurriculumListBean, BaseViewHolder>(R.layout.package_course_gridview_item_layout, null) {
    override fun convert(helper: BaseViewHolder, item: PackageDetailBean.CurriculumListBean) {
            ImageUtils.loadImg(context, item.curriculumImage, helper.getView<ImageView>(R.id.iv_course_pic))
        // %s inserts curriculumVideoNum through its string form, so a count of 8 shows as 视频 : 8集.
        helper.setText(R.id.tv_video_num, String.format("视频 : %s集", item.curriculumVideoNum))
        helper.setText(R.id.tv_course_desc, item.curriculumName)
    }
}
