/*
 * Edits or creates a delivery address: it fills the form from an optional "bean" extra, lets the
 * user pick province, city and district with a JD-style city picker, and posts the result to the
 * server. Callers launch it through open() with startActivityForResult. On a successful save it
 * returns the server's saved bean under "bean" and finishes. The edit-mode prefill and the picker
 * callback both write mProvince, mCity and mDistrict, which save() sends along with the text
 * fields. Whether the extra is present decides between the update and the add request.
 */
package com.mirorix.calligraphy.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.sydevo.base.AbsLoadActivity
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.sydevo.utils.ToastUtils
import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import com.lljjcoder.style.cityjd.JDCityConfig
import com.lljjcoder.style.cityjd.JDCityPicker
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.AddressListBean
import com.mirorix.calligraphy.utils.StringUtils
import java.io.Serializable

class AddressInfoActivity : AbsLoadActivity() {
    /**
     * Created with the activity but usable only after initPicker() has called init(this); the
     * region field's click listener is attached after that call, so the picker cannot be shown
     * uninitialized.
     */
    private val cityPicker = JDCityPicker()

    /**
     * Null when opened through the one-argument open(), which puts the screen in add mode;
     * otherwise it holds the address being edited. Lazy, so the intent is read only once the
     * activity has one.
     */
    private val addressBean by lazy {
        intent.getSerializableExtra("bean") as Serializable?
    }


    companion object {
        fun open(context: Activity) {
            val intent = Intent(context, AddressInfoActivity::class.java)
            context.startActivityForResult(intent, StringUtils.ADDRESS_REQUEST)
        }

        /**
         * Passes the address to edit as a Serializable extra under "bean", the key that
         * addressBean reads back.
         */
        fun open(context: Activity, bean: AddressListBean.ListBean) {
            val intent = Intent(context, AddressInfoActivity::class.java)
            intent.putExtra("bean", bean)
            context.startActivityForResult(intent, StringUtils.ADDRESS_REQUEST)
        }
    }


    override fun addMainView(): View {
        return layoutInflater.inflate(R.layout.activity_address_info, null, false)
    }

    override fun afterCreate(savedInstanceState: Bundle?) {


        if (addressBean == null) {
            mBaseBinding.titleView.setMidTitle("新增收货地址")
        } else {
            val bean = addressBean as AddressListBean.ListBean
            findViewById<EditText>(R.id.et_name).setText(bean.contact)
            findViewById<EditText>(R.id.et_telephone).setText(bean.phone)
            findViewById<TextView>(R.id.tv_city_select)!!.setText(bean.province + bean.city + bean.district)
            findViewById<EditText>(R.id.et_detail).setText(bean.address)
            // Keep the existing region unless the user picks a new one
            mProvince = bean.province ?: ""
            mCity = bean.city ?: ""
            mDistrict = bean.district ?: ""

            mBaseBinding.titleView.setMidTitle("编辑收货地址")
        }



        initPicker()

        findViewById<TextView>(R.id.tv_city_select)!!.setOnClickListener {
            cityPicker.showCityPicker()
        }

        findViewById<TextView>(R.id.tv_save)!!.setOnClickListener {
            save()
        }
    }

    /**
     * Checks name, phone, region text and detail in that order and stops at the first empty one
     * with a toast, so no request is sent until all four are filled. The region check looks at the
     * displayed text, which only the edit-mode prefill or a picker selection fills.
     */
    private fun save() {

        val name = findViewById<EditText>(R.id.et_name).text.toString()
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast("请输入名字")
            return
        }
        val telephone = findViewById<EditText>(R.id.et_telephone).text.toString()
        if (TextUtils.isEmpty(telephone)) {
            ToastUtils.showToast("请输入手机号")
            return
        }

        val addressTv = findViewById<TextView>(R.id.tv_city_select)
        if (TextUtils.isEmpty(addressTv.text.toString())) {
            ToastUtils.showToast("请选择省市区")
            return
        }

        val detail = findViewById<EditText>(R.id.et_detail).text.toString()
        if (TextUtils.isEmpty(detail)) {
            ToastUtils.showToast("请输入详细地址")
            return
        }

        // Region values come from the fields, not from the displayed text, so an edit that never
        // opens the picker sends the stored province, city and district unchanged.
        val map = HashMap<String,Any?>()
        map["province"] = mProvince;
        map["city"] = mCity;
        map["district"] = mDistrict;
        map["address"] = detail;
        map["contact"] = name;
        map["phone"] = telephone;
        // The dialog is closed in onFinish of whichever request runs.
        showLoadingDialog()
        if (addressBean != null) {
            val bean = addressBean as AddressListBean.ListBean
            // Only the update request carries the id; the add branch never sets it.
            map["id"] = bean.id;
            RetrofitUtils.createApi(NetApi::class.java).updateAddress(RetrofitUtils.getRequestJsonData(map))
                .enqueue(object : BaseResponseModelCallBack<AddressListBean.ListBean>(this) {
                    override fun onFinish() {
                        disMissLoadingDialog()
                    }

                    override fun onSuccess(data: AddressListBean.ListBean, msg: String?) {
                        ToastUtils.showToast("修改成功")

                        // ADDRESS_REQUEST is used as the result code here, and the bean from the
                        // response goes back to the caller under "bean".
                        setResult(StringUtils.ADDRESS_REQUEST, Intent().apply {
                            putExtra("bean", data)
                        })
                        this@AddressInfoActivity.finish()

                    }
                })

        } else {
            RetrofitUtils.createApi(NetApi::class.java).addAddress(RetrofitUtils.getRequestJsonData(map))
                .enqueue(object : BaseResponseModelCallBack<AddressListBean.ListBean>(this) {
                    override fun onFinish() {
                        disMissLoadingDialog()
                    }

                    override fun onSuccess(data: AddressListBean.ListBean, msg: String?) {
                        ToastUtils.showToast("保存成功")
                        setResult(StringUtils.ADDRESS_REQUEST, Intent().apply {
                            putExtra("bean", data)
                        })
                        this@AddressInfoActivity.finish()

                    }
                })
        }
    }

    /**
     * Region parts sent by save(). In add mode they stay empty until the user confirms a picker
     * selection. Property initializers run at construction, so these exist before afterCreate even
     * though they are declared below it.
     */
    private var mProvince = ""
    private var mCity = ""
    private var mDistrict = ""

    /**
     * Builds a three-level province/city/district configuration, then initializes the picker with
     * this activity before applying the config and the selection listener.
     */
    private fun initPicker() {
        val cityConfig = JDCityConfig.Builder().build()
        cityConfig.showType = JDCityConfig.ShowType.PRO_CITY_DIS
        //监听选择点击事件及返回结果
        cityPicker.init(this)
        cityPicker.setConfig(cityConfig)
        cityPicker.setOnCityItemClickListener(object : OnCityItemClickListener() {
            override fun onSelected(
                province: ProvinceBean,
                city: CityBean,
                district: DistrictBean
            ) {
                super.onSelected(province, city, district)

                val addressTv = findViewById<TextView>(R.id.tv_city_select)
                // Shows the names joined with no separator: province "A", city "B" and district
                // "C" display as "ABC". The three names are also kept separately for the request.
                addressTv.text = province.name + city.name + district.name

                mProvince = province.name
                mCity = city.name
                mDistrict = district.name
            }
        })

    }
}
