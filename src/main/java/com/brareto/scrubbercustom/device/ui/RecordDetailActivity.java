/*
 * Shows one maintenance record in detail. The id arrives through startRecordDetailActivity, and
 * initView builds a list whose header holds the device, rent and time fields and whose footer
 * holds the remarks. initData fetches the record by id with BraretoManager.repairsDetail, and on
 * success fillData fills the header and footer and hands the record's line items to
 * RecordDetailAdapter. On failure the user gets a toast and the whole list is hidden.
 */
package com.brareto.scrubbercustom.device.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brareto.data.cloud.impl.BraretoManager;
import com.brareto.data.entity.RepairsRecordDetail;
import com.brareto.data.utils.TimeHelper;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.device.adapter.RecordDetailAdapter;
import com.brareto.scrubbercustom.utils.BraretoUtil;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

/**
 * 维保记录详情
 */
public class RecordDetailActivity extends BaseActivity {
    /**
     * The intent key shared by startRecordDetailActivity and initData; both must use the same key
     * or initData reads a null id.
     */
    private final static String EXTRA_ID = "recordId";
    private ListView list_view;
    private TextView tvrecordcompletetime, tvrecordmaintenancetime, tvrentprice,
            tvdeviceno, tvdevicetype, tvdevicename, tvothernotice, tv_rent_start_time, tv_rent_end_time, tv_rent_due;
    private TextView itemdevicestatu;
    private RecordDetailAdapter recordDetailAdapter;
    private LinearLayout layoutcompletetime, layoutrent;
    private String recordId;

    /**
     * The record id is stored as given, so a null id reaches repairsDetail unchanged.
     */
    public static void startRecordDetailActivity(Context context, String recordId) {
        Intent intent = new Intent(context, RecordDetailActivity.class);
        intent.putExtra(EXTRA_ID, recordId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setTitleName(R.string.custom_device_maintanance_detail);
        list_view = (ListView) findViewById(R.id.list_view);
        // Inflated with a null parent, so the layout params of the root view are ignored; the
        // views are attached to the list later as header and footer.
        View headerView = LayoutInflater.from(this).inflate(R.layout.custom_layout_record_detail_top, null);
        layoutcompletetime = (LinearLayout) headerView.findViewById(R.id.layout_complete_time);//维保完成时间布局
        tvrecordcompletetime = (TextView) headerView.findViewById(R.id.tv_record_complete_time);
        tvrecordmaintenancetime = (TextView) headerView.findViewById(R.id.tv_record_maintenance_time);
        tvrentprice = (TextView) headerView.findViewById(R.id.tv_rent_price);
        layoutrent = (LinearLayout) headerView.findViewById(R.id.layout_rent);//租凭布局
        tvdeviceno = (TextView) headerView.findViewById(R.id.tv_device_no);
        tvdevicetype = (TextView) headerView.findViewById(R.id.tv_device_type);
        tvdevicename = (TextView) headerView.findViewById(R.id.tv_device_name);
        itemdevicestatu = (TextView) headerView.findViewById(R.id.item_device_statu);
        tv_rent_start_time = (TextView) headerView.findViewById(R.id.tv_rent_start_time);//开始时间
        tv_rent_end_time = (TextView) headerView.findViewById(R.id.tv_rent_end_time);//结束时间
        tv_rent_due = (TextView) headerView.findViewById(R.id.tv_rent_due);//剩余租赁天数
        View footerView = LayoutInflater.from(this).inflate(R.layout.custom_layout_record_detail_bottom, null);
        tvothernotice = (TextView) footerView.findViewById(R.id.tv_other_notice);
        // The header and footer are added before setAdapter; on Android releases before 4.4,
        // adding them after an adapter is set throws.
        list_view.addHeaderView(headerView);
        list_view.addFooterView(footerView);
        recordDetailAdapter = new RecordDetailAdapter(this);
        list_view.setAdapter(recordDetailAdapter);
    }

    @Override
    protected void initData() {
        recordId = getIntent().getStringExtra(EXTRA_ID);
        // The request is asynchronous, and fillData runs only from onSuccess, so until the reply
        // arrives the header keeps its layout defaults.
        BraretoManager.instance().repairsDetail(recordId, new HttpFormatCallback<RepairsRecordDetail>() {
            @Override
            public void onSuccess(IHttpBaseTask task, RepairsRecordDetail data) {
                fillData(data);
            }

            @Override
            public void onFailure(IHttpBaseTask task, int code, String message) {
                // The toast text comes from the shared error-description helper, built from the
                // failure code and the custom_get_data resource; the server's message argument is
                // not shown.
                playToast(BraretoManager.instance().getErrorDes().getErrorDes(code, R.string.custom_get_data));
                // Hiding the ListView also hides its header and footer, so after a failed load
                // nothing but the title stays on screen.
                list_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fills the list rows first, then the header fields and the footer remarks, and reveals the
     * rent and completion blocks only when their conditions hold.
     */
    private void fillData(RepairsRecordDetail repairsRecordDetail) {
        recordDetailAdapter.refreshData(repairsRecordDetail.getList());
        BraretoUtil.setDeviceMaintenanceRecordStatus(this, itemdevicestatu, repairsRecordDetail.getStatus(), true);//设置维保记录状态
        tvdevicename.setText(repairsRecordDetail.getDeviceName());
        tvdevicetype.setText(repairsRecordDetail.getDeviceModel());
        tvdeviceno.setText(repairsRecordDetail.getSubAddr());//设备编号

        // Both rent times are formatted even when they are empty, but the rent block only becomes
        // visible when the start time is non-empty. Nothing here hides it, so otherwise its
        // visibility is whatever the layout sets.
        tv_rent_start_time.setText(TimeHelper.getTaskDetailFormatTime(repairsRecordDetail.getRentStartTime()));//租赁开始时间
        tv_rent_end_time.setText(TimeHelper.getTaskDetailFormatTime(repairsRecordDetail.getRentEndTime()));//租赁结束时间
        if (!TextUtils.isEmpty(repairsRecordDetail.getRentStartTime())) {
            // The remaining rent days are derived from the end time alone; the start time only
            // decides whether the block is shown.
            BraretoUtil.setRentEndLimitedText(tv_rent_due, repairsRecordDetail.getRentEndTime());//租赁剩余天数
            layoutrent.setVisibility(View.VISIBLE);
        }
        // The yuan sign is joined to whatever getTotalMoney returns, with no formatting; a value
        // of 120 shows as ￥120.
        tvrentprice.setText("￥" + repairsRecordDetail.getTotalMoney());//租赁费用
        tvrecordmaintenancetime.setText(TimeHelper.getTaskDetailFormatTime(repairsRecordDetail.getRepairTime()));//维保时间
        tvothernotice.setText(repairsRecordDetail.getRemarks());//其他维保说明

        //维保完成时间
        if (repairsRecordDetail.getStatus() == 1) {
            // Only status 1 reveals the completion time, and it is taken from the record's update
            // time; other statuses leave the block as the layout defines it.
            tvrecordcompletetime.setText(TimeHelper.getTaskDetailFormatTime(repairsRecordDetail.getUpdateTime()));
            layoutcompletetime.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getLayout() {
        return R.layout.custom_activity_record_detail;
    }


    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
