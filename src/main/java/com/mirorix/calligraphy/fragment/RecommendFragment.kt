/*
 * Shows every item under one parent plate in a vertical list, or an empty layout when there are
 * none. newInstance stores the plate id and a video id as arguments. lazyLoad copies them into
 * fields and calls getData. getData asks selectByPlate for page 1 with a page size of 999, so a
 * single request returns the whole plate. On success it binds the adapter and switches between the
 * list and the empty layout.
 */
package com.mirorix.calligraphy.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sydevo.base.BaseLazyFragment
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.adapter.CotentFragmentRightAdapter
import com.mirorix.calligraphy.bean.PlateAllDataBean

//推荐
class RecommendFragment : BaseLazyFragment() {
    /**
     * When this is empty, getData returns without making a request.
     */
    var parentId = "" //父板块
    /**
     * This is filled from the "videoId" argument in lazyLoad.
     */
    var repeatVideoId = "" //视频去重id
    var adapterRight = CotentFragmentRightAdapter()

    companion object {
        fun newInstance(parentId: String, videoId:String): RecommendFragment {
            val fragment = RecommendFragment()
            val args = Bundle()
            args.putString("parentId", parentId)
            args.putString("videoId", videoId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The view is inflated without attaching it to the container, and the result of super is
        // not used.
        return inflater.inflate(R.layout.fragment_recommend, container, false)
    }

    override fun lazyLoad() {
        if (arguments != null) {
            // The arguments are copied here, before getData reads parentId.
            parentId = arguments?.getString("parentId").toString()
            repeatVideoId = arguments?.getString("videoId").toString()
        }
        getData()
    }

    //获取板块全部数据
    fun getData() {
        if (TextUtils.isEmpty(parentId)) {
            return
        }
        showLoadingDialog()
        val map = HashMap<String, String>()
        map["id"] = parentId
        // Page 1 with a page size of 999 fetches the whole plate in one call.
        map["pageSize"] = "999"
        map["pageNum"] = "1"
        RetrofitUtils.createApi(NetApi::class.java).selectByPlate(RetrofitUtils.getRequestJsonData(map))
            .enqueue(object : BaseResponseModelCallBack<PlateAllDataBean>(mActivity) {
                override fun onFinish() {
                    disMissLoading()
                }

                override fun onSuccess(data: PlateAllDataBean?, msg: String?) {
                    // The adapter and layout manager are set again on every successful response.
                    val rv = requireView().findViewById<RecyclerView>(R.id.rv)
                    rv?.adapter = adapterRight
                    requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
                    // A non-null list with one or more items fills the adapter, shows rv and hides
                    // ll_empty. A null result or empty list does the reverse.
                    if (data != null && data.list.size>0) {
                        adapterRight.data = data.list
                        adapterRight.notifyDataSetChanged()
                        requireView().findViewById<RecyclerView>(R.id.rv).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
                    } else  {
                        requireView().findViewById<RecyclerView>(R.id.rv).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE

                    }

                }
            })
    }
}
