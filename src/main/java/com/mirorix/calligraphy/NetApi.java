/*
 * Retrofit service declaring the backend calls, grouped by feature. The groups are login and
 * profile, categories and search, course playback, cart, orders, payment, wallet and withdrawal,
 * coupons, AI grading and works, addresses and stationery. Each method only builds a Call; nothing
 * is sent until the caller enqueues or executes it, as MainActivity and MyEarningsActivity do with
 * a BaseResponseModelCallBack. Each path string equals its method name. The generic type inside
 * BaseResponseModel fixes how the data field is parsed.
 */
package com.mirorix.calligraphy;

import com.mirorix.calligraphy.bean.AddressListBean;
import com.mirorix.calligraphy.bean.AiUpLoadResultBean;
import com.mirorix.calligraphy.bean.AliNumberBean;
import com.mirorix.calligraphy.bean.BaseListBean;
import com.mirorix.calligraphy.bean.CheckVersionBean;
import com.mirorix.calligraphy.bean.CouponBean;
import com.mirorix.calligraphy.bean.CouponCenterBean;
import com.mirorix.calligraphy.bean.CreatedBuyOrderBean;
import com.mirorix.calligraphy.bean.HostIsFree;
import com.mirorix.calligraphy.bean.HostSearchBean;
import com.mirorix.calligraphy.bean.HostoryListBean;
import com.mirorix.calligraphy.bean.MyBookListDataBean;
import com.mirorix.calligraphy.bean.MyWorksBean;
import com.mirorix.calligraphy.bean.OrderDetialsBean;
import com.mirorix.calligraphy.bean.OrderShoppingBean;
import com.mirorix.calligraphy.bean.OrderShoppingDetailBean;
import com.mirorix.calligraphy.bean.OrederBean;
import com.mirorix.calligraphy.bean.PackageDetailBean;
import com.mirorix.calligraphy.bean.PayCionAlipayBean;
import com.mirorix.calligraphy.bean.PayPrudectMoneyBean;
import com.mirorix.calligraphy.bean.PersonalBean;
import com.mirorix.calligraphy.bean.PlateAllDataBean;
import com.mirorix.calligraphy.bean.PlateAllDetials;
import com.mirorix.calligraphy.bean.ProfitBean;
import com.mirorix.calligraphy.bean.QRCodeBean;
import com.mirorix.calligraphy.bean.RecharHistoryBean;
import com.mirorix.calligraphy.bean.SearchContentBean;
import com.mirorix.calligraphy.bean.ShiWuBean;
import com.mirorix.calligraphy.bean.ShiWuDetailBean;
import com.mirorix.calligraphy.bean.ShoppingCartBean;
import com.mirorix.calligraphy.bean.UserUpLoadImgBean;
import com.mirorix.calligraphy.bean.VideoDetialsBean;
import com.mirorix.calligraphy.bean.WithdrawalListBean;
import com.sydevo.net.BaseResponseModel;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 后端接口：POST {AppConfig.BASE_URL_ONLINE}<methodName>，JSON 请求体由 RetrofitUtils.getRequestJsonData(..) 生成，
 * 外层为 BaseResponseModel {errorCode, errorInfo, data}。两个上传接口为 multipart（表单字段 token + mfile）。
 */
public interface NetApi {

    // 登录 / 用户
    @POST("sendCode")
    Call<BaseResponseModel<Object>> sendCode(@Body RequestBody body);

    /**
     * loginCode and oneClickLogin both return a bare String payload rather than a bean.
     */
    @POST("loginCode")
    Call<BaseResponseModel<String>> loginCode(@Body RequestBody body);

    @POST("oneClickLogin")
    Call<BaseResponseModel<String>> oneClickLogin(@Body RequestBody body);

    /**
     * Profile data comes back as a PersonalBean.
     */
    @POST("user3Info")
    Call<BaseResponseModel<PersonalBean>> user3Info(@Body RequestBody body);

    /**
     * An Object payload leaves the data field untyped; the same holds for every Object-typed call
     * below.
     */
    @POST("updateUser3")
    Call<BaseResponseModel<Object>> updateUser3(@Body RequestBody body);

    @Multipart
    @POST("uploadUserImage")
    Call<BaseResponseModel<UserUpLoadImgBean>> uploadUserImage(@Part List<MultipartBody.Part> parts);

    /**
     * The path keeps the server's spelling. Renaming the Java method is harmless, but changing the
     * string changes the request path.
     */
    @POST("selcetByIsIosOrAndriod")
    Call<BaseResponseModel<CheckVersionBean>> selcetByIsIosOrAndriod(@Body RequestBody body);

    // 分类、板块、搜索
    @POST("selectObjectAndPlate")
    Call<BaseResponseModel<PlateAllDetials>> selectObjectAndPlate(@Body RequestBody body);

    @POST("selectByPlate")
    Call<BaseResponseModel<PlateAllDataBean>> selectByPlate(@Body RequestBody body);

    /**
     * The only call that uses the generic BaseListBean, here with HostIsFree.VideoListBean as T.
     */
    @POST("isHot")
    Call<BaseResponseModel<BaseListBean<HostIsFree.VideoListBean>>> isHot(@Body RequestBody body);

    @POST("getWJList")
    Call<BaseResponseModel<ShiWuBean>> getWJList(@Body RequestBody body);

    @POST("selectByName")
    Call<BaseResponseModel<SearchContentBean>> selectByName(@Body RequestBody body);

    @POST("selectHotSearchRecord")
    Call<BaseResponseModel<HostSearchBean>> selectHotSearchRecord(@Body RequestBody body);

    // 课程详情、播放进度、我的课程、套餐
    @POST("selectByCurriculumId")
    Call<BaseResponseModel<VideoDetialsBean>> selectByCurriculumId(@Body RequestBody body);

    /**
     * Answers with PlateAllDataBean, the same payload type as selectByPlate.
     */
    @POST("endVideoPlay")
    Call<BaseResponseModel<PlateAllDataBean>> endVideoPlay(@Body RequestBody body);

    @POST("user3VideoPlay")
    Call<BaseResponseModel<HostoryListBean>> user3VideoPlay(@Body RequestBody body);

    @POST("queryMyCurriculum")
    Call<BaseResponseModel<MyBookListDataBean>> queryMyCurriculum(@Body RequestBody body);

    @POST("rotationChartInfo")
    Call<BaseResponseModel<PackageDetailBean>> rotationChartInfo(@Body RequestBody body);

    // 购物车
    @POST("addShopping")
    Call<BaseResponseModel<ShoppingCartBean.ListBean>> addShopping(@Body RequestBody body);

    /**
     * updateShopping and getByCondition return a single cart entry (ShoppingCartBean.ListBean),
     * whereas getShoppingList returns the whole ShoppingCartBean.
     */
    @POST("updateShopping")
    Call<BaseResponseModel<ShoppingCartBean.ListBean>> updateShopping(@Body RequestBody body);

    /**
     * Boolean payload, unlike the Object-typed delete call for orders.
     */
    @POST("deleteShopping")
    Call<BaseResponseModel<Boolean>> deleteShopping(@Body RequestBody body);

    @POST("getShoppingList")
    Call<BaseResponseModel<ShoppingCartBean>> getShoppingList(@Body RequestBody body);

    @POST("getByCondition")
    Call<BaseResponseModel<ShoppingCartBean.ListBean>> getByCondition(@Body RequestBody body);

    /**
     * MainActivity sends type "3" and shows the Integer as the cart badge, hiding it for null or
     * 0.
     */
    @POST("getShoppingCount")
    Call<BaseResponseModel<Integer>> getShoppingCount(@Body RequestBody body);

    @POST("totalAmount")
    Call<BaseResponseModel<Double>> totalAmount(@Body RequestBody body);

    /**
     * Cart checkout has its own pair of bean types, OrderShoppingBean and OrderShoppingDetailBean.
     * These are separate from the CreatedBuyOrderBean and OrderDetialsBean of the order calls
     * below.
     */
    @POST("shoppingBuyOrder")
    Call<BaseResponseModel<OrderShoppingBean>> shoppingBuyOrder(@Body RequestBody body);

    @POST("shoppingOrderDetail")
    Call<BaseResponseModel<OrderShoppingDetailBean>> shoppingOrderDetail(@Body RequestBody body);

    // 订单
    @POST("createdBuyOrder")
    Call<BaseResponseModel<CreatedBuyOrderBean>> createdBuyOrder(@Body RequestBody body);

    /**
     * OrderDetialsBean is the type LoadConfirmOrderCallback receives; it reads user3Coin from it.
     */
    @POST("selectByOrderNum")
    Call<BaseResponseModel<OrderDetialsBean>> selectByOrderNum(@Body RequestBody body);

    @POST("allInfo")
    Call<BaseResponseModel<OrederBean>> allInfo(@Body RequestBody body);

    @POST("cancelBuyOrder")
    Call<BaseResponseModel<Object>> cancelBuyOrder(@Body RequestBody body);

    @POST("deleteBuyOrder")
    Call<BaseResponseModel<Object>> deleteBuyOrder(@Body RequestBody body);

    // 支付
    @POST("coinPay")
    Call<BaseResponseModel<PayCionAlipayBean>> coinPay(@Body RequestBody body);

    /**
     * coinPay, wxPay and aliOrWxPay share PayCionAlipayBean; aliPay alone returns a String.
     */
    @POST("wxPay")
    Call<BaseResponseModel<PayCionAlipayBean>> wxPay(@Body RequestBody body);

    /**
     * A String payload is what AliPayInfoCallback accepts, and it passes that string unchanged to
     * PayTask.payV2.
     */
    @POST("aliPay")
    Call<BaseResponseModel<String>> aliPay(@Body RequestBody body);

    @POST("qrCode")
    Call<BaseResponseModel<QRCodeBean>> qrCode(@Body RequestBody body);

    @POST("aliOrWxPay")
    Call<BaseResponseModel<PayCionAlipayBean>> aliOrWxPay(@Body RequestBody body);

    // 钱包、佣金、提现
    @POST("selectAll")
    Call<BaseResponseModel<PayPrudectMoneyBean>> selectAll(@Body RequestBody body);

    @POST("buyCoinAllInfo")
    Call<BaseResponseModel<RecharHistoryBean>> buyCoinAllInfo(@Body RequestBody body);

    /**
     * MyEarningsActivity calls this with a null parameter set and formats money, todayMoney and
     * allMoney from the ProfitBean.
     */
    @POST("selectByUser3")
    Call<BaseResponseModel<ProfitBean>> selectByUser3(@Body RequestBody body);

    /**
     * Returns AliNumberBean, whose entries carry an id, an aliUserName and a select flag.
     */
    @POST("selectAliNumber")
    Call<BaseResponseModel<AliNumberBean>> selectAliNumber(@Body RequestBody body);

    @POST("addAliNumber")
    Call<BaseResponseModel<Object>> addAliNumber(@Body RequestBody body);

    @POST("withdrawalAliNumber")
    Call<BaseResponseModel<Object>> withdrawalAliNumber(@Body RequestBody body);

    @POST("selectWithdrawalHistory")
    Call<BaseResponseModel<WithdrawalListBean>> selectWithdrawalHistory(@Body RequestBody body);

    // 优惠券、学习卡
    @POST("selectCoupon")
    Call<BaseResponseModel<CouponBean>> selectCoupon(@Body RequestBody body);

    @POST("useStudyCard")
    Call<BaseResponseModel<Object>> useStudyCard(@Body RequestBody body);

    @POST("couponCenter")
    Call<BaseResponseModel<CouponCenterBean>> couponCenter(@Body RequestBody body);

    /**
     * getCoupon yields a String, unlike the CouponCenterBean list of couponCenter.
     */
    @POST("getCoupon")
    Call<BaseResponseModel<String>> getCoupon(@Body RequestBody body);

    // AI 书法评分、作品
    @Multipart
    @POST("uploadAiImg")
    Call<BaseResponseModel<AiUpLoadResultBean>> uploadAiImg(@Part List<MultipartBody.Part> parts);

    /**
     * Uses the same AiUpLoadResultBean as uploadAiImg, so a result looked up by id parses exactly
     * like a fresh upload result.
     */
    @POST("selectResultById")
    Call<BaseResponseModel<AiUpLoadResultBean>> selectResultById(@Body RequestBody body);

    /**
     * MyWorksBean entries feed MyWorksAdapter. The delectMyWork path keeps the server's spelling.
     */
    @POST("getMyWorkes")
    Call<BaseResponseModel<MyWorksBean>> getMyWorkes(@Body RequestBody body);

    @POST("delectMyWork")
    Call<BaseResponseModel<String>> delectMyWork(@Body RequestBody body);

    // 收货地址
    @POST("getAddressList")
    Call<BaseResponseModel<AddressListBean>> getAddressList(@Body RequestBody body);

    /**
     * addAddress and updateAddress return one AddressListBean.ListBean, the same type as the
     * entries of getAddressList.
     */
    @POST("addAddress")
    Call<BaseResponseModel<AddressListBean.ListBean>> addAddress(@Body RequestBody body);

    @POST("updateAddress")
    Call<BaseResponseModel<AddressListBean.ListBean>> updateAddress(@Body RequestBody body);

    // 文具商品详情
    @POST("getWJDetail")
    Call<BaseResponseModel<ShiWuDetailBean>> getWJDetail(@Body RequestBody body);
}
