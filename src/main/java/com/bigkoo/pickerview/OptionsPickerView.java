// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview): a bottom picker with up to three
// option wheels, a title, and submit / cancel buttons.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.WheelOptions;

import java.util.ArrayList;

/**
 * A picker whose body is a three-wheel option layout. Submit reports the wheel positions, and
 * either button closes it through the inherited dismiss animation.
 */
public class OptionsPickerView<T> extends BasePickerView implements View.OnClickListener {
    private final WheelOptions<T> wheelOptions;
    private final TextView titleView;
    private OnOptionsSelectListener selectListener;

    public OptionsPickerView(Context context) {
        super(context);
        // The super constructor has already run initViews(), so contentContainer exists when the
        // options layout is inflated into it.
        LayoutInflater.from(context).inflate(R.layout.pickerview_options, contentContainer);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tvTitle);
        // WheelOptions only keeps the container here. It looks up the three wheels when a
        // setPicker overload runs, so the cyclic setters and the submit button need setPicker
        // first.
        wheelOptions = new WheelOptions<T>(contentContainer);
    }

    /**
     * 只有一级选项
     */
    public void setPicker(ArrayList<T> optionsItems) {
        // With no second or third list, the first wheel's adapter gets the length hint 12 and the
        // other two wheels are hidden.
        wheelOptions.setPicker(optionsItems, null, null, false);
    }

    /**
     * 两级选项, linkage 为 true 时选项2跟随选项1
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        // options2Items.get(i) is the list shown for first-level position i. It needs at least as
        // many entries as options1Items, or linkage fails on a high index.
        wheelOptions.setPicker(options1Items, options2Items, null, linkage);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 设置是否循环滚动 (call after the option lists are set)
     */
    public void setCyclic(boolean cyclic) {
        wheelOptions.setCyclic(cyclic);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheelOptions.setCyclic(cyclic1, cyclic2, cyclic3);
    }

    /**
     * A later call replaces the listener. Passing null is allowed, because onClick checks for it.
     */
    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The listener is called only for the submit button. Cancel, or any other click routed
        // here, just closes the picker.
        if (v.getId() == R.id.btnSubmit && selectListener != null) {
            int[] items = wheelOptions.getCurrentItems();
            // getCurrentItems always returns three entries. For hidden levels it gives that
            // wheel's own index, which stays 0 when it never had data.
            selectListener.onOptionsSelect(items[0], items[1], items[2]);
        }
        // This runs for both buttons, after the callback. Repeated clicks during the out animation
        // are ignored by dismiss().
        dismiss();
    }

    /**
     * 确定时回调三个级别的选中位置
     */
    public interface OnOptionsSelectListener {
        /**
         * The positions are indexes into the lists given to setPicker, not the item values.
         */
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
