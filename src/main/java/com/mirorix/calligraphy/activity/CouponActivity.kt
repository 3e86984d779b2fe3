/*
 * Shows the user's coupons as a paged list and, depending on the "type" extra, either lets the
 * user pick one coupon to hand back to the caller or lets them use or browse coupons directly. The
 * base refresh-list class drives loading: it calls getListRequest for each page, which posts a
 * selectCoupon request and passes the returned list to mRefreshHelper, and it asks getListAdapter
 * for the single shared couponAdapter. When started through the result-returning open, a chosen
 * coupon or a cancel comes back under result code StringUtils.COUPON_SUCCESS. Using a study card
 * asks the helper to reload the list.
 */
package com.mirorix.calligraphy.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout

import com.sydevo.base.AbsRefreshListActivity
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.sydevo.net.RetrofitUtils.getRequestJsonData
import com.sydevo.utils.ToastUtils
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.adapter.CouponAdapter
import com.mirorix.calligraphy.bean.CouponBean
import com.mirorix.calligraphy.bean.CouponBean.ListBean
import com.mirorix.calligraphy.bean.UseCouponEventBean
import com.mirorix.calligraphy.dialog.MsgDialog
import com.mirorix.calligraphy.utils.StringUtils

import java.io.Serializable
import java.util.HashMap

import org.greenrobot.eventbus.EventBus

class CouponActivity : AbsRefreshListActivity<CouponBean.ListBean>() {
    /**
     * 0 means browse mode; any other value switches item taps to selection mode, where a valid
     * coupon is returned to the caller.
     */
    var selectType = 0
    var couponAdapter = CouponAdapter()

    override fun afterCreate(savedInstanceState: Bundle?) {
        mBaseBinding.titleView.setMidTitle("我的优惠券")
        // The cancel action returns COUPON_SUCCESS with isShow=true and no "data" extra, so the
        // caller can tell "stop using a coupon" apart from a selection.
        if(intent.getBooleanExtra("isShow",false)){
            mBaseBinding.titleView.setRightTitle("取消使用")
            mBaseBinding.titleView.setRightFraClickListener {
                val intent=Intent()
                intent.putExtra("isShow",true)
                 setResult(StringUtils.COUPON_SUCCESS,intent)
                finish()

            }
        }
        if (getIntent() != null) {
            selectType = getIntent().getIntExtra("type", 0)
        }
        // The adapter must get the mode before the first page arrives, since it is set once and
        // never updated afterwards.
        couponAdapter.setType(selectType)
        initRefreshHelper(10)
        // 只关下拉刷新，保留上拉加载：超过一页的优惠券要能加载出来
        findViewById<SmartRefreshLayout>(com.sydevo.R.id.refreshLayout).setEnableRefresh(false)
        couponAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as ListBean
            // Only status 1 counts as usable; every other status is rejected in both modes before
            // any further check.
            if (bean.status!=1) {
                ToastUtils.showToast("优惠券已使用或者已过期")
                return@setOnItemClickListener
            }
            if(selectType!=0){
                // In selection mode, type 1 coupons (study cards) cannot be returned; any other
                // type is sent back whole as a Serializable under "data".
                if (bean.type==1) {
                    ToastUtils.showToast("本次支付暂不支持该优惠券哦")
                    return@setOnItemClickListener
                }
                val intent = Intent()
                intent.putExtra("data", bean as Serializable)
                setResult(StringUtils.COUPON_SUCCESS, intent)
                finish()

            }else {
                // In browse mode, only type 1 coupons react to a tap: comboOrCurriclum 2 opens the
                // video detail by "cid", 1 opens the package detail by "comboId". The id is passed
                // as a string, and any other combination does nothing.
                if(bean.type==1&& bean.comboOrCurriclum==2){
                    val intent=Intent(this, VideoDetailsActivity::class.java)
                    intent.putExtra("cid",""+bean.comboOrCurriclumId)
                    startActivity(intent)

                }else if(bean.type==1&& bean.comboOrCurriclum==1){
                    val intent=Intent(this, PackageDetailActivity::class.java)
                    intent.putExtra("comboId",""+bean.comboOrCurriclumId)
                    startActivity(intent)
                }
            }


        }
        // The use button is wired only in browse mode, so in selection mode only the whole-item
        // tap responds.
        if (selectType == 0) {
            couponAdapter.addChildClickViewIds(R.id.tv_use)
            couponAdapter.setOnItemChildClickListener { adapter, view, position ->
                val bean = adapter.getItem(position) as ListBean
                if (bean.status!=1) {
                    return@setOnItemChildClickListener
                }
                if(view.id== R.id.tv_use){
                    // A non-study-card coupon posts UseCouponEventBean and closes, leaving the
                    // actual use to whoever receives the event. A study card is first confirmed in
                    // a dialog, then redeemed here.
                    if (bean.type != 1) {
                        EventBus.getDefault().post(UseCouponEventBean())
                        finish()
                    } else {
                        MsgDialog.MsgBuild(this)
                            .setmessage("确认使用学习卡？")
                            .setCancelListener { }
                            .setYesListener { useStudyCard(bean) }.show()
                    }
                }

            }
        }


    }

    /**
     * The base class may call this with null, so the adapter keeps its current data in that case
     * and the same instance is always returned.
     */
    override fun getListAdapter(listData: MutableList<ListBean>?): RecyclerView.Adapter<*> {
        if (listData != null) {
            couponAdapter.data = listData
        }
        return couponAdapter
    }

    override fun getListRequest(pageindex: Int, limit: Int, isShowDialog: Boolean) {
        getData(pageindex, limit)
    }

    /**
     * Page number and size travel as strings under pageNum and pageSize. The loading dialog opened
     * here is closed in onFinish, which runs whether the request succeeds or not.
     */
    private fun getData(pageindex: Int, limit: Int) {
        showLoadingDialog()
        val map: MutableMap<String, String> = HashMap()
        map["pageSize"] = "" + limit
        map["pageNum"] = "" + pageindex
        RetrofitUtils.createApi(NetApi::class.java)
            .selectCoupon(getRequestJsonData(map))
            .enqueue(object : BaseResponseModelCallBack<CouponBean?>(this) {

                override fun onFinish() {
                    disMissLoadingDialog()
                }

                override fun onSuccess(data: CouponBean?, msg: String?) {
                    // A null response passes a null list, and the helper is also given the
                    // empty-state text and image to show when there are no coupons.
                    mRefreshHelper!!.setData(
                        data?.list,
                        "您还没有优惠券", R.mipmap.itembank_blank)

                }
            })
    }

    /**
     * Sends only the coupon id. On success it shows a toast and asks the helper to refresh, so the
     * used card's new status appears.
     */
    fun useStudyCard(bean: ListBean) {
        val map: MutableMap<String, String> = HashMap()
        map["id"] = "" + bean.id
        RetrofitUtils.createApi(NetApi::class.java)
            .useStudyCard(getRequestJsonData(map))
            .enqueue(object : BaseResponseModelCallBack<Any?>(this) {
                override fun onFinish() {
                    disMissLoadingDialog()
                }

                override fun onSuccess(data: Any?, msg: String?) {
                    ToastUtils.showToast("学习卡使用成功")
                    mRefreshHelper!!.onDefaluteMRefresh(true)
                }
            })
    }

    companion object {
        fun open(context: Context) {
            val intent= Intent(context,CouponActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Starts the activity for a result under COUPON_REQUEST. The caller's onActivityResult
         * then receives either the chosen coupon or the isShow cancel flag.
         */
        fun open(context: Activity,selectType:Int,isShow:Boolean) {
            val intent= Intent(context,CouponActivity::class.java)
            intent.putExtra("type",selectType)
            intent.putExtra("isShow",isShow)
            context.startActivityForResult(intent,StringUtils.COUPON_REQUEST)

        }

    }
}
