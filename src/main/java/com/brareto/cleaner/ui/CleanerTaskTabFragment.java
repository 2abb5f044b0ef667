/*
 * Abstract fragment that shows a sliding tab bar over a view pager, with a pull-to-refresh empty
 * view that swaps with the content. onViewCreated runs initView, getData and setListener in that
 * order. getData takes titles and pages from the subclass and styles the titles, and only then
 * does setListener bind the pager to them. The selected tab is drawn in larger blue text and every
 * other tab in gray. Subclasses supply the pages, titles, empty-view icon and text, and the
 * refresh action.
 */
package com.brareto.cleaner.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brareto.cleaner.R;
import com.velrivik.lib.common.base.BaseFragment;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.common.utils.SpannableUtill;
import com.velrivik.lib.common.utils.TextViewUtils;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.velrivik.lib.common.views.ptr.header.ArrowsProgressHeader;
import com.velrivik.lib.common.views.tabLayout.SlidingTabLayout;
import com.velrivik.lib.common.views.tabLayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab布局基类
 */
public abstract class CleanerTaskTabFragment<P extends BasePresenter> extends BaseFragment<P> implements OnTabSelectListener {
    private View rootView;
    protected TextView tvTitleBarLeftIcon;
    protected TextView tvTitleBarRightIcon;
    private SlidingTabLayout tab_layout;
    private ViewPager view_pager;
    private LinearLayout contentLayout;
    private TextView emptyTip;
    private PtrFrameLayout refresh;
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Rebuilt from titles by every selectTab call, so its length always matches the current title
     * list.
     */
    private CharSequence[] tabTitles = new CharSequence[]{};
    /**
     * Starts at 0 and is changed only by onTabSelect; refreshTabs reuses it to keep the highlight.
     */
    private int selectedIndex;
    private List<String> titles = new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cleaner_tab_fragment, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setListener must come after getData: before it, fragmentList and tabTitles are still
        // empty, giving the pager an offscreen limit of 0 and binding no tabs.
        initView();
        getData();
        setListener();
    }

    @SuppressLint("ResourceAsColor")
    protected void initView() {
        tvTitleBarLeftIcon = (TextView) findViewById(R.id.tv_left_icon_for_cleaner_main);
        tvTitleBarRightIcon = (TextView) findViewById(R.id.tv_right_icon_for_cleaner_main);
        tab_layout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        emptyTip = (TextView) findViewById(R.id.empty_tip);
        // The refresh view's id comes from a different resource class than the other views here.
        refresh = (PtrFrameLayout) findViewById(com.brareto.scrubbercustom.R.id.refresh);
        ArrowsProgressHeader header = new ArrowsProgressHeader(getContext());
        header.setLastUpdateTimeKey("device_last_time");
        refresh.setHeaderView(header);
        refresh.addPtrUIHandler(header);
        refresh.setEnabled(true);
        refresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The subclass reloads here and must later call emptyRefreshComplete, or the
                // header stays in its refreshing state.
                emptyRefresh();
            }
        });
        // A return value of 0 means no resource, so the empty tip keeps the drawable and text from
        // its layout.
        if (getEmptyIconRes() != 0) {
            TextViewUtils.setTextViewDrawable(getContext(), emptyTip, 0, getEmptyIconRes(), 0, 0);
        }
        if (getEmptyTextRes() != 0) {
            emptyTip.setText(getContext().getResources().getString(getEmptyTextRes()));
        }
    }

    private void setListener() {
        // All pages stay in the pager, so a list two tabs away keeps its view and its refresh events.
        view_pager.setOffscreenPageLimit(fragmentList.size());
        tab_layout.setViewPager(view_pager, tabTitles, getChildFragmentManager(), fragmentList);
    }

    protected abstract void emptyRefresh();

    /**
     * 设置无数据布局的可见性，内容布局与其相反
     */
    public void setEmptyLayoutVisible(int visible) {
        // Does nothing until initView has found both views. Passing VISIBLE shows the refresh view
        // and hides the content; GONE or INVISIBLE gives the refresh view that value and shows the
        // content.
        if (contentLayout != null && refresh != null) {
            contentLayout.setVisibility(visible == View.VISIBLE ? View.GONE : View.VISIBLE);
            refresh.setVisibility(visible);
        }
    }

    /**
     * 刷新完毕，如果当前是下拉刷新或其他方式刷新，刷新完毕后应该执行此方法，关闭刷新
     */
    protected void emptyRefreshComplete() {
        // Calls made while no refresh is running do nothing.
        if (refresh != null && refresh.isRefreshing()) {
            refresh.refreshComplete();
        }
    }

    /**
     * 刷新Tab布局
     */
    protected void refreshTabs(List<String> titles) {
        // A null list, as passed by onTabSelect, keeps the current titles and only moves the
        // highlight; the page list is not touched.
        if (titles != null) {
            this.titles = titles;
        }
        selectTab(selectedIndex);
        tab_layout.refreshTabTitles(tabTitles);
    }

    private void getData() {
        // Subclass lists are read once here; later title changes go through refreshTabs.
        titles = getTitleList();
        fragmentList = getFragmentList();
        // Styles the titles with the first tab highlighted before the tab bar is bound in
        // setListener.
        selectTab(0);
        tab_layout.setOnTabSelectListener(this);
    }

    protected abstract List<String> getTitleList();

    protected abstract List<Fragment> getFragmentList();

    private View findViewById(int id) {
        // Returns null if called before onCreateView has inflated the layout.
        return rootView == null ? null : rootView.findViewById(id);
    }

    private void selectTab(int position) {
        // Example: titles [A, B, C] with position 1 gives gray A (14sp/11sp), blue B (18sp/11sp),
        // gray C.
        tabTitles = new CharSequence[titles.size()];
        for (int i = 0; i < titles.size(); i++) {
            tabTitles[i] = SpannableUtill.getSpannableTextGray(titles.get(i), R.dimen.sp14, R.dimen.sp11);
        }
        // An out-of-range position, such as 3 after the list shrinks to two titles, leaves every
        // tab gray instead of throwing.
        if (position >= 0 && position < titles.size()) {
            tabTitles[position] = SpannableUtill.getSpannableTextBlue(titles.get(position), R.dimen.sp18, R.dimen.sp11);
        }
    }

    @Override
    public void onTabSelect(int position) {
        // Stores the new position and restyles all titles so only this tab is blue.
        this.selectedIndex = position;
        refreshTabs(null);
    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Return 0 to keep the empty tip's layout drawable.
     */
    protected abstract int getEmptyIconRes();

    /**
     * Return 0 to keep the empty tip's layout text.
     */
    protected abstract int getEmptyTextRes();
}
