/*
 * Shows prediction events ordered by timestamp, held in a SortedList whose CalendarSortCallback
 * turns each insert, removal, move or change into this adapter's matching notify call, so
 * setEvents and clear need no notify of their own. Each bind reads the item at the sorted position
 * into six text views and a level icon, and attaches a CalendarClickListener that reports taps to
 * clickListener.
 */
package com.caldetec.mobile.adapter;

import android.content.Context;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.mobile.R;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.PredictionInfo;
import com.caldetec.mobile.api.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.CalendarViewHolder> {

    // calendar items
    private List<PredictionInfo> events;

    private Context context;

    private LayoutInflater inflater;

    // item click listener
    OnItemClickListener clickListener;
    /**
     * Holds every row shown; getItemCount and bindItem read only this list. Items with equal
     * timestamps count as the same item, so adding one replaces the existing entry instead of
     * adding a second row.
     */
    private SortedList<PredictionInfo> sortedList;


    public CalendarAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        events = new ArrayList<>();


        // The callback keeps this adapter so each change SortedList reports reaches the
        // RecyclerView.
        this.sortedList = new SortedList<>(PredictionInfo.class, new CalendarSortCallback(this));
    }


    /**
     * Adds to what is already there rather than replacing it; call clear first to show only the
     * new batch. Between beginBatchedUpdates and endBatchedUpdates SortedList groups its
     * notifications, so three new events landing next to each other reach the adapter as one
     * inserted range of 3.
     */
    public void setEvents(ArrayList<PredictionInfo> events) {
        sortedList.beginBatchedUpdates();
        for (PredictionInfo event : events) {
            sortedList.add(event);
        }
        sortedList.endBatchedUpdates();
        ApiClient.log("dev", "mSortedList SIZE： " + sortedList.size());
    }

    public void clear() {
        sortedList.beginBatchedUpdates();
        sortedList.clear();
        sortedList.endBatchedUpdates();
    }

    public CalendarViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new CalendarViewHolder(inflater.inflate(R.layout.item_calendar, parent, false));
    }

    public void bindItem(CalendarViewHolder holder, final int position) {
        // Getters map to views as name to title, code to time and type to intro.
        holder.titleView.setText(sortedList.get(position).getName());
        holder.timeView.setText(sortedList.get(position).getCode());
        holder.introView.setText(sortedList.get(position).getType());


        // TextUtils.isEmpty is true for both null and "", so either shows "---"; every branch sets
        // text so a recycled row never keeps the previous item's values.
        if (!TextUtils.isEmpty(sortedList.get(position).getRemark())) {
            holder.beforeView.setText(sortedList.get(position).getRemark());
        } else {
            holder.beforeView.setText("---");
        }

        if (!TextUtils.isEmpty(sortedList.get(position).getPredictedValue())) {
            holder.predictionView.setText(sortedList.get(position).getPredictedValue());
        } else {
            holder.predictionView.setText("---");
        }

        if (!TextUtils.isEmpty(sortedList.get(position).getExtra())) {
            holder.resultView.setText(sortedList.get(position).getExtra());
        } else {
            holder.resultView.setText("---");
        }

        // Only counts 1, 2 and 3 set an icon. Any other count clears the icon of the holder's
        // previous row.
        int count = sortedList.get(position).getCount();

        if (count == 1) {
            holder.classIcon.setImageResource(R.mipmap.low_icon);
        } else if (count == 2) {
            holder.classIcon.setImageResource(R.mipmap.mid_icon);
        } else if (count == 3) {
            holder.classIcon.setImageResource(R.mipmap.hight_icon);
        } else {
            holder.classIcon.setImageDrawable(null);
        }


        // The listener reads the holder's position when clicked.
        holder.itemView.setOnClickListener(new CalendarClickListener(this, holder, position));
    }

    @Override
    public int getItemCount() {

        return sortedList.size();
    }

    @Override
    public CalendarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CalendarViewHolder holder, int position) {
        bindItem(holder, position);
    }


    /**
     * Looks up all seven views once in its constructor so bindItem only sets content.
     */
    class CalendarViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView timeView;
        private TextView introView;

        private TextView beforeView;

        private TextView predictionView;

        private TextView resultView;

        private ImageView classIcon;

        public CalendarViewHolder(View view) {
            super(view);

            initViews();
        }

        private void initViews() {
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            introView = (TextView) itemView.findViewById(R.id.tv_intro);

            beforeView = (TextView) itemView.findViewById(R.id.tv_before_value);
            predictionView = (TextView) itemView.findViewById(R.id.tv_prediction_value);
            resultView = (TextView) itemView.findViewById(R.id.tv_result_value);

            classIcon = (ImageView) itemView.findViewById(R.id.img_class);
        }


    }
}
