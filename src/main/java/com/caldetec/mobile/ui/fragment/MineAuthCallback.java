/*
 * First step of a two-request check started from MineFragment. It reads the user's verification
 * status and sends the user to NameAuthActivity when check_status is -1. Otherwise it requests
 * user info with a MineBankCallback that chains on from it. The loading dialog stays up across
 * both requests and is closed by whichever callback ends the chain.
 */
package com.caldetec.mobile.ui.fragment;

import android.content.Intent;

import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.ui.activity.NameAuthActivity;
import com.caldetec.mobile.util.FormatUtils;
import com.google.gson.internal.StringMap;

import java.util.Map;

class MineAuthCallback extends ApiCallback{

    final MineFragment fragment;

    MineAuthCallback(MineFragment mineFragment) {
        fragment = mineFragment;
    }

    @Override
    public void onSuccess(Map<Object,Object> result) {
        // The user has left the screen (the fragment has no activity, nor dialog, now): nothing to
        // show.
        if (fragment.getActivity() == null) {
            return;
        }
        StringMap userMap = (StringMap) result.get("data");
        if(userMap == null){

            // No data ends the chain here, so the dialog has to be closed now.
            fragment.dismissLoadingDialog();
            return;
        }
        if(userMap.containsKey("check_status")
                && "-1".equals(FormatUtils.trimZeroSuffix(userMap.get("check_status")))){

            fragment.dismissLoadingDialog();

            fragment.showToast("请先完成实名认证");
            Intent intent = new Intent(fragment.getActivity(), NameAuthActivity.class);
            fragment.getActivity().startActivity(intent);
        }else {

            //获取银行卡信息
            ApiClient.getUserInfo(new MineBankCallback(MineAuthCallback.this));
        }


    }

    @Override
    public void onFailure(int code, String msg) {

        // This is the same guard as in onSuccess: with no activity there is nothing to update.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.dismissLoadingDialog();

        fragment.showToast(msg);

    }
}
