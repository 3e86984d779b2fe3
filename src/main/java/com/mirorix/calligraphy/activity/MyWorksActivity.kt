/*
 * Shows the signed-in user's works as a two-column grid that is filled page by page from the
 * server, with pull-to-refresh and load-more. The pager field drives paging: refresh resets it to
 * 1, load-more increments it, and getData sends it as pageNum, then replaces or appends rows in
 * the list the adapter was given. Tapping a card opens its details by id, and the delete icon asks
 * for confirmation before removeItem deletes the work on the server and drops it locally. Both
 * request paths refresh the grid with notifyDataSetChanged and toggle the include_emput view when
 * the list is empty.
 */
package com.mirorix.calligraphy.activity

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sydevo.base.AbsLoadActivity
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.sydevo.utils.ToastUtils
import com.easefun.polyvsdk.sub.auxilliary.LogUtil
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.adapter.MyWorksAdapter
import com.mirorix.calligraphy.bean.MyWorksBean
import com.mirorix.calligraphy.dialog.MsgDialog
import com.mirorix.calligraphy.utils.DensityUtil
import kotlinx.android.synthetic.main.activity_my_works.*

class MyWorksActivity : AbsLoadActivity() {
    // One-based page number sent as pageNum with a page size of 10; load-more advances it before
    // the request and getData's onFinish steps it back when that page did not load.
    var pager = 1
    var myWorksBeansList: ArrayList<MyWorksBean.ListBean> = ArrayList()
    // The adapter is given myWorksBeansList itself, so every change below mutates this list and
    // then calls notifyDataSetChanged.
    var myWorksAdapter: MyWorksAdapter = MyWorksAdapter(myWorksBeansList)
    override fun addMainView(): View {
        return layoutInflater.inflate(R.layout.activity_my_works, null)
    }



    override fun afterCreate(savedInstanceState: Bundle?) {
        mBaseBinding.titleView.setMidTitle("我的作品")

        initView()
        getData()
    }

    fun initView() {
        refreshLayout.setOnLoadMoreListener {
            pager++
            getData()
        }
        refreshLayout.setOnRefreshListener {
            pager = 1
            getData()
        }
        // The delete icon must be registered here, or the child-click listener below never
        // receives its taps.
        myWorksAdapter.addChildClickViewIds(com.mirorix.mbsf.R.id.iv_delete)
        rv.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        rv.adapter = myWorksAdapter
        myWorksAdapter.notifyDataSetChanged()
        // Two-column spacing: outer edges 15dp, inner edges 7dp
        rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val top = DensityUtil.dip2px(this@MyWorksActivity, 15f)
                val left: Int
                val right: Int
                // Even adapter positions sit in the left column and odd ones in the right;
                // position 4 gets 15dp left and 7dp right, position 5 gets 7dp left and 15dp
                // right, so the gap between columns totals 14dp. Every card gets 15dp above and
                // nothing below.
                if ((view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition % 2 == 0) {
                    left = DensityUtil.dip2px(this@MyWorksActivity, 15f)
                    right = DensityUtil.dip2px(this@MyWorksActivity, 7f)
                } else {
                    left = DensityUtil.dip2px(this@MyWorksActivity, 7f)
                    right = DensityUtil.dip2px(this@MyWorksActivity, 15f)
                }
                outRect.set(left, top, right, 0)
            }
        })
        myWorksAdapter.setOnItemClickListener { adapter, _, i ->
           AIFontDetialsActivity.open(this,(adapter.data[i] as MyWorksBean.ListBean).id.toString())
        }
        myWorksAdapter.setOnItemChildClickListener { adapter, view, i ->
            LogUtil.d("子条目点击事件" + view.id)
            when (view.id) {
                com.mirorix.mbsf.R.id.iv_delete -> {
                    val msgDialog = MsgDialog.MsgBuild(this).settitle("删除作品").setmessage("确定删除该作品")
                        .setCancelListener { }
                        .setYesListener {
                            // The row is looked up only when Yes is pressed, using the position
                            // captured at tap time.
                            val myWorksBean: MyWorksBean.ListBean = adapter.data[i] as MyWorksBean.ListBean
                            removeItem(myWorksBean)
                        }
                    msgDialog.show()
                }
            }
        }
    }

    internal fun removeItem(myWorksBean: MyWorksBean.ListBean) {
        LogUtil.d("删除条目")
        showLoadingDialog()
        RetrofitUtils.createApi(NetApi::class.java).delectMyWork(
            RetrofitUtils.getRequestJsonData(
                "id",
                myWorksBean.id.toString())
        )
            .enqueue(object : BaseResponseModelCallBack<String?>(this) {
                override fun onFinish() {
                    disMissLoadingDialog()
                }

                override fun onSuccess(data: String?, msg: String?) {
                    ToastUtils.showToast("删除成功")
                    // The row is removed from the local list only after the server reports
                    // success, so a failed delete leaves the grid unchanged.
                    myWorksBeansList.remove(myWorksBean)
                    if (myWorksBeansList.size == 0) findViewById<View>(R.id.include_emput).visibility = View.VISIBLE
                    myWorksAdapter.notifyDataSetChanged()
                }
            })
    }

    companion object {
        fun open(context: Context) {
            context.startActivity(Intent(context, MyWorksActivity::class.java))
        }
    }

    private fun getData() {
        val map = HashMap<String, String>()
        map["pageSize"] = 10.toString()
        map["pageNum"] = pager.toString()
        RetrofitUtils.createApi(NetApi::class.java).getMyWorkes(RetrofitUtils.getRequestJsonData(map)).enqueue(object : BaseResponseModelCallBack<MyWorksBean>(this@MyWorksActivity) {
            var loaded = false

            // 成功失败都要结束刷新/加载；加载更多失败时页码退回，下次仍取这一页
            override fun onFinish() {
                refreshLayout.finishLoadMore()
                refreshLayout.finishRefresh()
                // loaded is set only in onSuccess, so a failed load-more of page 3 brings pager
                // back to 2 and the next load-more asks for page 3 again; page 1 is never
                // decremented.
                if (!loaded && pager > 1) pager--
            }

            override fun onSuccess(data: MyWorksBean?, msg: String?) {
                loaded = true
                // A success with null data leaves the list untouched, and because loaded is
                // already true, the page counter is not rolled back.
                data ?: return
                // Page 1 replaces the whole list and later pages append to it; after a refresh
                // that returns 10 works, loading page 2 with 10 more gives 20 rows.
                if (1==pager){
                myWorksBeansList.clear()
                myWorksBeansList.addAll(data.list)
                }else{
                    myWorksBeansList.addAll(data.list)
                }
                if (myWorksBeansList.size==0){
                    findViewById<View>(R.id.include_emput).visibility=View.VISIBLE
                }else{
                    findViewById<View>(R.id.include_emput).visibility=View.GONE
                }
                myWorksAdapter.notifyDataSetChanged()
            }
        })
    }

}
