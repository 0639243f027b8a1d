/*
 * Shows a calendar list for one selected day in a pull-to-refresh recycler view and lets the user
 * pick another day through FloatDataSelectActivity. The view is built once and reused.
 * selectedTime starts as today, is sent to the picker and is replaced by the picker's result,
 * after which a refresh is triggered so the list reloads. Requests go through loadByDate, whose
 * reply is handled by RlDataCallback.
 */
package com.caldetec.mobile.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caldetec.mobile.BaseFragment;
import com.caldetec.mobile.R;
import com.caldetec.mobile.adapter.CalendarAdapter;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.PredictionInfo;
import com.caldetec.mobile.ui.activity.FloatDataSelectActivity;
import com.caldetec.mobile.util.DateUtils;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * @describe 日历页
 */

public class InfoRlFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 根视图
     */
    private View rootView;
    /**
     * 选择日期按钮
     */
    private ImageView calendarButton;
    /**
     * 空布局
     */
    View emptyView;

    /**
     * 页面请求码
     */
    private final int SELECT_DATE_REQUEST = 1000;
    /**
     * 列表数据
     */
    ArrayList<PredictionInfo> infoList = new ArrayList<>();
    /**
     * CalendarAdapter holds the rows, and recyclerAdapter wraps it because LRecyclerView is given
     * an LRecyclerViewAdapter rather than the plain adapter.
     */
    CalendarAdapter adapter;
    LRecyclerView recyclerView;
    LRecyclerViewAdapter recyclerAdapter = null;
    /**
     * 当前的选中时间
     */
    String selectedTime;
    /**
     * 请求标志
     */
    private boolean isLoading = false;
    /**
     * 一页固定加载10条数据
     */
    int pageSize = 10;
    /**
     * 下拉刷新后的下一次返回替换列表
     */
    boolean refreshing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated and wired only on the first call; later calls reuse it, so the
        // loaded list and the selected day are kept.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_info_rl, null);
            //页面布局
            initViews();
        }
        // The cached view is detached from its old parent before being returned, because a view
        // can have only one parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void initViews() {
        // Starts on today so that both the first refresh and the picker have a date.
        selectedTime = DateUtils.today();
        //选择日期的点击事件
        calendarButton = rootView.findViewById(R.id.img_calendar);
        calendarButton.setOnClickListener(this);
        emptyView = rootView.findViewById(R.id.empty_view);

        recyclerView = rootView.findViewById(R.id.recyclerView_rl);
        adapter = new CalendarAdapter(getActivity());

        recyclerAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //刷新动画样式
        recyclerView.setRefreshProgressStyle(22);
        // Refresh and load events go to RlRefreshListener; initData is empty here, so loading is
        // not driven from initData.
        recyclerView.setLScrollListener(new RlRefreshListener(this));
        //开始自动刷新
        recyclerView.setRefreshing(true);
    }

    @Override
    protected void initData() {
    }

    /**
     * 根据选择的时间请求数据
     */
    final void loadByDate(String date) {
        ApiClient.getCalendar(date, "lists", new RlDataCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a result intent nothing changes, even on RESULT_OK; the three day parts are read
        // before the request code is checked.
        if (data != null) {
            String year = data.getStringExtra("year");
            String month = data.getStringExtra("month");
            String day = data.getStringExtra("day");
            switch (requestCode) {
                case SELECT_DATE_REQUEST:
                    if (resultCode == getActivity().RESULT_OK) {
                        // The parts are joined with hyphens exactly as received, with no padding
                        // or validation here, and this string is what the picker gets back on the
                        // next click.
                        selectedTime = year + "-" + month + "-" + day;
                        ApiClient.log("ysl", "当前选中时间：" + selectedTime);
                        //选择了新的时间，重新请求数据
                        recyclerView.setRefreshing(true);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_calendar:
                // Falls back to today if the day was cleared, so the picker always receives a
                // value under timeDataStr.
                if (TextUtils.isEmpty(selectedTime)) {
                    selectedTime = DateUtils.today();
                }
                Intent intent = new Intent(getActivity(), FloatDataSelectActivity.class);
                intent.putExtra("timeDataStr", selectedTime);
                startActivityForResult(intent, SELECT_DATE_REQUEST);
                break;
        }
    }
}
