/*
 * Lets the user reorder the selected-products list by long-press dragging in any direction, but
 * only while the activity is in editing mode. onMove reorders activity.mySelfItems, then onMoved
 * tells mySelfAdapter which row moved. Drag start and end are only logged.
 */
package com.caldetec.mobile.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.caldetec.mobile.net.ApiClient;

import java.util.Collections;

class ProductDragCallback extends ItemTouchHelper.Callback {
    final AddSelfActivity activity;

    ProductDragCallback(AddSelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT; // 上、下、左、右四个方向均可拖动
        // Swipe flags of 0 turn off swiping, which is why onSwiped does nothing.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (viewHolder != null) {
            ApiClient.log("dev", "拖动中...");
        } else {
            ApiClient.log("dev", "拖动完成..." + activity.mySelfItems.toString());
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // While activity.editing is false, a long press starts no drag.
        return activity.editing;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        final int fromPos = viewHolder.getAdapterPosition();
        final int toPos = target.getAdapterPosition();

        // Adjacent swaps shift every item between the two positions by one step. For example,
        // moving from 1 to 3 in [A,B,C,D] swaps (1,2) and then (2,3), giving [A,C,D,B].
        if (fromPos < toPos) {
            for (int i = fromPos; i < toPos; i++) {
                Collections.swap(activity.mySelfItems, i, i + 1);//交换数据
            }
        } else {
            for (int i = fromPos; i > toPos; i--) {
                Collections.swap(activity.mySelfItems, i, i - 1);//交换数据
            }
        }
        // Returning true accepts the move, so ItemTouchHelper goes on to call onMoved, which
        // notifies the adapter.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        activity.mySelfAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }
}
