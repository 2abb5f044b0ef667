/*
 * Switches among three child lists (my devices, rented devices, maintenance records) in one
 * container, driven by a radio group. Each child is created the first time it is selected, except
 * the my-devices child, which initView adds at once. Later selections hide every created child and
 * show the chosen one. Which radio buttons appear depends on the permission codes that AuthManager
 * pushes to observerUpdate while the fragment is resumed. When the current choice loses its
 * permission, the first button that is still visible is checked and its child shown.
 */
package com.brareto.scrubbercustom.device;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.device.ui.MaintenanceRecordFragment;
import com.brareto.scrubbercustom.device.ui.MyDeviceFragment;
import com.brareto.scrubbercustom.device.ui.RentDeviceFragment;
import com.velrivik.lib.cloud.auth.AuthManager;
import com.velrivik.lib.cloud.auth.ObserverListener;
import com.velrivik.lib.cloud.constant.AppPermissionCode;
import com.velrivik.lib.common.base.BaseFragment;
import com.velrivik.lib.common.base.BasePresenter;

import java.util.List;

/**
 * 设备管理父Fragment
 *
 */
public class DeviceFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, ObserverListener {
    private View rootView;

    /**
     * Read from the arguments in onCreate, before onCreateView runs. It is passed to the device
     * and rent children, and a non-empty value keeps the maintenance button hidden.
     */
    private String projectId;

    private MyDeviceFragment myDeviceFragment;
    private RentDeviceFragment rentDeviceFragment;
    private MaintenanceRecordFragment maintenanceRecordFragment;
    /**
     * Id of the radio button whose child is showing, or -1 when none is chosen; observerUpdate
     * treats -1 as a request to pick a default.
     */
    private int mCurrentFragment = -1;
    private RadioGroup radioGroup;
    private RadioButton btnMyDevice;
    private RadioButton btnRentDevice;
    private RadioButton btnMaintenanceRecord;

    /**
     * Told whenever a child is selected; each branch in showFragment passes View.GONE.
     */
    private VisibleListener tabChangeListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            projectId = getArguments().getString("projectId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.custom_fragment_device, null);
        // rootView must be set before initView, because the local findViewById returns null
        // without it.
        initView();
        setListener();
        return rootView;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; this screen only switches children.
        return null;
    }

    private void initView() {
        radioGroup = (RadioGroup) findViewById(R.id.rg);
        btnMyDevice = (RadioButton) findViewById(R.id.btn_my_device);
        btnRentDevice = (RadioButton) findViewById(R.id.btn_rent_device);
        btnMaintenanceRecord = (RadioButton) findViewById(R.id.btn_maintenance_record);


        //init fragments
        if (myDeviceFragment == null) {
            // Created at once, so the my-devices list is already in the container before any
            // permission update arrives; showFragment then only needs to show it.
            myDeviceFragment = new MyDeviceFragment();
            Bundle bundle = new Bundle();
            bundle.putString("projectId", projectId);
            myDeviceFragment.setArguments(bundle);
            addFragment(myDeviceFragment);
        }
    }

    private void setListener() {
        radioGroup.setOnCheckedChangeListener(this);
    }

    private View findViewById(int rid) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(rid);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Receives permission lists only between resume and pause, since the observer is removed
        // again in onPause.
        AuthManager.getInstance().add(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AuthManager.getInstance().remove(this);
    }

    private void addFragment(Fragment fragment) {
        // Each add is its own committed transaction, separate from the one built in showFragment;
        // a newly created child is added here rather than shown through that transaction.
        getFragmentManager().beginTransaction().add(R.id.device_fragment_bottom, fragment).commit();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        showFragment(checkedId);
    }

    /**
     * 显示fragment
     */
    public void showFragment(int id) {
        // Recorded first so observerUpdate can compare it with the button ids, and -1 marks that
        // nothing is chosen.
        mCurrentFragment = id;
        FragmentManager fragmentManager = getFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        //先隐藏所有首页展示Fragment
        hideFragment(transaction);
        //显示指定的首页fragment
        if (id > 0) {
            // An id of -1 skips every branch, so the transaction only hides children and nothing
            // is shown.
            if (id == R.id.btn_my_device) {
                if (myDeviceFragment == null) {
                    myDeviceFragment = new MyDeviceFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("projectId", projectId);
                    myDeviceFragment.setArguments(bundle);
                    addFragment(myDeviceFragment);
                } else {
                    transaction.show(myDeviceFragment);
                }
                if (tabChangeListener != null) {
                    tabChangeListener.addBtnVisible(View.GONE);
                }
            } else if (id == R.id.btn_rent_device) {
                if (rentDeviceFragment == null) {
                    rentDeviceFragment = new RentDeviceFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("projectId", projectId);
                    rentDeviceFragment.setArguments(bundle);
                    addFragment(rentDeviceFragment);
                } else {
                    transaction.show(rentDeviceFragment);
                }
                if (tabChangeListener != null) {
                    tabChangeListener.addBtnVisible(View.GONE);
                }
            } else if (id == R.id.btn_maintenance_record) {
                // Unlike the other two children, this one gets no projectId argument.
                if (maintenanceRecordFragment == null) {
                    maintenanceRecordFragment = new MaintenanceRecordFragment();
                    addFragment(maintenanceRecordFragment);
                } else {
                    transaction.show(maintenanceRecordFragment);
                }
                if (tabChangeListener != null) {
                    tabChangeListener.addBtnVisible(View.GONE);
                }
            }
        }
        // Committed even when nothing is shown, so the hiding also takes effect for -1.
        transaction.commit();
    }


    private void hideFragment(FragmentTransaction transaction) {
        // Only children created so far are hidden; a null one has never been added.
        if (myDeviceFragment != null) {
            transaction.hide(myDeviceFragment);
        }
        if (rentDeviceFragment != null) {
            transaction.hide(rentDeviceFragment);
        }
        if (maintenanceRecordFragment != null) {
            transaction.hide(maintenanceRecordFragment);
        }
    }

    /**
     * 设置底部监听器
     */
    public void setTabChangeListener(VisibleListener listener) {
        tabChangeListener = listener;
    }

    /**
     * 标签栏按钮显示变化
     */
    public interface VisibleListener {
        /**
         * Receives a View visibility constant for the host's add button.
         */
        void addBtnVisible(int visibility);
    }

    @Override
    public void observerUpdate(List<String> list) {
        // All three buttons start hidden and are shown again one by one per permission code, so a
        // permission that is no longer in the list hides its button.
        btnMyDevice.setVisibility(View.GONE);
        btnMaintenanceRecord.setVisibility(View.GONE);
        btnRentDevice.setVisibility(View.GONE);
        if (list.contains(AppPermissionCode.DEVICE_LIST_MY)) {
            btnMyDevice.setVisibility(View.VISIBLE);
        }
        // Maintenance records are offered only when there is no project id and the repair
        // permission is present.
        if (TextUtils.isEmpty(projectId) && list.contains(AppPermissionCode.DEVICE_REPAIR)) {
            btnMaintenanceRecord.setVisibility(View.VISIBLE);
        }
        if (list.contains(AppPermissionCode.DEVICE_LIST_RENT)) {
            btnRentDevice.setVisibility(View.VISIBLE);
        }
        // Each divider shows only when both buttons beside it are visible; with only my-devices
        // and maintenance visible, both dividers stay hidden.
        if (btnMyDevice.getVisibility() == View.VISIBLE && btnRentDevice.getVisibility() == View.VISIBLE) {
            findViewById(R.id.line1).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.line1).setVisibility(View.GONE);
        }
        if (btnRentDevice.getVisibility() == View.VISIBLE && btnMaintenanceRecord.getVisibility() == View.VISIBLE) {
            findViewById(R.id.line2).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.line2).setVisibility(View.GONE);
        }
        // If the button of the child now showing was just hidden, the selection is dropped so that
        // a default is picked below.
        if ((mCurrentFragment == btnMyDevice.getId() && btnMyDevice.getVisibility() == View.GONE)
                || (mCurrentFragment == btnRentDevice.getId() && btnRentDevice.getVisibility() == View.GONE)
                || (mCurrentFragment == btnMaintenanceRecord.getId() && btnMaintenanceRecord.getVisibility() == View.GONE)) {
            mCurrentFragment = -1;
        }
        if (mCurrentFragment == -1) {
            // Example: with the rent-list and repair permissions and an empty projectId, rent and
            // maintenance are visible. If my-devices was showing, the selection was reset, so rent
            // is checked and shown. With no visible button, showFragment(-1) hides every child.
            if (btnMyDevice.getVisibility() == View.VISIBLE) {
                btnMyDevice.setChecked(true);
                showFragment(btnMyDevice.getId());
            } else if (btnRentDevice.getVisibility() == View.VISIBLE) {
                btnRentDevice.setChecked(true);
                showFragment(btnRentDevice.getId());
            } else if (btnMaintenanceRecord.getVisibility() == View.VISIBLE) {
                btnMaintenanceRecord.setChecked(true);
                showFragment(btnMaintenanceRecord.getId());
            } else {
                showFragment(-1);
            }
        }
    }
}
