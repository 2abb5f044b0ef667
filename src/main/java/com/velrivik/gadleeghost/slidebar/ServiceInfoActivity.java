/*
 * Shows a static after-sales service information screen: the hooks only set the title and layout,
 * with no presenter, data loading or listeners.
 */
package com.velrivik.gadleeghost.slidebar;

import com.velrivik.gadleeghost.R;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.base.BasePresenter;

public class ServiceInfoActivity extends BaseActivity{

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        setTitleName(R.string.custom_sale_service_info);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_service_info;
    }

    @Override
    protected void initListener() {

    }
}
