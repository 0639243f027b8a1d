/*
 * Click handler for one GroupAdapter row that passes the clicked view and its bind-time position
 * to the adapter's item listener, with no null check of its own.
 */
package com.caldetec.mobile.adapter;

import android.view.View;

class GroupClickListener implements View.OnClickListener {
    final int position;
    final GroupAdapter adapter;

    GroupClickListener(GroupAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.itemClickListener.onItemClick(v, position);
    }
}
