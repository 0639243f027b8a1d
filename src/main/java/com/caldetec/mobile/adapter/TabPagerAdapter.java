/*
 * Feeds a ViewPager with fragments from a fixed list and tab titles from a parallel array.
 * FragmentStatePagerAdapter creates each page by calling getItem, and it may destroy off-screen
 * fragments while keeping their saved state.
 */
package com.caldetec.mobile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private String[] titles;

    public TabPagerAdapter(FragmentManager fm,List<Fragment> fragments,String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The page count comes from the titles, so the fragment list needs at least as many
        // entries; three titles need three fragments.
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments == null || fragments.size() == 0) return null;
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
