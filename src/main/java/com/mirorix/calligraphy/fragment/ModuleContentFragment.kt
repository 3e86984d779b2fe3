/*
 * Shows one category, passed in as fragment arguments, as two panes. The left pane lists the
 * category's plates, and the right pane holds items fetched from the network for the selected
 * plate. The category's type picks the request and adapter for the right pane: 0 uses
 * getRight2Data with adapterRight2, and any other value uses getRightData with adapterRight.
 * newInstance must set the arguments before onCreateView reads them; lazyLoad then builds the left
 * list, loads the first plate and sets up the right-pane click handlers. Both fetches write to the
 * same rv_right and ll_empty views, so the last response to arrive decides what the right pane
 * shows.
 */
package com.mirorix.calligraphy.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.listener.OnItemClickListener
import com.sydevo.base.BaseLazyFragment
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.activity.VideoDetailsActivity
import com.mirorix.calligraphy.activity.WJDetailActivity
import com.mirorix.calligraphy.adapter.CotentFragmentAdapter
import com.mirorix.calligraphy.adapter.CotentFragmentRight2Adapter
import com.mirorix.calligraphy.adapter.CotentFragmentRightAdapter
import com.mirorix.calligraphy.bean.CotentFragmentLeftBean
import com.mirorix.calligraphy.bean.PlateAllDataBean
import com.mirorix.calligraphy.bean.PlateAllDetials
import com.mirorix.calligraphy.bean.ShiWuBean

class ModuleContentFragment : BaseLazyFragment() {
    var adapterLeft: CotentFragmentAdapter = CotentFragmentAdapter()
    var adapterRight: CotentFragmentRightAdapter = CotentFragmentRightAdapter()
    var adapterRight2: CotentFragmentRight2Adapter = CotentFragmentRight2Adapter()
    var typeData: PlateAllDetials.ListBean? = null
    /**
     * Copied from typeData.type in onCreateView; every later branch between the two right-pane
     * flows tests this value against 0.
     */
    private var type: Int = 0
    /**
     * Each entry sits at the same index as its plate in typeData.plateList and carries that
     * plate's id as a string.
     */
    val leftData: ArrayList<CotentFragmentLeftBean> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The key must match the one newInstance writes.
        typeData = arguments?.getSerializable("typeData") as PlateAllDetials.ListBean
        type = typeData?.type!!
        return inflater.inflate(R.layout.fragment_content_module, container, false)
    }

    /**
     * initLeftData must run first, because the first fetch reads leftData[0]; with no plates no
     * request is sent and only the empty layout appears.
     */
    override fun lazyLoad() {
        initLeftData()
        if (leftData.isEmpty()) {
            // 没有板块时显示空布局，不取右侧列表
            requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
        } else if (type == 0) {
            getRight2Data(leftData[0].id)
        } else {
            getRightData(leftData[0].id)
        }
        // Items from the non-zero type open VideoDetailsActivity, with the item id passed as the
        // string extra "cid".
        adapterRight.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            val beanRight = adapter.getItem(position) as PlateAllDataBean.ListBean
            val intent = Intent(mActivity, VideoDetailsActivity::class.java)
            intent.putExtra("cid", beanRight.id.toString())
            startActivity(intent)
        })
        adapterRight2.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            val beanRight = adapter.getItem(position) as ShiWuBean.ListBean
            WJDetailActivity.open(mActivity, beanRight.id.toString())
        })
    }

    /**
     * When plateList is null or empty, this leaves leftData as it was and gives rv_left no
     * adapter. Example: plates A, B and C yield three entries, and only A starts selected.
     */
    private fun initLeftData() {
        if (typeData?.plateList != null && typeData?.plateList?.size!! > 0) {
            val list = typeData!!.plateList
            leftData.clear()
            for (i in list.indices) {
                if (i == 0) {
                    leftData.add(CotentFragmentLeftBean(list[i].name, list[i].id.toString(), true))
                } else {
                    leftData.add(CotentFragmentLeftBean(list[i].name, list[i].id.toString()))
                }
            }
            adapterLeft.data = leftData
            adapterLeft.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
                if (adapterLeft.data[position].isSelect) {
                    return@OnItemClickListener
                }
                // Only the tapped index ends up selected, and it alone triggers a fetch. Example:
                // tapping position 2 of three clears 0 and 1, selects 2 and sends one request with
                // leftData[2].id.
                for (i in adapterLeft.data.indices) {
                    adapterLeft.data[i].isSelect = position == i
                    adapterLeft.notifyDataSetChanged()
                    if (position == i) {
                        if (type == 0) {
                            getRight2Data(leftData[i].id)
                        } else {
                            getRightData(leftData[i].id)
                        }

                    }
                }
            })

            requireView().findViewById<RecyclerView>(R.id.rv_left).layoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.rv_left).adapter = adapterLeft
        }

    }

    /**
     * Asks selectByPlate for page 1 with a page size of 9999, so a single page carries the whole
     * list for the plate. The loading dialog opened here is closed in onFinish.
     */
    fun getRightData(id: String) {
        showLoadingDialog()
        val hashMap = HashMap<String, String>()
        hashMap.put("id", id)
        hashMap.put("pageSize", "9999")
        hashMap.put("pageNum", "1")

        RetrofitUtils.createApi(NetApi::class.java).selectByPlate(RetrofitUtils.getRequestJsonData(hashMap)).enqueue(object : BaseResponseModelCallBack<PlateAllDataBean?>(mActivity) {
            override fun onFinish() {
                disMissLoading()
            }

            override fun onSuccess(data: PlateAllDataBean?, msg: String?) {
                // The adapter is set again on each success because getRight2Data may have put
                // adapterRight2 on the same RecyclerView.
                requireView().findViewById<RecyclerView>(R.id.rv_right).adapter = adapterRight
                requireView().findViewById<RecyclerView>(R.id.rv_right).layoutManager = LinearLayoutManager(context)
                // A non-empty list shows rv_right and hides the empty layout; a null or empty
                // result does the reverse.
                if (data != null && data.list.size > 0) {
                    val list = data.list
                    adapterRight.data = list
                    adapterRight.notifyDataSetChanged()
                    requireView().findViewById<RecyclerView>(R.id.rv_right).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
                } else {
                    requireView().findViewById<RecyclerView>(R.id.rv_right).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Follows the same flow as getRightData, but sends the id as "categoryId" to getWJList and
     * reads the items from data.content.
     */
    fun getRight2Data(id: String) {
        showLoadingDialog()
        val hashMap = HashMap<String, String>()
        hashMap.put("categoryId", id)
        hashMap.put("pageSize", "9999")
        hashMap.put("pageNum", "1")

        RetrofitUtils.createApi(NetApi::class.java).getWJList(RetrofitUtils.getRequestJsonData(hashMap)).enqueue(object : BaseResponseModelCallBack<ShiWuBean?>(mActivity) {
            override fun onFinish() {
                disMissLoading()
            }

            override fun onSuccess(data: ShiWuBean?, msg: String?) {
                requireView().findViewById<RecyclerView>(R.id.rv_right).adapter = adapterRight2
                requireView().findViewById<RecyclerView>(R.id.rv_right).layoutManager = LinearLayoutManager(context)
                if (data != null && data.content.size > 0) {
                    val list = data.content
                    adapterRight2.data = list
                    adapterRight2.notifyDataSetChanged()
                    requireView().findViewById<RecyclerView>(R.id.rv_right).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
                } else {
                    requireView().findViewById<RecyclerView>(R.id.rv_right).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                }
            }
        })
    }

    companion object {
        /**
         * Stores the category as a Serializable under "typeData", the key that onCreateView reads
         * back.
         */
        @JvmStatic
        fun newInstance(
            typeOne: PlateAllDetials.ListBean
        ): ModuleContentFragment {
            val fragment = ModuleContentFragment()
            val bundle = Bundle()
            bundle.putSerializable("typeData", typeOne)
            fragment.arguments = bundle
            return fragment
        }
    }
}
