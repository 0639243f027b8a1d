/*
 * Handles bank-card verification in one of two modes, chosen by the launching Intent. If the
 * Intent carries a bankStatus extra, a stub layout is inflated to show the bound card's name,
 * number and logo, the form is hidden and nothing else is loaded. Otherwise the form is shown, its
 * rows are wired, and initListeners requests the user's real-name details and builds a
 * province-city picker and a bank picker. Picker choices come back through listener classes that
 * receive this activity, and submit validates the fields before sending.
 */
package com.caldetec.mobile.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.caldetec.mobile.BaseActivity;
import com.caldetec.mobile.R;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.IdNameItem;
import com.caldetec.mobile.entity.PickerItem;
import com.caldetec.mobile.util.BankDirectory;
import com.caldetec.mobile.util.RegionData;

import java.util.ArrayList;

public class BankAuthActivity extends BaseActivity implements View.OnClickListener {

    TextView nameView;
    TextView idCardView;
    TextView provinceView;
    TextView cityView;
    TextView bankNameView;

    private EditText branchEdit;
    private EditText bankNumberEdit;

    private LinearLayout provinceLayout;
    private LinearLayout cityLayout;
    private LinearLayout bankNameLayout;
    private Button submitButton;

    private LinearLayout rootLayout;
    private ViewStub bankViewStub;
    private View bankInfoView;

    private ImageView bankLogoView;
    private TextView bankTypeView;
    private TextView bankNumberView;
    private TextView bankHintView;

    /**
     * Set once in initViews, according to whether the Intent carries bankStatus.
     */
    private boolean hasBankInfo = false;
    private String bankName;
    private String bankNumber;

    private OptionsPickerView provincePicker;
    private OptionsPickerView bankPicker;

    /**
     * provinces and cityLists are parallel: the city list at index i belongs to the province at
     * index i.
     */
    ArrayList<IdNameItem> provinces = new ArrayList<>();
    ArrayList<ArrayList<String>> cityLists = new ArrayList<>();
    ArrayList<PickerItem> banks = new ArrayList<>();

    String realName;
    String idNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_auth);
        initViews();
    }

    @Override protected void initViews() {
        initTitleBar("银行卡认证");
        rootLayout = (LinearLayout) findViewById(R.id.layout_bank_auth);
        bankViewStub = (ViewStub) findViewById(R.id.viewstub_my_bank);
        // Only the presence of the extra matters here; its value is never read.
        if (getIntent().hasExtra("bankStatus")) {
            hasBankInfo = true;
            bankName = getIntent().getStringExtra("bankName");
            bankNumber = getIntent().getStringExtra("bankNumber");

            // The stub is inflated only in this branch, so bankInfoView and the card views stay
            // null when the form is shown.
            bankInfoView = bankViewStub.inflate();
            bankLogoView = (ImageView) bankInfoView.findViewById(R.id.img_bank_logo);
            bankNameView = (TextView) bankInfoView.findViewById(R.id.tv_bank_name);
            bankTypeView = (TextView) bankInfoView.findViewById(R.id.tv_bank_type);
            bankNumberView = (TextView) bankInfoView.findViewById(R.id.tv_bank_number);
            bankHintView = (TextView) bankInfoView.findViewById(R.id.tv_bank_hint);

            String content = getResources().getString(R.string.bank_hint);
            bankHintView.setText(Html.fromHtml(content));

            bankNumberView.setText(bankNumber);
            bankInfoView.setVisibility(View.VISIBLE);
            rootLayout.setVisibility(View.GONE);

            bankNameView.setText(bankName);
            // The logo resource id is looked up in BankDirectory by the bank name passed in the
            // Intent.
            bankLogoView.setImageResource(BankDirectory.getInstance().getLogo(bankName));
        }
        else {
            hasBankInfo = false;
            if (bankInfoView != null) {
                bankInfoView.setVisibility(View.GONE);
            }
            rootLayout.setVisibility(View.VISIBLE);
            nameView = (TextView) findViewById(R.id.tv_name);
            idCardView = (TextView) findViewById(R.id.tv_idcard);
            provinceView = (TextView) findViewById(R.id.tv_province);
            cityView = (TextView) findViewById(R.id.tv_city);
            // In this branch bankNameView points at the form's bank field, so one field name
            // serves both layouts.
            bankNameView = (TextView) findViewById(R.id.tv_bank_name);

            branchEdit = (EditText) findViewById(R.id.et_branch);
            bankNumberEdit = (EditText) findViewById(R.id.et_bank_number);

            provinceLayout = (LinearLayout) findViewById(R.id.layout_province);
            cityLayout = (LinearLayout) findViewById(R.id.layout_city);
            bankNameLayout = (LinearLayout) findViewById(R.id.layout_bank_name);

            submitButton = (Button) findViewById(R.id.btn_submit_auth);

            provinceLayout.setOnClickListener(this);
            cityLayout.setOnClickListener(this);
            bankNameLayout.setOnClickListener(this);
            submitButton.setOnClickListener(this);

            // Picker and network setup run only for the form, because the bound-card view needs
            // neither.
            initListeners();
        }
    }

    @Override protected void initListeners() {
        // The name-auth request starts before the local picker data is built.
        requestNameAuthInfo();

        String[] provinceNames = RegionData.getProvinces();
        // Each province gets its array index as its id, so the third name becomes item (2, name).
        for (int i = 0; i < provinceNames.length; i++) {
            IdNameItem item = new IdNameItem(i, provinceNames[i]);
            provinces.add(item);
        }
        // Cities are looked up by province name and copied into one list per province. An empty
        // array gives an empty list, so indexes stay aligned with provinces.
        for (int i = 0; i < provinces.size(); i++) {
            String pName = provinces.get(i).getName();
            String[] cityNames = RegionData.getCities(pName);
            ArrayList<String> cities = new ArrayList<>();
            for (int j = 0; j < cityNames.length; j++) {
                cities.add(cityNames[j]);
            }
            cityLists.add(cities);
        }

        provincePicker = new OptionsPickerView<IdNameItem>(this);
        // The true flag links the two wheels, so the city column follows the chosen province.
        provincePicker.setPicker(provinces, cityLists, true);
        provincePicker.setTitle("选择省市");
        provincePicker.setCyclic(false, false, false);
        provincePicker.setCancelable(true);
        provincePicker.setOnoptionsSelectListener(new BankCityPickListener(this));

        bankPicker = new OptionsPickerView<PickerItem>(this);
        // The list built in the field initializer is replaced by BankDirectory's list before it
        // reaches the picker.
        banks = BankDirectory.getInstance().getBanks();
        bankPicker.setPicker(banks);
        bankPicker.setTitle("选择银行");
        bankPicker.setCyclic(false);
        bankPicker.setCancelable(true);
        bankPicker.setOnoptionsSelectListener(new BankBankPickListener(this));
    }

    private void requestNameAuthInfo() {
        showLoadingDialog("加载中...");
        ApiClient.getNameAuthInfo(new BankNameAuthCallback(this));
    }

    private void submitAuth(String city, String province, String code, String number, String bankName) {
        // Checks run in order and stop at the first failure: bank name, then province, then card
        // number. City and branch code are not checked, so an empty number with a bank and
        // province chosen shows only 请输入银行卡号.
        if (TextUtils.isEmpty(bankName)) {
            showToast("请选择开户银行");
        }
        else if (TextUtils.isEmpty(province)) {
            showToast("请选择开户省份");
        }
        else if (TextUtils.isEmpty(number)) {
            showToast("请输入银行卡号");
        }
        else {
            // The loading dialog opens only after validation passes; BankSubmitCallback receives
            // this activity.
            showLoadingDialog("提交中..");
            ApiClient.submitBankAuth(city, province, code, number, bankName, new BankSubmitCallback(this));
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_bank_name:
                bankPicker.show();
                break;
            case R.id.layout_province:
                provincePicker.show();
                break;
            // The city row opens the same linked province-city picker as the province row.
            case R.id.layout_city:
                provincePicker.show();
                break;
            case R.id.btn_submit_auth:
                // Bank, province and city are read from the displayed TextViews. Only the branch
                // code is trimmed, so the card number is sent exactly as typed.
                String bankName = bankNameView.getText().toString();
                String province = provinceView.getText().toString();
                String city = cityView.getText().toString();
                String code = branchEdit.getText().toString().trim();
                String number = bankNumberEdit.getText().toString();
                //验证并提交
                submitAuth(city, province, code, number, bankName);
                break;
        }
    }
}
