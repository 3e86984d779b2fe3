/*
 * Shows the AI scoring report for one uploaded calligraphy work, found by the id passed in the
 * launching intent. afterCreate styles the title bar and calls initView, which reads the id,
 * builds two tabs and starts the request. On success the result is stored in currentData, then
 * setTextData fills the overall score area and initRecyclerViewData builds the per-character grid.
 * Tapping a grid cell runs singText for that character, which fills its images, stars and review
 * texts, while the tabs switch between the comparison sections and the original image.
 */
package com.mirorix.calligraphy.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.sydevo.base.AbsLoadActivity
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.sydevo.utils.SPHelper
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.adapter.AiDetialsAdapter
import com.mirorix.calligraphy.bean.AiUpLoadResultBean
import com.mirorix.calligraphy.utils.DensityUtil
import com.mirorix.calligraphy.utils.GridSpacingItemDecoration
import com.mirorix.calligraphy.utils.ImageUtils
import kotlinx.android.synthetic.main.activity_a_i_font_detials.*

class AIFontDetialsActivity : AbsLoadActivity() {
    // Id of the result to request. It stays empty until initView reads the extra; a missing extra
    // becomes the text "null", because toString is called on a nullable value.
    var currentPagerId = ""
    override fun addMainView(): View {
        return layoutInflater.inflate(R.layout.activity_a_i_font_detials, null)
    }

    companion object {
        /**
         * Puts the id under the key "id", which initView reads back.
         */
        fun open(context: Context, id: String) {
            var intent = Intent(context, AIFontDetialsActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        mBaseBinding.titleView.setBackgroundColor2(R.color.theme_color)
        mBaseBinding.titleView.setMidTitle("AI智能评测报告")
        mBaseBinding.titleView.setMidTitleColor(R.color.white)
        mBaseBinding.titleView.setLeftImg(R.mipmap.back_white)
        initView()
    }

    // The id must be read before initData, since the request body is built from currentPagerId.
    fun initView() {
        if (intent != null) {
            currentPagerId = intent.getStringExtra("id").toString()
        }
        ImmersionBar.with(this).barColor(R.color.theme_color).statusBarDarkFont(false)
                .fitsSystemWindows(true).init()
        addTabView()
        initData()
    }

    var currentData: AiUpLoadResultBean? = null
    // The listener is added before the tabs, so when TabLayout auto-selects the first added tab,
    // onTabSelected runs for position 0 and fl_load starts hidden.
    fun addTabView() {
        tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Position 0 is the comparison tab and shows the three report sections. Any other
                // position, or a null tab, shows only the original-image container.
                when (tab?.position) {
                    0 -> {
                        ll_top.visibility = View.VISIBLE
                        ll_center.visibility = View.VISIBLE
                        ll_bottom.visibility = View.VISIBLE
                        fl_load.visibility = View.GONE
                    }
                    else -> {
                        ll_top.visibility = View.GONE
                        ll_center.visibility = View.GONE
                        ll_bottom.visibility = View.GONE
                        fl_load.visibility = View.VISIBLE
                    }
                }
            }
        })
        tablayout.addTab(tablayout.newTab().setText("对比图"))
        tablayout.addTab(tablayout.newTab().setText("原图"))
    }

    fun initData() {
        // The request body is JSON holding the single key "id". onFinish does nothing, so all
        // screen updates happen in onSuccess.
        RetrofitUtils.createApi(NetApi::class.java).selectResultById(RetrofitUtils.getRequestJsonData("id", currentPagerId)).enqueue(object : BaseResponseModelCallBack<AiUpLoadResultBean>(this) {
            override fun onSuccess(data: AiUpLoadResultBean?, msg: String?) {
                Log.i("识字详情接口成功", Gson().toJson(data))
                currentData = data
                // A null result leaves the report views unfilled and the grid empty.
                if (currentData != null) {
                    setTextData()
                    initRecyclerViewData()
                }
            }

            override fun onFinish() {

            }
        })
    }

    fun setTextData() {
        var url = currentData!!.worksImageUrl
        ImageUtils.loadImg(url, iv_load)
        ImageUtils.loadCircleImage(SPHelper.getUserImage(), iv_head)
        tv_niceName.text = SPHelper.getUserName()
        // A missing score counts as 0, which falls to the lowest band of one star.
        var currentFloat: Float = 0f
        if (currentData?.score == null) {
            currentFloat = 0f
        } else {
            currentFloat = currentData!!.score!!.toFloat()
        }
        // Bands are checked from the top down, so each score gets only its first matching band.
        // For example, 85 fails the 90 test and passes the 80 test, giving 4 stars and the 90%
        // message.
        if (currentFloat >= 90) {
            starsView.steCurrentNum(5)
            tv_mesg.text = "您的水平已经超过95%的学员了"
        } else if (currentFloat >= 80) {
            starsView.steCurrentNum(4)
            tv_mesg.text = "您的水平已经超过90%的学员了"
        } else if (currentFloat >= 70) {
            starsView.steCurrentNum(3)
            tv_mesg.text = "您的水平已经超过70%的学员了"
        } else if (currentFloat >= 60) {
            starsView.steCurrentNum(2)
            tv_mesg.text = "您的水平已经超过60%的学员了"
        } else {
            starsView.steCurrentNum(1)
            tv_mesg.text = "您的水平已经超过40%的学员了"
        }
        zhpj1.text = currentData?.review0
        zhpj2.text = currentData?.review1
        zhpj3.text = currentData?.review2
        zhpj4.text = currentData?.review3
    }

    fun initRecyclerViewData() {
        var adapterDataList = mutableListOf<AiUpLoadResultBean.SingleBean.SingleListBean>()
        // The first character starts selected, and singText below shows its details.
        adapterDataList.addAll(currentData!!.single!!.singleList!!)
        adapterDataList.get(0).isselect = true
        var adapter = AiDetialsAdapter(adapterDataList)
        // Five columns with 15dp spacing. Vertical scrolling is turned off so the grid does not
        // scroll on its own.
        rv_centent.addItemDecoration(GridSpacingItemDecoration(5, DensityUtil.dp2px(this, 15f), true))
        rv_centent.layoutManager = object : GridLayoutManager(this, 5, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rv_centent.adapter = adapter
        // Joins the recognized text of all characters with no separator, skipping empty ones. For
        // example, "a", "" and "b" give "ab".
        var stringBuilder = StringBuilder()
        for (index in adapterDataList.indices) {
            var data = adapterDataList[index]
            if (!TextUtils.isEmpty(data.ocr)) {
                stringBuilder.append(data.ocr)
            }
        }
        tv_content.text = stringBuilder.toString()
        singText(adapterDataList[0])
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                var data = adapterDataList[position]
                // Cells without recognized text ignore taps and keep the current selection.
                if (TextUtils.isEmpty(data.ocr)) {
                    return
                }
                // Leaves exactly one item flagged as selected and shows its details.
                // notifyDataSetChanged then redraws every cell so the old highlight clears.
                for (index in adapterDataList.indices) {
                    if (index == position) {
                        adapterDataList[index].isselect = true
                        singText(adapterDataList[index])
                    } else {
                        adapterDataList[index].isselect = false
                    }
                }
                adapter.notifyDataSetChanged()
            }
        })
    }

    fun singText(data: AiUpLoadResultBean.SingleBean.SingleListBean) {
        // Loads the handwritten, standard and merged images into three separate views.
        var url = data.handwritten
        ImageUtils.loadImg(url, iv_dp1)
        url = data.standard
        ImageUtils.loadImg(url, iv_dp2)
        url = data.merge
        ImageUtils.loadImg(url, iv_dp3)
        //相似度
        var currentInt: Int = 0
        // Similarity is parsed as an integer, with empty or null treated as 0. It uses the same
        // bands as the overall score, so "75" gives 3 stars.
        if (TextUtils.isEmpty(data.similarity) || data.similarity == null) {
            currentInt = 0
        } else {
            currentInt = data.similarity!!.toInt()
        }

        if (currentInt >= 90) {
            starsView_sing.steCurrentNum(5)
        } else if (currentInt >= 80) {
            starsView_sing.steCurrentNum(4)
        } else if (currentInt >= 70) {
            starsView_sing.steCurrentNum(3)
        } else if (currentInt >= 60) {
            starsView_sing.steCurrentNum(2)
        } else {
            starsView_sing.steCurrentNum(1)
        }

        // The center review text is split on "#". Each segment containing "px" has "px" removed,
        // and the number left over is converted with pxWidthToMm. Other segments are appended
        // unchanged. For example, "a#12px" gives "a" followed by the converted value of 12.
        if (data.singleReviewCenter != null) {
            var currentText = data.singleReviewCenter
            var stringBuilder = StringBuilder()
            var currentTextArray = currentText.split("#")
            if (currentTextArray.size > 0) {
                for (index in currentTextArray.indices) {
                    var str = currentTextArray.get(index)
                    if (str.contains("px")) {
                        str = str.replace("px", "")
                        try {
                            var currentStr = DensityUtil.pxWidthToMm(this, (str.toInt()))
                            stringBuilder.append(currentStr)
                        } catch (e: Exception) {
                            // If the number fails to parse, the original segment is kept, still
                            // including "px".
                            stringBuilder.append(currentTextArray.get(index))
                        }
                    } else {
                        stringBuilder.append(currentTextArray.get(index))
                    }
                }
                tv_tv_singtext1.text = stringBuilder
            }
        } else {
            // Clears the text left over from a previously selected character.
            tv_tv_singtext1.text = ""
        }
        // The remaining review texts are assigned as they are, so null values show as empty text.
        tv_tv_singtext2.text = data.singleReviewArea
        tv_tv_singtext3.text = data.singleReviewStructure
        tv_tv_singtext4.text = data.singleReviewStrokes
    }

}
