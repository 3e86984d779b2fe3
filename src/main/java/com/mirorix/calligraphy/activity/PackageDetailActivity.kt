/*
 * Shows one course package: it loads the package detail by comboId, fills a two-column course grid
 * plus the price and description views, and lets the user open a course or buy the package.
 * afterCreate wires the grid, its click handlers and the buy button, then starts getDetailData.
 * The detail response is the only place buyPrice is set, and buyPackage sends that value. A
 * created order opens ConfirmOrderActivity with the returned order number.
 */
package com.mirorix.calligraphy.activity

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sydevo.base.AbsLoadActivity
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.adapter.CourseGridviewAdapter
import com.mirorix.calligraphy.bean.CreatedBuyOrderBean
import com.mirorix.calligraphy.bean.PackageDetailBean
import com.mirorix.calligraphy.utils.DensityUtil
import com.mirorix.calligraphy.utils.ImageUtils
import com.mirorix.calligraphy.utils.StringUtils
import kotlinx.android.synthetic.main.activity_packagedetail.*

/**
 * 套餐详情页面
 */
class PackageDetailActivity : AbsLoadActivity(){
    // Holds the courses of the loaded package; it is written in onSuccess together with the
    // adapter data.
    private var courselist: List<PackageDetailBean.CurriculumListBean>? = null
    /**
     * 套餐ID
     */
    var comboId:String = ""
    // A single adapter instance is shared by the grid and the detail callback, which replaces its
    // data.
    var courseGridviewAdapter = CourseGridviewAdapter()
    // This is the price sent with the order, and it stays empty until the detail request succeeds.
    var buyPrice:String = ""
    override fun addMainView(): View {
        return layoutInflater.inflate(R.layout.activity_packagedetail, null, false)
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        // The !! requires the launching Intent to carry extras; the id is kept as text for both
        // requests.
        comboId = intent.extras!!.getString("comboId").toString()
        rv_courses.layoutManager = GridLayoutManager(this,2)
        rv_courses.adapter = courseGridviewAdapter

        rv_courses.addItemDecoration(object : RecyclerView.ItemDecoration(){
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // In the two-column grid, even positions sit on the left: position 0 gets 8dp on
                // its right and position 1 gets 8dp on its left, leaving 16dp between the columns.
                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    outRect.right = DensityUtil.dp2px(this@PackageDetailActivity,8f)
                } else {
                    outRect.left = DensityUtil.dp2px(this@PackageDetailActivity,8f)
                }
                // Every cell also gets 10dp below it to separate the rows.
                outRect.bottom = DensityUtil.dp2px(this@PackageDetailActivity,10f)
            }
        })
        courseGridviewAdapter.setOnItemClickListener { adapter, view, position ->
            val curriculumListBean = adapter.getItem(position) as PackageDetailBean.CurriculumListBean
            val intent = Intent(this@PackageDetailActivity, VideoDetailsActivity::class.java)
            // The course id is passed as a string under the key cid.
            intent.putExtra("cid", curriculumListBean?.curriculumId.toString())
            startActivity(intent)
        }
        btn_buy.setOnClickListener {
            buyPackage()
        }
        getDetailData()
    }

    fun getDetailData(){
        showLoadingDialog()
        // Requests the package detail with comboId as its only parameter; the loading dialog
        // opened above is closed in onFinish.
        RetrofitUtils.createApi(NetApi::class.java).rotationChartInfo(RetrofitUtils.getRequestJsonData("comboId",comboId))
            .enqueue(object : BaseResponseModelCallBack<PackageDetailBean>(this){
            override fun onFinish() {
                disMissLoadingDialog()
            }

            override fun onSuccess(data: PackageDetailBean?, msg: String?) {
                if(data!=null){
                    buyPrice = data.comboNowPrice.toString()
                    courselist = data.curriculumList
                    courseGridviewAdapter.data = data.curriculumList
                    courseGridviewAdapter.notifyDataSetChanged()
                    mBaseBinding.titleView.setMidTitle(data.comboInfo)
                    tv_course.text = "课程 : ${data.curriculumList.size}个"
                    tv_course_num.text = "${data.curriculumList.size}个"
                    tv_video.text = "视频 : ${data.comboVoideNum}集"
                    tv_desc.text = "${data.comboInfo}"
                    ImageUtils.loadImg(this@PackageDetailActivity,data.comboImage,iv_pre_view)
                    // When isPurchased is 1, the whole buy bar is hidden and the price views are
                    // left unset.
                    if(data.isPurchased==1){
                        layout_btn.visibility = View.GONE
                    }else{
                        tv_now_price.text = "${data.comboNowPrice}"
                        tv_old_price.text = "${data.comboOriginalPrice}"
                        val w = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        val h = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        // Measuring with UNSPECIFIED specs gives the container's natural content
                        // width even before it has been laid out, and the line view is then
                        // stretched to that width.
                        ll_yprice_container.measure(w,h)
                        val width = ll_yprice_container.measuredWidth
                        tv_old_price_line.width = width 
                    }
                }
            }
        })
    }

    private fun buyPackage(){
        showLoadingDialog()
        val map = HashMap<String, String>()
        map.put("isCombo", "1")
        // The order records the channel read from the app's UMENG_CHANNEL metadata.
        val orderFrom = StringUtils.getAppMetaData(this@PackageDetailActivity,"UMENG_CHANNEL")
        map.put("orderFrom", orderFrom)
        map.put("id", comboId)
        map.put("price",buyPrice)
        RetrofitUtils.createApi(NetApi::class.java).createdBuyOrder(RetrofitUtils.getRequestJsonData(map))
            .enqueue(object : BaseResponseModelCallBack<CreatedBuyOrderBean>(this@PackageDetailActivity){
            override fun onFinish() {
                disMissLoadingDialog()
            }
            override fun onSuccess(data: CreatedBuyOrderBean?, msg: String?) {
                if(data != null){
                    // The order number is placed in the extras under the key id.
                    val orderId = data.orderNum.toString()
                    val intent = Intent(this@PackageDetailActivity,ConfirmOrderActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("id", orderId)
                    intent.putExtras(bundle);
                    startActivity(intent)
                }
            }
        })
    }
}
