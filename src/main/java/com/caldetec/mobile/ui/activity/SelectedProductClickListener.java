/*
 * In delete mode, tapping an entry of the selected-products list removes it. It also clears the
 * checked flag on every category item with the same name, re-reads mySelfItems from mySelfAdapter
 * and redraws the category list. Outside delete mode, taps are ignored.
 */
package com.caldetec.mobile.ui.activity;

import android.view.View;

import com.caldetec.mobile.api.OnItemClickListener;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.IndexedGroup;

class SelectedProductClickListener implements OnItemClickListener {
    final AddSelfActivity activity;

    SelectedProductClickListener(AddSelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (!activity.mySelfAdapter.isDeleteMode()) {
            return;
        }
        // The last remaining entry cannot be deleted; a toast is shown and nothing changes.
        if (activity.mySelfItems.size() == 1) {
            activity.showToast("至少添加1个自选产品");
        } else {
            ApiClient.log("dev", "点击删除自选：" + activity.mySelfItems.get(position).toString());
            IndexedGroup unCheckItem = activity.mySelfItems.get(position);
            activity.categoryItems = activity.tjAdapter.getGroups();
            for (int j = 0; j < activity.categoryItems.size(); j++) {
                for (int k = 0; k < activity.categoryItems.get(j).items.size(); k++) {
                    // Matching by name clears the flag on every item with that name in all groups,
                    // not only the first match.
                    if (unCheckItem.getName().equals(activity.categoryItems.get(j).items.get(k).name)) {
                        activity.categoryItems.get(j).items.get(k).checked = false;
                    }
                }
            }

            activity.mySelfAdapter.removeItemAt(position);
            activity.mySelfItems = activity.mySelfAdapter.getItems();
            activity.tjAdapter.notifyDataSetChanged();
        }
    }
}
