/*
 * Abstract base for a tabbed screen: a sliding tab bar over a view pager, inside a pull-to-refresh
 * frame with an empty-state tip and an optional add button. Subclasses supply the titles, child
 * fragments, resources and callbacks through the abstract methods. onViewCreated runs initView,
 * getData and setListener in that order. Views are found first, then titles and fragments are
 * fetched and styled, and only then are they handed to the tab layout. Selecting a tab stores its
 * index and rebuilds every title, styling the chosen one larger and blue and the rest gray.
 */
package com.brareto.scrubbercustom.common;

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

import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.utils.BraretoUtil;
import com.velrivik.lib.common.base.BaseFragment;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.common.utils.LogHelper;
import com.velrivik.lib.common.utils.TextViewUtils;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.velrivik.lib.common.views.ptr.header.ArrowsProgressHeader;
import com.velrivik.lib.common.views.tabLayout.SlidingTabLayout;
import com.velrivik.lib.common.views.tabLayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonTabFragment<P extends BasePresenter> extends BaseFragment<P> implements OnTabSelectListener {
    protected List<Fragment> fragmentList = new ArrayList<>();
    private View rootView;
    private TextView btnAdd;

    private PtrFrameLayout refresh;
    private LinearLayout contentLayout;
    private LinearLayout emptyLayout;
    private TextView emptyTip;
    private SlidingTabLayout tab_layout;
    private ViewPager view_pager;
    private CharSequence[] tabTitles = new CharSequence[0];
    private int selectedIndex;
    private List<String> titles = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so the private findViewById helper can look views up; initView depends on this
        // having run first.
        rootView = inflater.inflate(R.layout.custom_common_tab_fragment, null);
        return rootView;
    }

    /**
     * abstract method
     * 返回标签栏标题
     *
     * @return List<String> title
     */
    protected abstract List<String> getTitleList();

    //添加fragment
    protected abstract List<Fragment> getFragmentList();

    protected abstract void emptyRefresh();

    protected abstract boolean canRefresh();

    protected abstract int getAddBtnTextres();

    protected abstract int getEmptyTextres();

    protected abstract int getEmptyIconres();

    protected abstract boolean addBtnShow();

    protected abstract void onAddBtnClick();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: setListener passes tabTitles and fragmentList to the tab layout, and both
        // stay empty until getData has filled them.
        initView();
        getData();
        setListener();
    }

    @SuppressLint("ResourceAsColor")
    protected void initView() {

        tab_layout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        emptyTip = (TextView) findViewById(R.id.empty_tip);
        btnAdd = (TextView) findViewById(R.id.btn_add);
        refresh = (PtrFrameLayout) findViewById(R.id.refresh);

        //init pull down refresh
        ArrowsProgressHeader membreadlike = new ArrowsProgressHeader(getContext());
        membreadlike.setLastUpdateTimeKey("device_last_time");
        refresh.setHeaderView(membreadlike);
        refresh.addPtrUIHandler(membreadlike);
        // Pulling works only when the subclass allows it. A started pull calls emptyRefresh, and
        // the subclass must later call emptyRefreshComplete to close the header.
        refresh.setEnabled(canRefresh());
        refresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                emptyRefresh();
            }
        });

        // A zero resource id means the subclass wants no custom icon, text or label, so the layout
        // defaults stay; Android never hands out 0 as a valid resource id.
        if (getEmptyIconres() != 0) {
            TextViewUtils.setTextViewDrawable(getContext(), emptyTip, 0, getEmptyIconres(), 0, 0);
        }
        if (getEmptyTextres() != 0) {
            emptyTip.setText(getContext().getResources().getString(getEmptyTextres()));
        }
        if (getAddBtnTextres() != 0) {
            btnAdd.setText(getContext().getResources().getString(getAddBtnTextres()));
        }
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddBtnClick();
            }
        });
        btnAdd.setVisibility(addBtnShow() ? View.VISIBLE : View.GONE);
    }

    public void setAddBtnShow(int visible) {
        btnAdd.setVisibility(visible);
    }

    private void setListener() {
        tab_layout.setSnapOnTabClick(true);
        tab_layout.setViewPager(view_pager, tabTitles, getChildFragmentManager(), fragmentList);
    }

    protected void setViewPagerIndex(int position){
        // Only positions from 1 up to size minus one move the pager; any other value, including 0,
        // is ignored.
        if (position>0&&position<fragmentList.size()){
            view_pager.setCurrentItem(position);
        }
    }

    protected void emptyRefreshComplete() {
        // Stops the header only while a pull is in progress, so calling this after a load that no
        // pull started does nothing.
        if (refresh != null && refresh.isRefreshing()) {
            refresh.refreshComplete();
        }
    }

    public void setEmptyLayoutVisible(int visible) {
        if (contentLayout != null && emptyLayout != null) {
            // The content layout takes the opposite state, and the given value goes to the refresh
            // frame; emptyLayout is only checked for null.
            contentLayout.setVisibility(visible == View.VISIBLE ? View.GONE : View.VISIBLE);
            refresh.setVisibility(visible);
        }
    }

    public void setTabSpaceEqual(boolean equal) {
        tab_layout.setTabSpaceEqual(equal);
    }

    public void setTabVisibility(int visible) {
        tab_layout.setVisibility(visible);
    }

    protected void refreshTabs(List<String> list) {
        // A null list keeps the current titles, which is how onTabSelect restyles without new
        // data; the saved selectedIndex decides which title is highlighted.
        if (list != null) {
            titles = list;
        }
        selecteTab(selectedIndex);
        tab_layout.refreshTabTitles(tabTitles);
    }

    /**
     * Fetches titles and fragments once from the subclass, replacing the initial empty lists, and
     * styles title 0 as selected.
     */
    private void getData() {
        //标题
        titles = getTitleList();
        //fragment
        fragmentList = getFragmentList();
        //默认加载第一个
        selecteTab(0);
        tab_layout.setOnTabSelectListener(this);
    }

    private View findViewById(int rid) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(rid);
    }

    private void selecteTab(int position) {
        // Rebuilds the whole array each time, so a changed title count is picked up. Example:
        // titles A, B, C with position 1 give gray A at sp14, blue B at sp18 and gray C at sp14; a
        // position out of range leaves all three gray.
        tabTitles = new CharSequence[titles.size()];
        for (int i = 0; i < titles.size(); i++) {
            tabTitles[i] = BraretoUtil.getSpannableTextGray(titles.get(i), R.dimen.sp14, R.dimen.sp11);
        }

        if (position >= 0 && position < titles.size()) {
            tabTitles[position] = BraretoUtil.getSpannableTextBlue(titles.get(position), R.dimen.sp18, R.dimen.sp11);
        }
    }

    @Override
    public void onTabSelect(int position) {
        // Stored so that later refreshTabs calls keep the highlight on this tab.
        this.selectedIndex = position;
        refreshTabs(null);
        LogHelper.e("onTabSelect-->" + position);

    }

    @Override
    public void onTabReselect(int position) {
        LogHelper.e("onTabSelect-->" + position);
    }
}
