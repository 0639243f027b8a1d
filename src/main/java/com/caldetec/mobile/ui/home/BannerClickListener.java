/*
 * Opens a web page for a tapped banner: the clicked item's title holds the link set from the
 * server's "url" field, and only non-empty values starting with "http" launch WebActivity with it
 * as the "url" extra.
 */
package com.caldetec.mobile.ui.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.caldetec.mobile.api.OnItemClickListener;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.ui.activity.WebActivity;

class BannerClickListener implements OnItemClickListener {

    final BannerHolder holder;
    final Context context;

    BannerClickListener(BannerHolder holder, Context context) {

        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onItemClick(View view, int position) {

        // Positions are treated as one-based, so position 1 reads index 0; a position one past the
        // last banner (size + 1) is ignored.
        if(holder.banners.size() != position-1){
            String url = holder.banners.get(position-1).getTitle();
            ApiClient.log("ysl","点击的url是：" + url);
            if(!TextUtils.isEmpty(url) && url.startsWith("http")){
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url",url);
                context.startActivity(intent);
            }
        }
    }

}
