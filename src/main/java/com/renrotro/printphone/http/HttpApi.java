/*
 * Declares the Retrofit endpoint contract for the shop backend: each method maps one path,
 * relative to the base URL, to a GET or POST whose query values come from @Query parameters and
 * whose JSON body comes from a BodyData object. Retrofit turns the interface into a proxy, and
 * HttpMethods builds that proxy once with the RxJava2 call adapter, so most methods return an
 * Observable that sends its request only when subscribed. Responses are decoded into BaseResult
 * wrappers, paged list results, plain beans, or left as a raw ResponseBody for the caller to
 * parse. return_moneyr returns a Call instead, so it can run synchronously through execute().
 */
package com.renrotro.printphone.http;

import com.renrotro.printphone.base.BaseListResult;
import com.renrotro.printphone.base.BaseResult;
import com.renrotro.printphone.base.Unit;
import com.renrotro.printphone.bean.AddCustomerReturn;
import com.renrotro.printphone.bean.Balance;
import com.renrotro.printphone.bean.BodyData;
import com.renrotro.printphone.bean.Classify;
import com.renrotro.printphone.bean.Customer;
import com.renrotro.printphone.bean.DepotBean;
import com.renrotro.printphone.bean.Discount;
import com.renrotro.printphone.bean.GetShopSnn;
import com.renrotro.printphone.bean.GoodBean;
import com.renrotro.printphone.bean.Goods;
import com.renrotro.printphone.bean.Huiyuan;
import com.renrotro.printphone.bean.HuiyuanjiaBean;
import com.renrotro.printphone.bean.Order;
import com.renrotro.printphone.bean.OrderSum;
import com.renrotro.printphone.bean.PayType;
import com.renrotro.printphone.bean.SystemSet;
import com.renrotro.printphone.bean.User;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface HttpApi {
    /**
     * Fallback base address that HttpMethods gives to Retrofit when the shop.base.url system
     * property is unset. It must end in a slash, or Retrofit rejects it when the client is built.
     * Because no path above starts with a slash, a path such as admin/get_unit.qdy resolves
     * beneath index.php/ instead of replacing it. Adding a leading slash to a path would drop that
     * segment from the request URL.
     */
    public static final String BaseUrl = "https://api.shop.example/public/index.php/";
    /**
     * Login page address of the merchant back office. It is a hash-routed page address, not a path
     * relative to BaseUrl, so no Retrofit method here uses it.
     */
    public static final String BusinessBackstage = "https://admin.shop.example/#/login/login";//商家后台
    /**
     * Root address for welcome pictures, kept apart from the API root and served over plain http.
     */
    public static final String WELCOME_PIC = "http://pics.shop.example/";
    /**
     * Holds the same string as BaseUrl. HttpMethods reads BaseUrl, not this constant, so changing
     * only this value does not move the Retrofit client built there.
     */
    public static final String ZSBaseUrl = "https://api.shop.example/public/index.php/";


    /**
     * 加载主页广告
     **/
    @POST("orders/advertisement/pic")
    public Observable<BaseResult<String>> advertisementPic();

    /**
     * 忘记密码
     */
    @POST("admin/forget_password.qdy")
    public Observable<ResponseBody> huanmima(@Body BodyData value);


    /**
     * 获取验证码
     */
    @POST("admin/getvef.qdy")
    public Observable<ResponseBody> getyanzhenma(@Body BodyData value);

    /**
     * 登录
     */
    @POST("admin/shop_account_login.qdy")
    public Observable<BaseResult<User>> Login(@Body BodyData value);



    /**
     * 反馈
     */
    @POST("admin/publish.qdy")
    public Observable<BaseResult> publish(@Body BodyData value);

    /**
     * 收银流水
     *
     * @param shop_id id
     */
    @GET("cash/order_list.qdy")
    public Observable<BaseResult<BaseListResult<Order>>> OrderList(@Query("shop_id") String shop_id, @Query("admin_uin") String admin_uin,
                                                                   @Query("order_type") String order_type, @Query("pay_status") String pay_status, @Query("start_time") String start_time, @Query("end_time") String end_time,
                                                                   @Query("per_page") String per_page, @Query("q") String q, @Query("page") String page);

    /**
     * 顶部总收银
     *
     * @param shop_id id
     */
    @GET("cash/order_sum.qdy")
    public Observable<BaseResult<OrderSum>> OrderSum(@Query("shop_id") String shop_id, @Query("admin_uin") String admin_uin,
                                                     @Query("start_time") String start_time, @Query("end_time") String end_time);

    /**
     * 商品销售统计
     *
     * @param shop_id id
     */
    @GET("cash/goods_sale_sum.qdy")
    public Observable<BaseResult> GoodsSaleSum(@Query("shop_id") String shop_id, @Query("shop_cat_id") String shop_cat_id,
                                               @Query("admin_uin") String admin_uin, @Query("start_time") String start_time, @Query("end_time") String end_time,
                                               @Query("per_page") String per_page, @Query("page") String page);

    /**
     * 交班记录
     *
     * @param shop_id id
     */
    @GET("cash/goods_sale_list.qdy")
    public Observable<BaseResult> GoodsSaleList(@Query("shop_id") String shop_id, @Query("admin_uin") String admin_uin,
                                                @Query("id") String id, @Query("start_time") String start_time, @Query("end_time") String end_time,
                                                @Query("per_page") String per_page, @Query("page") String page);

    /**
     * 挂单取单
     */
    @POST("cash/create_order.qdy")
    public Observable<BaseResult<Balance>> CreateOrder(@Body BodyData value);

    /**
     * 封存取单
     */
    @GET("cash/order_detail.qdy")
    public Observable<BaseResult> OrderDetail(@Query("order_sn") String order_sn,@Query("admin_uin") String admin_uin);


    /**
     * 退货
     */
    @POST("cash/return_goods.qdy")
    public Observable<BaseResult<HashMap<String,String>>> ReturnGoods(@Body BodyData value, @Query("order_sn") String order_sn,
                                                                      @Query("spac_id") String spac_id);

    /**
     * 支付
     */
    @GET("cash/pay.qdy")
    public Observable<BaseResult> AllPay(@Query("admin_uin") String admin_uin,@Query("uin") String uin,
                                      @Query("parent_order_sn") String parent_order_sn, @Query("order_sn") String order_sn, @Query("paymen_id") String paymen_id
    , @Query("code") String code, @Query("device_info") String device_info,@Query("spbill_create_ip") String spbill_create_ip,@Query("trade_type") String trade_type
    ,@Query("auth_code") String auth_code,@Query("pay_amount") String pay_amount,@Query("give_change") String give_change);


    /**
     * 订单状态查询
     */
    @GET("self/order_query.qdy")
    public Observable<BaseResult> order_query(@Query("shop_id") String shop_id, @Query("order_sn") String order_sn,
                                              @Query("paymen_id") String paymen_id, @Query("pay_code") String pay_code);

    /**
     * 支付类型
     */
    @GET("cash/payment_list.qdy")
    public Observable<BaseResult<List<PayType>>> PaymentList(@Query("shop_id") String shop_id);

    /**
     * 退款
     */
    @POST("cash/return_money.qdy")
    public Observable<BaseResult> return_money(@Query("return_order_sn") String return_order_sn, @Body BodyData value);

    /**
     * 新增客户
     */
    @POST("cash/add_shop_customer.qdy")
    public Observable<BaseResult<AddCustomerReturn>> Addcustomer(@Body BodyData value);

    /**
     * 新客户查询
     */
    @GET("cash/shop_customer_find.qdy")
    public Observable<BaseResult<Customer>> Selectcustomer(@Query("shop_id") String shop_id, @Query("q") String q);

    /**
     * 退款（同步调用）
     */
    @POST("cash/return_money.qdy")
    Call<BaseResult> return_moneyr(@Query("return_order_sn") String return_order_sn, @Body BodyData value);

    /**
     * 交班
     * @param shopid shopid 默认传对应值
     * @param id  id 默认传对应值
     * @param uin uin 默认传对应值
     */
    @POST("cash/change_shifts.qdy")
    public Observable<BaseResult> ChangeShifts(@Body BodyData value, @Query("shop_id") String shopid, @Query("id") String id,
                                              @Query("admin_uin") String uin);


    /**
     * 商品类别
     */
    @POST("admin/shop_goods_cat_list.qdy")
    public Observable<BaseResult<List<Classify>>> GetClassify(@Query("type") String type, @Query("shop_id") String shop_id);

    /**
     * 商品列表
     */
    @GET("admin/product_list.qdy")
    public Observable<BaseResult<BaseListResult<GoodBean>>> GetGoodslist(@Query("shop_id") String shop_id, @Query("shop_cat_id") String shop_cat_id,
                                                                      @Query("is_sale") int is_sale, @Query("per_page") int per_page, @Query("page") int page, @Query("q") String q);

    /**
     * 商品列表
     */
    @GET("admin/goods_list.qdy")
    public Observable<BaseResult<BaseListResult<GoodBean>>> GetGoodslist2(@Query("shop_id") String shop_id, @Query("shop_cat_id") String shop_cat_id,
                                                                         @Query("is_sale") int is_sale, @Query("per_page") int per_page, @Query("page") int page, @Query("q") String q);
    /**
     * 商品编辑
     */
    @POST("admin/goods_edit.qdy")
    public Observable<BaseResult> GoodsEdit(@Query("shop_id") String shop_id,@Query("goods_id") String goods_id ,@Body BodyData value);





    /**
     * 单位列表
     */
    @GET("admin/get_unit.qdy")
    public Observable<BaseResult<List<Unit>>> get_unit(@Query("shop_id") String shop_id);



    /**
     * 添加单位
     */
    @POST("admin/add_shop_unit.qdy")
    public Observable<ResponseBody> addunit(@Query("shop_id") String shop_id,@Body BodyData value);

    /**
     * 仓库列表
     */
    @GET("admin/depot_list.qdy")
    public Observable<DepotBean> getWarehouseList(@Query("shop_id") String shop_id);

    /**
     * 条码列表
     */
    @POST("admin/get_shop_sn.qdy")
    public Observable<BaseResult<GetShopSnn>> GetShopSnn(@Body BodyData value);

    /**
     * 条码列表
     */
    @POST("admin/get_shop_sn.qdy")
    public Observable<BaseResult> GetShopSn(@Body BodyData value);


    /*
    上架商家列表
    */
    @GET("admin/product_list.qdy")
    public Observable<BaseResult<BaseListResult<Goods>>> SelectGoods(@Query("shop_id") String shop_id,@Query("shop_cat_id") String shop_cat_id,
                                                                     @Query("is_sale") int is_sale, @Query("per_page") int per_page, @Query("page") int page, @Query("q") int q);


    /*
    商品列表
     */
    @GET("admin/goods_list.qdy")
    public Observable<BaseResult<BaseListResult<GoodBean>>> GetWeightGoodslist(@Query("shop_id") String shop_id,@Query("is_weigh") int is_weigh,
                                                                      @Query("code_length") int code_length,@Query("is_sale") int is_sale, @Query("per_page") int per_page, @Query("page") int page);

    /**
     * 会员等级列表
     */
    @GET("admin/shop_customer_rank_list.qdy")
    Observable<Huiyuan> gethuiyuan(@Query("shop_id") String shop_id);

    /**
     * 会员等级列表
     */
    @GET("admin/shop_customer_rank_list.qdy")
    Observable<HuiyuanjiaBean> shop_customer_rank_list(@Query("shop_id") String shop_id);


    /*
    删除图片
     */
    @GET("admin/goods_resource_delete.qdy")
    public Observable<ResponseBody> removeimg(@Query("shop_id") String shop_id,@Query("goods_id") String goods_id,@Query("id") String id);

    /**
     * 附加项
     */
    @GET("user/sysconfig.qdy")
    public Observable<BaseResult<SystemSet>> sysconfig();

    /**
     * 下载网络图片
     */
    @GET
    public Observable<ResponseBody> downloadPicFromNet(@Url String fileUrl);

    /**
     * 参数设置-备用金设置
     */
    @POST("cash/petty_cash_set.qdy")
    public Observable<BaseResult> pettyCashSet(@Query("shop_id") String shop_id, @Query("admin_uin") String admin_uin
            , @Query("shifts_id") String shifts_id, @Body BodyData value);


    /**
     * 订单折扣设置
     */
    @POST("cash/order_prom_set.qdy")
    public Observable<BaseResult<Discount>> OrderPromSet(@Body BodyData value,@Query("order_sn") String order_sn,@Query("admin_uin") String admin_uin);
}
