/*
 * Hosts the app's four bottom tabs in a FragmentTabHost, each tab built from a fragment class, an
 * icon and a title taken by index from three parallel arrays. createTabView records each title
 * TextView by index, so onTabChanged can recolor the selected and unselected labels. The activity
 * also registers a receiver for new-message broadcasts, exposes a static instance, and passes
 * new-message fetches to a callback. It requires two back presses within two seconds before
 * killing the app. Teardown unregisters the receiver and clears both the instance and the TextView
 * map.
 */
package com.caldetec.mobile.ui.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.caldetec.mobile.BaseActivity;
import com.caldetec.mobile.BaseApplication;
import com.caldetec.mobile.R;
import com.caldetec.mobile.broadcastreceiver.MessageReceiver;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.ui.fragment.HomeFragmentNew;
import com.caldetec.mobile.ui.fragment.InfoFragment;
import com.caldetec.mobile.ui.fragment.LiveFragment;
import com.caldetec.mobile.ui.fragment.MineFragment;
import com.caldetec.mobile.util.DeviceUtils;

import java.util.HashMap;

public class MainActivity extends BaseActivity implements TabHost.OnTabChangeListener {

    private FragmentTabHost tabHost;

    /**
     * Index i in tabClasses, tabIcons and tabTitles describes the same tab, so the three arrays
     * must stay the same length and order; the titles also serve as tab ids.
     */
    private Class[] tabClasses = {HomeFragmentNew.class, InfoFragment.class, LiveFragment.class, MineFragment.class};
    private int[] tabIcons = {R.drawable.tab_home_btn, R.drawable.tab_info_btn, R.drawable.tab_live_btn, R.drawable.tab_mine_btn};
    private String[] tabTitles = {"首页", "资讯", "直播", "我的"};

    private LayoutInflater inflater;
    public static MainActivity instance = null;

    private MessageReceiver messageReceiver;
    /**
     * Filled by createTabView with one entry per tab index; onTabChanged recolors only once it
     * holds one entry per title.
     */
    public HashMap<Integer, TextView> tabTextViews = new HashMap<Integer, TextView>();
    public int selectedTab = 0;
    private long lastBackPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The receiver is created here, before initListeners registers it.
        messageReceiver = new MessageReceiver(this);
        instance = this;
        initViews();
        initListeners();
    }

    @Override
    protected void initViews() {
        Log.i("ysl", "Main Activity---initView");
        inflater = LayoutInflater.from(this);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any tab is added; R.id.realtabcontent is the container the tab
        // fragments go into.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        for (int i = 0, len = tabClasses.length; i < len; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i]).setIndicator(createTabView(i));
            tabHost.addTab(tabSpec, tabClasses[i], null);
            // getChildAt(i) exists only after addTab for index i, so the background is set inside
            // the loop.
            tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.color.white);
        }
        tabHost.setOnTabChangedListener(this);
        tabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);
        // Passes the first title through the host's change handling, so the first tab's label
        // starts in the selected color.
        tabHost.onTabChanged(tabTitles[0]);
    }

    private View createTabView(int index) {
        View view = inflater.inflate(R.layout.tab_item_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(tabIcons[index]);
        TextView textview = (TextView) view.findViewById(R.id.textview);
        textview.setText(tabTitles[index]);
        // Stored under its tab index, the key onTabChanged looks up.
        tabTextViews.put(index, textview);
        return view;
    }

    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * 选择tab
     * @param tab position
     */
    public void selectTab(int tab) {
        tabHost.setCurrentTab(tab);
    }

    private void registerMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with this action reach messageReceiver.
        filter.addAction("com.message.new");
        registerReceiver(messageReceiver, filter);
    }

    @Override
    protected void initListeners() {
        registerMessageReceiver();   //注册消息广播接收器

        ApiClient.log("ysl", "屏幕分辨率是:" + DeviceUtils.getScreenSize(MainActivity.this));
    }

    /**
     * nickname and face are not sent; they only travel to the callback.
     */
    public void fetchList(long userId, long lastIndex, String nickname, String face){
        // userId and lastIndex go into the request; the callback also receives this activity and
        // the same userId.
        ApiClient.fetchNewMessages(userId, lastIndex, new MainNewMessageCallback(this, userId, nickname, face));
    }

    @Override
    public void onResume() {
        ApiClient.log("ysl", "MainActivity onResume--");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        ApiClient.log("ysl", "MainActivity onDestroy--");
        // Pairs with registerReceiver in initListeners and runs before the instance and map are
        // cleared.
        unregisterReceiver(messageReceiver);
        releaseResources();
        super.onDestroy();
    }

    private void releaseResources() {
        instance = null;
        tabTextViews.clear();
    }

    @Override
    public void onTabChanged(String tabId) {
        for (int i = 0, len = tabTitles.length; i < len; i++) {
            // Skips recoloring until all four title views exist, since get(i) would otherwise
            // return null.
            if (tabTextViews.size() == tabTitles.length) {
                TextView textView = tabTextViews.get(i);
                // Tab ids are the titles, so matching tabId against tabTitles[i] finds the
                // selected tab; for example "资讯" colors index 1 as selected and the other three as
                // unselected.
                if (tabId.equals(tabTitles[i])) {
                    textView.setTextColor(getResources().getColor(R.color.footer_select_color));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.footer_unselect_color));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // lastBackPressTime starts at 0, so the first press always shows the hint and starts the
        // window; a press within 2000 ms of it kills the app, so presses at 10000 and 11500 ms
        // exit, while 10000 and 12500 ms only show the hint again.
        if (currentTime - this.lastBackPressTime > 2000L) {
            showToast("再按一次将退出" + getResources().getString(R.string.app_name));
            this.lastBackPressTime = currentTime;
        } else {
            BaseApplication.getInstance().killApp();
        }
    }

}
