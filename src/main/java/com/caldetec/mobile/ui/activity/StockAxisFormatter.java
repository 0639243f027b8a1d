/*
 * Y-axis formatter for the stock chart that prints each value with two decimals; for example,
 * 1234.5 becomes "1234.50" and 0.126 becomes "0.13".
 */
package com.caldetec.mobile.ui.activity;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

class StockAxisFormatter implements YAxisValueFormatter {
    StockAxisFormatter(StockActivity stockActivity) {
        this.activity = stockActivity;
    }

    @Override
    public String getFormattedValue(float v, YAxis yAxis) {
        // "##0.00" keeps at least one integer digit and has no grouping, so 0.5 prints "0.50"; the
        // decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("##0.00");
        return df.format(v);
    }

    final StockActivity activity;
}
