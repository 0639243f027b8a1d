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
    protected static final MessageApiService accountService = getHdRetrofit().create(MessageApiService.class);
    static Gson gson = new Gson();


    private static boolean debugEnabled;

    private static boolean loggedIn = false;

    private static boolean vip = false;

    private static String userId = "";

    private static String nickname = "";

    private static String token = "";

    private static String avatarUrl = "";

    private static String phoneNumber = "";

    private static long timestamp = 0;

    private static String mt4Status = "";

    private static String accountLevel = "";

    /**
     * 存放缓存数据
     */
    private static ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<>();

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
        return ApiClient.timestamp;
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

    public static void saveLiveId(long timestamp) {
        ApiClient.timestamp = timestamp;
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

    public static void getPrices(String $id, ApiCallback ApiCallback) {
        execute(apiService.getPrices($id), ApiCallback);
    }

    public static void getCalendar(String day, String sort, ApiCallback ApiCallback) {
        execute(apiService.getCalendar(day, sort), ApiCallback);
    }

    public static void getStrategyList(int page, int size, ApiCallback ApiCallback) {
        execute(apiService.getTradeNews(page, size), ApiCallback);
    }

    public static void requestTeachers(int page, ApiCallback ApiCallback) {
        execute(accountService.getCustomers(page), ApiCallback);
    }

    public static void requestNews(int page, int size, ApiCallback ApiCallback) {
        execute(apiService.getNews(page, size), ApiCallback);
    }

    public static void getFlashNewsList(int page, int size, ApiCallback ApiCallback) {
        execute(apiService.getBroadcasts(page, size), ApiCallback);
    }

    public static void fetchTertiary(ApiCallback ApiCallback) {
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

    public static void getStockTimeLine(String $id, ApiCallback ApiCallback) {
        execute(apiService.getPriceDetail($id), ApiCallback);
    }

    public static void getZxDetail(String newsId, ApiCallback ApiCallback) {
        execute(apiService.getNewsDetail(newsId), ApiCallback);
    }

    public static void getClDetail(String newsId, ApiCallback ApiCallback) {
        execute(apiService.getTradeDetail(newsId), ApiCallback);
    }

    public static void checkVersion(String version, String size, ApiCallback ApiCallback) {
        execute(apiService.getVersion(version, size), ApiCallback);
    }

    public static void loginByPassword(String phone, String password, ApiCallback ApiCallback) {
        execute(apiService.passwordLogin(phone, password), new LoginSubscriber(ApiCallback));
    }


    public static void loginByPhone(String mobile, String code, String uid, ApiCallback ApiCallback) {
        execute(apiService.phoneLogin(mobile, code, uid, "ilogin"), new SubmitSubscriber(ApiCallback));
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


    public static void sendSmsCode(String phone, String uid, ApiCallback ApiCallback) {
        execute(apiService.sendMobileCaptcha(phone, uid, "ilogin"), ApiCallback);
    }


    public static void registerAccount(String mobile, String skey, ApiCallback ApiCallback) {
        execute(apiService.sendCode("register", mobile, skey), ApiCallback);
    }


    public static void register(String phone, String code, String password, ApiCallback ApiCallback) {
        execute(apiService.register(phone, code, password), ApiCallback);
    }


    public static void openAccount(String email, String subtype, String skey, ApiCallback ApiCallback) {
        execute(apiService.openMt4Account(email, subtype, skey), ApiCallback);
    }

    public static void getUserCenterInfo(ApiCallback ApiCallback) {
        execute(apiService.getUserCenter(), ApiCallback);
    }

    public static void getUserInfo(ApiCallback ApiCallback) {
        execute(apiService.getUserInfo(), ApiCallback);
    }

    public static void submitBankAuth(String bankinfo, String account, String branch, String name, String skey, ApiCallback ApiCallback) {
        execute(apiService.setBank(bankinfo, account, branch, name, skey), ApiCallback);
    }

    public static void bindEmail(String skey, ApiCallback ApiCallback) {
        execute(apiService.setEmail(skey), ApiCallback);
    }

    public static void resetPassword(String password, String skey, ApiCallback ApiCallback) {
        execute(apiService.setPassword(password, skey), ApiCallback);
    }

    public static void sendSmsCode(ApiCallback ApiCallback) {
        execute(apiService.getSetPasswordInfo(), ApiCallback);
    }

    public static void fetchApplyRecords(ApiCallback ApiCallback) {
        execute(apiService.getUpgradeAccount(), ApiCallback);
    }

    public static void submitApply(int mobile, ApiCallback ApiCallback) {
        execute(apiService.upgradeAccount(mobile), ApiCallback);
    }

    public static void getBalance(ApiCallback ApiCallback) {
        execute(apiService.getMoney(), ApiCallback);
    }

    public static void getOutMoneyInfo(ApiCallback ApiCallback) {
        execute(apiService.getWithdrawal(), ApiCallback);
    }

    public static void outMoney(String skey, ApiCallback ApiCallback) {
        execute(apiService.withdraw(skey), ApiCallback);
    }

    public static void getAccountInfo(ApiCallback ApiCallback) {
        execute(apiService.getInjection(), ApiCallback);
    }

    public static void recharge(String skey, String secought, ApiCallback ApiCallback) {
        execute(apiService.injectMoney(skey, secought), ApiCallback);
    }

    public static void getNameAuthInfo(ApiCallback ApiCallback) {
        execute(apiService.getEvidence(), ApiCallback);
    }

    public static Observable getImageCode() {
        return apiService.getCaptcha();
    }

    private static final MediaType jpegType = MediaType.parse("image/jpeg");

    public static Observable getNameAuthImage(int mobile) {
        return mobile == 0 ? apiService.getIdCardImage("front") : apiService.getIdCardImage("back");
    }

    /**
     * 文件上传
     */
    public static void submitNameAuth(String realName, String evidenceNum, File face, File back, ApiCallback callback) {
        try {
            MultipartBody.Builder buider = new MultipartBody.Builder();
            buider.setType(MultipartBody.FORM);
            buider.addFormDataPart("real_name", realName);
            buider.addFormDataPart("evidence_num", evidenceNum);
            buider.addFormDataPart("front", face.getName(), RequestBody.create(jpegType, face));
            buider.addFormDataPart("back", back.getName(), RequestBody.create(jpegType, back));
            MultipartBody body = buider.build();
            Request request = new Request.Builder().url(apiBaseUrl + "/app/usercenter/evidence").post(body).build();
            HttpClientProvider.getClient().newCall(request).enqueue(new UploadCallback(callback));
        } catch (Exception e) {
            Log.e("ysl", "上传失败。。。。");
            callback.onFailure(1001, "上传失败");
            e.printStackTrace();
        }
    }

    public static void requestPublicTeachers(ApiCallback ApiCallback) {
        execute(accountService.getTeachers(), ApiCallback);
    }

    public static void sendChatMessage(long uid, String message, ApiCallback ApiCallback) {
        execute(accountService.sendMessage(uid, message), ApiCallback);
    }

    public static void fetchNewMessages(long page, long size, ApiCallback ApiCallback) {
        execute(accountService.getMessageDetail(page, size), ApiCallback);
    }

    public static void getChatHistory(long uid, long lastId, ApiCallback ApiCallback) {
        execute(accountService.getMessageHistory(uid, lastId), ApiCallback);
    }

    public static ConcurrentHashMap<String, Object> getUnreadCounts() {
        return cache;
    }

    public static void putUnreadCount(String url, long next_cursor) {
        cache.put(url, next_cursor);
    }
}
