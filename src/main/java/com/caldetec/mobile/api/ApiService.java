/*
 * Declares the app's HTTP endpoints for Retrofit, which generates the implementation. Each method
 * returns an RxJava Observable that performs the request once subscribed. Endpoints returning
 * Object suit ApiCallback, whose onNext casts each item to a map. getCaptcha and getIdCardImage
 * instead emit the raw ResponseBody for the caller to read. @FormUrlEncoded POSTs send their
 * @Field values as a form-encoded body, while @Query values are appended to the URL.
 */
package com.caldetec.mobile.api;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiService {

    /**
     * 获取验证码图片.
     */
    @POST("/common/captcha")
    Observable<ResponseBody> getCaptcha();

    /**
     * p and ps go out as query parameters, so getTradeNews(2, 20) requests
     * /app/news/tradlists?p=2&ps=20. getBroadcasts, getNews and getNotices take the same pair.
     */
    @GET("/app/news/tradlists")
    Observable<Object> getTradeNews(@Query("p") int p, @Query("ps") int ps);

    /**
     * The id string is sent unchanged as the id query parameter; getTradeDetail does the same
     * against /app/news/trads.
     */
    @GET("/app/news/details")
    Observable<Object> getNewsDetail(@Query("id") String newsId);

    /**
     * 发送验证码.
     */
    @FormUrlEncoded
    @POST("/common/mobile-captcha")
    Observable<Object> sendMobileCaptcha(@Field("mobile") String mobile, @Field("captcha") String captcha, @Field("scenes") String scenes);

    /**
     * 手机登录.
     */
    @FormUrlEncoded
    @POST("/app/account/phone-login")
    Observable<Object> phoneLogin(@Field("mobile") String mobile, @Field("captcha") String captcha, @Field("mobile_captcha") String mobileCaptcha, @Field("scenes") String scenes);

    /**
     * 快讯.
     */
    @GET("/app/news/broad")
    Observable<Object> getBroadcasts(@Query("p") int p, @Query("ps") int ps);

    /**
     * Both values are sent as strings, and Retrofit leaves out a query parameter whose value is
     * null.
     */
    @GET("/app/news/calendar")
    Observable<Object> getCalendar(@Query("date") String date, @Query("ref") String ref);

    /**
     * getPriceDetail and getPrices take the same code parameter but hit different paths.
     */
    @GET("/app/index/detail")
    Observable<Object> getPriceDetail(@Query("code") String code);

    @GET("/app/index/prices")
    Observable<Object> getPrices(@Query("code") String code);

    /**
     * These GETs carry no parameters, so each subscription sends the same request.
     */
    @GET("/app/index/product")
    Observable<Object> getProducts();

    @GET("/app/index/productlist")
    Observable<Object> getProductList();

    /**
     * os and version are both passed through as query strings, e.g. getVersion(os, version)
     * requests /app/more/version?os=…&version=….
     */
    @GET("/app/more/version")
    Observable<Object> getVersion(@Query("os") String os, @Query("version") String version);

    @GET("/app/news/index")
    Observable<Object> getNews(@Query("p") int p, @Query("ps") int ps);

    @GET("/app/more/contact")
    Observable<Object> getContact();

    @GET("/app/index/banner")
    Observable<Object> getBanner();

    @GET("/app/more/notice")
    Observable<Object> getNotices(@Query("p") int p, @Query("ps") int ps);

    @GET("/app/news/trads")
    Observable<Object> getTradeDetail(@Query("id") String newsId);

    /**
     * 登录.
     */
    @FormUrlEncoded
    @POST("/app/account/password-login")
    Observable<Object> passwordLogin(@Field("mobile") String mobile, @Field("password") String password);

    /**
     * 注册.
     */
    @FormUrlEncoded
    @POST("/app/account/register")
    Observable<Object> register(@Field("password") String password, @Field("code") String captcha, @Field("phonecode") String phonecode);

    /**
     * 修改密码.
     */
    @FormUrlEncoded
    @POST("/app/usercenter/set-passwd")
    Observable<Object> setPassword(@Field("newpasswd") String newpasswd, @Field("phonecode") String phonecode);

    /**
     * 开通MT4.
     *
     * @param realname 本人真实姓名.
     * @param idcard   身份证号码.
     */
    @FormUrlEncoded
    @POST("/app/account/open-mt4")
    Observable<Object> openMt4Account(@Field("realname") String realname, @Field("idcard") String idcard, @Field("level") String level);

    /**
     * @param email 邮箱.
     */
    @FormUrlEncoded
    @POST("/app/usercenter/set-email")
    Observable<Object> setEmail(@Field("email") String email);

    /**
     * @param money 入金金额.
     */
    @FormUrlEncoded
    @POST("/app/usercenter/injection")
    Observable<Object> injectMoney(@Field("money") String money, @Field("account_level") String account_level);

    /**
     * 绑定银行卡.
     */
    @FormUrlEncoded
    @POST("app/usercenter/set-bank")
    Observable<Object> setBank(@Field("city") String city, @Field("province") String province, @Field("branch") String branch, @Field("number") String number, @Field("bankname") String bankname);

    /**
     * 提现.
     *
     * @param money 提现金额.
     */
    @FormUrlEncoded
    @POST("/app/usercenter/with-drawal")
    Observable<Object> withdraw(@Field("money") String money);

    /**
     * level is an int here but a String in openMt4Account; both end up as text in the form body.
     */
    @FormUrlEncoded
    @POST("/app/usercenter/upgrade-account")
    Observable<Object> upgradeAccount(@Field("level") int level);

    /**
     * 发送验证码.
     */
    @FormUrlEncoded
    @POST("/app/account/send-code")
    Observable<Object> sendCode(@Field("scenes") String scenes, @Field("code") String captcha, @Field("mobile") String mobile);

    /**
     * 这个接口的参数 添加个 p=1.
     */
    @GET("/app/more/about?p=1")
    Observable<Object> getAbout();

    /**
     * 用户中心.
     */
    @POST("/app/usercenter/index")
    Observable<Object> getUserCenter();

    /**
     * 用户资料.
     */
    @POST("/app/usercenter/user-info")
    Observable<Object> getUserInfo();

    /**
     * The raw body is returned so the caller can decode the image bytes itself; pos is sent as the
     * pos query parameter.
     */
    @GET("/app/usercenter/id-card-img")
    Observable<ResponseBody> getIdCardImage(@Query("pos") String pos);

    /**
     * 设置密码页面信息.
     */
    @GET("/app/usercenter/set-passwd")
    Observable<Object> getSetPasswordInfo();

    /**
     * 升级账户页面信息.
     */
    @GET("/app/usercenter/upgrade-account")
    Observable<Object> getUpgradeAccount();

    /**
     * 赠金页面信息.
     */
    @GET("/app/usercenter/get-money")
    Observable<Object> getMoney();

    /**
     * 出金页面信息.
     */
    @GET("/app/usercenter/with-drawal")
    Observable<Object> getWithdrawal();

    /**
     * 入金页面信息.
     */
    @GET("/app/usercenter/injection")
    Observable<Object> getInjection();

    /**
     * 上传身份证页面信息.
     */
    @GET("/app/usercenter/evidence")
    Observable<Object> getEvidence();


}
