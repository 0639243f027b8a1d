/*
 * Adds a product to the user's own selection, or removes it, when a child row of the expandable
 * category list is tapped. The tapped item's checked flag in tjAdapter's groups and the activity's
 * mySelfItems list change together: after a removal the list is re-read from mySelfAdapter, and
 * after an addition it is pushed to mySelfAdapter. The category list is then redrawn.
 */
package com.caldetec.mobile.ui.activity;

import android.view.View;

import com.caldetec.mobile.adapter.ExpandableAdapter;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.IndexedGroup;
import com.caldetec.mobile.entity.SectionList;

import java.util.ArrayList;

class ProductCheckListener implements ExpandableAdapter.ChildClickListener {
    final AddSelfActivity activity;

    ProductCheckListener(AddSelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChildClick(View view, int groupPosition, int childPosition) {
        //点击事件
        if (!activity.tjAdapter.isSelectable()) {
            return;
        }
        ArrayList<SectionList.Section> categoryItems = activity.tjAdapter.getGroups();
        IndexedGroup group = new IndexedGroup();
        group.setGroup(groupPosition);
        group.setIndex(childPosition);
        group.setName(categoryItems.get(groupPosition).items.get(childPosition).name);
        group.setCode(categoryItems.get(groupPosition).items.get(childPosition).proCode);
        if (categoryItems.get(groupPosition).items.get(childPosition).checked) {
            // Removing the last remaining entry is refused, so this path never empties the
            // selection; the early return also skips the redraw.
            if (activity.mySelfItems.size() == 1) {
                activity.showToast("至少添加1个自选产品");
                return;
            }
            ApiClient.log("dev", "已经是自选了！删除");
            categoryItems.get(groupPosition).items.get(childPosition).checked = false;
            activity.mySelfAdapter.removeItem(group);
            activity.mySelfItems = activity.mySelfAdapter.getItems();

        } else {
            // With five entries selected, a tap on an unchecked item only shows a toast, so this
            // path never takes the selection above five.
            if (activity.mySelfItems.size() == 5) {
                activity.showToast("最多只能添加5个自选产品");
                return;
            } else {
                ApiClient.log("dev", "还不是自选了！添加");
                categoryItems.get(groupPosition).items.get(childPosition).checked = true;
                activity.mySelfItems.add(group);
                activity.mySelfAdapter.setItems(activity.mySelfItems);
            }
        }
        activity.tjAdapter.notifyDataSetChanged();
    }
}
