package com.brareto.scrubbercustom;

import android.support.v4.app.Fragment;

import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.base.BasePresenter;

/**
 * Test host: the app's screen shell (BaseActivity) with one fragment in its centre frame, standing
 * where HomeActivity puts MainFragment.
 */
public class FragmentHostActivity extends BaseActivity {

    public Fragment show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(R.id.layout_center, fragment).commitNow();
        return fragment;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayout() {
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }
}
