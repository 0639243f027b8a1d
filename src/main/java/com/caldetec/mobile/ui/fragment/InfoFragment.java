/*
 * Information tab that pages among four child fragments in a ViewPager, with a row of four header
 * tabs above it. Tapping a header moves the pager straight to that page. A page change restyles
 * the headers so that only the selected one gets the highlight color and underline. On each
 * resume, initData reads MainActivity's selectedTab, jumps to that page when it is non-zero, and
 * resets the field to 0. Other screens can therefore ask for a page by setting that field.
 */
package com.caldetec.mobile.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldetec.mobile.BaseFragment;
import com.caldetec.mobile.R;
import com.caldetec.mobile.adapter.TabPagerAdapter;
import com.caldetec.mobile.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class InfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Titles in page order, passed to the pager adapter.
     */
    private static final String[] tabTitles = {"快讯", "日历", "策略", "资讯"};

    private View rootView;
    private TextView tabKxView;
    private TextView tabRlView;
    private TextView tabClView;
    private TextView tabZxView;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    /**
     * Page indexes that must match the order of fragments, tabViews and tabTitles.
     */
    public final int TAB_KX = 0;
    public final int TAB_RL = 1;
    public final int TAB_CL = 2;
    public final int TAB_ZX = 3;

    /**
     * Created along with this fragment, so each InfoFragment owns its own four pages.
     */
    private Fragment[] fragments = new Fragment[]{
            new InfoKxFragment(),
            new InfoRlFragment(),
            new InfoClFragment(),
            new InfoZxFragment()
    };

    /**
     * Header views in the same index order as the pages; onPageSelected styles each one by its
     * position here.
     */
    private List<TextView> tabViews = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_info, null);
            initViews();
        }
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("AppLog", "资讯----onResume()");
        // Runs on every resume, so a page requested through MainActivity is applied when this tab
        // comes back into view.
        initData();
    }

    @Override
    protected void initViews() {
        tabKxView = (TextView) rootView.findViewById(R.id.tv_top_kx);
        tabRlView = (TextView) rootView.findViewById(R.id.tv_top_rl);
        tabClView = (TextView) rootView.findViewById(R.id.tv_top_cl);
        tabZxView = (TextView) rootView.findViewById(R.id.tv_top_zx);
        // Cleared first, so the list holds exactly these four headers in page order.
        tabViews.clear();
        tabViews.add(tabKxView);
        tabViews.add(tabRlView);
        tabViews.add(tabClView);
        tabViews.add(tabZxView);

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpage_info);
        // The array is copied into a list because the adapter takes a List.
        List<Fragment> list = new ArrayList<>();
        for (int i = 0; i < fragments.length; i++) {
            list.add(fragments[i]);
        }
        // Built on this fragment's child manager, so the pages live and are restored with this tab.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), list, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());

        tabKxView.setOnClickListener(this);
        tabRlView.setOnClickListener(this);
        tabClView.setOnClickListener(this);
        tabZxView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        MainActivity activity = MainActivity.getInstance();
        // A value of 0 means no request. Since 0 is also the first page, asking for the first page
        // leaves the current page unchanged. For example, selectedTab 2 moves to the strategy page
        // and then becomes 0, so a later resume does not jump again.
        if (activity != null && activity.selectedTab != 0) {
            setPage(activity.selectedTab);
            activity.selectedTab = 0;
        }
    }

    public void setPage(int index) {
        // The pager is null until initViews has run, so early calls do nothing.
        if (viewPager != null) {
            // false switches pages without the smooth scroll animation.
            viewPager.setCurrentItem(index, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_top_kx:
                setPage(TAB_KX);
                break;
            case R.id.tv_top_rl:
                setPage(TAB_RL);
                break;
            case R.id.tv_top_cl:
                setPage(TAB_CL);
                break;
            case R.id.tv_top_zx:

                setPage(TAB_ZX);
                break;
            default:
                break;
        }
    }

    //页面切换监听
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int index) {
            // For example, index 1 turns header 1 to the highlight color with the underline
            // drawable, while headers 0, 2 and 3 turn black with no drawable.
            for (int i = 0; i < tabViews.size(); i++) {
                TextView tv = tabViews.get(i);
                if (i == index) {
                    tv.setTextColor(getResources().getColor(R.color.footer_select_color));
                    tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.mipmap.blue_line);
                } else {
                    tv.setTextColor(getResources().getColor(R.color.black));
                    tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
