/*
 * Shows the devices of one project by reading the project name and id from the launching intent.
 * The name becomes the screen title, and a DeviceFragment is hosted in the container with the id
 * as its "projectId" argument.
 */
package com.brareto.scrubbercustom.device.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.device.DeviceFragment;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.base.BasePresenter;

public class ProjectDeviceActivity extends BaseActivity {
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Both extras are null when the starter did not set them, and they are passed on
        // unchanged.
        String projectName = getIntent().getStringExtra("projectName");
        String projectId = getIntent().getStringExtra("projectId");
        setTitleName(projectName);
        DeviceFragment projectDeviceFragment = new DeviceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("projectId",projectId);
        projectDeviceFragment.setArguments(bundle);
        addFragment(projectDeviceFragment);
    }

    @Override
    protected void initListener() {

    }

    /**
     * 添加fragment
     *
     * @param fragment
     */
    private void addFragment(Fragment fragment) {
        // Adds nothing when the container already holds a fragment, such as one the fragment
        // manager restored after the activity was recreated, so two device lists are never
        // stacked.
        if (getSupportFragmentManager().findFragmentById(R.id.framelayout_container) != null) {
            return;
        }
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state; the transaction is then not part of that saved state.
        getSupportFragmentManager().beginTransaction().add(R.id.framelayout_container, fragment).commitAllowingStateLoss();
    }

    @Override
    protected int getLayout() {
        return R.layout.custom_activity_project_device;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
