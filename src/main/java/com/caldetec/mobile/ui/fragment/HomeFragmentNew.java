/*
 * Home tab fragment that hosts four content holders inside frame containers of a layout. The
 * layout is inflated once and reused each time the view is recreated. Building the views shows a
 * loading dialog and starts a version check through VersionCheckCallback, which can lead to
 * downloadUpdate handing a URL to UpdateService. Lifecycle callbacks start and stop banner
 * flipping and keep paused in step. Each resume also queues an AutoRefreshTask on executor.
 */
package com.caldetec.mobile.ui.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.mobile.BaseFragment;
import com.caldetec.mobile.R;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.service.UpdateService;
import com.caldetec.mobile.ui.activity.MyMessageActivity;
import com.caldetec.mobile.ui.home.BannerHolder;
import com.caldetec.mobile.ui.home.CalendarHolder;
import com.caldetec.mobile.ui.home.ProductHolder;
import com.caldetec.mobile.ui.home.SelfHolder;
import com.caldetec.mobile.util.DeviceUtils;

public class HomeFragmentNew extends BaseFragment implements View.OnClickListener{
    /**
     * Assigned in onCreateView, so it points at the latest fragment that returned its view.
     */
    public static HomeFragmentNew instance;

    private View rootView;

    private TextView titleView;
    private ImageView rightIcon;

    private FrameLayout bannerContainer;
    private FrameLayout hotContainer;
    private FrameLayout selfContainer;
    private FrameLayout calendarContainer;

    private BannerHolder bannerView;
    private ProductHolder hotView;
    private SelfHolder selfView;
    private CalendarHolder calendarView;

    /**
     * Holds the download URL so that a granted install permission can start the download of that
     * same address.
     */
    String apkUrl;
    final int INSTALL_PERMISSION_REQUEST = 0x01;
    private final int STORAGE_PERMISSION_REQUEST = 0x02;

    /**
     * paused is true from onPause until the next onStart or onResume. loading is reset to false in
     * loadHomeData before each refresh task is queued.
     */
    boolean paused = false;
    boolean loading = false;
    Object lock = new Object();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once. Later calls reuse it and first detach it from its old
        // parent, because a view with a parent cannot be added to a new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_new, null);
            initViews();
        }
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }
        instance = this;
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ApiClient.log("AppLog", "首页OnResum()");
        // Flipping and refresh stopped on pause start again here, also after a pause without a
        // stop; every resume queues a new refresh through loadHomeData.
        bannerView.startFlipping();
        // After a pause without a stop, only this callback clears paused again.
        paused = false;
        loadHomeData();
    }

    @Override
    public void onPause() {
        super.onPause();
        ApiClient.log("AppLog", "首页onPause()");
        // Banner flipping stops on pause and restarts on resume; paused tracks that state.
        bannerView.stopFlipping();
        paused = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        ApiClient.log("AppLog", "首页onStart()");
        // A fresh start runs this and then onResume, so both call startFlipping and clear paused
        // in turn.
        bannerView.startFlipping();
        paused = false;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        rightIcon = (ImageView) rootView.findViewById(R.id.img_right);

        bannerContainer = (FrameLayout) rootView.findViewById(R.id.fl_banner);
        hotContainer = (FrameLayout) rootView.findViewById(R.id.fl_hotprodect);
        selfContainer = (FrameLayout) rootView.findViewById(R.id.fl_self);
        calendarContainer = (FrameLayout) rootView.findViewById(R.id.fl_calendar);

        bannerView = new BannerHolder(getActivity());
        hotView = new ProductHolder(getActivity());
        selfView = new SelfHolder(getActivity());
        calendarView = new CalendarHolder(getActivity());

        // Each holder builds its own view, and the matching container only wraps it.
        bannerContainer.addView(bannerView.getView());
        hotContainer.addView(hotView.getView());
        selfContainer.addView(selfView.getView());
        calendarContainer.addView(calendarView.getView());

        rightIcon.setOnClickListener(this);
        titleView.setText(getActivity().getResources().getString(R.string.app_name));
        rightIcon.setImageResource(R.mipmap.top_message_icon);
        // The dialog opens before the version check request is sent.
        showLoadingDialog("加载中...");
        //加载更新信息
        loadUpdateInfo();
    }

    @Override
    protected void initData() {
        hotView.loadProducts();
        selfView.loadSelfStocks();
        calendarView.loadCalendar();
    }

    private void loadHomeData() {
        loading = false;
        // The task receives this fragment, so it can read the fragment's package-visible state.
        executor.execute(new AutoRefreshTask(this));
    }

    private void loadUpdateInfo() {
        ApiClient.checkVersion("android", DeviceUtils.getAppVersionName(getActivity()), new VersionCheckCallback(this));
    }

    /**
     * Package-visible and final so that code such as the version callback can call it. The URL
     * travels to UpdateService in the "url" extra, and the service is started with the application
     * context.
     */
    final void downloadUpdate(String url) {
        ApiClient.log("AppLog", "下载地址：" + url);
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.setClass(getActivity().getApplicationContext(), UpdateService.class);
        getActivity().startService(intent);
        showToast("正在下载更新...");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the install-permission request is handled here; any other request code goes to the
        // superclass. If the first result is granted, the stored apkUrl is downloaded; otherwise
        // the user is asked by toast to grant it.
        if (requestCode == INSTALL_PERMISSION_REQUEST) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadUpdate(apkUrl);
            } else {
                showToast("请同意权限申请");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the message icon has an action, which opens the message list; other ids are
        // ignored.
        switch (v.getId()) {
            case R.id.img_right:
                Intent intent = new Intent(getActivity(), MyMessageActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
