/*
 * Writes the picked province and city into the activity's two text fields; the first picker column
 * indexes provinces, and together with the second column it indexes the nested city lists.
 */
package com.caldetec.mobile.ui.activity;

class BankCityPickListener implements com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener {
    final BankAuthActivity activity;

    BankCityPickListener(BankAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionsSelect(int options1, int option2, int options3) {
        //返回的分别是三个级别的选中位置
        activity.provinceView.setText(activity.provinces.get(options1).getName());
        activity.cityView.setText(activity.cityLists.get(options1).get(option2));
    }
}
