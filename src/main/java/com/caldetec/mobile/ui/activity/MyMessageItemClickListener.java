/*
 * Opens a message from MyMessageActivity. A tapped item of type 1 is switched to type 0, redrawn
 * and marked read in messageDao by its id. MyMessageDesActivity then starts with the item's title
 * and content.
 */
package com.caldetec.mobile.ui.activity;

import android.content.Intent;
import android.view.View;

import com.caldetec.mobile.api.OnItemClickListener;
import com.caldetec.mobile.net.ApiClient;

class MyMessageItemClickListener implements OnItemClickListener {

    final MyMessageActivity activity;

    MyMessageItemClickListener(MyMessageActivity aActivity){
        activity = aActivity;
    }

    @Override
    public void onItemClick(View view, int position) {

        if (1 == activity.messages.get(position).getType()) {
            activity.messages.get(position).setType(0);
            activity.adapter.updateItem(activity.messages, position);
            activity.messageDao.markMessageRead(activity.messages.get(position).getTitle());
        }
        Intent intent = new Intent(activity, MyMessageDesActivity.class);
        // The extras come from the reused LinkItem fields: url carries the message title and image
        // carries its content.
        intent.putExtra("title", activity.messages.get(position).getUrl());
        intent.putExtra("content", activity.messages.get(position).getImage());
        activity.startActivity(intent);
        ApiClient.log("zed", "点击了："+activity.messages.get(position).getTitle());
    }
}
