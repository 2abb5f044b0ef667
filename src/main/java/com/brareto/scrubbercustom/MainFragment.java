/*
 * Hosts the main screen: a title bar, a row of tab buttons, and the fragment_center container,
 * where one child fragment per tab is created on first use and then shown or hidden. Tab clicks
 * pass through onClick to fragmentOperate, which hides every created child, adds or shows the
 * chosen one, sets the title and the shared add button, and marks that tab selected. While the
 * fragment is resumed, AuthManager delivers permission lists to observerUpdate, which decides
 * which tabs are visible, which tab is selected again and whether the add button appears. EventBus
 * events, registered from onCreate to onDestroy, switch to the task tab or refresh the message
 * icon's red point.
 */
package com.brareto.scrubbercustom;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brareto.scrubbercustom.device.DeviceFragment;
import com.brareto.scrubbercustom.device.ui.AddDeviceActivity;
import com.brareto.scrubbercustom.home.HomeFragment;
import com.brareto.scrubbercustom.home.entity.JumpEvent;
import com.brareto.scrubbercustom.message.MessageActivity;
import com.brareto.scrubbercustom.personnel.ui.AddPersonnelActivity;
import com.brareto.scrubbercustom.personnel.ui.PersonnelListFragment;
import com.brareto.scrubbercustom.statistics.ui.StatisticsFragment;
import com.brareto.scrubbercustom.task.NewWorkTaskActivity;
import com.brareto.scrubbercustom.task.TaskFragment;
import com.velrivik.lib.cloud.auth.AuthManager;
import com.velrivik.lib.cloud.auth.ObserverListener;
import com.velrivik.lib.cloud.constant.AppPermissionCode;
import com.velrivik.lib.common.base.BaseFragment;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.common.evententity.PushEvent;
import com.velrivik.lib.common.utils.SPHelper;
import com.velrivik.lib.common.views.coordinatormenu.MenuListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/home/MainFragment")
public class MainFragment extends BaseFragment implements View.OnClickListener, DeviceFragment.VisibleListener, ObserverListener {
    private final static String TAG = "MainFragment";
    /**
     * mCurrentFragment holds the last tab button passed to fragmentOperate, not a fragment, and
     * observerUpdate compares it by identity with the buttons.
     */
    private View rootView, mCurrentFragment;
    private TextView tv_left, tv_title, tv_right, btn_device, btn_task, btn_home, btn_statistics, btn_personnel, text_refresh;
    private ImageView btn_icon;
    private MenuListener menuListener;
    private LinearLayout empty_layout;
    /**
     * Holds the latest permission list; while it is null, the task and personnel tabs keep the add
     * button hidden.
     */
    private List<String> pers;

    /**
     * Each child below stays null until its tab is first selected, and once created it is kept and
     * only hidden or shown.
     */
    private TaskFragment taskFragment;
    private PersonnelListFragment personnelListFragment;
    private DeviceFragment deviceFragment;
    private HomeFragment homeFragment;
    private StatisticsFragment statiSticsFragment;
    private WaitDevFragment mWaitDevFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView must be set before initView, because the local findViewById helper returns null
        // while it is unset.
        rootView = inflater.inflate(R.layout.custom_fragment_main, null);
        initView();
        // Must follow initView, since every view it touches is looked up there.
        setListener();
        return rootView;
    }

    private void initView() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        btn_device = (TextView) findViewById(R.id.btn_device);
        btn_task = (TextView) findViewById(R.id.btn_task);
        btn_home = (TextView) findViewById(R.id.btn_home);
        btn_statistics = (TextView) findViewById(R.id.btn_statistics);
        btn_personnel = (TextView) findViewById(R.id.btn_personnel);
        btn_icon = (ImageView) findViewById(R.id.btn_icon);
        empty_layout = (LinearLayout) findViewById(R.id.empty_layout);
        text_refresh = (TextView) findViewById(R.id.text_refresh);

        tv_left.setBackgroundResource(R.drawable.selector_home_navigation);
        tv_left.setOnClickListener(this);
        tv_title.setText(getString(R.string.home_title));
        tv_right.setBackgroundResource(R.drawable.selector_home_news);
    }

    private void setListener() {
        tv_right.setOnClickListener(this);
        btn_device.setOnClickListener(this);
        btn_task.setOnClickListener(this);
        btn_home.setOnClickListener(this);
        btn_statistics.setOnClickListener(this);
        btn_personnel.setOnClickListener(this);
        btn_icon.setOnClickListener(this);
        text_refresh.setOnClickListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; registering the same subscriber twice makes
        // EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ");
        // Subscribes to permission updates only between onResume and onPause, where onPause
        // removes this observer again.
        AuthManager.getInstance().add(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AuthManager.getInstance().remove(this);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(JumpEvent event) {
        // A JumpEvent with this id selects the task tab by simulating a click, so it takes the
        // same onClick path as a user tap.
        if (event.jumpId == 268435457) {
            btn_task.performClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushEvent(PushEvent event) {
        // Only the stored red-point flag decides the icon; the event's contents are not read.
        if (SPHelper.isShowRedPoint()) {
            tv_right.setBackgroundResource(R.drawable.selector_home_news_with_redpoint);
        } else {
            tv_right.setBackgroundResource(R.drawable.selector_home_news);
        }
    }

    private View findViewById(int resId) {
        return rootView == null ? null : rootView.findViewById(resId);
    }

    private void addFragment(Fragment fragment) {
        // Adds in its own transaction, separate from the hide/show transaction that
        // fragmentOperate builds. Because it is committed first, the add runs before that
        // transaction. commitAllowingStateLoss lets it proceed even after state has been saved.
        getFragmentManager().beginTransaction().add(R.id.fragment_center, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_right) {// 跳转消息页
            // Clears the red point both on screen and in storage before opening the message page.
            if (SPHelper.isShowRedPoint()) {
                tv_right.setBackgroundResource(R.drawable.selector_home_news);
                SPHelper.setShowRedPoint(false);
            }
            startActivity(new Intent(getContext(), MessageActivity.class));
        } else if (v.getId() == R.id.tv_left) {//菜单打开
            // menuListener stays null until setMenuListener is called, and until then this tap
            // does nothing.
            if (menuListener != null)
                menuListener.openMenu();
        } else if (v.getId() == R.id.btn_icon) {
            // The add button's target is the first created child that is not hidden, checked in
            // the order device, task, personnel; on the home and statistics tabs a tap does
            // nothing.
            if (deviceFragment != null && !deviceFragment.isHidden()) {//跳转添加设备
                startActivity(new Intent(getContext(), AddDeviceActivity.class));
            } else if (taskFragment != null && !taskFragment.isHidden()) {//跳转新建任务
                NewWorkTaskActivity.start(getContext(),null);
            } else if (personnelListFragment != null && !personnelListFragment.isHidden()) {
                AddPersonnelActivity.startAddPersonnelActivity(getContext());
            }
        } else if (v.getId() == R.id.text_refresh){
            // The refresh text sits in the empty layout; it asks AuthManager again and ignores the
            // return value.
            AuthManager.getInstance().getCurrentAuth();
        } else {//切换界面
            // Any other clicked view is one of the five tab buttons, because only they reach this
            // branch.
            fragmentOperate(v);
        }
    }

    /**
     * Switches tabs. Passing null hides every created child and leaves the title text unchanged.
     * For example, tapping btn_task the first time hides home, creates and adds TaskFragment, sets
     * the task title and selects btn_task.
     */
    private void fragmentOperate(View v) {
        mCurrentFragment = v;
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Hiding every created child first leaves only the chosen one visible once the transaction
        // commits.
        hideFragment(transaction);

        int titleId = R.string.home_title;
        if (mCurrentFragment != null) {
            if (mCurrentFragment.getId() == R.id.btn_device) {//设备
                titleId = R.string.home_menu_device;
                // On first selection the child is created and added through addFragment; on later
                // selections it is shown in this transaction.
                if (deviceFragment == null) {
                    deviceFragment = new DeviceFragment();
                    // Lets DeviceFragment toggle the add button later through addBtnVisible.
                    deviceFragment.setTabChangeListener(this);
                    addFragment(deviceFragment);
                } else
                    transaction.show(deviceFragment);

                // The device tab starts with the add button hidden; DeviceFragment can reveal it
                // through addBtnVisible.
                btn_icon.setVisibility(View.GONE);
                resetBtnStatus();
                btn_device.setSelected(true);
            } else if (mCurrentFragment.getId() == R.id.btn_task) {//任务
                titleId = R.string.home_menu_task;
                if (taskFragment == null) {
                    taskFragment = new TaskFragment();
                    addFragment(taskFragment);
                } else
                    transaction.show(taskFragment);

                // The add button appears only once a permission list has arrived and it contains
                // TASK_LIST_ADD.
                if (pers != null && pers.contains(AppPermissionCode.TASK_LIST_ADD))
                    btn_icon.setVisibility(View.VISIBLE);
                else
                    btn_icon.setVisibility(View.GONE);

                resetBtnStatus();
                btn_task.setSelected(true);
            } else if (mCurrentFragment.getId() == R.id.btn_home) {//桌面
                titleId = R.string.home_title;
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    addFragment(homeFragment);
                } else
                    transaction.show(homeFragment);

                btn_icon.setVisibility(View.GONE);
                resetBtnStatus();
                btn_home.setSelected(true);
            } else if (mCurrentFragment.getId() == R.id.btn_personnel) {//人员管理
                if (personnelListFragment == null) {
                    personnelListFragment = new PersonnelListFragment();
                    addFragment(personnelListFragment);
                } else
                    transaction.show(personnelListFragment);

                titleId = R.string.home_menu_personnel;
                // Same rule as the task tab, but keyed on USER_LIST_ADD.
                if (pers != null && pers.contains(AppPermissionCode.USER_LIST_ADD))
                    btn_icon.setVisibility(View.VISIBLE);
                else
                    btn_icon.setVisibility(View.GONE);

                resetBtnStatus();
                btn_personnel.setSelected(true);
            } else if (mCurrentFragment.getId() == R.id.btn_statistics) {//统计
                if (statiSticsFragment == null) {
                    statiSticsFragment = new StatisticsFragment();
                    addFragment(statiSticsFragment);
                } else
                    transaction.show(statiSticsFragment);
                titleId = R.string.home_menu_statistics;
                btn_icon.setVisibility(View.GONE);
                resetBtnStatus();
                btn_statistics.setSelected(true);
            }

            // Runs only when a tab was given, so the default title above matters only if the
            // clicked view matches none of the five ids.
            tv_title.setText(getString(titleId));
        }
        // A plain commit throws IllegalStateException if it runs after the host has saved its
        // state.
        transaction.commit();
    }

    /**
     * Only children that have been created are hidden; null ones were never added.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (homeFragment != null)
            transaction.hide(homeFragment);
        if (deviceFragment != null)
            transaction.hide(deviceFragment);
        if (taskFragment != null)
            transaction.hide(taskFragment);
        if (statiSticsFragment != null)
            transaction.hide(statiSticsFragment);
        if (personnelListFragment != null)
            transaction.hide(personnelListFragment);
    }

    /**
     * Clears all five buttons so that exactly one is selected after the caller sets it.
     */
    private void resetBtnStatus() {
        btn_device.setSelected(false);
        btn_task.setSelected(false);
        btn_home.setSelected(false);
        btn_personnel.setSelected(false);
        btn_statistics.setSelected(false);
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void addBtnVisible(int visible) {
        btn_icon.setVisibility(visible);
    }

    @Override
    public void observerUpdate(List<String> pers) {
        Log.i(TAG, "observerUpdate: ");
        this.pers = pers;
        if (pers.contains("not"))
            empty_layout.setVisibility(View.VISIBLE);
        else {
            btn_home.setVisibility(View.GONE);
            btn_device.setVisibility(View.GONE);
            btn_task.setVisibility(View.GONE);
            btn_personnel.setVisibility(View.GONE);
            btn_statistics.setVisibility(View.GONE);
            empty_layout.setVisibility(View.GONE);

            if (pers.contains(AppPermissionCode.INDEX))
                btn_home.setVisibility(View.VISIBLE);
            if (pers.contains(AppPermissionCode.DEVICE))
                btn_device.setVisibility(View.VISIBLE);
            if (pers.contains(AppPermissionCode.TASK))
                btn_task.setVisibility(View.VISIBLE);
            if (pers.contains(AppPermissionCode.USER))
                btn_personnel.setVisibility(View.VISIBLE);
            if (pers.contains(AppPermissionCode.STAT))
                btn_statistics.setVisibility(View.VISIBLE);

            // If the current tab's button was just hidden, it is dropped so that a fallback tab
            // gets chosen below.
            if (mCurrentFragment == btn_home && btn_home.getVisibility() == View.GONE) {
                mCurrentFragment = null;
            }
            if (mCurrentFragment == btn_device && btn_device.getVisibility() == View.GONE) {
                mCurrentFragment = null;
            }
            if (mCurrentFragment == btn_task && btn_task.getVisibility() == View.GONE) {
                mCurrentFragment = null;
            }
            if (mCurrentFragment == btn_personnel && btn_personnel.getVisibility() == View.GONE) {
                mCurrentFragment = null;
            }
            if (mCurrentFragment == btn_statistics && btn_statistics.getVisibility() == View.GONE) {
                mCurrentFragment = null;
            }

            // The fallback order is home, device, task, personnel, statistics. For example, if the
            // list has only TASK and STAT and home was current, home is dropped and task is
            // selected. If no tab is visible, fragmentOperate(null) hides every child.
            if (mCurrentFragment == null){
                if (btn_home.getVisibility() == View.VISIBLE){
                    fragmentOperate(btn_home);
                } else if (btn_device.getVisibility() == View.VISIBLE){
                    fragmentOperate(btn_device);
                } else if (btn_task.getVisibility() == View.VISIBLE){
                    fragmentOperate(btn_task);
                } else if (btn_personnel.getVisibility() == View.VISIBLE){
                    fragmentOperate(btn_personnel);
                } else if (btn_statistics.getVisibility() == View.VISIBLE){
                    fragmentOperate(btn_statistics);
                } else {
                    fragmentOperate(null);
                }
            } else if (mCurrentFragment == btn_task || mCurrentFragment == btn_personnel) {
                fragmentOperate(mCurrentFragment);
            }

        }
    }
}
