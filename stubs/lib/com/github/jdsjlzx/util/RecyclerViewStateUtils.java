// Stand-in for LRecyclerView's RecyclerViewStateUtils (com.github.jdsjlzx.util): load-more footer state on an LRecyclerViewAdapter.
package com.github.jdsjlzx.util;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.view.LoadingFooter;

public class RecyclerViewStateUtils {

    /**
     * Sets the footer state. An existing LoadingFooter is updated; otherwise a new one is added, but
     * only when the list already holds at least pageSize items (a short list is a single page).
     */
    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof LRecyclerViewAdapter)) {
            return;
        }
        LRecyclerViewAdapter lAdapter = (LRecyclerViewAdapter) adapter;
        View footer = lAdapter.getFooterView();
        if (footer instanceof LoadingFooter) {
            ((LoadingFooter) footer).setState(state);
            if (errorListener != null) {
                footer.setOnClickListener(errorListener);
            }
            return;
        }
        if (lAdapter.getInnerAdapter().getItemCount() < pageSize) {
            return;
        }
        Context context = instance != null ? instance : recyclerView.getContext();
        LoadingFooter loadingFooter = new LoadingFooter(context);
        loadingFooter.setState(state);
        if (errorListener != null) {
            loadingFooter.setOnClickListener(errorListener);
        }
        lAdapter.setFooterView(loadingFooter);
    }

    // Updates an existing LoadingFooter only.
    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof LRecyclerViewAdapter) {
            View footer = ((LRecyclerViewAdapter) adapter).getFooterView();
            if (footer instanceof LoadingFooter) {
                ((LoadingFooter) footer).setState(state);
            }
        }
    }

    // Normal when there is no LoadingFooter.
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof LRecyclerViewAdapter) {
            View footer = ((LRecyclerViewAdapter) adapter).getFooterView();
            if (footer instanceof LoadingFooter) {
                return ((LoadingFooter) footer).getState();
            }
        }
        return LoadingFooter.State.Normal;
    }
}
