/*
 * Marker popup for the chart library that shows details of the highlighted entry, drawn centred
 * above the selected point.
 */
package com.caldetec.mobile.ui.view;

import android.content.Context;
import android.widget.TextView;

import com.caldetec.mobile.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

public class MyMarkerView extends MarkerView {
   private TextView timeView;
   private TextView contentView;
   private String  timeLabel;

   public MyMarkerView(Context context, String label,int layout) {
      super(context, layout);
      timeView = (TextView) findViewById(R.id.tv_time);
      contentView = (TextView) findViewById(R.id.tvContent);
      timeLabel=label;
   }

   @Override
   public void refreshContent(Entry e, Highlight highlight) {

      // Candle entries show only their high value with no decimals and leave the time line as it
      // was from the previous highlight. Other entries show the label fixed at construction and
      // their value.
      if(e instanceof CandleEntry) {

         CandleEntry ce = (CandleEntry) e;

         contentView.setText("" + Utils.formatNumber(ce.getHigh(), 0, true));
      } else {
         timeView.setText("时间:"+timeLabel);
         contentView.setText("价格:" + e.getVal());
      }
   }

   /**
    * For a marker measured 120×40, the offsets are -60 and -40, so its bottom centre sits on the
    * point.
    */
   @Override
   public int getXOffset(float xpos) {
      // this will center the marker-view horizontally
      return -(getMeasuredWidth() / 2);
   }

   @Override
   public int getYOffset(float ypos) {
      // this will cause the marker-view to be above the selected value
      return -getMeasuredHeight();
   }
}
