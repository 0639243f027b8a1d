// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview): a bottom picker with up to three
// option wheels, a title, and submit / cancel buttons.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.e.e;

import java.util.ArrayList;

public class a_2<T> extends com.bigkoo.pickerview.e.a_2 implements View.OnClickListener {
    private final e<T> wheelOptions;
    private final TextView titleView;
    private a_3 selectListener;

    public a_2(Context context) {
        super(context);
        // b 是基类的内容容器
        LayoutInflater.from(context).inflate(R.layout.pickerview_options, b);
        a(R.id.btnSubmit).setOnClickListener(this);
        a(R.id.btnCancel).setOnClickListener(this);
        titleView = (TextView) a(R.id.tvTitle);
        wheelOptions = new e<T>(b);
    }

    /**
     * 只有一级选项
     */
    public void a(ArrayList<T> optionsItems) {
        wheelOptions.a(optionsItems, null, null, false);
    }

    /**
     * 两级选项, linkage 为 true 时选项2跟随选项1
     */
    public void a(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        wheelOptions.a(options1Items, options2Items, null, linkage);
    }

    public void a(String title) {
        titleView.setText(title);
    }

    /**
     * 设置是否循环滚动 (call after the option lists are set)
     */
    public void a(boolean cyclic) {
        wheelOptions.a(cyclic);
    }

    public void a(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheelOptions.a(cyclic1, cyclic2, cyclic3);
    }

    public void a(a_3 listener) {
        this.selectListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit && selectListener != null) {
            int[] items = wheelOptions.a();
            selectListener.a(items[0], items[1], items[2]);
        }
        f();
    }

    /**
     * 确定时回调三个级别的选中位置
     */
    public interface a_3 {
        void a(int options1, int option2, int options3);
    }
}
