/*
 * Shows one stationery product's detail page and lets the user manage its cart entries without
 * leaving the page. getData loads the product into dataBean, which fills the title, price,
 * rich-text description and image banner. Cart state comes from separate requests that
 * refreshShopping fires together: the badge count, the total and the item list. A spec dialog and
 * a slide-up cart panel both change quantities through updateShopping and deleteShopping, sharing
 * the field shoppingId. Each request shows the loading dialog and hides it in onFinish, and
 * responses update views in whatever order they arrive.
 */
package com.mirorix.calligraphy.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sydevo.AppConfig
import com.sydevo.base.AbsLoadActivity
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.sydevo.utils.SPHelper
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.adapter.ShoppingCartAdapter
import com.mirorix.calligraphy.adapter.TagFlowAdapter
import com.mirorix.calligraphy.bean.OrderShoppingBean
import com.mirorix.calligraphy.bean.ShiWuDetailBean
import com.mirorix.calligraphy.bean.ShoppingCartBean
import com.mirorix.calligraphy.dialog.MyDailogBuilder
import com.mirorix.calligraphy.kz.clickCheckLogin
import com.mirorix.calligraphy.utils.getTowDot
import com.mirorix.calligraphy.utils.DensityUtil
import com.mirorix.calligraphy.utils.ImageUtils
import com.mirorix.calligraphy.utils.ShareDialog
import com.mirorix.calligraphy.utils.StringUtils
import com.zhy.view.flowlayout.TagFlowLayout
import com.zzhoujay.richtext.RichText
import kotlinx.android.synthetic.main.activity_w_j_detail.*
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * 文具详情
 */
class WJDetailActivity : AbsLoadActivity() {
    /**
     * Built on the first showShoppingDialog call and reused after that, so the dialog's views and
     * listeners are only set up once.
     */
    private var shoppingDialog: AlertDialog? = null
    /**
     * zongjia, tvWjGwc, llJiaJian and tvCount are assigned only when the dialog is first built.
     * Any code that touches them must run after showShoppingDialog, or reading the lateinit fields
     * throws.
     */
    private lateinit var zongjia: TextView
    /**
     * Set only in getData's onSuccess. Callers that can run before the detail has loaded check
     * isInitialized first.
     */
    lateinit var dataBean: ShiWuDetailBean
    lateinit var tvWjGwc: TextView
    lateinit var llJiaJian: LinearLayout
    lateinit var tvCount: TextView
    /**
     * The spec sent with add and lookup requests. It stays 0 when the product has no specs, is set
     * to the first spec on load, and changes on a tag click.
     */
    private var skuId = 0
    /**
     * The cart entry that updateShopping and deleteShopping act on. Several paths overwrite it, so
     * each call uses whichever entry was set most recently.
     */
    private var shoppingId = 0
    /**
     * Read lazily from the "id" extra. It is null when the page was opened through open(context)
     * without an id.
     */
    private val id by lazy { intent.getStringExtra("id") }
    /**
     * Ids of every entry in the last fetched cart list, rebuilt on each fetch. Checkout sends this
     * list as it stands.
     */
    val shoppingIds = ArrayList<Int>()

    private val mAdapter by lazy {
        ShoppingCartAdapter(2, false)
    }
    override fun addMainView(): View {
        return layoutInflater.inflate(R.layout.activity_w_j_detail, null, false)
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        mBaseBinding.titleView.setMidTitle("商品详情")
        // Sets up RichText's cache before getData renders the description with it.
        RichText.initCacheDir(this)

        //打开购物车
        findViewById<LinearLayout>(R.id.wj_ll_wj_gwc).setOnClickListener {
            // The same button opens and closes the cart panel.
            if (ll_shopping.visibility == View.VISIBLE) {
                ll_shopping.visibility = View.GONE
            } else {
                // When called with isShow true, the panel becomes visible only after the list has
                // loaded.
                getShoppingList()
            }
        }

        //购物车加商品
        findViewById<TextView>(R.id.tv_wj_add).setOnClickListener {
            //商品详情还没加载到时不能加购
            if (!::dataBean.isInitialized) return@setOnClickListener
            // Closes the cart panel so it is not left open behind the spec dialog.
            if (ll_shopping.visibility == View.VISIBLE) {
                ll_shopping.visibility = View.GONE
            }
            // Asks whether the current spec is already in the cart; the answer decides whether the
            // dialog shows the add button or the quantity counter.
            getByCondition()
        }

        //背景
        view_bj.setOnClickListener {
            ll_shopping.visibility = View.GONE
        }

        //结算
        findViewById<TextView>(R.id.tv_wj_js).setOnClickListener {
             // Checks out every id in shoppingIds, since getShoppingList marks every entry as
             // checked.
             shoppingBuyOrder()
        }

        //分享点击
        itv_detail_share.clickCheckLogin {
            getWXQRCode()
        }

        rv_shopping.adapter = mAdapter
        rv_shopping.layoutManager = LinearLayoutManager(this)

        // Only these child views send clicks to the listener below.
        mAdapter.addChildClickViewIds(R.id.tv_jian, R.id.tv_jia, com.mirorix.mbsf.R.id.iv_delete)
        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Each row is a ShoppingCartBean.ListBean, matching the data that getShoppingList
                // passes to replaceData.
                val data = adapter.data[position] as ShoppingCartBean.ListBean
                if (view.id == R.id.tv_jian) {
                    shoppingId = data.id
                    // Decreasing from 1 deletes the entry instead of setting it to 0. Flag 1 means
                    // the caller is the panel, so afterwards only the cart data is refreshed.
                    if (data.proNum == 1) {
                        deleteShopping(1)
                    } else {
                        updateShopping(data.proNum - 1, 1)
                    }
                } else if (view.id == R.id.tv_jia) {
                    shoppingId = data.id
                    updateShopping(data.proNum + 1, 1)
                } else if (view.id == R.id.iv_check) {
                    mAdapter.data[position].isCheck = !data.isCheck
                    mAdapter.notifyItemChanged(position)
                    totalAmount()
                } else if (view.id == com.mirorix.mbsf.R.id.iv_delete) {
                    shoppingId = data.id
                    deleteShopping(1)
                }
            }
        })

        // The detail and the cart state load in parallel; refreshShopping does not need dataBean.
        getData()
        refreshShopping()

        val width = resources.displayMetrics.widthPixels
        // Makes the banner square. On a 1080 px wide screen at density 3, the banner is 1080 px
        // and the top block is 1080 + 360 = 1440 px.
        bannerView.layoutParams.height = width
        fl_top.layoutParams.height = width + DensityUtil.dip2px(this, 120f)

        bannerView.setPointViewVisible(true)
                .startTurning(3000)
                .setPageIndicator(intArrayOf(R.drawable.dot_white, R.drawable.dot_blue))
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
    }

    override fun onBackPressed() {
        // Back closes an open cart panel first and leaves the page only when the panel is already
        // hidden.
        if (ll_shopping.visibility == View.VISIBLE) {
            ll_shopping.visibility = View.GONE
        }else{
            super.onBackPressed()
        }
    }

    private fun showShoppingDialog() {
        // Needs dataBean, which is guaranteed because the add button returns early until it is
        // loaded.
        if (shoppingDialog == null) {
            val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_commodity, null, false)
            dialogView.findViewById<ImageView>(com.mirorix.mbsf.R.id.iv_close).setOnClickListener {
                shoppingDialog?.dismiss()
            }
            val imageView: ImageView = dialogView.findViewById(R.id.imageView)
            val tagLayout: TagFlowLayout = dialogView.findViewById(R.id.flowlayout)
            val name: TextView = dialogView.findViewById(R.id.tv_wj_name)
            val yiXuan: TextView = dialogView.findViewById(R.id.tv_wj_gg)
            zongjia = dialogView.findViewById(R.id.tv_zongjia)
            tvWjGwc = dialogView.findViewById(R.id.tv_wj_gwc)
            val textView7: TextView = dialogView.findViewById(R.id.textView7)
            tvCount = dialogView.findViewById(R.id.tv_count)
            llJiaJian = dialogView.findViewById(R.id.ll_jia_jian)
            dialogView.findViewById<TextView>(R.id.tv_jian).setOnClickListener {
                // The current quantity is read back from the counter text, which addShopping and
                // getByCondition fill from server data.
                val count = Integer.parseInt(tvCount.text.toString())
                if (count == 1) {
                    // Flag 0 marks the dialog path, so after the change getByCondition runs again
                    // to update the counter or bring the add button back.
                    deleteShopping(0)
                } else {
                    updateShopping(count - 1, 0)
                }
            }
            dialogView.findViewById<TextView>(R.id.tv_jia).setOnClickListener {
                val count = Integer.parseInt(tvCount.text.toString())
                updateShopping(count + 1, 0)
            }

            tvWjGwc.setOnClickListener {
                // The add button is swapped for the counter straight away, before addShopping's
                // response arrives; onSuccess sets the same state again.
                addShopping()
                llJiaJian.visibility = View.VISIBLE
                tvWjGwc.visibility = View.GONE
            }

            // Uses the first product image, so proResourceVos must not be empty.
            ImageUtils.loadImg(dataBean.proResourceVos[0].url, imageView)
            // The starting price is the first spec's price, or the product's own skuPrice when it
            // has no specs, matching the preselected tag.
            zongjia.text = getTowDot(if (dataBean.proSkuVos != null && dataBean.proSkuVos.size > 0) dataBean.proSkuVos[0].skuPrice.toDouble() else dataBean.skuPrice)
            name.text = dataBean.productName
            initTagLayout(textView7, tagLayout, yiXuan)
            // Not cancelable, so the dialog closes only through the close icon.
            shoppingDialog = MyDailogBuilder(this)
                .setCustomView(dialogView, true)
                .setWidth(0.86f)
                .setCancelable(false)
                .create()
                .show()
        } else {
            // A reused dialog keeps its last selected tag, price and counter until
            // getByCondition's response updates the counter state.
            shoppingDialog?.apply {
                show()
            }
        }
    }

    private fun initTagLayout(textView: TextView, tagLayout: TagFlowLayout, yiXuan: TextView) {
        if (dataBean.proSkuVos != null && dataBean.proSkuVos.size > 0) {
            val tagFlowAdapter = TagFlowAdapter(dataBean.proSkuVos, this)
            tagLayout.adapter = tagFlowAdapter
            // Preselects tag 0 to match the skuId that getData set from the first spec.
            tagFlowAdapter.setSelectedList(0)
            yiXuan.text = "已选：" + dataBean.proSkuVos[0].skuName
            tagLayout.setOnTagClickListener { _, position, _ ->
                skuId = dataBean.proSkuVos[position].id
                yiXuan.text = "已选：" + dataBean.proSkuVos[position].skuName
                zongjia.text = getTowDot(dataBean.proSkuVos[position].skuPrice.toDouble())
                // Looks up the cart entry for the newly chosen spec, so the counter shows that
                // spec's own quantity.
                getByCondition()
                // Returning true marks the tag click as handled.
                true
            }
        } else {
            // With no specs, the spec label and the tag row are hidden and skuId stays at its
            // default.
            textView.visibility = View.GONE
            tagLayout.visibility = View.GONE
        }
    }

    /**
     * 获取小程序二维码
     */
    private fun getWXQRCode() {
        showLoadingDialog()
        var params = StringBuilder()
        // Builds a GET URL such as BASE_URL_ONLINE +
        // "wx/getMiniPost?productId=<id>&token=<token>&type=0" by plain concatenation.
        params.append(AppConfig.BASE_URL_ONLINE)
                .append("wx/getMiniPost")
                .append("?productId=").append(id)
                .append("&token=").append(SPHelper.getToken())
                .append("&type=").append(0)
        val request = Request.Builder().url(params.toString()).get().build()
        val okHttpClient = OkHttpClient()
        // OkHttp runs these callbacks off the main thread, so every view change goes through
        // runOnUiThread.
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread { disMissLoadingDialog() }
            }

            override fun onResponse(call: Call, response: Response) {
                // The whole body is read as bytes on the background thread, before switching to
                // the UI thread.
                val bytes = response.body()?.bytes()
                runOnUiThread {
                    disMissLoadingDialog()
                    // The response bytes are handed to ShareDialog together with the first image,
                    // the name and the formatted price. The share is skipped if the body was
                    // absent or the detail has not loaded.
                    if (bytes != null && ::dataBean.isInitialized) ShareDialog(this@WJDetailActivity, dataBean.proResourceVos[0].url, bytes, dataBean.productName, "￥" + getTowDot(dataBean.skuPrice)).showPopupWindow()
                }
            }
        })
    }
    private fun getData() {
        showLoadingDialog()
        val params = HashMap<String, Any?>()
        params["id"] = id
        RetrofitUtils.createApi(NetApi::class.java).getWJDetail(RetrofitUtils.getRequestJsonData(params))
                .enqueue(object : BaseResponseModelCallBack<ShiWuDetailBean>(this) {
                    override fun onFinish() {
                        disMissLoadingDialog()
                    }

                    override fun onSuccess(data: ShiWuDetailBean, msg: String?) {
                        findViewById<TextView>(R.id.tv_title).text = data.productName
                        dataBean = data
                        // Picks the first spec as the default, which initTagLayout later
                        // preselects.
                        if (data.proSkuVos != null && data.proSkuVos.size > 0) skuId = data.proSkuVos[0].id
                        findViewById<TextView>(R.id.tv_shopping_price).text = "￥" + getTowDot(data.skuPrice)
                        RichText.from(data.info).bind(this).showBorder(false).size(Int.MAX_VALUE,
                                Int.MIN_VALUE).into(tv_shopping_detail)
                        // The banner is filled only once the detail has arrived.
                        initBanner(data)
                    }
                })
    }

    private fun initBanner(data: ShiWuDetailBean) {
        //轮播图每页显示一张商品图片
        val cbViewHolder = object : CBViewHolderCreator {
            override fun createHolder(itemView: View): Holder<*> {
                // Each banner page is the item_banner layout root cast to an ImageView and given
                // one image URL.
                return object : Holder<ShiWuDetailBean.ProResourceVosBean>(itemView) {
                    private lateinit var imageView: ImageView

                    override fun initView(itemView: View) {
                        imageView = itemView as ImageView
                    }

                    override fun updateUI(item: ShiWuDetailBean.ProResourceVosBean) {
                        ImageUtils.loadImg(item.url, imageView)
                    }
                }
            }

            override fun getLayoutId(): Int = R.layout.item_banner
        }
        bannerView.setPages(cbViewHolder, data.proResourceVos as ArrayList<ShiWuDetailBean.ProResourceVosBean>)
        // With a single image the banner neither loops nor shows dots, overriding the
        // setPointViewVisible(true) call made in afterCreate.
        if (data.proResourceVos.size > 1) {
            bannerView.setCanLoop(true)
            bannerView.setPointViewVisible(true)
        } else {
            bannerView.setCanLoop(false)
            bannerView.setPointViewVisible(false)
        }
    }

    /**
     * 添加购物车
     */
    private fun addShopping() {
        showLoadingDialog()
        val params = HashMap<String, Any?>()
        // Always adds one unit of the current product and spec; skuId 0 is sent when the product
        // has no specs.
        params["proNum"] = "1"
        params["productId"] = id.toString()
        params["skuId"] =skuId.toString()
        params["type"] = "0"
        RetrofitUtils.createApi(NetApi::class.java).addShopping(RetrofitUtils.getRequestJsonData(params))
            .enqueue(object : BaseResponseModelCallBack<ShoppingCartBean.ListBean>(this) {
                override fun onFinish() {
                    disMissLoadingDialog()
                }

                override fun onSuccess(data: ShoppingCartBean.ListBean, msg: String?) {
                    tvCount.text = data.proNum.toString()
                    tvWjGwc.visibility = View.GONE
                    llJiaJian.visibility = View.VISIBLE
                    // Records the new entry so the counter's plus and minus buttons act on it.
                    shoppingId = data.id
                    refreshShopping()
                }
            })
    }

    /**
     * 修改数量
     */
    private fun updateShopping(proNum: Int, flag: Int) {
        // Sets the quantity of the entry in shoppingId. Flag 1 (panel) refreshes only the cart
        // data; any other value (dialog) also runs getByCondition to redraw the counter.
        showLoadingDialog()
        val params = HashMap<String, Any?>()
        params["id"] =shoppingId.toString()
        params["proNum"] =proNum.toString()
        RetrofitUtils.createApi(NetApi::class.java).updateShopping(RetrofitUtils.getRequestJsonData(params))
            .enqueue(object : BaseResponseModelCallBack<ShoppingCartBean.ListBean?>(this) {
                override fun onFinish() {
                    disMissLoadingDialog()
                }

                override fun onSuccess(data: ShoppingCartBean.ListBean?, msg: String?) {
                    if (flag == 1) {
                        refreshShopping()
                    } else {
                        getByCondition()
                        refreshShopping()
                    }
                }
            })
    }

    /**
     * 获取购物车列表
     */
    private fun getShoppingList(isShow: Boolean = true) {
        showLoadingDialog()
        // Sends an empty parameter map, so the list covers the whole cart and not just this
        // product.
        RetrofitUtils.createApi(NetApi::class.java).getShoppingList(RetrofitUtils.getRequestJsonData(HashMap<String, Any?>()))
                .enqueue(object : BaseResponseModelCallBack<ShoppingCartBean>(this) {
                    override fun onFinish() {
                        disMissLoadingDialog()
                    }

                    override fun onSuccess(data: ShoppingCartBean?, msg: String?) {
                        // Cleared before refilling, so ids from an earlier fetch do not pile up.
                        shoppingIds.clear()
                        for (index in data!!.list.indices) {
                            // Every entry is marked as checked and its id collected for checkout.
                            data.list[index].isCheck = true
                            shoppingIds.add(data.list[index].id)
                        }
                        mAdapter.replaceData(data.list)
                        // Background refreshes pass false so the panel's visibility is left as it
                        // is.
                        if (isShow) {
                            if (ll_shopping.visibility == View.VISIBLE) {
                                ll_shopping.visibility = View.GONE
                            } else {
                                ll_shopping.visibility = View.VISIBLE
                            }
                        }
                    }
                })
    }

    /**
     * 删除
     */
    private fun deleteShopping(flag: Int) {
        // Removes the entry in shoppingId; the flag has the same meaning as in updateShopping.
        showLoadingDialog()
        val params = HashMap<String, Any?>()
        params["id"] =shoppingId.toString()
        RetrofitUtils.createApi(NetApi::class.java).deleteShopping(RetrofitUtils.getRequestJsonData(params))
            .enqueue(object : BaseResponseModelCallBack<Boolean?>(this) {
                override fun onFinish() {
                    disMissLoadingDialog()
                }

                override fun onSuccess(data: Boolean?, msg: String?) {
                    if (flag == 1) {
                        refreshShopping()
                    } else {
                        getByCondition()
                        refreshShopping()
                    }
                }
            })
    }

    /**
     * 根据商品，规格获取购物车详情
     */
    private fun getByCondition() {
        // Looks up the cart entry for this product and the current skuId. Add-button clicks, tag
        // clicks and dialog-side quantity changes all run it.
        showLoadingDialog()
        val params = HashMap<String, Any?>()
        params["productId"] = id.toString()
        params["skuId"] =skuId.toString()
        RetrofitUtils.createApi(NetApi::class.java).getByCondition(RetrofitUtils.getRequestJsonData(params))
            .enqueue(object : BaseResponseModelCallBack<ShoppingCartBean.ListBean?>(this) {
                override fun onFinish() {
                    disMissLoadingDialog()
                }

                override fun onSuccess(data: ShoppingCartBean.ListBean?, msg: String?) {
                    // No entry means this spec is not in the cart, so the dialog offers the add
                    // button.
                    if (data == null) {
                        // showShoppingDialog runs before tvWjGwc and llJiaJian are touched, which
                        // makes sure those lateinit fields are assigned.
                        showShoppingDialog()
                        tvWjGwc.visibility = View.VISIBLE
                        llJiaJian.visibility = View.GONE
                    } else {
                        // An existing entry becomes the target of the dialog's plus and minus
                        // buttons.
                        shoppingId = data.id
                        showShoppingDialog()
                        tvWjGwc.visibility = View.GONE
                        llJiaJian.visibility = View.VISIBLE
                        tvCount.text = data.proNum.toString()
                    }
                }
            })
    }

    /**
     * 获取购物车数量
     */
    private fun getShoppingCount() {
        RetrofitUtils.createApi(NetApi::class.java).getShoppingCount(RetrofitUtils.getRequestJsonData("type","3"))
                .enqueue(object : BaseResponseModelCallBack<Int>(this) {
                    override fun onSuccess(data: Int, msg: String?) {
                        // The badge inside include_shopping_wj is hidden when the count is 0 and
                        // otherwise shows the number.
                        if (data != 0) {
                            this@WJDetailActivity.findViewById<View>(R.id.include_shopping_wj).findViewById<TextView>(R.id.tv_shopping).visibility = View.VISIBLE
                            this@WJDetailActivity.findViewById<View>(R.id.include_shopping_wj).findViewById<TextView>(R.id.tv_shopping).text = data.toString()
                        } else {
                            this@WJDetailActivity.findViewById<View>(R.id.include_shopping_wj).findViewById<TextView>(R.id.tv_shopping).visibility = View.GONE
                        }
                    }

                    override fun onFinish() {}
                })
    }

    /**
     * 获取总价格
     */
    private fun totalAmount() {
        // Sends no parameters, so the total shown comes only from the response; a null total is
        // shown as ￥0.00.
        RetrofitUtils.createApi(NetApi::class.java).totalAmount(RetrofitUtils.getRequestJsonData(null))
                .enqueue(object : BaseResponseModelCallBack<Double?>(this) {
                    override fun onSuccess(data: Double?, msg: String?) {
                        if (data == null) {
                            this@WJDetailActivity.findViewById<TextView>(R.id.tv_wj_price).text = "￥0.00"
                        } else {
                            this@WJDetailActivity.findViewById<TextView>(R.id.tv_wj_price).text = "￥" + getTowDot(data)
                        }
                    }

                    override fun onFinish() {}
                })
    }

    fun refreshShopping() {
        // Cart requests are skipped when no token is stored.
        if (!TextUtils.isEmpty(SPHelper.getToken())) {
            getShoppingCount()
            totalAmount()
            // Refreshes the list and shoppingIds without toggling the panel.
            getShoppingList(false)
        }
    }

    //购物车结算
    private fun shoppingBuyOrder() {
        showLoadingDialog()
        val params = HashMap<String, Any?>()
        // The order source is read from the app manifest's UMENG_CHANNEL meta-data.
        params["orderFrom"] = StringUtils.getAppMetaData(this, "UMENG_CHANNEL")
        // Sends the id list under the key "shuppingIds", spelled exactly as here.
        params["shuppingIds"] = shoppingIds
        RetrofitUtils.createApi(NetApi::class.java).shoppingBuyOrder(RetrofitUtils.getRequestJsonData(params))
            .enqueue(object : BaseResponseModelCallBack<OrderShoppingBean>(this) {
                override fun onFinish() {
                    disMissLoadingDialog()
                }

                override fun onSuccess(data: OrderShoppingBean, msg: String?) {
                    // Opens order confirmation with the returned order number, then closes this
                    // page.
                    ConfirmOrderNewActivity.open(this@WJDetailActivity, data.orderNum)
                    finish()
                }
            })
    }

    companion object{
        fun open(context: Context) {
            // Starts the page with no "id" extra, so the lazy id reads null.
            context.startActivity(Intent(context, WJDetailActivity::class.java))
        }
        fun open(context: Activity, id: String) {
            val intent = Intent(context, WJDetailActivity::class.java)
            // The id is stored under "id", the key that the lazy id field reads.
            intent.putExtra("id", id)
            context.startActivity(intent)
        }

    }

}
