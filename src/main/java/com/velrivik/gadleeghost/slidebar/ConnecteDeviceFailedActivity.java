/*
 * Shows the screen reached after a local device connection fails. The confirm button and the back
 * key both end in exist(), which asks the shared ActivityManager to close LocalControlActivity and
 * then finishes this screen. As a result, neither path leaves the user on the local-control page
 * that opened it.
 */
package com.velrivik.gadleeghost.slidebar;

import android.view.View;

import com.velrivik.gadleeghost.R;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.common.utils.ActivityManager;

public class ConnecteDeviceFailedActivity extends BaseActivity{

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        setTitleName(R.string.custom_connecte_device);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exist();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exist();
            }
        });
    }

    /**
     * 主页面存在时强关，主页面不存在不进行操作
     * */
    private void exist(){
        // The local-control page is closed before this screen finishes, and the same step runs for
        // both the button click and back.
        ActivityManager.getManager().CloseActivity(LocalControlActivity.class);
        finish();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_connect_device_failed;
    }
}
