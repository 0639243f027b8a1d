/*
 * Turns the banner response into ImageInfo objects and renders them: each entry of the "data" list
 * maps id, name, image and url onto the id, thumb URL, image URL and title, replacing
 * holder.banners before renderBanners runs. Failures are only logged.
 */
package com.caldetec.mobile.ui.home;

import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.ImageInfo;
import com.google.gson.internal.StringMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class BannerLoadCallback extends ApiCallback {

    final BannerHolder holder;

    BannerLoadCallback(BannerHolder holder) {

        this.holder = holder;
    }

    @Override
    public void onSuccess(Map<Object, Object> result) {

        // Without a data list, as on failure, banners keeps its previous value.
        if (result != null && result.get("data") != null) {
            ApiClient.log("ysl", "banner result--" + result.toString());
            List<StringMap<String>> banners = (List<StringMap<String>>) result.get("data");

            // A fresh list replaces the old one, so a reload never appends duplicates; an empty
            // data list still renders, disabling swiping and hiding the indicator.
            holder.banners = new ArrayList<>();

            for (int i = 0; i < banners.size(); i++) {
                StringMap<String> template = banners.get(i);
                ImageInfo banner = new ImageInfo();

                // String.valueOf turns a missing key into the text "null" rather than a null
                // reference.
                banner.setId(String.valueOf(template.get("id")));
                banner.setThumbUrl(String.valueOf(template.get("name")));
                banner.setImageUrl(String.valueOf(template.get("image")));
                banner.setTitle(String.valueOf(template.get("url")));

                holder.banners.add(banner);
            }

            holder.renderBanners();
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        ApiClient.log("ysl", "banner onErron--" + msg);

    }
}
