/*
 * Runs the search entry screen. It shows two sets of tappable chips in FlowLayouts: a history of
 * past terms kept on the device, and a hot list from the server. History is read from preferences
 * as Gson JSON when the screen starts. It is reordered in memory on each search or chip tap. It is
 * written back only when it is cleared or when the activity is destroyed, and at that point it is
 * capped at ten entries. Every search path ends in SearchContentActivity.open with the chosen
 * text.
 */
package com.mirorix.calligraphy.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.sydevo.base.AbsLoadActivity
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.sydevo.utils.SPHelper
import com.sydevo.utils.SPUtils
import com.sydevo.utils.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.HostSearchBean
import com.mirorix.calligraphy.dialog.MsgDialog
import com.mirorix.calligraphy.utils.DensityUtil
import com.mirorix.calligraphy.view.FlowLayout

import java.util.Collections

class SearchActivity : AbsLoadActivity() {
    /**
     * Index 0 is the front of the history, and the chip order in fl_history follows this list.
     */
    var historyList: ArrayList<String> = ArrayList()
    override fun addMainView(): View {
        return layoutInflater.inflate(
            R.layout.activity_search, null, false
        )!!
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        mBaseBinding.titleView.visibility = View.GONE
        val historyJson = SPUtils.getString(this, SPUtils.LSSS, "")
        val type = object : TypeToken<ArrayList<String>>() {}.type
        // When Gson yields null, the history list stays empty.
        val savedHistory = Gson().fromJson<ArrayList<String>>(historyJson, type)
        savedHistory?.let { historyList.addAll(it) }

        // Listeners and history chips are set up first, and the hot-list chips arrive later from
        // the request callback.
        setListener()
        initFlowData()
        getHostData()
    }

    private fun getHostData() {
        showLoadingDialog()
        RetrofitUtils.createApi(
            NetApi::class.java
        ).selectHotSearchRecord(RetrofitUtils.getRequestJsonData(null))
            .enqueue(object : BaseResponseModelCallBack<HostSearchBean?>(this) {
                override fun onFinish() {
                    disMissLoadingDialog()
                }

                override fun onSuccess(t: HostSearchBean?, message: String?) {
                    if (t != null) {
                        // A null bean or a null list leaves fl_hot untouched.
                        t.list?.let {
                            initHostFlowData(it)
                        }
                    }
                }
            })
    }

    private fun setListener() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            MsgDialog.MsgBuild(this).setmessage("确认清除历史搜索记录？").setCancelListener {
            }.setYesListener {
                // Clearing saves the empty list right away instead of waiting for onDestroy, then
                // redraws an empty history area.
                historyList.clear()
                SPHelper.put(SPUtils.LSSS, Gson().toJson(historyList))
                initFlowData()
            }.show()
        }

        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Empty input is refused with a toast, and the action is still reported as
                // handled.
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_search).text.toString())) {
                    ToastUtils.showToast("请输入搜索内容")
                    return@setOnEditorActionListener true;
                }
                hideKeyboard(this)

                //交换2个条目的位置
                if (historyList.contains(findViewById<EditText>(R.id.et_search).text.toString())) {
                    // A known term trades places with index 0 rather than shifting the others
                    // down. For example, [a, b, c] searched for c becomes [c, b, a].
                    Collections.swap(
                        historyList,
                        0,
                        historyList.lastIndexOf(findViewById<EditText>(R.id.et_search).text.toString())
                    )
                } else {
                    // New terms go to the front. No cap applies in memory; the cap applies only
                    // when the list is saved.
                    historyList.add(0, findViewById<EditText>(R.id.et_search).text.toString())
                }

                initFlowData()
                SearchContentActivity.open(
                    this, findViewById<EditText>(R.id.et_search).text.toString()
                )

                return@setOnEditorActionListener true;
            }
            // Other IME actions are also reported as handled.
            return@setOnEditorActionListener true;
        }
    }


    /**
     * Rebuilds every history chip from historyList, so it must be called after each change to the
     * list to keep the screen in step with it.
     */
    fun initFlowData() {
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // One params object, with 12dp left and top margins, is shared by all chips in this pass.
        params.setMargins(
            DensityUtil.dip2px(
                this, 12.0f
            ),
            DensityUtil.dip2px(
                this, 12.0f
            ),
            0,
            0
        )

        if (findViewById<FlowLayout>(R.id.fl_history) != null) {
            findViewById<FlowLayout>(R.id.fl_history).removeAllViews()
        }

        var i = 0
        while (i < historyList.size) {

            val tv = TextView(this)
            tv.setPadding(
                DensityUtil.dip2px(
                    this, 10.0f
                ),
                DensityUtil.dip2px(
                    this, 6.0f
                ),
                DensityUtil.dip2px(
                    this, 10.0f
                ),
                DensityUtil.dip2px(
                    this, 6.0f
                )
            )
            tv.text = historyList[i]
            // Each chip is capped at ten ems on a single line, which stops long terms from
            // widening the flow.
            tv.setMaxEms(10)
            tv.setSingleLine()
            tv.setTextColor(resources.getColor(R.color.text999999))
            tv.setBackgroundResource(R.drawable.bg_search_history)
            tv.layoutParams = params
            findViewById<FlowLayout>(R.id.fl_history).addView(tv, params)

            // Copies the index for the click lambda so that each chip keeps its own slot.
            val position = i
            tv.setOnClickListener {
                //交换2个条目的位置


                Collections.swap(historyList, 0, position)
                initFlowData()
                SearchContentActivity.open(this@SearchActivity, tv.text.toString())
            }
            i++
        }

    }

    /**
     * Draws the hot terms like the history chips but in the primary colour. It never touches
     * historyList, so tapping a hot term does not record it.
     */
    private fun initHostFlowData(hostList: List<String>) {
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(
            DensityUtil.dip2px(
                this, 12.0f
            ),
            DensityUtil.dip2px(
                this, 10.0f
            ),
            0,
            0
        )
        if (findViewById<FlowLayout>(R.id.fl_hot) != null) {
            findViewById<FlowLayout>(R.id.fl_hot).removeAllViews()
        }

        var i = 0
        while (i < hostList.size) {

            val tv = TextView(this)
            tv.setPadding(
                DensityUtil.dip2px(
                    this, 10.0f
                ),
                DensityUtil.dip2px(
                    this, 6.0f
                ),
                DensityUtil.dip2px(
                    this, 10.0f
                ),
                DensityUtil.dip2px(
                    this, 6.0f
                )
            )
            tv.text = hostList[i]
            tv.setMaxEms(10)
            tv.setSingleLine()
            tv.setTextColor(resources.getColor(R.color.colorPrimary))
            tv.setBackgroundResource(R.drawable.bg_search_host)
            tv.layoutParams = params
            findViewById<FlowLayout>(R.id.fl_hot).addView(tv, params)

            tv.setOnClickListener {
                SearchContentActivity.open(this@SearchActivity, tv.text.toString())
            }
            i++
        }

    }

    companion object {
        fun open(context: Context) {
            val intent = Intent(context, SearchActivity::class.java)
            context.startActivity(intent)
        }
    }


    override fun onDestroy() {
        // Only the front ten entries are saved. For example, twelve entries keep indices 0 to 9.
        if (historyList.size > 10) {
            val subList = historyList.subList(
                0, 10
            )
            SPHelper.put(SPUtils.LSSS, Gson().toJson(subList))
        } else {
            SPHelper.put(SPUtils.LSSS, Gson().toJson(historyList))
        }

        // The history is saved before the base teardown runs.
        super.onDestroy()
    }
}
