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

    protected static final ApiService apiService = getApiRetrofit().create(ApiService.class);
    protected static final MessageApiService messageService = getHdRetrofit().create(MessageApiService.class);
    static Gson gson = new Gson();


    private static boolean debugEnabled;

    private static boolean loggedIn = false;

    private static boolean vip = false;

    private static String userId = "";

    private static String nickname = "";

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

    public static void execute(Observable<Object> observable, ApiCallback ApiCallback){
         observable.subscribeOn(Schedulers.io())
                 .subscribeOn(Schedulers.newThread())
                 .observeOn(AndroidSchedulers.mainThread())
                 .map(new ToMapFunc())
                 .subscribe(ApiCallback);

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

    public static void log(String tag, String msg) {
        if (isDebugEnabled()) {
            Log.i(tag, msg);
        }
    }


    public static void getBanners(ApiCallback ApiCallback) {
        execute(apiService.getBanner(), ApiCallback);
    }

    public static void getProducts(ApiCallback ApiCallback) {
        execute(apiService.getProducts(), ApiCallback);
    }

    public static void getPrices(String code, ApiCallback ApiCallback) {
        execute(apiService.getPrices(code), ApiCallback);
    }

    public static void getCalendar(String day, String ref, ApiCallback ApiCallback) {
        execute(apiService.getCalendar(day, ref), ApiCallback);
    }

    public static void getStrategyList(int page, int size, ApiCallback ApiCallback) {
        execute(apiService.getTradeNews(page, size), ApiCallback);
    }

    public static void requestCustomers(int page, ApiCallback ApiCallback) {
        execute(messageService.getCustomers(page), ApiCallback);
    }

    public static void requestNews(int page, int size, ApiCallback ApiCallback) {
        execute(apiService.getNews(page, size), ApiCallback);
    }

    public static void getFlashNewsList(int page, int size, ApiCallback ApiCallback) {
        execute(apiService.getBroadcasts(page, size), ApiCallback);
    }

    public static void fetchAbout(ApiCallback ApiCallback) {
        execute(apiService.getAbout(), ApiCallback);
    }

    public static void fetchMessages(int page, int size, ApiCallback ApiCallback) {
        execute(apiService.getNotices(page, size), ApiCallback);
    }

    public static void fetchContactInfo(ApiCallback ApiCallback) {
        execute(apiService.getContact(), ApiCallback);
    }

    public static void fetchProductList(ApiCallback ApiCallback) {
        execute(apiService.getProductList(), ApiCallback);
    }

    public static void getStockTimeLine(String code, ApiCallback ApiCallback) {
        execute(apiService.getPriceDetail(code), ApiCallback);
    }

    public static void getZxDetail(String newsId, ApiCallback ApiCallback) {
        execute(apiService.getNewsDetail(newsId), ApiCallback);
    }

    public static void getClDetail(String newsId, ApiCallback ApiCallback) {
        execute(apiService.getTradeDetail(newsId), ApiCallback);
    }

    public static void checkVersion(String os, String version, ApiCallback ApiCallback) {
        execute(apiService.getVersion(os, version), ApiCallback);
    }

    public static void loginByPassword(String phone, String password, ApiCallback ApiCallback) {
        execute(apiService.passwordLogin(phone, password), new LoginSubscriber(ApiCallback));
    }


    public static void loginByPhone(String mobile, String captcha, String smsCode, ApiCallback ApiCallback) {
        execute(apiService.phoneLogin(mobile, captcha, smsCode, "ilogin"), new PhoneLoginSubscriber(ApiCallback));
    }

    /**
     * 退出登录，清除用户信息和cookie
     */
    public static void logout() {
        setLoggedIn(false);
        userId = "";
        nickname = "";
        new PersistentCookieStore(BaseApplication.getInstance().getApplicationContext()).clear();
        CookieManager.getInstance().removeAllCookie();
    }


    public static void sendSmsCode(String phone, String captcha, ApiCallback ApiCallback) {
        execute(apiService.sendMobileCaptcha(phone, captcha, "ilogin"), ApiCallback);
    }


    public static void registerAccount(String captcha, String mobile, ApiCallback ApiCallback) {
        execute(apiService.sendCode("register", captcha, mobile), ApiCallback);
    }


    public static void register(String password, String captcha, String smsCode, ApiCallback ApiCallback) {
        execute(apiService.register(password, captcha, smsCode), ApiCallback);
    }


    public static void openAccount(String realName, String idCard, String level, ApiCallback ApiCallback) {
        execute(apiService.openMt4Account(realName, idCard, level), ApiCallback);
    }

    public static void getUserCenterInfo(ApiCallback ApiCallback) {
        execute(apiService.getUserCenter(), ApiCallback);
    }

    public static void getUserInfo(ApiCallback ApiCallback) {
        execute(apiService.getUserInfo(), ApiCallback);
    }

    public static void submitBankAuth(String city, String province, String branch, String number, String bankName, ApiCallback ApiCallback) {
        execute(apiService.setBank(city, province, branch, number, bankName), ApiCallback);
    }

    public static void bindEmail(String email, ApiCallback ApiCallback) {
        execute(apiService.setEmail(email), ApiCallback);
    }

    public static void resetPassword(String password, String smsCode, ApiCallback ApiCallback) {
        execute(apiService.setPassword(password, smsCode), ApiCallback);
    }

    public static void sendSmsCode(ApiCallback ApiCallback) {
        execute(apiService.getSetPasswordInfo(), ApiCallback);
    }

    public static void fetchApplyRecords(ApiCallback ApiCallback) {
        execute(apiService.getUpgradeAccount(), ApiCallback);
    }

    public static void submitApply(int level, ApiCallback ApiCallback) {
        execute(apiService.upgradeAccount(level), ApiCallback);
    }

    public static void getBalance(ApiCallback ApiCallback) {
        execute(apiService.getMoney(), ApiCallback);
    }

    public static void getOutMoneyInfo(ApiCallback ApiCallback) {
        execute(apiService.getWithdrawal(), ApiCallback);
    }

    public static void outMoney(String money, ApiCallback ApiCallback) {
        execute(apiService.withdraw(money), ApiCallback);
    }

    public static void getAccountInfo(ApiCallback ApiCallback) {
        execute(apiService.getInjection(), ApiCallback);
    }

    public static void recharge(String money, String accountLevel, ApiCallback ApiCallback) {
        execute(apiService.injectMoney(money, accountLevel), ApiCallback);
    }

    public static void getNameAuthInfo(ApiCallback ApiCallback) {
        execute(apiService.getEvidence(), ApiCallback);
    }

    public static Observable getImageCode() {
        return apiService.getCaptcha();
    }

    private static final MediaType jpegType = MediaType.parse("image/jpeg");

    public static Observable getNameAuthImage(int side) {
        return side == 0 ? apiService.getIdCardImage("front") : apiService.getIdCardImage("back");
    }

    /**
     * 文件上传
     */
    public static void submitNameAuth(String realName, String evidenceNum, File face, File back, ApiCallback callback) {
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("real_name", realName);
            builder.addFormDataPart("evidence_num", evidenceNum);
            builder.addFormDataPart("front", face.getName(), RequestBody.create(jpegType, face));
            builder.addFormDataPart("back", back.getName(), RequestBody.create(jpegType, back));
            MultipartBody body = builder.build();
            Request request = new Request.Builder().url(apiBaseUrl + "/app/usercenter/evidence").post(body).build();
            HttpClientProvider.getClient().newCall(request).enqueue(new UploadCallback(callback));
        } catch (Exception e) {
            Log.e("ysl", "上传失败。。。。");
            callback.onFailure(1001, "上传失败");
            e.printStackTrace();
        }
    }

    public static void requestPublicTeachers(ApiCallback ApiCallback) {
        execute(messageService.getTeachers(), ApiCallback);
    }

    public static void sendChatMessage(long uid, String message, ApiCallback ApiCallback) {
        execute(messageService.sendMessage(uid, message), ApiCallback);
    }

    public static void fetchNewMessages(long uid, long messageId, ApiCallback ApiCallback) {
        execute(messageService.getMessageDetail(uid, messageId), ApiCallback);
    }

    public static void getChatHistory(long uid, long lastId, ApiCallback ApiCallback) {
        execute(messageService.getMessageHistory(uid, lastId), ApiCallback);
    }

    public static ConcurrentHashMap<String, Object> getUnreadCounts() {
        return unreadCounts;
    }

    public static void putUnreadCount(String uid, long count) {
        unreadCounts.put(uid, count);
    }
}
