/*
 * Second step of the chain that MineAuthCallback starts. From the user-info reply it picks the
 * next screen: bank-card verification when the bank entry's status is "0", and the withdrawal
 * screen otherwise. It holds no fragment of its own and reaches MineFragment through its parent
 * callback. It also closes the loading dialog that the first step left open.
 */
package com.caldetec.mobile.ui.fragment;

import android.content.Intent;

import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.ui.activity.BankAuthActivity;
import com.caldetec.mobile.ui.activity.OutMoneyActivity;
import com.caldetec.mobile.util.FormatUtils;
import com.google.gson.internal.StringMap;

import java.util.Map;

class MineBankCallback extends ApiCallback{

    final MineAuthCallback parent;

    MineBankCallback(MineAuthCallback mineAuthCallback) {
        parent = mineAuthCallback;
    }

    @Override
    public void onSuccess(Map<Object,Object> result) {

        // The user has left the screen (the fragment has no activity, nor dialog, now): nothing to
        // show.
        if (parent.fragment.getActivity() == null) {
            return;
        }
        // The dialog is closed before the data checks, so every path past the activity guard ends
        // with it gone.
        parent.fragment.dismissLoadingDialog();
        StringMap userMap = (StringMap) result.get("data");
        if(userMap == null) {
            return;
        }
        Intent intent;
        // When the reply has no bank entry, no screen is opened and the user stays where they are.
        if(userMap.containsKey("bank")){


            StringMap bankMap = (StringMap) userMap.get("bank");
            String bankStatus = FormatUtils.trimZeroSuffix(bankMap.get("status"));
            // Any status text other than "0" leads to the withdrawal screen.
            if("0".equals(bankStatus)){
                //跳转银行卡认证
                parent.fragment.showToast("请先完成银行卡认证");

                intent = new Intent(parent.fragment.getActivity(), BankAuthActivity.class);
            }else {
                //跳转提现界面
                intent = new Intent(parent.fragment.getActivity(), OutMoneyActivity.class);
            }
            parent.fragment.getActivity().startActivity(intent);
        }
    }

    @Override
    public void onFailure(int code, String msg) {

        if (parent.fragment.getActivity() == null) {
            return;
        }
        parent.fragment.dismissLoadingDialog();
        parent.fragment.showToast(msg);
    }
}
