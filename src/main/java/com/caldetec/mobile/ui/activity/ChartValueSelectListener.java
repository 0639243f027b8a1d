package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.R;
import com.caldetec.mobile.entity.StockPoint;
import com.caldetec.mobile.ui.view.MyMarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

class ChartValueSelectListener implements OnChartValueSelectedListener {
    final StockActivity activity;

    ChartValueSelectListener(StockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueSelected(Entry entry, int i, Highlight highlight) {
        // The entry's x index is used directly in stockPoints, so chart entries must keep the same
        // order. The marker shows that point's HOUR text.
        int index = entry.getXIndex();
        MyMarkerView mv = new MyMarkerView(activity, ((StockPoint) activity.stockPoints.get(index)).getX(), R.layout.custom_marker_view);
        activity.chart.setMarkerView(mv);
    }

    @Override
    public void onNothingSelected() {

    }
}
