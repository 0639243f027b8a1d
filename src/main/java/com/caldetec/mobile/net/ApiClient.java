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

    public static void setDebugEnabled(boolean debugEnabled) {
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

    public static String getUserId() {
        return ApiClient.userId;
    }

    public static void setUserId(String userId) {
        ApiClient.userId = userId;
    }

    public static String getNickname() {
        return ApiClient.nickname;
    }

    public static void setNickname(String nickname) {
        ApiClient.nickname = nickname;
    }

    public static String getToken() {
        return ApiClient.token;
    }

    public static void setToken(String token) {
        ApiClient.token = token;
    }

    public static String getAvatarUrl() {
        return ApiClient.avatarUrl;
    }

    public static void setAvatarUrl(String avatarUrl) {
        ApiClient.avatarUrl = avatarUrl;
    }

    public static String getPhoneNumber() {
        return ApiClient.phoneNumber;
    }

    public static void setPhoneNumber(String phoneNumber) {
        ApiClient.phoneNumber = phoneNumber;
    }

    public static long getTimestamp() {
        return ApiClient.timestamp;
    }

    public static void setTimestamp(long timestamp) {
        ApiClient.timestamp = timestamp;
    }

    public static boolean isVip() {
        return ApiClient.vip;
    }

    public static void setVip(boolean vip) {
        ApiClient.vip = vip;
    }

    public static void logInfo(String tag, String msg) {
        if (isDebugEnabled()) {
            Log.i(tag, msg);
        }
    }


    public static void fetchDefault(ApiCallback ApiCallback) {
        execute(apiService.getBanner(), ApiCallback);
    }

    public static void fetchSecondary(ApiCallback ApiCallback) {
        execute(apiService.getProducts(), ApiCallback);
    }

    public static void fetchByString(String $id, ApiCallback ApiCallback) {
        execute(apiService.getPrices($id), ApiCallback);
    }

    public static void fetchByStrings(String day, String sort, ApiCallback ApiCallback) {
        execute(apiService.getCalendar(day, sort), ApiCallback);
    }

    public static void fetchByIntPair(int page, int size, ApiCallback ApiCallback) {
        execute(apiService.getTradeNews(page, size), ApiCallback);
    }

    public static void fetchByIntSingle(int page, ApiCallback ApiCallback) {
        execute(accountService.getCustomers(page), ApiCallback);
    }

    public static void fetchByIntPairSecondary(int page, int size, ApiCallback ApiCallback) {
        execute(apiService.getNews(page, size), ApiCallback);
    }

    public static void fetchByIntPairTertiary(int page, int size, ApiCallback ApiCallback) {
        execute(apiService.getBroadcasts(page, size), ApiCallback);
    }

    public static void fetchTertiary(ApiCallback ApiCallback) {
        execute(apiService.getAbout(), ApiCallback);
    }

    public static void fetchByIntPairQuaternary(int page, int size, ApiCallback ApiCallback) {
        execute(apiService.getNotices(page, size), ApiCallback);
    }

    public static void fetchQuaternary(ApiCallback ApiCallback) {
        execute(apiService.getContact(), ApiCallback);
    }

    public static void fetchQuinary(ApiCallback ApiCallback) {
        execute(apiService.getProductList(), ApiCallback);
    }

    public static void fetchByStringSecondary(String $id, ApiCallback ApiCallback) {
        execute(apiService.getPriceDetail($id), ApiCallback);
    }

    public static void fetchWithStatusByString(String newsId, ApiCallback ApiCallback) {
        execute(apiService.getNewsDetail(newsId), ApiCallback);
    }

    public static void fetchByStringTertiary(String newsId, ApiCallback ApiCallback) {
        execute(apiService.getTradeDetail(newsId), ApiCallback);
    }

    public static void fetchByStringPair(String version, String size, ApiCallback ApiCallback) {
        execute(apiService.getVersion(version, size), ApiCallback);
    }

    public static void loginWithStatus(String phone, String password, ApiCallback ApiCallback) {
        execute(apiService.passwordLogin(phone, password), new LoginSubscriber(ApiCallback));
    }


    public static void submitWithStatus(String mobile, String code, String uid, ApiCallback ApiCallback) {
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


    public static void fetchByStringPairTertiary(String phone, String uid, ApiCallback ApiCallback) {
        execute(apiService.sendMobileCaptcha(phone, uid, "ilogin"), ApiCallback);
    }


    public static void registerAccount(String mobile, String skey, ApiCallback ApiCallback) {
        execute(apiService.sendCode("register", mobile, skey), ApiCallback);
    }


    public static void fetchThreeStrings(String phone, String code, String password, ApiCallback ApiCallback) {
        execute(apiService.register(phone, code, password), ApiCallback);
    }


    public static void openMt4Account(String email, String subtype, String skey, ApiCallback ApiCallback) {
        execute(apiService.openMt4Account(email, subtype, skey), ApiCallback);
    }

    public static void fetchUserCenter(ApiCallback ApiCallback) {
        execute(apiService.getUserCenter(), ApiCallback);
    }

    public static void fetchUserInfo(ApiCallback ApiCallback) {
        execute(apiService.getUserInfo(), ApiCallback);
    }

    public static void fetchFiveStrings(String bankinfo, String account, String branch, String name, String skey, ApiCallback ApiCallback) {
        execute(apiService.setBank(bankinfo, account, branch, name, skey), ApiCallback);
    }

    public static void fetchByStringQuad(String skey, ApiCallback ApiCallback) {
        execute(apiService.setEmail(skey), ApiCallback);
    }

    public static void fetchByStringPairQuad(String password, String skey, ApiCallback ApiCallback) {
        execute(apiService.setPassword(password, skey), ApiCallback);
    }

    public static void fetchSetPasswordInfo(ApiCallback ApiCallback) {
        execute(apiService.getSetPasswordInfo(), ApiCallback);
    }

    public static void fetchUpgradeAccount(ApiCallback ApiCallback) {
        execute(apiService.getUpgradeAccount(), ApiCallback);
    }

    public static void fetchByInt(int mobile, ApiCallback ApiCallback) {
        execute(apiService.upgradeAccount(mobile), ApiCallback);
    }

    public static void fetchMoney(ApiCallback ApiCallback) {
        execute(apiService.getMoney(), ApiCallback);
    }

    public static void fetchWithdrawal(ApiCallback ApiCallback) {
        execute(apiService.getWithdrawal(), ApiCallback);
    }

    public static void fetchByStringQuint(String skey, ApiCallback ApiCallback) {
        execute(apiService.withdraw(skey), ApiCallback);
    }

    public static void fetchInjection(ApiCallback ApiCallback) {
        execute(apiService.getInjection(), ApiCallback);
    }

    public static void fetchByStringPairQuint(String skey, String secought, ApiCallback ApiCallback) {
        execute(apiService.injectMoney(skey, secought), ApiCallback);
    }

    public static void fetchEvidence(ApiCallback ApiCallback) {
        execute(apiService.getEvidence(), ApiCallback);
    }

    public static Observable observeCurrent() {
        return apiService.getCaptcha();
    }

    private static final MediaType jpegType = MediaType.parse("image/jpeg");

    public static Observable getEvidenceImage(int mobile) {
        return mobile == 0 ? apiService.getIdCardImage("front") : apiService.getIdCardImage("back");
    }

    /**
     * 文件上传
     */
    public static void uploadEvidence(String realName, String evidenceNum, File face, File back, ApiCallback callback) {
        try {
            MultipartBody.Builder buider = new MultipartBody.Builder();
            buider.setType(MultipartBody.FORM);
            buider.addFormDataPart("real_name", realName);
            buider.addFormDataPart("evidence_num", evidenceNum);
            buider.addFormDataPart("front", face.getName(), RequestBody.create(jpegType, face));
            buider.addFormDataPart("back", back.getName(), RequestBody.create(jpegType, back));
            MultipartBody body = buider.build();
            Request request = new Request.Builder().url("http://api.company.example/app/usercenter/evidence").post(body).build();
            HttpClientProvider.getClient().newCall(request).enqueue(new UploadCallback(callback));
        } catch (Exception e) {
            Log.e("ysl", "上传失败。。。。");
            callback.onFailure(1001, "上传失败");
            e.printStackTrace();
        }
    }

    public static void fetchTeachers(ApiCallback ApiCallback) {
        execute(accountService.getTeachers(), ApiCallback);
    }

    public static void fetchByLongString(long uid, String message, ApiCallback ApiCallback) {
        execute(accountService.sendMessage(uid, message), ApiCallback);
    }

    public static void fetchByLongPair(long page, long size, ApiCallback ApiCallback) {
        execute(accountService.getMessageDetail(page, size), ApiCallback);
    }

    public static void fetchByLongPairSecondary(long uid, long lastId, ApiCallback ApiCallback) {
        execute(accountService.getMessageHistory(uid, lastId), ApiCallback);
    }

    public static ConcurrentHashMap<String, Object> getCache() {
        return cache;
    }

    public static void putCache(String url, long next_cursor) {
        cache.put(url, next_cursor);
    }
}
