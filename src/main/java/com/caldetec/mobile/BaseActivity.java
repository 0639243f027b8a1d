/*
 * Base class for the app's activities. It tints the system bars on KitKat and later, reports
 * resume and pause to Umeng analytics, and gives subclasses shared helpers for toasts, a reusable
 * loading dialog, list footer states, camera paths, image picking and decoding, the title bar and
 * the keyboard. It also drives the WebSocket service: startSocketService starts it and a bind
 * method connects to it. Once connected, the binder is stored in vipBinder so that sendVipMessage
 * can reach the service. Each instance owns a Gson and a five-thread executor, and the executor is
 * shut down in onDestroy, so work must be submitted before the activity is destroyed.
 */
package com.caldetec.mobile;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.ui.view.LoadingDialog;
import com.caldetec.mobile.util.ThemeUtils;
import com.caldetec.mobile.util.ToastUtils;
import com.caldetec.mobile.service.WebSocketClientService;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseActivity extends AppCompatActivity {
    private LoadingDialog dialog;
    protected Gson gson = new Gson();
    /**
     * Five threads per activity instance. After onDestroy shuts the pool down, new submissions are
     * rejected with RejectedExecutionException, while tasks already queued still run.
     */
    protected ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * Request code passed by pickImage; subclasses match it in onActivityResult to recognise the
     * picked image.
     */
    protected final int pickRequestCode = 107;
    protected Handler handler = new Handler();//跟主线程绑定

    //引入websocket服务
    WebSocketClientService.LocalBinder vipBinder;
    /**
     * Default connection used by bindDefaultSocketService. On connect it stores the binder into
     * vipBinder, which stays null until then, so messages sent earlier are only logged and
     * dropped.
     */
    protected ServiceConnection serviceConnection = new ServiceConnectionImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status flag must be set before the tint manager colours
        // the bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //设置全局状态栏颜色 android:KITKAT
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setTintResource(R.color.footer_select_color);
            ThemeUtils.applyTheme(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued tasks may still finish, but no new ones are accepted and running threads are not
        // interrupted.
        executor.shutdown();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Only the translucent-status bit is changed, by OR-ing it in or masking it out, so other
        // window flags are kept; setAttributes is what applies the change.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 显示提示信息
     *
     * @param msg
     */
    public void showToast(String msg) {
        // Null or empty messages are ignored; otherwise any toast still on screen is cancelled
        // first, so rapid calls replace each other rather than queue.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.cancelToast();
            ToastUtils.showToastWithDuration(getBaseContext(), msg, Toast.LENGTH_LONG);
        }
    }

    /**
     * 初始化控件
     */
    protected abstract void initViews();

    /**
     * 设置事件监听
     */
    protected abstract void initListeners();

    /**
     * 显示提示框
     *
     * @param msg
     */
    protected void showLoadingDialog(String msg) {
        // The dialog is built once and reused by later calls, which only change its message.
        if (dialog == null) {
            dialog = new LoadingDialog(this, R.style.dialog); //自定义dialog
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Dismissing before showing lets a new message replace one already displayed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.setMessage(msg);
        // A dialog window cannot be added for a finishing activity, so in that case the message is
        // set but nothing is shown.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 关闭提示框
     */
    public void dismissLoadingDialog() {
        // Does nothing when no dialog exists, when it is hidden, or after the activity is
        // destroyed; isDestroyed needs API 17 or later.
        if (!isDestroyed() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 首次加载尾部
     *
     * @param mRecyclerView
     */
    public void loadMoreFooter(LRecyclerView mRecyclerView, int pageSize) {
        LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
        // A footer already in Loading means a page request is in flight, so the call only logs and
        // does not start a second load.
        if (state == LoadingFooter.State.Loading) {
            ApiClient.log("ysl", "上拉加载等待中...！");
        } else {
            RecyclerViewStateUtils.setFooterViewState(this, mRecyclerView, pageSize, LoadingFooter.State.Loading, null);
        }
    }

    /**
     * 下拉刷新完成
     */
    public void finishRefresh(LRecyclerView mRecyclerView, LRecyclerViewAdapter mLRecyclerViewAdapter) {
        // Order matters: the refresh ends first, then the footer returns to Normal so load-more
        // can trigger again, then the adapter redraws with the new data.
        mRecyclerView.refreshComplete();
        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * 创建相机保存路径
     *
     * @return
     */
    protected String createPhotoFilePath() {
        // Photos go in one folder directly under external storage; mkdir creates only that level,
        // and its result is not checked.
        String dirPath = Environment.getExternalStorageDirectory() + "/ElonPhoto";
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        Date date = new Date();
        // Names have one-second resolution in year-month-day_hour-minute-second form, so two calls
        // within the same second return the same path.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        return dirPath + "/" + f.format(date) + ".jpg";
    }

    /**
     * 从手机中获取相片
     */
    protected void pickImage() {
        // Opens any image picker; the result comes back to onActivityResult with pickRequestCode.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, pickRequestCode);
    }

    /**
     * 返回合适大小的bitmap
     *
     * @param path
     * @param dstWidth
     * @param dstHeight
     * @return
     */
    protected static Bitmap decodeScaledBitmap(String path, int dstWidth, int dstHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the source size and allocates no pixels.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(path, options);

        float srcWidth = options.outWidth;
        float srcHeight = options.outHeight;

        float heightScale = 0;
        float widthScale = 0;
        // Example: a 4000x3000 file for 800x600 gives scales 5.0 and 5.0, so inSampleSize is 5; a
        // 1000x500 file gives 1.25 and about 0.83, which truncates to 1. When neither side exceeds
        // the target, both scales stay 0, which the decoder treats as 1.
        if (srcWidth > dstWidth || srcHeight > dstHeight) {
            widthScale = srcWidth / dstWidth;
            heightScale = srcHeight / dstHeight;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = (int) (Math.max(widthScale, heightScale));
        Bitmap bmImg = new WeakReference<Bitmap>(BitmapFactory.decodeFile(path, options)).get();
        // The sampled bitmap is then stretched to exactly dstWidth by dstHeight, so its aspect
        // ratio follows the target, not the source.
        return Bitmap.createScaledBitmap(bmImg, dstWidth, dstHeight, true);
    }

    /**
     * 返回压缩系数
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // 原图片的宽高
        int width = options.outWidth;
        int height = options.outHeight;
        // Stays 1, full size, when the image already fits. Example: 1600x900 for 400x400 gives
        // ratios round(4.0)=4 and round(2.25)=2; the smaller, 2, is used, giving 800x450, so the
        // image does not shrink far below the request on either side.
        int inSampleSize = 1;
        if (width > reqWidth || height > reqHeight) {
            int widthRatio = Math.round(width * 1.0f / reqWidth);
            int heightRatio = Math.round(height * 1.0f / reqHeight);
            inSampleSize = Math.min(widthRatio, heightRatio);
        }
        return inSampleSize;
    }

    /**
     * 压缩获取bitmap
     *
     * @param path
     * @return
     */
    public static Bitmap decodeSampledBitmap(String path) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Bounds from the first decode feed calculateInSampleSize with a 400 by 400 target, and
        // the second decode returns the reduced bitmap.
        options.inSampleSize = calculateInSampleSize(options, 400, 400);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 初始化titleBar
     */
    protected void initTitleBar(String title) {
        // The subclass layout must contain tv_title and img_back; otherwise findViewById returns
        // null and this throws.
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
        findViewById(R.id.img_back).setOnClickListener(new FinishClickListener(this));
    }

    /**
     * 显示或隐藏键盘
     *
     * @param isShow
     */
    public void toggleKeyboard(boolean isShow) {
        // With no focused view there is no target or window token, so the call does nothing.
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (isShow) {
                imm.showSoftInput(currentFocus, InputMethodManager.SHOW_IMPLICIT);
            } else {
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

            }
        }
    }

    /**
     * 是否屏蔽Vip
     *
     * @return
     */
    public boolean isVipRequired() {
        // Checks run in order and the first match wins. Authorized returns true. Otherwise level
        // "1" returns false. Otherwise an MT4 status of "0" or "2" returns false. Anything else
        // returns true.
        if (ApiClient.isAuthorized()) {
            return true;
        } else if ("1".equals(ApiClient.getLevel())) {
            return false;
        } else if ("0".equals(ApiClient.getMt4Status()) || "2".equals(ApiClient.getMt4Status())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 开启service websocket
     */
    public void startSocketService() {
        // A user id of 0 means no logged-in user, so no service is started.
        if (ApiClient.getUserId() != 0) {
            Intent intent = new Intent(getApplicationContext(), WebSocketClientService.class);
            startService(intent);
        }
    }

    /**
     * 使用默认连接绑定service websocket
     */
    protected void bindDefaultSocketService() {
        Intent intent = new Intent(getApplicationContext(), WebSocketClientService.class);
        // BIND_AUTO_CREATE creates the service if it is not running, so binding works even without
        // startSocketService.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 绑定socket service
     *
     * @param conn
     */
    protected void bindSocketService(ServiceConnection conn) {
        Intent intent = new Intent(getApplicationContext(), WebSocketClientService.class);
        // Same as bindDefaultSocketService, but with the caller's connection. That connection must
        // supply the binder itself, for example through setVipBinder, for sendVipMessage to work.
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * 停止socket service
     */
    public void stopSocketService() {
        Intent intent = new Intent(getApplicationContext(), WebSocketClientService.class);
        // A service that is still bound keeps running until it is unbound, even after this stop
        // request.
        stopService(intent);
    }

    /**
     * 发送消息
     *
     * @param msg
     */
    public void sendVipMessage(String msg) {
        // Messages sent before a binder arrives are dropped after a log line; nothing is queued.
        if (vipBinder != null) {
            ApiClient.log("ysl", "vipBinder!=null");
            vipBinder.sendMessage(msg);
        } else {
            ApiClient.log("ysl", "vipBinder==null");
        }
    }

    /**
     * Lets a custom connection passed to bindSocketService supply the binder that sendVipMessage
     * uses.
     */
    public void setVipBinder(WebSocketClientService.LocalBinder vipBinder) {
        this.vipBinder = vipBinder;
    }
}
