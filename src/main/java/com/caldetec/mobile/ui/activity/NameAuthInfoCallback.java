/*
 * Loads the saved real-name details into NameAuthActivity. It fills the name and ID fields, then
 * sets the submit button, the uploading flag and the ID images from ck_realname and check_status.
 * For check_status 0 it also starts loading the stored photos.
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.R;
import com.caldetec.mobile.api.ApiCallback;
import com.caldetec.mobile.util.FormatUtils;
import com.google.gson.internal.StringMap;

import java.util.Map;

class NameAuthInfoCallback extends ApiCallback {

    final NameAuthActivity activity;

    NameAuthInfoCallback(NameAuthActivity aActivity) {
        this.activity = aActivity;
    }

    @Override
    public void onSuccess(Map<Object, Object> aData) {
        StringMap dataMap = (StringMap) aData.get("data");

        if (dataMap != null) {
            if (dataMap.containsKey("real_name")) {
                // A missing key keeps the activity's current userName, and a present null value
                // becomes the text "null" through String.valueOf.
                activity.userName = String.valueOf(dataMap.get("real_name"));
                if (!FormatUtils.isEmptyValue(activity.userName)) {
                    activity.nameEdit.setText(activity.userName);
                    // The cursor is placed after the prefilled name so typing continues at its
                    // end.
                    activity.nameEdit.setSelection(activity.userName.length());
                }
            }
            if (dataMap.containsKey("evidence_num")) {
                activity.idCard = String.valueOf(dataMap.get("evidence_num"));
                if (!FormatUtils.isEmptyValue(activity.idCard)) {
                    activity.idCardEdit.setText(activity.idCard);
                }
            }
            if (dataMap.containsKey("ck_realname")) {
                // Values other than "0" and "1" leave the button and the uploading flag as they
                // were.
                String status = FormatUtils.trimZeroSuffix(dataMap.get("ck_realname"));
                //0 可以编辑
                //1 不能编辑
                if ("0".equals(status)) {
                    activity.submitButton.setEnabled(true);
                    activity.submitButton.setBackgroundResource(R.drawable.btn_red);
                    activity.uploading = false;
                } else if ("1".equals(status)) {
                    activity.submitButton.setEnabled(false);
                    activity.submitButton.setBackgroundResource(R.drawable.gray_button);
                    activity.uploading = true;
                }
            }
            if (dataMap.containsKey("check_status")) {
                /**
                 * 审核状态
                 * 0 审核中 已经提交但未实名认证完成
                 * 1 审核通过
                 * 2 审核未通过
                 */
                String status = FormatUtils.trimZeroSuffix(dataMap.get("check_status"));
                // Integer.valueOf needs the trimmed value to be an integer string. This block runs
                // after ck_realname, so its button state wins: ck_realname 0 with check_status 0
                // ends with the button disabled.
                activity.status = Integer.valueOf(status);

                // Any status besides 0, 1 and 2 changes nothing but the stored status.
                if (activity.status == 0) {
                    // Loading starts with side 0, and NameAuthImageSubscriber then requests side
                    // 1.
                    activity.loadPhotoAsync(0);
                    activity.submitButton.setEnabled(false);
                    activity.submitButton.setBackgroundResource(R.drawable.gray_button);
                } else if (activity.status == 1) {
                    activity.topImage.setImageResource(R.mipmap.id_positive_sure);
                    activity.backImage.setImageResource(R.mipmap.id_side_sure);
                    activity.submitButton.setEnabled(false);
                    activity.submitButton.setBackgroundResource(R.drawable.gray_button);
                } else if (activity.status == 2) {
                    activity.topImage.setImageResource(R.mipmap.id_error);
                    activity.backImage.setImageResource(R.mipmap.id_error);
                    activity.submitButton.setEnabled(true);
                    activity.submitButton.setBackgroundResource(R.drawable.btn_red);
                }
            }
        }
    }

    @Override
    public void onFailure(int aCode, String aMessage) {
        activity.showToast(aMessage);
    }
}
