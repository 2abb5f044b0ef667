/*
 * Pager adapter over a list of fragments supplied by the caller. Page i is list element i, and a
 * null list gives zero pages.
 */
package com.brareto.scrubbercustom.statistics.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 描述:统计详情页 ViewPager 适配器
 */
public class StatisticsVpAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;

    public StatisticsVpAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions below getCount, so a null list never reaches this
        // line.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
