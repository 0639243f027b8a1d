/*
 * Supplies a fixed list of bank picker items and looks up a bank's logo resource by code. The
 * singleton, the list and the code-to-logo map are each built lazily on first use and kept for
 * later calls. getLogo builds its map from getBanks, so both work on the same items.
 */
package com.caldetec.mobile.util;

import com.caldetec.mobile.R;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.PickerItem;
import com.google.gson.internal.StringMap;

import java.util.ArrayList;

public class BankDirectory {
    private static BankDirectory instance;
    private ArrayList<PickerItem> banks;
    private StringMap<Integer> logoMap;

    public static BankDirectory getInstance() {
        // Created on the first call; every later call logs a line and returns the same object.
        if (instance == null) {
            instance = new BankDirectory();
        } else {
            ApiClient.log("ysl", "instance !null");
        }
        return instance;
    }

    public ArrayList<PickerItem> getBanks() {
        // Built once and returned as the same list each time. Changes a caller makes to it
        // therefore show up in later calls and in a logo map built afterwards.
        if (banks == null) {
            banks = new ArrayList<PickerItem>();
            // Each item gets a display name, the same second argument and a logo resource; several
            // banks share the log_zgyh logo.
            banks.add(new PickerItem("中国银行", "", R.mipmap.log_zgyh));
            banks.add(new PickerItem("中国工商银行", "", R.mipmap.log_gsyh));
            banks.add(new PickerItem("中国农业银行", "", R.mipmap.log_nyyh));
            banks.add(new PickerItem("中国民生银行", "", R.mipmap.log_msyh));
            banks.add(new PickerItem("中信银行", "", R.mipmap.log_zxyh));
            banks.add(new PickerItem("中国光大银行", "", R.mipmap.log_gdyh));
            banks.add(new PickerItem("中国建设银行", "", R.mipmap.log_jsyh));
            banks.add(new PickerItem("中国邮政", "", R.mipmap.log_yzyh));
            banks.add(new PickerItem("北京农村商业银行", "", R.mipmap.log_zgyh));
            banks.add(new PickerItem("北京银行", "", R.mipmap.log_bjyh));
            banks.add(new PickerItem("渤海银行", "", R.mipmap.log_zgyh));
            banks.add(new PickerItem("东亚银行", "", R.mipmap.log_zgyh));
            banks.add(new PickerItem("广发银行", "", R.mipmap.log_gfyh));
            banks.add(new PickerItem("杭州银行", "", R.mipmap.log_zgyh));
            banks.add(new PickerItem("河北银行", "", R.mipmap.log_zgyh));
            banks.add(new PickerItem("华夏银行", "", R.mipmap.log_hxyh));
            banks.add(new PickerItem("交通银行", "", R.mipmap.log_jtyh));
            banks.add(new PickerItem("南京银行", "", R.mipmap.log_zgyh));
            banks.add(new PickerItem("南洋商业银行", "", R.mipmap.log_zgyh));
            banks.add(new PickerItem("宁波银行", "", R.mipmap.log_zgyh));
            banks.add(new PickerItem("平安银行", "", R.mipmap.log_payh));
            banks.add(new PickerItem("上海银行", "", R.mipmap.log_shyh));
            banks.add(new PickerItem("上海农商银行", "", R.mipmap.log_zgyh));
            banks.add(new PickerItem("上海浦东发展银行", "", R.mipmap.log_zgyh));
            banks.add(new PickerItem("深圳发展银行", "", R.mipmap.log_zgyh));
            banks.add(new PickerItem("兴业银行", "", R.mipmap.log_xyyh));
            banks.add(new PickerItem("招商银行", "", R.mipmap.log_zsyh));
            banks.add(new PickerItem("浙江秦隆商业银行", "", R.mipmap.log_zgyh));
            banks.add(new PickerItem("浙商银行", "", R.mipmap.log_zheshan));
        }
        return banks;
    }

    public int getLogo(String code) {
        // The map keys each item by getCode() and stores its getIndex(). Items with equal codes
        // overwrite one another, so only the last such item's value stays.
        if (logoMap == null) {
            logoMap = new StringMap<>();
            ArrayList<PickerItem> banks = getBanks();
            int size = banks.size();
            for (int i = 0; i < size; i++) {
                logoMap.put(banks.get(i).getCode(), banks.get(i).getIndex());
            }
        }
        // A code with no entry returns -1 rather than a resource id.
        return !logoMap.containsKey(code) ? -1 : logoMap.get(code);
    }
}
