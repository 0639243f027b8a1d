/*
 * First step of the product load: it collects each "pro_code" from the response's data list into
 * holder.codes, joins them with commas and requests their prices with a ProductPriceCallback. When
 * there is no result, no data or no codes, or the request fails, no price request follows and the
 * home fragment's loading dialog is dismissed here instead.
 */
package com.caldetec.mobile.ui.home;

import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.ui.fragment.HomeFragmentNew;
import com.google.gson.internal.StringMap;

import java.util.List;
import java.util.Map;

class ProductListCallback extends ApiCallback {

    final ProductHolder holder;

    ProductListCallback(ProductHolder holder) {

        this.holder = holder;
    }

    @Override
    public void onSuccess(Map<Object, Object> result) {

        if (result == null) {

            if (HomeFragmentNew.instance != null) {
                HomeFragmentNew.instance.dismissLoadingDialog();
            }
        } else {

            ApiClient.log("ysl", "product result--" + result.toString());

            List<StringMap<String>> products = (List<StringMap<String>>) result.get("data");

            if (products == null) {

                if (HomeFragmentNew.instance != null) {
                    HomeFragmentNew.instance.dismissLoadingDialog();
                }
            } else {

                // codes is cleared first so a reload replaces the list rather than extending it.
                holder.codes.clear();
                for (StringMap<String> template : products) {

                    if (template.containsKey("pro_code")) {

                        holder.codes.add(template.get("pro_code"));
                    }
                }
                ApiClient.log("ysl", "product codeList--" + holder.codes.toString());
                if(holder.codes.size()<1){
                    if (HomeFragmentNew.instance != null) {
                        HomeFragmentNew.instance.dismissLoadingDialog();
                    }
                }else {
                    // List.toString gives "[A, B]"; dropping the brackets and spaces leaves "A,B".
                    String codes = holder.codes.toString().substring(1, holder.codes.toString().length() - 1)
                            .replace(" ", "");
                    ApiClient.log("ysl","codes--" + codes.trim());

                    // This callback is passed along so the price step can reach holder.codes
                    // through it.
                    ApiClient.getPrices(codes.trim(), new ProductPriceCallback(this));
                }

            }
        }
    }

    @Override
    public void onFailure(int code, String msg) {

        // No price request follows, so loading ends here too.
        ApiClient.log("ysl", "product err---" + code + " | " + msg);
        // Unlike the success path, failure also requires the fragment to still be attached to an
        // activity.
        if (HomeFragmentNew.instance != null && HomeFragmentNew.instance.getActivity() != null) {
            HomeFragmentNew.instance.dismissLoadingDialog();
        }
    }
}
