/*
 * Static entry point through which the app calls its HTTP API, and which holds the signed-in
 * user's details in memory. Most calls take a Retrofit Observable from apiService or
 * messageService and pass it to execute. execute runs the request off the main thread, casts each
 * result to a Map with ToMapFunc, and delivers it to the caller's ApiCallback on the main thread.
 * The two login calls wrap the callback so that a successful reply can change login state. The
 * identity upload skips Retrofit and posts a multipart form through the shared OkHttp client, with
 * UploadCallback handling the reply. Session values sit in static fields that RequestInterceptor
 * also reads, so they last only as long as the process.
 */
package com.caldetec.mobile.net;

import android.util.Log;

import com.caldetec.mobile.BaseApplication;
import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.api.ApiService;
import com.caldetec.mobile.api.MessageApiService;
import com.caldetec.mobile.util.ApiClientBase;
import com.caldetec.mobile.util.HttpClientProvider;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.CookieManager;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiClient extends ApiClientBase {

    /**
     * Both service proxies are created once, when the class loads, from the base class's two
     * Retrofit instances. Chat, teacher and customer calls go through messageService; everything
     * else goes through apiService.
     */
    protected static final ApiService apiService = getApiRetrofit().create(ApiService.class);
    protected static final MessageApiService messageService = getHdRetrofit().create(MessageApiService.class);
    /**
     * Package-private so that UploadCallback can parse upload replies with the same Gson instance.
     */
    static Gson gson = new Gson();


    /**
     * Gates log(); it starts false, so nothing is logged until setLogEnabled(true) is called.
     */
    private static boolean debugEnabled;

    /**
     * Set to true by LoginSubscriber when the server reports success, and back to false by logout.
     */
    private static boolean loggedIn = false;

    private static boolean vip = false;

    private static String userId = "";

    private static String nickname = "";

    /**
     * While this is non-empty, RequestInterceptor sends it as a Token header on requests to
     * hdBaseUrl; the empty default means no header is added.
     */
    private static String token = "";

    private static String avatarUrl = "";

    private static String phoneNumber = "";

    private static long liveId = 0;

    private static String mt4Status = "";

    private static String accountLevel = "";

    /**
     * 存放缓存数据
     */
    private static ConcurrentHashMap<String, Object> unreadCounts = new ConcurrentHashMap<>();

    /**
     * Results reach the callback on the Android main thread, so callbacks may update views
     * directly. If an item is not a Map, the cast in ToMapFunc throws, and the error goes to the
     * callback's onError instead of onNext.
     */
    public static void execute(Observable<Object> observable, ApiCallback callback){
         observable.subscribeOn(Schedulers.io())
                 .subscribeOn(Schedulers.newThread())
                 .observeOn(AndroidSchedulers.mainThread())
                 .map(new ToMapFunc())
                 .subscribe(callback);

    }

    public static void setLogEnabled(boolean debugEnabled) {
        ApiClient.debugEnabled = debugEnabled;
    }

    public static boolean isDebugEnabled() {
        return ApiClient.debugEnabled;
    }

    public static void setLoggedIn(boolean loggedIn) {
        ApiClient.loggedIn = loggedIn;
    }

    public static boolean isLoggedIn() {
        return ApiClient.loggedIn;
    }

    public static long getUserId() {
        return ApiClient.liveId;
    }

    public static void setUserId(String userId) {
        ApiClient.userId = userId;
    }

    public static String getUserName() {
        return ApiClient.nickname;
    }

    public static void saveUserName(String nickname) {
        ApiClient.nickname = nickname;
    }

    public static String getToken() {
        return ApiClient.token;
    }

    public static void saveToken(String token) {
        ApiClient.token = token;
    }

    public static String getAvatarUrl() {
        return ApiClient.avatarUrl;
    }

    public static void setAvatarUrl(String avatarUrl) {
        ApiClient.avatarUrl = avatarUrl;
    }

    public static String getSavedPhone() {
        return ApiClient.phoneNumber;
    }

    public static void saveAccount(String phoneNumber) {
        ApiClient.phoneNumber = phoneNumber;
    }

    public static void saveLiveId(long liveId) {
        ApiClient.liveId = liveId;
    }

    public static boolean isAuthorized() {
        return ApiClient.vip;
    }

    public static void saveTeacherFlag(boolean vip) {
        ApiClient.vip = vip;
    }

    public static String getMt4Status() {
        return ApiClient.mt4Status;
    }

    public static void saveMt4Status(String mt4Status) {
        ApiClient.mt4Status = mt4Status;
    }

    public static String getLevel() {
        return ApiClient.accountLevel;
    }

    public static void saveAccountLevel(String accountLevel) {
        ApiClient.accountLevel = accountLevel;
    }

    public static boolean isAppRunning() {
        return BaseApplication.getInstance() != null;
    }

    /**
     * Only the Log.i call is skipped when debug is off; callers still build the message string, so
     * expensive concatenation is paid either way.
     */
    public static void log(String tag, String msg) {
        if (isDebugEnabled()) {
            Log.i(tag, msg);
        }
    }


    public static void getBanners(ApiCallback callback) {
        execute(apiService.getBanner(), callback);
    }

    public static void getProducts(ApiCallback callback) {
        execute(apiService.getProducts(), callback);
    }

    public static void getPrices(String code, ApiCallback callback) {
        execute(apiService.getPrices(code), callback);
    }

    public static void getCalendar(String day, String ref, ApiCallback callback) {
        execute(apiService.getCalendar(day, ref), callback);
    }

    public static void getStrategyList(int page, int size, ApiCallback callback) {
        execute(apiService.getTradeNews(page, size), callback);
    }

    public static void requestCustomers(int page, ApiCallback callback) {
        execute(messageService.getCustomers(page), callback);
    }

    public static void requestNews(int page, int size, ApiCallback callback) {
        execute(apiService.getNews(page, size), callback);
    }

    public static void getFlashNewsList(int page, int size, ApiCallback callback) {
        execute(apiService.getBroadcasts(page, size), callback);
    }

    public static void fetchAbout(ApiCallback callback) {
        execute(apiService.getAbout(), callback);
    }

    public static void fetchMessages(int page, int size, ApiCallback callback) {
        execute(apiService.getNotices(page, size), callback);
    }

    public static void fetchContactInfo(ApiCallback callback) {
        execute(apiService.getContact(), callback);
    }

    public static void fetchProductList(ApiCallback callback) {
        execute(apiService.getProductList(), callback);
    }

    public static void getStockTimeLine(String code, ApiCallback callback) {
        execute(apiService.getPriceDetail(code), callback);
    }

    public static void getZxDetail(String newsId, ApiCallback callback) {
        execute(apiService.getNewsDetail(newsId), callback);
    }

    public static void getClDetail(String newsId, ApiCallback callback) {
        execute(apiService.getTradeDetail(newsId), callback);
    }

    public static void checkVersion(String os, String version, ApiCallback callback) {
        execute(apiService.getVersion(os, version), callback);
    }

    /**
     * The callback is wrapped in LoginSubscriber, which marks the session logged in before
     * forwarding the reply. Calls that pass the callback straight to execute never change login
     * state.
     */
    public static void loginByPassword(String phone, String password, ApiCallback callback) {
        execute(apiService.passwordLogin(phone, password), new LoginSubscriber(callback));
    }


    /**
     * The fixed "ilogin" value passed here is the same one sendSmsCode(phone, captcha, callback)
     * sends when it requests the SMS code.
     */
    public static void loginByPhone(String mobile, String captcha, String smsCode, ApiCallback callback) {
        execute(apiService.phoneLogin(mobile, captcha, smsCode, "ilogin"), new PhoneLoginSubscriber(callback));
    }

    /**
     * 退出登录，清除用户信息和cookie
     */
    public static void logout() {
        // Only loggedIn, userId and nickname are reset here. The token, avatar, phone, level,
        // liveId and the vip flag keep their values until something overwrites them.
        setLoggedIn(false);
        userId = "";
        nickname = "";
        // Cookies are cleared in two places: the persisted OkHttp cookie store and the WebView
        // cookie manager from com.tencent.smtt. Both must go, or pages opened in the WebView would
        // still send the old session. BaseApplication.getInstance() must be non-null when this
        // runs.
        new PersistentCookieStore(BaseApplication.getInstance().getApplicationContext()).clear();
        CookieManager.getInstance().removeAllCookie();
    }


    public static void sendSmsCode(String phone, String captcha, ApiCallback callback) {
        execute(apiService.sendMobileCaptcha(phone, captcha, "ilogin"), callback);
    }


    public static void registerAccount(String captcha, String mobile, ApiCallback callback) {
        execute(apiService.sendCode("register", captcha, mobile), callback);
    }


    public static void register(String password, String captcha, String smsCode, ApiCallback callback) {
        execute(apiService.register(password, captcha, smsCode), callback);
    }


    public static void openAccount(String realName, String idCard, String level, ApiCallback callback) {
        execute(apiService.openMt4Account(realName, idCard, level), callback);
    }

    public static void getUserCenterInfo(ApiCallback callback) {
        execute(apiService.getUserCenter(), callback);
    }

    public static void getUserInfo(ApiCallback callback) {
        execute(apiService.getUserInfo(), callback);
    }

    public static void submitBankAuth(String city, String province, String branch, String number, String bankName, ApiCallback callback) {
        execute(apiService.setBank(city, province, branch, number, bankName), callback);
    }

    public static void bindEmail(String email, ApiCallback callback) {
        execute(apiService.setEmail(email), callback);
    }

    public static void resetPassword(String password, String smsCode, ApiCallback callback) {
        execute(apiService.setPassword(password, smsCode), callback);
    }

    /**
     * Unlike the three-argument overload, this one sends no phone or captcha; it calls
     * getSetPasswordInfo.
     */
    public static void sendSmsCode(ApiCallback callback) {
        execute(apiService.getSetPasswordInfo(), callback);
    }

    public static void fetchApplyRecords(ApiCallback callback) {
        execute(apiService.getUpgradeAccount(), callback);
    }

    public static void submitApply(int level, ApiCallback callback) {
        execute(apiService.upgradeAccount(level), callback);
    }

    public static void getBalance(ApiCallback callback) {
        execute(apiService.getMoney(), callback);
    }

    public static void getOutMoneyInfo(ApiCallback callback) {
        execute(apiService.getWithdrawal(), callback);
    }

    public static void outMoney(String money, ApiCallback callback) {
        execute(apiService.withdraw(money), callback);
    }

    public static void getAccountInfo(ApiCallback callback) {
        execute(apiService.getInjection(), callback);
    }

    public static void recharge(String money, String accountLevel, ApiCallback callback) {
        execute(apiService.injectMoney(money, accountLevel), callback);
    }

    public static void getNameAuthInfo(ApiCallback callback) {
        execute(apiService.getEvidence(), callback);
    }

    /**
     * Returns the raw Observable, with no schedulers set and no Map cast. The caller must choose
     * threads and subscribe itself.
     */
    public static Observable getImageCode() {
        return apiService.getCaptcha();
    }

    private static final MediaType jpegType = MediaType.parse("image/jpeg");

    /**
     * A side of 0 requests "front"; any other value, for example 1 or -1, requests "back".
     */
    public static Observable getNameAuthImage(int side) {
        return side == 0 ? apiService.getIdCardImage("front") : apiService.getIdCardImage("back");
    }

    /**
     * 文件上传
     */
    public static void submitNameAuth(String realName, String evidenceNum, File face, File back, ApiCallback callback) {
        // The request is queued with enqueue, so this method returns at once, and UploadCallback
        // reports the result later on an OkHttp worker thread. An exception thrown while the
        // request is built, such as a null File failing at getName, is caught here and reported on
        // the caller's thread with code 1001.
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("real_name", realName);
            builder.addFormDataPart("evidence_num", evidenceNum);
            // Each part uses the local file's own name and is always labelled image/jpeg, whatever
            // the file holds.
            builder.addFormDataPart("front", face.getName(), RequestBody.create(jpegType, face));
            builder.addFormDataPart("back", back.getName(), RequestBody.create(jpegType, back));
            MultipartBody body = builder.build();
            // The URL is built by hand from apiBaseUrl, so this endpoint is not declared in
            // ApiService.
            Request request = new Request.Builder().url(apiBaseUrl + "/app/usercenter/evidence").post(body).build();
            HttpClientProvider.getClient().newCall(request).enqueue(new UploadCallback(callback));
        } catch (Exception e) {
            Log.e("ysl", "上传失败。。。。");
            callback.onFailure(1001, "上传失败");
            e.printStackTrace();
        }
    }

    public static void requestPublicTeachers(ApiCallback callback) {
        execute(messageService.getTeachers(), callback);
    }

    public static void sendChatMessage(long uid, String message, ApiCallback callback) {
        execute(messageService.sendMessage(uid, message), callback);
    }

    public static void fetchNewMessages(long uid, long messageId, ApiCallback callback) {
        execute(messageService.getMessageDetail(uid, messageId), callback);
    }

    public static void getChatHistory(long uid, long lastId, ApiCallback callback) {
        execute(messageService.getMessageHistory(uid, lastId), callback);
    }

    /**
     * Returns the live map, not a copy, so writes made through it change the shared counts.
     */
    public static ConcurrentHashMap<String, Object> getUnreadCounts() {
        return unreadCounts;
    }

    /**
     * Counts are stored as boxed Long values keyed by uid, and a later put for the same uid
     * replaces the earlier count. ConcurrentHashMap rejects null keys, so a null uid throws
     * NullPointerException.
     */
    public static void putUnreadCount(String uid, long count) {
        unreadCounts.put(uid, count);
    }
}
