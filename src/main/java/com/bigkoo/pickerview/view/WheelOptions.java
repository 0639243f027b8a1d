/*
 * Loads up to three nested option lists into three WheelViews found under a given view. setPicker
 * finds the wheels, gives each level its first list, and hides missing levels. With linkage it
 * adds listeners so that moving one wheel reloads the lists of the wheels below it. The wheel
 * fields stay null until setPicker runs, so setCyclic and getCurrentItems need it first. The
 * package-private fields are shared with Option1WheelListener and Option2WheelListener.
 */
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;

public class WheelOptions<T> {
    /**
     * Stored, but only read inside setPicker when choosing whether to attach listeners.
     */
    private boolean linkage = false;
    private View view;
    /**
     * Assigned in setPicker from the ids options1, options2 and options3.
     */
    WheelView wv_option1, wv_option2, wv_option3;
    private ArrayList<T> mOptions1Items;
    /**
     * Entry i is the second-level list for first-level position i.
     */
    ArrayList<ArrayList<T>> mOptions2Items;
    /**
     * Entry i, then j, is the third-level list for first position i and second position j.
     */
    ArrayList<ArrayList<ArrayList<T>>> mOptions3Items;
    private OnItemSelectedListener wheelListener_option1;
    OnItemSelectedListener wheelListener_option2;
    public WheelOptions(View view) {
        this.view = view;
        setView(view);
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setPicker(ArrayList<T> options1Items,
                  ArrayList<ArrayList<T>> options2Items,
                  ArrayList<ArrayList<ArrayList<T>>> options3Items,
                  boolean linkage) {
        this.linkage = linkage;
        this.mOptions1Items = options1Items;
        this.mOptions2Items = options2Items;
        this.mOptions3Items = options3Items;
        // 选项1
        wv_option1 = (WheelView) view.findViewById(R.id.options1);
        // The second argument depends on how many levels are given: 12 with one, 8 with two, 4
        // with three.
        wv_option1.setAdapter(new ArrayWheelAdapter<T>(mOptions1Items, mOptions2Items==null?12:(mOptions3Items==null? 8: 4)));// 设置显示数据
        // On a fresh wheel the index is already 0, so this fires no listener.
        wv_option1.setCurrentItem(0);// 初始化时显示的数据
        // 选项2
        wv_option2 = (WheelView) view.findViewById(R.id.options2);
        // With a second level, mOptions2Items.get(0) must exist: it needs at least one entry.
        if (mOptions2Items != null)
            wv_option2.setAdapter(new ArrayWheelAdapter<T>(mOptions2Items.get(0)));// 设置显示数据
        // The second wheel starts at the first wheel's index, clamped to its list: 0 on a first
        // call.
        wv_option2.setCurrentItem(wv_option1.getCurrentItem());
        // 选项3
        wv_option3 = (WheelView) view.findViewById(R.id.options3);
        // With a third level, mOptions3Items.get(0).get(0) must exist: it needs one entry, and its
        // first entry must be non-empty.
        if (mOptions3Items != null)
            wv_option3.setAdapter(new ArrayWheelAdapter<T>(mOptions3Items.get(0).get(0)));// 设置显示数据
        // This only re-clamps the third wheel's own index against its new list.
        wv_option3.setCurrentItem(wv_option3.getCurrentItem());

        // The size is 25 dp per wheel, replacing the default of 18. Each wheel becomes 250 dp
        // tall.
        wv_option1.setTextSize(25);
        wv_option2.setTextSize(25);
        wv_option3.setTextSize(25);

        // Missing levels hide their wheel but still keep the WheelView reference, so later calls
        // on wv_option2 and wv_option3 do not fail.
        if (mOptions2Items == null) {
            wv_option2.setVisibility(View.GONE);
        }
        if(mOptions3Items == null){
            wv_option3.setVisibility(View.GONE);
        }

        // 联动监听器
        wheelListener_option1 = new Option1WheelListener(this);
        // 联动处理1
        wheelListener_option2 = new Option2WheelListener(this);

        // 添加联动监听
        if (mOptions2Items != null && linkage)
            wv_option1.setOnItemSelectedListener(wheelListener_option1);
        // Linkage listeners are attached only when the lower level exists and linkage is true.
        // Otherwise the wheels scroll independently.
        if (mOptions3Items != null && linkage)
            wv_option2.setOnItemSelectedListener(wheelListener_option2);
    }


    /**
     * 设置是否循环滚动
     *
     * @param cyclic 是否循环
     */
    public void setCyclic(boolean cyclic) {
        wv_option1.setCyclic(cyclic);
        // Hidden wheels get the setting too. Each setCyclic re-clamps that wheel's index.
        wv_option2.setCyclic(cyclic);
        wv_option3.setCyclic(cyclic);
    }

    /**
     * 分别设置第一二三级是否循环滚动
     *
     * @param cyclic1,cyclic2,cyclic3 是否循环
     */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wv_option1.setCyclic(cyclic1);
        wv_option2.setCyclic(cyclic2);
        wv_option3.setCyclic(cyclic3);
    }

    /**
     * 返回当前选中结果对应的位置数组
     * 因为支持三级联动效果，分三个级别索引，0，1，2
     *
     * @return 索引数组
     */
    public int[] getCurrentItems() {
        // Always three entries. Hidden wheels still report their current index.
        int[] currentItems = new int[3];
        // The values are read at call time. Nothing is cached between calls.
        currentItems[0] = wv_option1.getCurrentItem();
        currentItems[1] = wv_option2.getCurrentItem();
        currentItems[2] = wv_option3.getCurrentItem();
        return currentItems;
    }

}
