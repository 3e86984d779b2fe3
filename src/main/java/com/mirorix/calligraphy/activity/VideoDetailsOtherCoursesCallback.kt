/*
 * Fills the activity's other-courses list when the request returns. A fresh adapter and a vertical
 * layout manager are attached, and the entry whose id matches activity.cid is dropped. Then either
 * the list or the otherEmpty view is shown. Tapping an item opens a new VideoDetailsActivity for
 * that id and finishes the current one.
 */
package com.mirorix.calligraphy.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.sydevo.net.BaseResponseModelCallBack
import com.mirorix.calligraphy.adapter.CotentFragmentRightAdapter
import com.mirorix.calligraphy.bean.PlateAllDataBean

class VideoDetailsOtherCoursesCallback(
    private val activity: VideoDetailsActivity,
    context: Context?
) : BaseResponseModelCallBack<PlateAllDataBean?>(context) {

    override fun onFinish() {
    }

    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    override fun onSuccess(t: PlateAllDataBean?, msg: String?) {
        val adapter = CotentFragmentRightAdapter()

        activity.otherRecycler?.adapter = adapter
        activity.otherRecycler?.layoutManager = LinearLayoutManager(activity)

        // The list is shown only if some id differs from cid. For example, ids [5, 7] with cid "5"
        // show [7], while ids [5] or an empty list show the empty view.
        if (t != null && t.list.any { !TextUtils.equals(it.id.toString(), activity.cid) }) {
            // 移除当前视频ID，保留其他视频
            val size = t.list?.size
            for (i in 0 until size!!) {
                if (TextUtils.equals(t.list[i].id.toString(), activity.cid)) {
                    t.list.remove(t.list[i])
                    // Only the first match is removed, and breaking right away keeps the index
                    // loop from reading past the shortened list.
                    break
                }
            }

            val dataList = t.list
            adapter.data = dataList
            adapter.notifyDataSetChanged()

            activity.otherRecycler?.visibility = View.VISIBLE
            activity.otherEmpty?.visibility = View.GONE

        } else {
            // 没有其他视频，隐藏列表，显示空视图
            activity.otherRecycler?.visibility = View.GONE
            activity.otherEmpty?.visibility = View.VISIBLE
        }

        // 设置 item 点击事件
        adapter.setOnItemClickListener { adapter, view, i ->
            val bean = adapter.getItem(i) as PlateAllDataBean.ListBean
            val intent = Intent(activity, VideoDetailsActivity::class.java)
            intent.putExtra("cid", bean.id.toString())
            activity.startActivity(intent)
            activity.finish()
        }
    }
}
