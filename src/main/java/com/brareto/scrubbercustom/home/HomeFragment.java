/*
 * Hosts five home tabs, each made of a row layout and a text button, and switches their child
 * fragments inside the fragment_bottom container. Which rows are visible depends on the permission
 * list that AuthManager sends to observerUpdate, and the fragment is registered for it only
 * between onResume and onPause. A button click goes through initBtn, which resets every button's
 * style, and then showFragment, which hides every existing child and either creates the chosen one
 * or shows and refreshes it. mCurrentFragment holds the selected button's view id. observerUpdate
 * clears it when that tab's row disappears and then selects the first visible tab in a fixed
 * order.
 */
package com.brareto.scrubbercustom.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.home.contract.HomeContract;
import com.brareto.scrubbercustom.home.presenter.HomePresenter;
import com.velrivik.lib.cloud.auth.AuthManager;
import com.velrivik.lib.cloud.auth.ObserverListener;
import com.velrivik.lib.cloud.constant.AppPermissionCode;
import com.velrivik.lib.common.base.BaseFragment;

import java.util.List;

public class HomeFragment extends BaseFragment<HomePresenter> implements View.OnClickListener, HomeContract.IHomeView, ObserverListener {
    /**
     * Holds a button's view id, not a position, with -1 meaning no tab is selected.
     * showFragment(-1) also stores -1 here.
     */
    private int mCurrentFragment = -1;
    private View rootView;
    private LinearLayout ll_property_device;
    private LinearLayout ll_all_device;
    private LinearLayout ll_project_list;
    private LinearLayout ll_device_location;
    private LinearLayout ll_task_statu;
    /**
     * Each child fragment is created on its first selection and then kept, so later selections
     * only hide and show it.
     */
    private PropertyDeviceFragment propertyDeviceFragment;
    private AllDeviceFragment allDeviceFragment;
    private ProjectListFragment projectListFragment;
    private DeviceLocationragment deviceLocationragment;
    private TaskStatusFragment taskStatusFragment;

    private TextView btn_property_device;
    private TextView btn_all_device;
    private TextView btn_project_list;
    private TextView btn_device_location;
    private TextView btn_task_statu;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before setListener because setListener uses the button fields that
        // initView fills from rootView.
        rootView = inflater.inflate(R.layout.custom_fragment_home, null);
        initView();
        setListener();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mPresenter != null) {
            // The presenter's result arrives in onLoadData, which only shows its message as a
            // toast.
            mPresenter.loadData();
        }
    }

    private void initView() {
        ll_property_device = (LinearLayout) findViewById(R.id.ll_property_device);
        ll_all_device = (LinearLayout) findViewById(R.id.ll_all_device);
        ll_project_list = (LinearLayout) findViewById(R.id.ll_project_list);
        ll_device_location = (LinearLayout) findViewById(R.id.ll_device_location);
        ll_task_statu = (LinearLayout) findViewById(R.id.ll_task_statu);

        btn_property_device = (TextView) findViewById(R.id.btn_property_device);
        btn_all_device = (TextView) findViewById(R.id.btn_all_device);
        btn_project_list = (TextView) findViewById(R.id.btn_project_list);
        btn_device_location = (TextView) findViewById(R.id.btn_device_location);
        btn_task_statu = (TextView) findViewById(R.id.btn_task_statu);
    }

    private void setListener() {
        btn_property_device.setOnClickListener(this);
        btn_all_device.setOnClickListener(this);
        btn_project_list.setOnClickListener(this);
        btn_device_location.setOnClickListener(this);
        btn_task_statu.setOnClickListener(this);
    }

    private View findViewById(int l) {
        if (rootView == null) {
            return null;
        } else {
            return rootView.findViewById(l);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Permission updates reach observerUpdate only while this fragment is resumed, since
        // onPause removes the registration.
        AuthManager.getInstance().add(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AuthManager.getInstance().remove(this);
    }

    @Override
    protected HomePresenter initPresenter() {
        return new HomePresenter();
    }

    /**
     * Uses its own transaction, committed at once. A newly created fragment stays visible because
     * hideFragment ran while its field was still null.
     */
    private void addFragment(Fragment fragment) {
        getFragmentManager().beginTransaction().add(R.id.fragment_bottom, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        // initBtn resets every button and makes the clicked one unclickable, so tapping the
        // selected tab again does nothing. showFragment then highlights the clicked button.
        initBtn(v);
        showFragment(v.getId());
    }

    /**
     * index is a button view id. Resource ids are positive, so -1 skips every branch and the
     * transaction only hides the existing children.
     */
    public void showFragment(int index) {
        mCurrentFragment = index;
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Every created child is hidden first, so only the chosen tab's fragment ends up shown.
        hideFragment(transaction);
        if (index > 0) {
            if (index == R.id.btn_property_device) {
                if (propertyDeviceFragment == null) {
                    propertyDeviceFragment = new PropertyDeviceFragment();
                    addFragment(propertyDeviceFragment);
                } else {
                    // A reused fragment is asked to refresh its data when shown again. The
                    // location tab calls loadData, and the task tab calls getData.
                    propertyDeviceFragment.setData();
                    transaction.show(propertyDeviceFragment);
                }
                // The selected style is 18sp text, a visible underline and the color c_26a5ff.
                // initBtn reverses all three.
                btn_property_device.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                findViewById(R.id.line_property_device).setVisibility(View.VISIBLE);
                btn_property_device.setTextColor(getContext().getResources().getColor(R.color.c_26a5ff));
            } else if (index == R.id.btn_all_device) {
                if (allDeviceFragment == null) {
                    allDeviceFragment = new AllDeviceFragment();
                    addFragment(allDeviceFragment);
                } else {
                    allDeviceFragment.setData();
                    transaction.show(allDeviceFragment);
                }
                btn_all_device.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                findViewById(R.id.line_all_device).setVisibility(View.VISIBLE);
                btn_all_device.setTextColor(getContext().getResources().getColor(R.color.c_26a5ff));
            } else if (index == R.id.btn_device_location) {
                if (deviceLocationragment == null) {
                    deviceLocationragment = new DeviceLocationragment();
                    addFragment(deviceLocationragment);
                } else {
                    transaction.show(deviceLocationragment);
                    // loadData checks the network again and reloads the devices for the map.
                    deviceLocationragment.loadData();
                }
                btn_device_location.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                findViewById(R.id.line_device_location).setVisibility(View.VISIBLE);
                btn_device_location.setTextColor(getContext().getResources().getColor(R.color.c_26a5ff));
            } else if (index == R.id.btn_task_statu) {
                if (taskStatusFragment == null) {
                    taskStatusFragment = new TaskStatusFragment();
                    addFragment(taskStatusFragment);
                } else {
                    taskStatusFragment.getData();
                    transaction.show(taskStatusFragment);
                }
                btn_task_statu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                findViewById(R.id.line_task_statu).setVisibility(View.VISIBLE);
                btn_task_statu.setTextColor(getContext().getResources().getColor(R.color.c_26a5ff));
            } else if (index == R.id.btn_project_list) {
                if (projectListFragment == null) {
                    projectListFragment = new ProjectListFragment();
                    addFragment(projectListFragment);
                } else {
                    projectListFragment.setData();
                    transaction.show(projectListFragment);
                }
                btn_project_list.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                findViewById(R.id.line_project_list).setVisibility(View.VISIBLE);
                btn_project_list.setTextColor(getContext().getResources().getColor(R.color.c_26a5ff));
            }
        }
        transaction.commit();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (propertyDeviceFragment != null) {
            transaction.hide(propertyDeviceFragment);
        }

        if (allDeviceFragment != null) {
            transaction.hide(allDeviceFragment);
        }

        if (deviceLocationragment != null) {
            transaction.hide(deviceLocationragment);
        }
        if (taskStatusFragment != null) {
            transaction.hide(taskStatusFragment);
        }

        if (projectListFragment != null) {
            transaction.hide(projectListFragment);
        }
    }

    /**
     * Resets every button to clickable, 14sp and c_3fffffff, and hides each underline with
     * INVISIBLE so the layout keeps its space. Then it disables the given view so the active tab
     * cannot be clicked again.
     */
    private void initBtn(View clickId) {
        btn_property_device.setClickable(true);
        btn_all_device.setClickable(true);
        btn_project_list.setClickable(true);
        btn_device_location.setClickable(true);
        btn_task_statu.setClickable(true);

        btn_property_device.setTextColor(getContext().getResources().getColor(R.color.c_3fffffff));
        btn_all_device.setTextColor(getContext().getResources().getColor(R.color.c_3fffffff));
        btn_project_list.setTextColor(getContext().getResources().getColor(R.color.c_3fffffff));
        btn_device_location.setTextColor(getContext().getResources().getColor(R.color.c_3fffffff));
        btn_task_statu.setTextColor(getContext().getResources().getColor(R.color.c_3fffffff));

        btn_property_device.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        btn_all_device.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        btn_project_list.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        btn_device_location.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        btn_task_statu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        findViewById(R.id.line_property_device).setVisibility(View.INVISIBLE);
        findViewById(R.id.line_all_device).setVisibility(View.INVISIBLE);
        findViewById(R.id.line_project_list).setVisibility(View.INVISIBLE);
        findViewById(R.id.line_device_location).setVisibility(View.INVISIBLE);
        findViewById(R.id.line_task_statu).setVisibility(View.INVISIBLE);
        clickId.setClickable(false);
    }

    @Override
    public void onLoadData(int code, String msg) {
        // The code is ignored; only the message is shown.
        playToast(msg);
    }

    @Override
    public void observerUpdate(List<String> data) {
        // All five rows are hidden first so that a permission which has been removed also removes
        // its tab.
        ll_property_device.setVisibility(View.GONE);
        ll_all_device.setVisibility(View.GONE);
        ll_project_list.setVisibility(View.GONE);
        ll_device_location.setVisibility(View.GONE);
        ll_task_statu.setVisibility(View.GONE);
        // The all-devices and property tabs never both appear. INDEX_DEVICE takes priority, and
        // the property row shows only without it, when any of the class, health, device-plan or
        // clean-plan codes is present. For example, a list with INDEX_DEVICE and
        // INDEX_DEVICE_HEALTH shows only the all-devices row.
        if (data.contains(AppPermissionCode.INDEX_DEVICE)) {
            ll_all_device.setVisibility(View.VISIBLE);
        } else if (data.contains(AppPermissionCode.INDEX_DEVICE_CLASS) || data.contains(AppPermissionCode.INDEX_DEVICE_HEALTH) || data.contains(AppPermissionCode.INDEX_DEVICE_PLAN)
                || data.contains(AppPermissionCode.INDEX_CLEAN_PLAN)) {
            ll_property_device.setVisibility(View.VISIBLE);
        }
        if (data.contains(AppPermissionCode.INDEX_PROJECT_COUNT)) {
            ll_project_list.setVisibility(View.VISIBLE);
        }
        if (data.contains(AppPermissionCode.INDEX_LOCATION)) {
            ll_device_location.setVisibility(View.VISIBLE);
        }

        if (data.contains(AppPermissionCode.INDEX_TASK)) {
            ll_task_statu.setVisibility(View.VISIBLE);
        }
        // If the selected tab's row was just hidden, the selection is cleared so the fallback
        // below picks another tab.
        if ((mCurrentFragment == btn_property_device.getId() && ll_property_device.getVisibility() == View.GONE) || (mCurrentFragment == btn_all_device.getId() && ll_all_device.getVisibility() == View.GONE)
                || (mCurrentFragment == btn_device_location.getId() && ll_device_location.getVisibility() == View.GONE) || (mCurrentFragment == btn_task_statu.getId() && ll_task_statu.getVisibility() == View.GONE)
                || (mCurrentFragment == btn_project_list.getId() && ll_project_list.getVisibility() == View.GONE)) {
            // For example, if the location tab is selected and INDEX_LOCATION is no longer in the
            // list, its row is now GONE and the selection resets to -1.
            mCurrentFragment = -1;
        }
        // Fallback order is property, then all devices, then location, then task, then the
        // project list, and with none of these five visible it only hides all children.
        if (mCurrentFragment == -1) {
            // mCurrentFragment starts at -1, so the first permission update always picks a tab.
            // Each branch repeats what onClick does. For example, with only INDEX_TASK and
            // INDEX_PROJECT_COUNT granted, the task tab is chosen because it is checked before the
            // project list.
            if (ll_property_device.getVisibility() == View.VISIBLE) {
                initBtn(btn_property_device);
                showFragment(btn_property_device.getId());
            } else if (ll_all_device.getVisibility() == View.VISIBLE) {
                initBtn(btn_all_device);
                showFragment(btn_all_device.getId());
            } else if (ll_device_location.getVisibility() == View.VISIBLE) {
                initBtn(btn_device_location);
                showFragment(btn_device_location.getId());
            } else if (ll_task_statu.getVisibility() == View.VISIBLE) {
                initBtn(btn_task_statu);
                showFragment(btn_task_statu.getId());
            } else if (ll_project_list.getVisibility() == View.VISIBLE) {
                initBtn(btn_project_list);
                showFragment(btn_project_list.getId());
            } else {
                // With no visible row, no button is restyled and all child fragments are only
                // hidden.
                showFragment(-1);
            }
        }
    }

    /**
     * The loading and error callbacks are left empty. Presenter messages reach the user only
     * through onLoadData.
     */
    @Override
    public void dismissLoading() {

    }

    @Override
    public void showErrorMsg(String msg) {

    }

    @Override
    public void showLoading() {

    }
}
