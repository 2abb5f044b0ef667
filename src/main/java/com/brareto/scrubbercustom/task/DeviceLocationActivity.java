/*
 * Hosts the device-location fragment in a titled screen: initView sets the title and replaces the
 * R.id.fl container with a new DeviceLocationragment. Data and listener setup are empty, and
 * initPresenter returns null, so this screen has no presenter of its own.
 */
package com.brareto.scrubbercustom.task;

import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.home.DeviceLocationragment;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.base.BasePresenter;

public class DeviceLocationActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.custom_activity_device_location;
    }

    @Override
    protected void initView() {
        setTitleName(R.string.home_device_location);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl,new DeviceLocationragment()).commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
