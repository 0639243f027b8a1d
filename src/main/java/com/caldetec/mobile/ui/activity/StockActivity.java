/*
 * Shows a live price line chart and quote fields for one product code taken from the launching
 * intent. onCreate binds the views, reads the title and code extras, then shows a loading dialog.
 * Each onResume queues a StockRefreshTask on executor. Tapping img_right re-shows the dialog,
 * re-enables the animation and calls initListeners, which requests the quote and the time line
 * with callback objects that hold this activity. drawChart renders whatever stockPoints, minValue
 * and maxValue hold when it runs; fetchQuote, fetchTimeLine and drawChart are synchronized on the
 * activity, so none of them overlaps another.
 */
package com.caldetec.mobile.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.mobile.BaseActivity;
import com.caldetec.mobile.R;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.StockPoint;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;

/**
 * 股指行情
 */
public class StockActivity extends BaseActivity implements View.OnClickListener {

    private ImageView rightImageView;
    private TextView titleView;
    LineChart chart;
    TextView nowPriceView, changeAmountView, changePercentView, closeYesterdayView, openView, highView, lowView;
    /**
     * drawChart pads the left axis by a tenth of the range on each side: min 50 and max 60 give an
     * axis from 49 to 61, and equal values collapse the axis to that one value.
     */
    float minValue, maxValue;
    /**
     * True at first and again after the refresh button; drawChart animates only once and then
     * clears it, so later redraws appear without animation.
     */
    private boolean shouldAnimate = true;
    ArrayList<StockPoint> stockPoints = new ArrayList<>();
    /**
     * Replaced in initViews by the "pro_code" extra. With no such extra this becomes null and
     * fetchQuote sends no request.
     */
    private String productCode = "usoil";
    /**
     * paused is cleared in onStart and set in onPause; fetching is reset by fetchPrices before
     * each task is queued.
     */
    boolean paused = false, fetching = false;
    Object lock = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock);
        initViews();
        // Shown after initViews so the title and product code are already in place while data
        // loads.
        showLoadingDialog("数据加载中...");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume queues a fresh StockRefreshTask, including a return from another screen.
        fetchPrices();

    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs before onResume, so paused is already false when fetchPrices queues its
        // task.
        paused = false;
    }


    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.img_back).setOnClickListener(this);

        rightImageView = (ImageView) findViewById(R.id.img_right);
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setOnClickListener(this);

        nowPriceView = (TextView) findViewById(R.id.tv_now_price);
        changeAmountView = (TextView) findViewById(R.id.tv_change_amount);
        changePercentView = (TextView) findViewById(R.id.tv_change_pro);
        closeYesterdayView = (TextView) findViewById(R.id.tv_close_yesterday);
        openView = (TextView) findViewById(R.id.tv_open);
        highView = (TextView) findViewById(R.id.tv_hight);
        lowView = (TextView) findViewById(R.id.tv_low);

        if (getIntent().hasExtra("title")) {
            titleView.setText(getIntent().getStringExtra("title"));
        } else {
            titleView.setText("股指报告");
        }
        // Replaces the default code even when the extra is absent, in which case the code becomes
        // null.
        productCode = getIntent().getStringExtra("pro_code");
        ApiClient.log("applog", "产品代码是：" + productCode);
    }

    @Override
    protected void initListeners() {
        fetchQuote();
        fetchTimeLine();
    }

    private void fetchPrices() {
        // Cleared before the task is queued, so each new task starts with fetching false.
        fetching = false;
        executor.execute(new StockRefreshTask(this));
    }

    /**
     * Synchronized, like fetchTimeLine and drawChart. An empty or null code skips the
     * request.
     */
    private synchronized void fetchQuote() {
        if (!TextUtils.isEmpty(productCode)) {
            ApiClient.getPrices(productCode, new StockQuoteCallback(this));
        }
    }

    /**
     * Reapplies the full chart configuration on every call, then either shows the empty state or
     * rebuilds the data set from stockPoints.
     */
    synchronized final void drawChart() {
        chart = (LineChart) findViewById(R.id.chart);
        chart.setDescription("");  //设置描述

        chart.setNoDataTextDescription("没有数据");  //没有数据时显示的文字

        chart.setTouchEnabled(true);  //设置是否有触摸事件

        chart.setDragDecelerationFrictionCoef(0.9f);

        // 设置是否可以拖拽
        chart.setDragEnabled(true);

        // 设置是否可以缩放
        chart.setScaleEnabled(false);

        chart.setHighlightPerDragEnabled(true);

        chart.setNoDataText("No data available.");
        chart.setBackgroundColor(Color.WHITE);

        chart.getLegend().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        // 设置X轴的坐标参数
        xAxis.setTextColor(getResources().getColor(R.color.stock_xy_text));
        xAxis.setAxisLineColor(getResources().getColor(R.color.stock_xy));
        xAxis.setTextSize(9.5f);

        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setSpaceBetweenLabels(9);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // 设置左边Y轴的坐标参数
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(getResources().getColor(R.color.stock_xy_text));
        leftAxis.setAxisLineColor(getResources().getColor(R.color.stock_xy));

        // Max and min are set explicitly, so the axis follows minValue and maxValue rather than
        // the plotted points.
        leftAxis.setAxisMaxValue(maxValue + (maxValue - minValue) / 10);
        leftAxis.setAxisMinValue(minValue - (maxValue - minValue) / 10);

        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(getResources().getColor(R.color.info_cut_line));
        leftAxis.setStartAtZero(false);
        // Forces exactly five evenly spaced labels across the padded range.
        leftAxis.setLabelCount(5, true);
        leftAxis.setValueFormatter(new StockAxisFormatter(this));

        // 设置右边Y轴的坐标参数
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        chart.setOnChartValueSelectedListener(new ChartValueSelectListener(this));

        // With no points the chart keeps its axes but has no data, so invalidate shows the no-data
        // text and the code returns before any parsing.
        if (stockPoints.size() == 0) {
            chart.invalidate();
            return;
        }

        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Entry> yVals = new ArrayList<>();

        for (int i = 0; i < stockPoints.size(); i++) {
            StockPoint s = stockPoints.get(i);

            // Drops the last three characters of each x string, so a value such as "09:30:00"
            // becomes "09:30"; a string shorter than three characters throws
            // StringIndexOutOfBoundsException.
            xVals.add(s.getX().substring(0, s.getX().length() - 3));
            // The y string must parse as a float or NumberFormatException is thrown; the entry's x
            // index is the point's position, matching xVals.
            yVals.add(new Entry(Float.parseFloat(s.getY()), i));
        }

        LineDataSet lineDataSet = new LineDataSet(yVals, titleView.getText().toString());
        lineDataSet.setDrawFilled(true);//是否填充颜色
        lineDataSet.setFillDrawable(getResources().getDrawable(R.drawable.bg_stock));
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setColor(Color.parseColor("#68c4fe"));
        lineDataSet.setCircleColor(Color.WHITE);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleSize(1f);
        lineDataSet.setFillAlpha(65);
        lineDataSet.setHighLightColor(Color.rgb(244, 117, 117));
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawCubic(true);
        lineDataSet.setDrawValues(false);
        lineDataSet.setValueTextColor(Color.GREEN);
        lineDataSet.setValueTextSize(6f);

        // X labels are paired with entries by index, so xVals and yVals must stay the same length.
        LineData lineData = new LineData(xVals, lineDataSet);

        chart.setData(lineData);
        chart.invalidate();
        if (shouldAnimate) {
            chart.animateX(1000, Easing.EasingOption.EaseInOutQuad);
            shouldAnimate = false;
        }
    }

    private synchronized void fetchTimeLine() {
        // Unlike fetchQuote, this call has no empty check, so a null product code is passed on as
        // is.
        ApiClient.getStockTimeLine(productCode, new TimeLineCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_right:
                showLoadingDialog("数据加载中...");
                shouldAnimate = true;
                // Calling initListeners reloads both the quote and the time line.
                initListeners();
                break;
        }
    }
}
