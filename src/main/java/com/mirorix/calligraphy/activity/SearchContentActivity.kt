/*
 * Shows a paged list of search results for a text query and opens a detail screen for a tapped
 * result. The query comes in through the "searchText" extra or the search box. A RefreshHelper
 * drives paging. Its callback supplies the refresh layout, the list view and the adapter, and it
 * asks getListRequest for each page. getListRequest reads the current searchText, posts it with
 * the page number and size, and hands the returned list back to the helper. The search box's
 * search key replaces searchText and restarts the helper from the first page.
 */
package com.mirorix.calligraphy.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sydevo.base.AbsLoadActivity
import com.sydevo.base.BaseRefreshCallBack
import com.sydevo.base.RefreshHelper
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.sydevo.utils.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.adapter.SearchContentAdapter
import com.mirorix.calligraphy.bean.SearchContentBean

class SearchContentActivity : AbsLoadActivity() {
    var searchText = ""
    var adapter = SearchContentAdapter()
    lateinit var mRefreshHelper: RefreshHelper<*>
    override fun addMainView(): View {
        return layoutInflater?.inflate(R.layout.activity_search_content, null, false)!!
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        mBaseBinding.titleView.visibility = View.GONE
        // searchText must be set before initRefreshHelper, because that call triggers the first
        // request and the request reads searchText.
        if (intent!=null){
            searchText = intent.getStringExtra("searchText")+""
        }
        hideKeyboard(this)
        initRefreshHelper(10)
        if (TextUtils.isEmpty(searchText))
            mRefreshHelper.onDefaluteMRefresh(true)
        findViewById<EditText>(R.id.et_search).setText(searchText)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            finish()
        }
        // Returning true consumes every editor action, not only search. An empty box shows a toast
        // and sends no request.
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener{ v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) { //修改回车键功能
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_search).text.toString())) {
                    ToastUtils.showToast("请输入搜索内容")
                    return@setOnEditorActionListener true
                }

                hideKeyboard(this)
                // The new text is stored before the refresh so that getListRequest posts the new
                // query.
                searchText = findViewById<EditText>(R.id.et_search).text.toString()
                mRefreshHelper.onDefaluteMRefresh(true)
            }
            true
        }

        // The tapped result's id is passed as a string "cid" extra to VideoDetailsActivity.
        adapter.setOnItemClickListener { adapter, view, position ->
            val item: SearchContentBean.ListBean = adapter.getItem(position) as SearchContentBean.ListBean
            val intent = Intent(this, VideoDetailsActivity::class.java)
            intent.putExtra("cid",""+item.id)
            startActivity(intent)
        }
    }

    /**
     * The helper calls this with each list it holds. A non-null list becomes the adapter's data
     * through a cast, with no copy made. A null list keeps the previous data.
     */
    fun getListAdapter(listData: List<SearchContentBean.ListBean>?):RecyclerView.Adapter<*>{
        listData?.let {
            adapter.data = listData as MutableList<SearchContentBean.ListBean>
        }
        return adapter
    }

    /**
     * Sends pageindex and limit as the "pageNum" and "pageSize" strings, with searchText as
     * "name". For example, page 1 with limit 10 posts pageNum "1" and pageSize "10".
     */
    private fun getListRequest(pageindex: Int, limit: Int, showDialog: Boolean) {
        showLoadingDialog()
        val map = HashMap<String, String>()
        map["name"] = searchText
        map["pageSize"] = limit.toString() + ""
        map["pageNum"] = pageindex.toString() + ""
        RetrofitUtils.createApi(NetApi::class.java).selectByName(RetrofitUtils.getRequestJsonData(map)).enqueue(object :
            BaseResponseModelCallBack<SearchContentBean>(this) {
            // Runs after any outcome, so the dialog opened at the start of the request is always
            // dismissed.
            override fun onFinish() {
                disMissLoadingDialog()
            }

            override fun onSuccess(data: SearchContentBean?, msg: String?) {
                // The helper gets the list, or null, along with the message and image to show when
                // there are no results.
                mRefreshHelper.setData(data?.list,"没有搜索到内容",R.mipmap.itembank_blank)
            }

        })
    }

    /**
     * limit sets the page size that the helper passes back into getListDataRequest. The call from
     * afterCreate uses 10.
     */
    fun initRefreshHelper(limit: Int){
        mRefreshHelper=
            RefreshHelper<ArrayList<*>?>(this,object : BaseRefreshCallBack(this){
                override fun getRefreshLayout(): View {
                    return findViewById<SmartRefreshLayout>(R.id.refreshLayoutView)
                }

                override fun getRecyclerView(): RecyclerView {
                    return findViewById(R.id.rv)
                }

                override fun getAdapter(listData: MutableList<*>): RecyclerView.Adapter<*> {
                    return getListAdapter(listData as List<SearchContentBean.ListBean>?)
                }

                override fun getListDataRequest(pageindex: Int, limit: Int, isShowDialog: Boolean) {
                    getListRequest(pageindex,limit,isShowDialog)
                }

            })
        // The helper is initialized with the page size before the first refresh is requested.
        mRefreshHelper.init(limit)
        mRefreshHelper.onDefaluteMRefresh(true)
    }
    companion object{
        /**
         * Starts the screen with the query that afterCreate reads from the "searchText" extra.
         */
        fun open(context: Context, searchText:String){
            val intent = Intent(context, SearchContentActivity::class.java)
            intent.putExtra("searchText",searchText)
            context.startActivity(intent)
        }
    }
}
