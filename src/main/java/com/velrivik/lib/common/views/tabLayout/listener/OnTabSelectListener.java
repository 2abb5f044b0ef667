/*
 * Two position callbacks: SlidingTabLayout calls onTabSelect from onPageSelected, and
 * onTabReselect when the pager's current tab is tapped.
 */
package com.velrivik.lib.common.views.tabLayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
