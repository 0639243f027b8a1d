package com.bigkoo.pickerview.e;

import android.view.View;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;

public class e<T> {
    private boolean h = false;
    private View a;
    WheelView b, c, d;
    private ArrayList<T> e_2;
    ArrayList<ArrayList<T>> f;
    ArrayList<ArrayList<ArrayList<T>>> g;
    private com.bigkoo.pickerview.b.b_2 i;
    com.bigkoo.pickerview.b.b_2 j;
    public e(View view) {
        this.a = view;
        a(view);
    }

    public void a(View view) {
        this.a = view;
    }

    public void a(ArrayList<T> options1Items,
                  ArrayList<ArrayList<T>> options2Items,
                  ArrayList<ArrayList<ArrayList<T>>> options3Items,
                  boolean linkage) {
        this.h = linkage;
        this.e_2 = options1Items;
        this.f = options2Items;
        this.g = options3Items;
        // 选项1
        b = (WheelView) a.findViewById(R.id.options1);
        // The second argument depends on how many levels are given: 12 with one, 8 with two, 4
        // with three.
        b.setAdapter(new com.bigkoo.pickerview.a.a_2<T>(e_2, f==null?12:(g==null? 8: 4)));// 设置显示数据
        b.setCurrentItem(0);// 初始化时显示的数据
        // 选项2
        c = (WheelView) a.findViewById(R.id.options2);
        // With a second level, f.get(0) must exist: f needs at least one entry.
        if (f != null)
            c.setAdapter(new com.bigkoo.pickerview.a.a_2<T>(f.get(0)));// 设置显示数据
        c.setCurrentItem(b.getCurrentItem());
        // 选项3
        d = (WheelView) a.findViewById(R.id.options3);
        // With a third level, g.get(0).get(0) must exist: g needs at least one entry, and its
        // first entry must be non-empty.
        if (g != null)
            d.setAdapter(new com.bigkoo.pickerview.a.a_2<T>(g.get(0).get(0)));// 设置显示数据
        d.setCurrentItem(d.getCurrentItem());

        b.setTextSize(25);
        c.setTextSize(25);
        d.setTextSize(25);

        // Missing levels hide their wheel but still keep the WheelView reference, so later calls
        // on c and d do not fail.
        if (f == null) {
            c.setVisibility(View.GONE);
        }
        if(g == null){
            d.setVisibility(View.GONE);
        }

        // 联动监听器
        i = new f(this);
        // 联动处理1
        j = new g(this);

        // 添加联动监听
        if (f != null && linkage)
            b.setOnItemSelectedListener(i);
        // Linkage listeners are attached only when the lower level exists and linkage is true.
        // Otherwise the wheels scroll independently.
        if (g != null && linkage)
            c.setOnItemSelectedListener(j);
    }


    /**
     * 设置是否循环滚动
     *
     * @param cyclic 是否循环
     */
    public void a(boolean cyclic) {
        b.setCyclic(cyclic);
        c.setCyclic(cyclic);
        d.setCyclic(cyclic);
    }

    /**
     * 分别设置第一二三级是否循环滚动
     *
     * @param cyclic1,cyclic2,cyclic3 是否循环
     */
    public void a(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        b.setCyclic(cyclic1);
        c.setCyclic(cyclic2);
        d.setCyclic(cyclic3);
    }

    /**
     * 返回当前选中结果对应的位置数组
     * 因为支持三级联动效果，分三个级别索引，0，1，2
     *
     * @return 索引数组
     */
    public int[] a() {
        // Always three entries. Hidden wheels still report their current index.
        int[] currentItems = new int[3];
        currentItems[0] = b.getCurrentItem();
        currentItems[1] = c.getCurrentItem();
        currentItems[2] = d.getCurrentItem();
        return currentItems;
    }

}
