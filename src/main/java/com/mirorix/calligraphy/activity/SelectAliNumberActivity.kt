/*
 * Lets the user choose one Alipay account from a list loaded from the server and returns it to the
 * caller as a result. Each load marks the first account as selected, and a tap moves the selection
 * so that only one item is flagged. The submit button returns the selected bean as a Serializable
 * "data" extra. Adding a new account goes through AddAliNumberActivity, and a matching result
 * reloads the list.
 */
package com.mirorix.calligraphy.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sydevo.base.AbsLoadActivity
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.sydevo.utils.ToastUtils
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.adapter.AliNumberAdapter
import com.mirorix.calligraphy.bean.AliNumberBean
import com.mirorix.calligraphy.utils.StringUtils

import java.io.Serializable

class SelectAliNumberActivity : AbsLoadActivity() {
    override fun addMainView(): View {
        return layoutInflater.inflate(R.layout.activity_select_ali_number, null)
    }
    var aliNumberAdapter = AliNumberAdapter()
    override fun afterCreate(savedInstanceState: Bundle?) {
        mBaseBinding.titleView.setMidTitle("当前支付宝账号")
        findViewById<RecyclerView>(R.id.rv).adapter=aliNumberAdapter
        findViewById<RecyclerView>(R.id.rv).layoutManager=LinearLayoutManager(this)
        getData()
        // Clears the flag on every other item and records the tapped bean, so only one item is
        // marked. A full redraw then updates every row.
        aliNumberAdapter.setOnItemClickListener { adapter, view, position ->
            for (i in 0 until adapter.data.size){
                if (i==position){
                    (adapter.data[i] as AliNumberBean.ListBean).select=true
                    selectItemData=adapter.data[i] as AliNumberBean.ListBean
                }else{
                    (adapter.data[i] as AliNumberBean.ListBean).select=false
                }
            }
            aliNumberAdapter.notifyDataSetChanged()
        }
        findViewById<LinearLayout>(R.id.ll_other).setOnClickListener {
            startActivityForResult(Intent(this, AddAliNumberActivity::class.java),StringUtils.ADD_ALINUMBER_REQUEST)
        }
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            // selectItemData is null until a load returns at least one account. In that case the
            // user gets a toast and the screen stays open.
            selectItemData.let {
                if (it==null){
                    ToastUtils.showToast("请选择支付宝账号")
                    return@setOnClickListener
                }else{
                    val intent=Intent()
                    // The cast needs the bean to implement Serializable. Otherwise it throws at
                    // runtime.
                    intent.putExtra("data",it as Serializable)
                    setResult(StringUtils.SELECT_ALINUMBER_RESULT,intent)
                    finish()
                }
            }
        }
    }
    /**
     * Holds the bean that the submit button returns. It is set by each non-empty load and by each
     * tap.
     */
    var selectItemData:AliNumberBean.ListBean?=null
    private fun getData() {
        showLoadingDialog()
        RetrofitUtils.createApi(NetApi::class.java).selectAliNumber(RetrofitUtils.getRequestJsonData(null))
            .enqueue(object : BaseResponseModelCallBack<AliNumberBean?>(this) {
                override fun onFinish() {
                    disMissLoadingDialog()
                }

                override fun onSuccess(data: AliNumberBean?, msg: String?) {
                    // A null body or an empty list leaves the adapter data and the current
                    // selection as they were.
                    data?.let {
                        if (it.list.size>0){
                            // Preselects the first account so that submit works without a tap.
                            it.list[0].select=true
                            selectItemData=it.list[0]
                            aliNumberAdapter.data = it.list
                            aliNumberAdapter.notifyDataSetChanged()
                        }

                    }

                }
            })
    }

    override fun  onActivityResult(requestCode:Int, resultCode:Int, data:Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list reloads only when both the request code and the result code match the
        // add-account values. The reload resets the selection to the first account.
        if (requestCode== StringUtils.ADD_ALINUMBER_REQUEST&&resultCode== StringUtils.ADD_ALINUMBER_RESULT){
            getData()
        }
    }
}
