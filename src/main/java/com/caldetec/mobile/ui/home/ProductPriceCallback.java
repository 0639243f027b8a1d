/*
 * Second step of the product load: it ends the loading dialog, then walks holder.codes in order,
 * looks each code up in the price map under "data" and copies SYMBOL, NAME, BID and PERCENT into a
 * CodeItem's id, name, code and value. The resulting products list replaces the old one and goes
 * to the adapter.
 */
package com.caldetec.mobile.ui.home;

import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.CodeItem;
import com.caldetec.mobile.ui.fragment.HomeFragmentNew;
import com.google.gson.internal.StringMap;

import java.util.ArrayList;
import java.util.Map;

/**
 * listCallback.holder is the ProductHolder.
 */
class ProductPriceCallback extends ApiCallback {

    final ProductListCallback listCallback;

    ProductPriceCallback(ProductListCallback listCallback) {

        this.listCallback = listCallback;
    }

    @Override
    public void onSuccess(Map<Object, Object> result) {

        // The dialog is dismissed before the data check, so it closes even when data is missing.
        if (HomeFragmentNew.instance != null) {
            HomeFragmentNew.instance.dismissLoadingDialog();
        }

        if (result != null && result.get("data") != null) {
            ApiClient.log("ysl","prices result---" + result.toString());
            StringMap<StringMap<String>> dataMap
                    = (StringMap<StringMap<String>>) result.get("data");
            ApiClient.log("ysl","dataMap---" + dataMap.toString());

            // products is reassigned only when data is present; otherwise the earlier list and
            // adapter contents stay.
            listCallback.holder.products = new ArrayList<>();

            for (int i = 0; i < listCallback.holder.codes.size(); i++) {
                CodeItem product = new CodeItem();
                try{
                    // A code absent from the map gives null, and template.size() then throws; the
                    // catch logs it and skips that code, as it does for an empty entry.
                    StringMap<String> template = dataMap.get(listCallback.holder.codes.get(i));
                    if(template.size()<1){

                        ApiClient.log("ysl",listCallback.holder.codes.get(i) + "为空<1！");
                    }else {

                        product.setId(String.valueOf(template.get("SYMBOL")));
                        product.setName(String.valueOf(template.get("NAME")));
                        product.setCode(String.valueOf(template.get("BID")));
                        product.setValue(String.valueOf(template.get("PERCENT")));
                        listCallback.holder.products.add(product);
                    }

                }catch (Exception e){
                    ApiClient.log("ysl","转换异常！");
                }
            }

            listCallback.holder.adapter.setItems(listCallback.holder.products);
        }
    }

    @Override
    public void onFailure(int code, String msg) {

        ApiClient.log("ysl", "prices err---" + code + " | " + msg);
        if (HomeFragmentNew.instance != null && HomeFragmentNew.instance.getActivity() != null) {
            HomeFragmentNew.instance.dismissLoadingDialog();
        }
    }
}
