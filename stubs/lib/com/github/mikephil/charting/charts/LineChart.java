// Stand-in for MPAndroidChart 2.x LineChart (com.github.mikephil.charting.charts): draws one line data set plainly, tap highlights the nearest value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.DecimalFormat;
import java.util.List;

public class LineChart extends View {

    private final float density;
    private final int touchSlop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);

    private LineData data;
    private Highlight highlight;
    private MarkerView markerView;
    private OnChartValueSelectedListener selectedListener;

    private String description = "Description";
    private String noDataText = "No chart data available.";
    private String noDataTextDescription;
    private boolean touchEnabled = true;
    // 以下设置只保存，不影响绘制
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean highlightPerDragEnabled = true;
    private float dragDecelerationFrictionCoef = 0.9f;

    // animateX: start time and duration (0 = no animation)
    private long animStart;
    private int animDuration;
    private Easing.EasingOption animEasing;

    private float downX, downY;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ===== settings =====

    public void setDescription(String desc) {
        description = desc;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDragEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectedListener = listener;
    }

    /**
     * A highlight whose x index no longer exists in the new data is dropped; otherwise the marker is
     * refreshed with the new entry at that index.
     */
    public void setData(LineData data) {
        this.data = data;
        if (highlight != null && entryAt(highlight.getXIndex()) == null) {
            highlight = null;
        }
        refreshMarker();
        invalidate();
    }

    public void setMarkerView(MarkerView markerView) {
        this.markerView = markerView;
        refreshMarker();
        invalidate();
    }

    // Reveals the line from left to right over durationMillis.
    public void animateX(int durationMillis, Easing.EasingOption easing) {
        animStart = SystemClock.uptimeMillis();
        animDuration = durationMillis;
        animEasing = easing;
        postInvalidate();
    }

    /**
     * Highlights the entry at xIndex of the data set (a negative index or one without an entry
     * clears it). Only highlights: the selection listener is not called.
     */
    public void highlightValue(int xIndex, int dataSetIndex) {
        if (xIndex < 0 || dataSetIndex != 0 || entryAt(xIndex) == null) {
            highlight = null;
        } else {
            highlight = new Highlight(xIndex, dataSetIndex);
            refreshMarker();
        }
        invalidate();
    }

    // ===== touch: a tap highlights the nearest entry by x and tells the listener =====

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        // Only a tap is handled here. MPAndroidChart also drags, pinch-zooms and flings. Its tap
        // on the value that is already highlighted clears the highlight, while this stub keeps the
        // highlight and always reports the tapped entry again.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
                    performClick();
                    Entry entry = nearestEntry(event.getX());
                    if (entry != null) {
                        highlightValue(entry.getXIndex(), 0);
                        if (selectedListener != null) {
                            selectedListener.onValueSelected(entry, 0, highlight);
                        }
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private List<Entry> entries() {
        if (data == null || data.getDataSet() == null || data.getDataSet().getYVals() == null) {
            return null;
        }
        return data.getDataSet().getYVals();
    }

    private Entry entryAt(int xIndex) {
        List<Entry> entries = entries();
        if (entries != null) {
            for (Entry e : entries) {
                if (e.getXIndex() == xIndex) {
                    return e;
                }
            }
        }
        return null;
    }

    private Entry nearestEntry(float x) {
        List<Entry> entries = entries();
        if (entries == null || entries.isEmpty()) {
            return null;
        }
        RectF content = contentRect();
        int count = xCount();
        float index = count <= 1 ? 0 : (x - content.left) / content.width() * (count - 1);
        Entry nearest = null;
        for (Entry e : entries) {
            if (nearest == null || Math.abs(e.getXIndex() - index) < Math.abs(nearest.getXIndex() - index)) {
                nearest = e;
            }
        }
        return nearest;
    }

    private void refreshMarker() {
        if (markerView == null || highlight == null) {
            return;
        }
        Entry e = entryAt(highlight.getXIndex());
        if (e != null) {
            markerView.refreshContent(e, highlight);
            int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            markerView.measure(spec, spec);
            markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
        }
    }

    // ===== geometry =====

    private float dp(float value) {
        return value * density;
    }

    // Number of x positions: the x labels, or the highest x index + 1 when there are fewer labels.
    private int xCount() {
        int count = data != null && data.getXVals() != null ? data.getXVals().size() : 0;
        List<Entry> entries = entries();
        if (entries != null) {
            for (Entry e : entries) {
                count = Math.max(count, e.getXIndex() + 1);
            }
        }
        return count;
    }

    private float[] yRange(YAxis axis) {
        float min = 0, max = 0;
        List<Entry> entries = entries();
        if (entries != null && !entries.isEmpty()) {
            min = Float.MAX_VALUE;
            max = -Float.MAX_VALUE;
            for (Entry e : entries) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
            }
        }
        return axis.getRange(min, max);
    }

    private String yLabel(YAxis axis, float value) {
        YAxisValueFormatter formatter = axis.getValueFormatter();
        return formatter != null ? formatter.getFormattedValue(value, axis) : new DecimalFormat("0.##").format(value);
    }

    private float yLabelWidth(YAxis axis) {
        if (!axis.isEnabled()) {
            return 0;
        }
        textPaint.setTextSize(dp(axis.getTextSize()));
        float[] range = yRange(axis);
        float width = 0;
        int count = axis.getLabelCount();
        for (int i = 0; i < count; i++) {
            float value = range[0] + (range[1] - range[0]) * i / (count - 1);
            width = Math.max(width, textPaint.measureText(yLabel(axis, value)));
        }
        return width + dp(5);
    }

    // The plot area inside the labels.
    private RectF contentRect() {
        float pad = dp(10);
        float xLabelHeight = 0;
        if (xAxis.isEnabled()) {
            textPaint.setTextSize(dp(xAxis.getTextSize()));
            xLabelHeight = textPaint.getFontSpacing() + dp(4);
        }
        boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        RectF rect = new RectF(pad + yLabelWidth(axisLeft), pad + (top ? xLabelHeight : 0),
                getWidth() - pad - yLabelWidth(axisRight), getHeight() - pad - (top ? 0 : xLabelHeight));
        if (rect.width() <= 0) {
            rect.right = rect.left + 1;
        }
        if (rect.height() <= 0) {
            rect.bottom = rect.top + 1;
        }
        return rect;
    }

    private float xPos(RectF content, int xIndex, int count) {
        return count <= 1 ? content.centerX() : content.left + content.width() * xIndex / (count - 1);
    }

    private float yPos(RectF content, float value, float[] range) {
        return content.bottom - (value - range[0]) / (range[1] - range[0]) * content.height();
    }

    // ===== drawing =====

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<Entry> entries = entries();
        if (entries == null || entries.isEmpty()) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(dp(12));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            if (noDataTextDescription != null && noDataTextDescription.length() > 0) {
                canvas.drawText(noDataTextDescription, getWidth() / 2f,
                        getHeight() / 2f + textPaint.getFontSpacing(), textPaint);
            }
            return;
        }
        // Only one data set is read and drawn here, while MPAndroidChart's LineData can hold
        // several, so a dataSetIndex other than 0 never finds an entry.
        LineDataSet set = data.getDataSet();
        YAxis axis = set.getAxisDependency() == YAxis.AxisDependency.RIGHT ? axisRight : axisLeft;
        float[] range = yRange(axis);
        RectF content = contentRect();
        int count = xCount();

        drawYAxis(canvas, axisLeft, content, true);
        drawYAxis(canvas, axisRight, content, false);
        drawXAxis(canvas, content, count);

        // 动画进度：只画出前 phase 部分的点
        float phase = 1f;
        if (animDuration > 0) {
            float t = (SystemClock.uptimeMillis() - animStart) / (float) animDuration;
            if (t >= 1) {
                animDuration = 0;
            } else {
                phase = ease(Math.max(0, t));
                postInvalidateOnAnimation();
            }
        }
        int shown = Math.max(1, (int) Math.ceil(entries.size() * phase));

        canvas.save();
        canvas.clipRect(content);
        Path line = new Path();
        float prevX = 0, prevY = 0;
        for (int i = 0; i < shown; i++) {
            Entry e = entries.get(i);
            float x = xPos(content, e.getXIndex(), count);
            float y = yPos(content, e.getVal(), range);
            if (i == 0) {
                line.moveTo(x, y);
            } else if (set.isDrawCubicEnabled()) {
                float dx = (x - prevX) / 2;
                line.cubicTo(prevX + dx, prevY, x - dx, y, x, y);
            } else {
                line.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
        }
        if (set.isDrawFilledEnabled() && shown > 1) {
            Path fill = new Path(line);
            float firstX = xPos(content, entries.get(0).getXIndex(), count);
            fill.lineTo(prevX, content.bottom);
            fill.lineTo(firstX, content.bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                drawable.draw(canvas);
                canvas.restore();
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
            }
        }
        // No value labels are drawn at the points, unlike MPAndroidChart, which draws them by
        // default.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(line, paint);
        if (set.isDrawCirclesEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getCircleColor());
            for (int i = 0; i < shown; i++) {
                Entry e = entries.get(i);
                canvas.drawCircle(xPos(content, e.getXIndex(), count), yPos(content, e.getVal(), range),
                        dp(set.getCircleSize()), paint);
            }
        }
        canvas.restore();

        Entry selected = highlight != null ? entryAt(highlight.getXIndex()) : null;
        if (selected != null && entries.indexOf(selected) < shown) {
            float x = xPos(content, selected.getXIndex(), count);
            float y = yPos(content, selected.getVal(), range);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getHighLightColor());
            paint.setStrokeWidth(dp(1));
            // Only the vertical highlight line is drawn, while MPAndroidChart's line chart also
            // draws a horizontal one by default.
            canvas.drawLine(x, content.top, x, content.bottom, paint);
            if (markerView != null) {
                int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                markerView.measure(spec, spec);
                markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
                canvas.save();
                canvas.translate(x + markerView.getXOffset(x), y + markerView.getYOffset(y));
                markerView.draw(canvas);
                canvas.restore();
            }
        }

        if (description != null && description.length() > 0) {
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(dp(9));
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - dp(10), getHeight() - dp(10), textPaint);
        }
    }

    private float ease(float t) {
        if (animEasing == Easing.EasingOption.EaseInOutQuad) {
            return t < 0.5f ? 2 * t * t : -1 + (4 - 2 * t) * t;
        }
        return t;
    }

    private void drawYAxis(Canvas canvas, YAxis axis, RectF content, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        float[] range = yRange(axis);
        float lineX = left ? content.left : content.right;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setColor(axis.getAxisLineColor());
        canvas.drawLine(lineX, content.top, lineX, content.bottom, paint);
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextSize(dp(axis.getTextSize()));
        textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float textX = left ? content.left - dp(5) : content.right + dp(5);
        int count = axis.getLabelCount();
        for (int i = 0; i < count; i++) {
            float value = range[0] + (range[1] - range[0]) * i / (count - 1);
            float y = yPos(content, value, range);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(axis.getGridColor());
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            canvas.drawText(yLabel(axis, value), textX, y + textPaint.getTextSize() / 3, textPaint);
        }
    }

    private void drawXAxis(Canvas canvas, RectF content, int count) {
        if (!xAxis.isEnabled()) {
            return;
        }
        boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float lineY = top ? content.top : content.bottom;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setColor(xAxis.getAxisLineColor());
        canvas.drawLine(content.left, lineY, content.right, lineY, paint);
        List<String> labels = data.getXVals();
        if (labels == null || labels.isEmpty()) {
            return;
        }
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextSize(dp(xAxis.getTextSize()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 每隔 step 个下标画一个标签，使标签之间至少空出 spaceBetweenLabels 个字符
        float labelWidth = 0;
        for (String label : labels) {
            labelWidth = Math.max(labelWidth, textPaint.measureText(label));
        }
        float gap = xAxis.getSpaceBetweenLabels() * textPaint.measureText("h");
        float perIndex = count <= 1 ? content.width() : content.width() / (count - 1);
        int step = Math.max(1, (int) Math.ceil((labelWidth + gap) / perIndex));
        float textY = top ? content.top - dp(4) : content.bottom + dp(4) - textPaint.ascent();
        for (int i = 0; i < labels.size(); i += step) {
            float x = xPos(content, i, count);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(xAxis.getGridColor());
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            String label = labels.get(i);
            if (xAxis.isAvoidFirstLastClippingEnabled()) {
                float half = textPaint.measureText(label) / 2;
                x = Math.max(half, Math.min(getWidth() - half, x));
            }
            canvas.drawText(label, x, textY, textPaint);
        }
    }
}
