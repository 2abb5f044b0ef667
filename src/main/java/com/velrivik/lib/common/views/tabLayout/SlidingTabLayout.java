/*
 * Keeps one TextView tab per title in a LinearLayout inside a horizontal scroller, and ties the
 * row to a ViewPager whose FragmentPagerAdapter serves the given fragments. setViewPager has to
 * come first, because it installs the adapter, registers this view as the page listener and builds
 * the tabs through notifyDataSetChanged. A tab tap only moves the pager. The pager's scroll and
 * select callbacks then write currentTab and currentPositionOffset, and onDraw reads them to slide
 * the line between tabs. onPageSelected also marks the chosen tab, scrolls it toward the centre
 * and informs the listener.
 */
package com.velrivik.lib.common.views.tabLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrivik.lib.common.views.tabLayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of text tabs bound to a ViewPager of fragments, with a line under the current tab.
 * Tapping a tab pages to it; a page change (tap or swipe) is reported as onTabSelect, a tap on the
 * current tab as onTabReselect.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Sole child of the scroller; it holds the tab views in title order, so child index i is page
     * i.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int tabPadding;
    private ViewPager viewPager;
    private CharSequence[] titles = new CharSequence[0];
    /**
     * Page the indicator is drawn from; during a swipe this is the left-hand page of the pair on
     * screen, not only the selected one.
     */
    private int currentTab;
    /**
     * Fraction from 0 to 1 of the way from currentTab toward the next tab; onDraw uses it to place
     * the line between them.
     */
    private float currentPositionOffset;
    /**
     * When true, a tab tap jumps to its page without the smooth page animation.
     */
    private boolean snapOnTabClick;
    /**
     * When true, tabs share the row width equally with no side padding; otherwise each tab wraps
     * its text and gets tabPadding on both sides.
     */
    private boolean tabSpaceEqual;
    private OnTabSelectListener listener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill viewport lets equal-weight tabs stretch across the whole view when their content is
        // narrower than the view.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the indicator is drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Converted once at construction through dp, so both sizes follow the screen density.
        indicatorHeight = dp(2);
        tabPadding = dp(16);
        indicatorPaint.setColor(Color.parseColor("#26A5FF"));
    }

    /**
     * Binds the pager to the fragments, one tab per title.
     */
    public void setViewPager(ViewPager vp, CharSequence[] titles, FragmentManager fm, final List<Fragment> fragments) {
        // Rejects any null argument or a count mismatch, since tab i is meant to open
        // fragments.get(i).
        if (vp == null || titles == null || fragments == null || titles.length != fragments.size())
            throw new IllegalArgumentException("ViewPager, titles and fragments must match");
        this.viewPager = vp;
        this.titles = titles;
        // Copies the list so that later changes to the caller's list cannot change the adapter's
        // count under the pager.
        final List<Fragment> pages = new ArrayList<>(fragments);
        vp.setAdapter(new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        // Removing first keeps a repeated setViewPager call from registering this view twice and
        // receiving every page event twice.
        vp.removeOnPageChangeListener(this);
        vp.addOnPageChangeListener(this);
        // Read before the tabs are built, so the pager's existing page is marked selected and gets
        // the indicator.
        currentTab = vp.getCurrentItem();
        notifyDataSetChanged();
    }

    /**
     * Puts new texts on the tabs; null keeps the texts they have.
     */
    public void refreshTabTitles(CharSequence[] newTitles) {
        if (newTitles != null)
            titles = newTitles;
        // Only tabs that both exist and have a title are updated; extra titles add no tabs, which
        // only notifyDataSetChanged does.
        for (int i = 0; i < tabsContainer.getChildCount() && i < titles.length; i++) {
            ((TextView) tabsContainer.getChildAt(i)).setText(titles[i]);
        }
    }

    /**
     * Rebuilds every tab from titles, dropping the old tab views and their click listeners, then
     * marks currentTab as selected again; the tab count follows titles, not the adapter.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            // Each click listener captures its own page index. A tap on the pager's current page
            // is reported straight away; any other tap only moves the pager, and the report comes
            // later from onPageSelected.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setText(titles[i]);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap does nothing until setViewPager has set the pager.
                    if (viewPager == null)
                        return;
                    if (viewPager.getCurrentItem() == position) {
                        if (listener != null)
                            listener.onTabReselect(position);
                    } else {
                        // The second argument is smooth scroll, so snapOnTabClick true turns the
                        // animation off.
                        viewPager.setCurrentItem(position, !snapOnTabClick);
                    }
                }
            });
            tabsContainer.addView(tab, tabParams());
        }
        updateTabSelection(currentTab);
    }

    private LinearLayout.LayoutParams tabParams() {
        // Zero width with weight 1 splits the row equally among the tabs; otherwise a tab is as
        // wide as its text plus padding.
        LinearLayout.LayoutParams lp = tabSpaceEqual
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return lp;
    }

    public void setSnapOnTabClick(boolean snapOnTabClick) {
        this.snapOnTabClick = snapOnTabClick;
    }

    /**
     * Applies at once to the tabs already built; tabs built later pick it up through tabParams and
     * updateTabSelection.
     */
    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        this.tabSpaceEqual = tabSpaceEqual;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            tab.setPadding(tabSpaceEqual ? 0 : tabPadding, 0, tabSpaceEqual ? 0 : tabPadding, 0);
            tab.setLayoutParams(tabParams());
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    /**
     * Flags exactly one tab as selected, or none if position is out of range, so state-based text
     * colours follow it, then redraws the indicator.
     */
    private void updateTabSelection(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            tab.setSelected(i == position);
            if (!tabSpaceEqual)
                tab.setPadding(tabPadding, 0, tabPadding, 0);
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Storing the left page and how far the next one has come in lets onDraw move the line
        // with the finger.
        currentTab = position;
        currentPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        currentPositionOffset = 0;
        updateTabSelection(position);
        // Centres the tab. For example, a tab at left 400 that is 100 wide in a 360 wide strip
        // gives 400 - (360 - 100) / 2 = 270. The max with 0 stops a negative scroll for tabs near
        // the start.
        View tab = tabsContainer.getChildAt(position);
        if (tab != null)
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        if (listener != null)
            listener.onTabSelect(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn when there are no tabs or when currentTab is past the last one.
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null)
            return;
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentTab + 1);
        // Moves both edges toward the next tab: with tab bounds 0..100, next 100..260 and offset
        // 0.5, the line spans 50..180.
        if (next != null && currentPositionOffset > 0) {
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        // A quarter of the width is cut from each side, so the line covers the middle half:
        // 50..180 becomes 82.5..147.5, drawn indicatorHeight tall at the bottom edge.
        float inset = (right - left) / 4f;
        canvas.drawRect(left + inset, getHeight() - indicatorHeight, right - inset, getHeight(), indicatorPaint);
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel: 2 dp at density 2.75 is 5.5 + 0.5, giving 6.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
