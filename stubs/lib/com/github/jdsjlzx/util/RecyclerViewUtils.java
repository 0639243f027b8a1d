// Stand-in for LRecyclerView's RecyclerViewUtils (com.github.jdsjlzx.util): sets the footer of an LRecyclerViewAdapter.
package com.github.jdsjlzx.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

public class RecyclerViewUtils {

    // Works on the adapter already attached; does nothing unless it is an LRecyclerViewAdapter.
    public static void setFooterView(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) adapter).setFooterView(view);
        }
    }
}
