/*
 * Shows a list of companies in a panel that slides up over a dimmed background, lets the user pick
 * one, and returns the pick to the caller. The adapter must be created in initData before
 * initListener attaches to it. The presenter is asked for all companies, which arrive through
 * onGetAllCompany and fill the adapter. Row taps only store the selected index in the adapter, and
 * the OK button reads that index back. Both buttons play a slide-out animation and finish the
 * activity from its end callback.
 */
package com.brareto.scrubbercustom.task;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.entity.SearchAddressResult;
import com.brareto.data.entity.CheckinAddres;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.task.adapter.SelectCompanyAdapter;
import com.brareto.scrubbercustom.task.contract.SelectCompanyContract;
import com.brareto.scrubbercustom.task.presenter.SelectCompanyPresenter;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.libInterface.ListItemClickListener;
import com.velrivik.lib.common.utils.AppUtils;

import java.util.List;

public class SelectCompanyActivity extends BaseActivity<SelectCompanyPresenter, SelectCompanyContract.SelectCompanyView>
    implements SelectCompanyContract.SelectCompanyView, ListItemClickListener {

    private RecyclerView rec;
    private View view;
    private TextView textCancel;
    private TextView textOk;
    private SelectCompanyAdapter mAdapter;
    private Interpolator mInterpolator;
    /**
     * Milliseconds, used as the delay before the slide-in starts and as the duration of both the
     * slide-in and slide-out animations.
     */
    private final int delayTime = 100;

    @Override
    protected int getLayout() {
        return R.layout.custom_activity_select_company;
    }

    @Override
    public SelectCompanyPresenter initPresenter() {
        return new SelectCompanyPresenter();
    }

    @Override
    protected void initView() {
        setToolbarShow(false);
        setBaseBg(R.color.c_7f000000);
        view = findViewById(R.id.rl);
        DisplayMetrics metrics = AppUtils.getWindowMetrics(this);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)view.getLayoutParams();
        // Pushes the panel down by 16% of the window height, so the dimmed background shows above
        // it; on a 2000-pixel-tall window the top margin is (int)(2000 * 0.16) = 320 pixels.
        params.setMargins(0,(int)(((float)metrics.heightPixels)*0.16f),0,0);
        rec = ((RecyclerView) findViewById(R.id.rec));
        LinearLayoutManager manager = new LinearLayoutManager(SelectCompanyActivity.this);
        rec.setLayoutManager(manager);
        textCancel = ((TextView) findViewById(R.id.text_cancel));
        textOk = ((TextView) findViewById(R.id.text_ok));
        mInterpolator = new AccelerateDecelerateInterpolator();
        // The slide-in waits delayTime before it starts, and the panel is made visible in the same
        // runnable as the animation begins, so it first appears already moving up from the bottom.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation  animation = AnimationUtils.loadAnimation(
                    SelectCompanyActivity.this, R.anim.base_slide_in_bottom);
                animation.setInterpolator(mInterpolator);
                animation.setDuration(delayTime);
                view.startAnimation(animation);
                view.setVisibility(View.VISIBLE);
            }
        }, delayTime);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        mAdapter = new SelectCompanyAdapter(this);
        rec.setAdapter(mAdapter);
        // The companies come back through onGetAllCompany, which replaces the adapter's data.
        mPresenter.getAllCompany();
    }

    @Override
    protected void initListener() {
        textCancel.setOnClickListener(this);
        textOk.setOnClickListener(this);
        // This needs mAdapter from initData; if initListener ran first, this call would hit a null
        // adapter.
        mAdapter.setItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == textOk){
            // When the selected index is -1, OK only shows a toast and leaves the screen open.
            if (mAdapter.getSelectIndex() == -1){
                playToast(R.string.select_custom);
                return;
            }
            // Disabling the button stops a second tap from setting the result again and starting
            // another slide-out while the 100 ms animation runs.
            v.setClickable(false);
            Intent intent = new Intent();
            // The chosen CheckinAddres is returned under "WorkCustomer", the same key
            // SelectWorkAddressActivity uses for its result.
            intent.putExtra("WorkCustomer",mAdapter.getItem(mAdapter.getSelectIndex()));
            setResult(Activity.RESULT_OK,intent);
            closeActivity();
        }else if (v == textCancel){
            v.setClickable(false);
            Intent intent = new Intent();
            // Cancel also reports RESULT_OK but adds no "WorkCustomer" extra, so callers tell
            // cancel apart by the missing extra.
            setResult(Activity.RESULT_OK,intent);
            closeActivity();
        }
    }

    /**
     * Slides the panel out and calls onBackPressed only when the animation ends, so the activity
     * finishes after the panel has left the screen.
     */
    private void closeActivity() {
        Animation animation = AnimationUtils.loadAnimation(
            SelectCompanyActivity.this, R.anim.base_slide_out_bottom);
        animation.setDuration(delayTime);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onBackPressed();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Zero resources turn off the window transition, because the panel has already animated
        // itself out.
        overridePendingTransition(0,0);
    }

    /**
     * The search and city callbacks of the shared contract are not used by this screen.
     */
    @Override
    public void onSearchAddress(List<SearchAddressResult> list,int search,int currentIndex) {

    }

    @Override
    public void onGetCity(String city) {

    }

    @Override
    public void onGetAllCompany(List<CheckinAddres> list) {
        mAdapter.setData(list);
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // Only records the position; the selection stays in the adapter until OK reads it.
        mAdapter.setSelectIndex(position);
    }
}
