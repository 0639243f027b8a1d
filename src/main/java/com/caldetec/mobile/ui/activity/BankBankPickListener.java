/*
 * Fills the bank name field of the bank authentication screen with the chosen bank's code when a
 * choice is confirmed in the options picker.
 */
package com.caldetec.mobile.ui.activity;

class BankBankPickListener implements com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener {
    final BankAuthActivity activity;

    BankBankPickListener(BankAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionsSelect(int options1, int option2, int options3) {
        //返回的分别是三个级别的选中位置
        activity.bankNameView.setText(activity.banks.get(options1).getCode());
    }
}
