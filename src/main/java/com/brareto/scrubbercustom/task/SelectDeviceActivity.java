/*
 * Shows a device list handed in by the caller, in the same slide-up panel layout as the company
 * picker, and returns the devices the adapter holds as selected. The list comes from the intent
 * extra DATA and goes straight into the adapter. A presenter is created, but nothing here asks it
 * for data. OK copies the adapter's selection into an ArrayList and returns it under the same DATA
 * key, while Cancel returns an intent with no extras. Both buttons close the screen through a 50
 * ms slide-out before finishing.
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

import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.task.adapter.NewTaskDeviceAdapter;
import com.brareto.scrubbercustom.task.presenter.SelectCompanyPresenter;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.libInterface.ListItemClickListener;
import com.velrivik.lib.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备选择界面
 */
public class SelectDeviceActivity extends BaseActivity implements ListItemClickListener {

    /**
     * Intent extra key for the incoming device list and also for the returned selection.
     */
    public static final String DATA = "data";
    private RecyclerView rec;
    private View view;
    private TextView textCancel;
    private TextView textOk;
    private NewTaskDeviceAdapter mAdapter;
    private Interpolator mInterpolator;
    /**
     * Milliseconds for the slide-in delay and for both animation durations.
     */
    private final int delayTime = 50;
    private TextView text_title;

    @Override
    protected int getLayout() {
        // Reuses the company picker's layout; initView changes only the title text.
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
        // Top margin of 16% of the window height, for example 320 px on a 2000 px tall window.
        params.setMargins(0,(int)(((float)metrics.heightPixels)*0.16f),0,0);
        rec = ((RecyclerView) findViewById(R.id.rec));
        LinearLayoutManager manager = new LinearLayoutManager(SelectDeviceActivity.this);
        rec.setLayoutManager(manager);
        textCancel = ((TextView) findViewById(R.id.text_cancel));
        textOk = ((TextView) findViewById(R.id.text_ok));
        text_title = ((TextView) findViewById(R.id.text_title));
        text_title.setText(getResources().getString(R.string.select_task_device));
        mInterpolator = new AccelerateDecelerateInterpolator();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation  animation = AnimationUtils.loadAnimation(
                    SelectDeviceActivity.this, R.anim.base_slide_in_bottom);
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
        mAdapter = new NewTaskDeviceAdapter(this);
        // Raw List cast of a Serializable extra; if the extra is missing, getSerializableExtra
        // returns null and that null is passed to setData.
        List sData = ((List) getIntent().getSerializableExtra(DATA));
        mAdapter.setData(sData);
        rec.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        textCancel.setOnClickListener(this);
        textOk.setOnClickListener(this);
        // Needs mAdapter, which initData creates.
        mAdapter.setItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == textOk){
            v.setClickable(false);
            Intent intent = new Intent();
            // An ArrayList is Serializable, so it can go into the intent; the getSelect().values()
            // collection is copied in its iteration order.
            ArrayList data = new ArrayList<>();
            data.addAll(mAdapter.getSelect().values());
            intent.putExtra(DATA,data);
            setResult(Activity.RESULT_OK,intent);
            closeActivity();
        }else if (v == textCancel){
            v.setClickable(false);
            Intent intent = new Intent();
            // Cancel sets RESULT_OK without a DATA extra, so callers tell it apart by the missing
            // extra.
            setResult(Activity.RESULT_OK,intent);
            closeActivity();
        }
    }

    private void closeActivity() {
        Animation animation = AnimationUtils.loadAnimation(
            SelectDeviceActivity.this, R.anim.base_slide_out_bottom);
        animation.setDuration(delayTime);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Finishing waits until the slide-out has ended.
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
        // Unlike the company picker, this keeps an exit window animation, base_slide_out_alpha,
        // after the panel's own slide-out.
        overridePendingTransition(0,R.anim.base_slide_out_alpha);
    }

    /**
     * Row taps are not handled here; OK reads the selection from the adapter instead.
     */
    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {

    }
}
