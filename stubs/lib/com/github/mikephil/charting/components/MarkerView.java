// Stand-in for MPAndroidChart 2.x MarkerView (com.github.mikephil.charting.components): a layout drawn by the chart at the highlighted value.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    // Called by the chart with the highlighted entry before the marker is measured and drawn.
    public abstract void refreshContent(Entry e, Highlight highlight);

    // Offsets of the marker's top-left corner from the highlighted point.
    public abstract int getXOffset(float xpos);

    public abstract int getYOffset(float ypos);
}
