/*
 * Used when no saved selections exist: it adds each "pro_code" from the product list response to
 * holder.codes and, if at least one was found, requests their prices as one comma-separated string
 * handled by SelfPricesCallback. Failures are ignored.
 */
package com.caldetec.mobile.ui.home;

import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.net.ApiClient;
import com.google.gson.internal.StringMap;

import java.util.List;
import java.util.Map;

class SelfCodesCallback extends ApiCallback {

    final SelfHolder holder;

    SelfCodesCallback(SelfHolder holder) {

        this.holder = holder;
    }

    @Override
    public void onSuccess(Map<Object, Object> result) {

        if (result != null) {

            List<StringMap<String>> selfs = (List<StringMap<String>>) result.get("data");

            if (selfs != null) {

                // codes is not cleared here, so codes from an earlier call stay ahead of the new
                // ones.
                for (StringMap<String> template : selfs) {

                    if (template.containsKey("pro_code")) {

                        holder.codes.add(template.get("pro_code"));
                    }
                }

                if (holder.codes.size() >= 1) {

                    ApiClient.getPrices(holder.codes.toString().substring(1, holder.codes.toString().length() - 1)
                            .replace(" ", "").trim(), new SelfPricesCallback(this));
                }
            }
        }
    }

    @Override
    public void onFailure(int code, String msg) {

    }
}
