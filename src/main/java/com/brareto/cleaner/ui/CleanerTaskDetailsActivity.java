/*
 * Shows one cleaning task's details and runs its workflow of receiving, signing in and finishing.
 * The task id arrives as an intent extra. initData asks the presenter to load the task and starts
 * location tracking, and the presenter answers through loadTaskDataSuccess or loadTaskDataFailure.
 * The loaded TaskDetail is kept in a field, and initializeSetting renders it; the first entry of
 * its account list decides the stage, the alarm text and the bottom button label. Clicks on the
 * address or the button, and callbacks from the device adapter, read that same field and the last
 * stored location to start navigation, scanning or presenter calls. A completed receive, sign or
 * finish sets RESULT_OK and closes the screen.
 */
package com.brareto.cleaner.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brareto.cleaner.R;
import com.brareto.cleaner.adapter.CleanerDeviceAdapter;
import com.brareto.cleaner.presenter.CleanerTaskPresenterImpl;
import com.brareto.cleaner.ui.view.ICleanerTaskView;
import com.brareto.cleaner.utils.BaiDuMapManager;
import com.brareto.data.cloud.impl.BraretoManager;
import com.brareto.data.entity.TaskCleaner;
import com.brareto.data.entity.TaskDetail;
import com.brareto.data.entity.TaskDevice;
import com.brareto.data.utils.TimeHelper;
import com.brareto.scrubbercustom.utils.BraretoDeviceUtil;
import com.brareto.scrubbercustom.utils.BraretoUtil;
import com.brareto.scrubbercustom.views.DeviceMessageListPop;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.common.arouter.RouterRuler;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.common.utils.LogHelper;
import com.velrivik.lib.common.utils.SpannableUtill;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reachable through the router path below. Acts as the view for CleanerTaskPresenterImpl and as
 * the device adapter's callback for guide and warning taps.
 */
@Route(path = "/cleaner/TaskDetailsActivity")
public class CleanerTaskDetailsActivity extends BaseActivity implements CleanerDeviceAdapter.GuideWithMapCallBack, ICleanerTaskView {

    /**
     * Created in initData over deviceList. initListener calls setCallBack on it, so it must exist
     * by then.
     */
    private CleanerDeviceAdapter deviceAdapter;

    private LinearLayout llExceptionContainer;
    private TextView tvExceptionRemind;

    private ImageView ivTaskStatusIcon;
    private TextView tvTaskStatus;
    private TextView tvSignType;
    private TextView tvServiceCustomer;
    private TextView tvRelationPhone;
    private TextView tvServiceAddress;
    private TextView tvServiceStartTime;
    private TextView tvServiceEndTime;
    private TextView tvOrderTime;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView tvDeviceListText;
    private RecyclerView rvDeviceList;
    /**
     * Backing list shared with deviceAdapter by reference. initializeSetting appends into it and
     * then notifies the adapter rather than handing over a new list.
     */
    private List<TaskDevice> deviceList = new ArrayList<>();
    /**
     * Last coordinates from the location listener. They stay 0.0 until the first fix arrives, and
     * both the address distance log and location sign-in read them as they are.
     */
    private double currentLatitude;
    private double currentLongitude;
    /**
     * Null until a request-mode-2 result arrives. Each click handler that uses it checks it first.
     */
    private TaskDetail taskDetail;

    private LinearLayout llStartContainer;
    private LinearLayout llEndContainer;
    private LinearLayout llWorkTimeContainer;
    private LinearLayout llBottomOperationContainer;

    private TextView tvOperationBtn;
    /**
     * Fills currentLongitude and currentLatitude through its listener.
     */
    private BaiDuMapManager baiDuMapManager;

    @Override
    public BasePresenter initPresenter() {
        // The activity is passed for both constructor arguments, one of them as the
        // ICleanerTaskView it implements. initData and onClick cast mPresenter back to this type.
        return new CleanerTaskPresenterImpl(this, this);
    }

    @Override
    protected void initView() {

        tvTitle.setText(getResources().getString(R.string.cleaner_my_task_detail));
        tvExceptionRemind = findViewById(R.id.tv_exception_remind_fro_task_details);


        ivTaskStatusIcon = findViewById(R.id.iv_task_status_icon_for_task_details);
        tvTaskStatus = findViewById(R.id.tv_task_status_for_task_details);
        tvSignType = findViewById(R.id.tv_sign_type_value_for_task_details);
        tvServiceCustomer = findViewById(R.id.tv_service_customer_value_for_task_details);
        tvRelationPhone = findViewById(R.id.tv_relation_phone_value_for_task_details);
        tvServiceAddress = findViewById(R.id.tv_service_address_value_for_task_details);
        tvServiceStartTime = findViewById(R.id.tv_service_start_time_value_for_task_details);
        tvServiceEndTime = findViewById(R.id.tv_service_end_time_value_for_task_details);
        tvOrderTime = findViewById(R.id.tv_order_time_for_task_details);
        tvStartTime = findViewById(R.id.tv_start_time_for_task_details);
        llStartContainer = findViewById(R.id.ll_start_time_container_for_task_details);
        llEndContainer = findViewById(R.id.ll_end_time_container_for_task_details);
        llWorkTimeContainer = findViewById(R.id.ll_task_time_container_for_task_details);
        llBottomOperationContainer = findViewById(R.id.ll_bottom_operation_bar_for_task_details);
        llExceptionContainer = findViewById(R.id.ll_exception_remind_container_for_task_details);
        tvEndTime = findViewById(R.id.tv_end_time_for_task_details);
        // Only lookups happen here; clicks are wired in initListener.
        tvOperationBtn = (TextView) findViewById(R.id.tv_operation_btn_for_task_details);

        tvDeviceListText = findViewById(R.id.tv_task_device_text_for_task_details);
        rvDeviceList = findViewById(R.id.rv_device_list_for_task_details);
    }

    @Override
    protected void initData() {
        // Null when the extra is missing, and it is passed to the presenter unchecked.
        String taskId = getIntent().getStringExtra("com.brareto.cleaner.key.KEY_FOR_CLEANER_TASK_ID");
        deviceAdapter = new CleanerDeviceAdapter(this, deviceList);
        rvDeviceList.setLayoutManager(new LinearLayoutManager(this));
        rvDeviceList.setAdapter(deviceAdapter);
        // Fixed size tells RecyclerView that item changes do not resize the list view itself.
        // Nested scrolling is off so the list does not scroll on its own.
        rvDeviceList.setHasFixedSize(true);
        rvDeviceList.setNestedScrollingEnabled(false);
        ((CleanerTaskPresenterImpl) mPresenter).loadTaskDetailData(taskId, TBSdkManager.getTBUserManager().getUserId());

        //百度地图
        baiDuMapManager = new BaiDuMapManager(getApplicationContext());
        // The listener only stores the pair. The callback gives longitude first, then latitude.
        baiDuMapManager.setLocationListener(new BaiDuMapManager.HasLocationListener() {
            @Override
            public void getLocation(double longitude, double latitude) {
                currentLongitude = longitude;
                currentLatitude = latitude;
            }
        });
        // Location starts after the detail request is sent, so an early click can still see 0.0
        // coordinates.
        baiDuMapManager.initializeLocation();
    }

    /**
     * 页面设置
     */
    @SuppressLint({"ResourceAsColor", "SetTextI18n", "StringFormatInvalid"})
    private void initializeSetting() {
        // A null detail, or one with an empty id, leaves the page as inflated. loadTaskDataSuccess
        // already toasts and schedules a close in that case.
        if (taskDetail != null && !TextUtils.isEmpty(taskDetail.getId())) {
            // Sign type 0 means QR code, and any other value is shown as location sign-in. The
            // same test later picks the button label and the click action.
            if (taskDetail.getSignType() == 0) {
                tvSignType.setText(getResources().getString(R.string.cleaner_sign_qr_code));
            } else {
                tvSignType.setText(getResources().getString(R.string.cleaner_sign_location));
            }
            // Only the first account drives the page. Any other entries are ignored here and in
            // onClick.
            if (taskDetail.getAccountList() != null && taskDetail.getAccountList().size() > 0) {
                TaskCleaner taskCleaner = taskDetail.getAccountList().get(0);
                List<TaskDevice> taskDeviceList = taskCleaner.getDeviceList();
                // The device count is formatted into the string resource; for example, 3 devices
                // fills 3 into that text.
                tvDeviceListText.setText(getResources().getString(R.string.cleaner_task_devices, taskDeviceList.size()));
                // Appends, so the list keeps whatever it held before plus these devices.
                deviceList.addAll(taskDeviceList);
                // The adapter gets the task-level status from TaskDetail, not the account status
                // used for the header below.
                deviceAdapter.setTaskStatus(taskDetail.getStatus());
                deviceAdapter.notifyDataSetChanged();
            } else {
                tvDeviceListText.setText(getResources().getString(R.string.cleaner_task_devices, 0));
            }
            tvServiceCustomer.setText(taskDetail.getCustomer());
            tvRelationPhone.setText(taskDetail.getTelephone());
            // This checks the TaskDetail status. When it is 2 the address is plain text; otherwise
            // a map icon is appended after two spaces.
            if (taskDetail.getStatus() == 2) {
                tvServiceAddress.setText(taskDetail.getAddress());
            } else {
                tvServiceAddress.setText(SpannableUtill.getSpannableTextWithIcon(this, taskDetail.getAddress() + "  ", R.drawable.task_map_small));
            }
            tvOrderTime.setText(taskDetail.getCreateTime());

            // These scheduled times are used both for display and as the reference in isException.
            // A lateness check can only fire if they come out in yyyy/MM/dd HH:mm; any other shape
            // counts as no alarm.
            String startTime = TimeHelper.getTaskDetailFormatTime(taskDetail.getStartTime());
            String endTime = TimeHelper.getTaskDetailFormatTime(taskDetail.getEndTime());
            tvServiceStartTime.setText(startTime);
            tvServiceEndTime.setText(endTime);
            /**
             *
             * 任务状态
             * 0:待接单 1:待签到 2:进行中  3：完成
             * */
            String currentTime = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date());
            // Defaults for a task with no account. accountStatus 0 means no device alarm, and the
            // empty actual times make each isException call that uses them return false.
            int accountStatus = 0;
            String taskStartTime = "";
            String taskEndTime = "";
            //有人员信息，获取子任务状态来判断任务阶段
            boolean hasCleaner = (taskDetail.getAccountList() != null && taskDetail.getAccountList().size() > 0);
            // Without an account the page falls into the in-progress branch with no alarms.
            int taskStatus = 2;
            if (hasCleaner) {
                TaskCleaner taskCleaner = taskDetail.getAccountList().get(0);
                taskStartTime = taskCleaner.getStartTime();
                taskEndTime = taskCleaner.getEndTime();
                // Both are parsed from strings on the account and must be numeric. accountStatus 1
                // is a device alarm and wins over the time checks in every branch.
                accountStatus = Integer.parseInt(taskCleaner.getAccountStatus());
                taskStatus = Integer.parseInt(taskCleaner.getStatus());
            }
            // Status values outside 0 to 3 match no case and leave the header as inflated.
            switch (taskStatus) {
                case 0:
                    // The normal icon is swapped for icon4 on every alarm path, and the same
                    // pattern repeats in each case.
                    int taskStatusIcon2 = R.drawable.home_task_icon2;
                    //判断该子任务是否异常
                    if (accountStatus == 1) {
                        taskStatusIcon2 = R.drawable.home_task_icon4;
                        tvTaskStatus.setText(getResources().getString(R.string.cleaner_task_exception));
                        tvTaskStatus.setTextColor(getResources().getColor(R.color.c_ff586c));
                        tvExceptionRemind.setText(getResources().getString(R.string.cleaner_task_device_exception_remind));
                        llExceptionContainer.setVisibility(View.VISIBLE);
                    } else {
                        //判断是否已超过任务开始时间仍未领取
                        if (isException(startTime, currentTime)) {
                            taskStatusIcon2 = R.drawable.home_task_icon4;
                            tvTaskStatus.setText(getResources().getString(R.string.cleaner_task_exception));
                            tvTaskStatus.setTextColor(getResources().getColor(R.color.c_ff586c));
                            tvExceptionRemind.setText(getResources().getString(R.string.cleaner_task_not_receive_task));
                            llExceptionContainer.setVisibility(View.VISIBLE);
                        } else {
                            tvTaskStatus.setText(getResources().getString(R.string.cleaner_task_wait_receive));
                            tvTaskStatus.setTextColor(getResources().getColor(R.color.c_ffa067));
                            tvExceptionRemind.setText("");
                            llExceptionContainer.setVisibility(View.GONE);
                        }
                    }
                    ivTaskStatusIcon.setImageResource(taskStatusIcon2);
                    // The actual start and end are not known yet, so the time block stays hidden.
                    llWorkTimeContainer.setVisibility(View.GONE);
                    // This label matches onClick status 0, which asks the presenter to receive the
                    // task.
                    tvOperationBtn.setText(getResources().getString(R.string.cleaner_to_receive_task));
                    break;
                case 1:
                    // While waiting for sign-in, an alarm shows once the current time passes the
                    // scheduled start. For example, a start of 09:00 with the time now 09:05 gives
                    // the late text.
                    int taskStatusIcon3 = R.drawable.home_task_icon3;

                    //判断该子任务是否异常
                    if (accountStatus == 1) {
                        taskStatusIcon3 = R.drawable.home_task_icon4;
                        tvTaskStatus.setText(getResources().getString(R.string.cleaner_task_exception));
                        tvTaskStatus.setTextColor(getResources().getColor(R.color.c_ff586c));
                        tvExceptionRemind.setText(getResources().getString(R.string.cleaner_task_device_exception_remind));
                        llExceptionContainer.setVisibility(View.VISIBLE);
                    } else {
                        //判断是否迟到
                        if (isException(startTime, currentTime)) {
                            taskStatusIcon3 = R.drawable.home_task_icon4;

                            tvTaskStatus.setText(getResources().getString(R.string.cleaner_task_exception));
                            tvTaskStatus.setTextColor(getResources().getColor(R.color.c_ff586c));
                            tvExceptionRemind.setText(getResources().getString(R.string.cleaner_task_late_remind));
                            llExceptionContainer.setVisibility(View.VISIBLE);
                        } else {
                            tvTaskStatus.setText(getResources().getString(R.string.cleaner_task_wait_doing));
                            tvTaskStatus.setTextColor(getResources().getColor(R.color.c_b08cff));
                            tvExceptionRemind.setText("");
                            llExceptionContainer.setVisibility(View.GONE);
                        }

                    }
                    ivTaskStatusIcon.setImageResource(taskStatusIcon3);
                    llWorkTimeContainer.setVisibility(View.GONE);
                    // The label follows the sign type, matching the two sign-in paths in onClick.
                    if (taskDetail.getSignType() == 0) {
                        //扫描二维码签到
                        tvOperationBtn.setText(getResources().getString(R.string.cleaner_sign_qr_code));
                    } else {
                        //地理位置签到
                        tvOperationBtn.setText(getResources().getString(R.string.cleaner_sign_location));
                    }

                    break;
                case 2:
                    // This first setImageResource is overwritten by the one after the checks.
                    int taskStatusIcon1 = R.drawable.home_task_icon1;
                    ivTaskStatusIcon.setImageResource(taskStatusIcon1);

                    //判断该子任务是否异常
                    if (accountStatus == 1) {
                        taskStatusIcon1 = R.drawable.home_task_icon4;
                        tvTaskStatus.setText(getResources().getString(R.string.cleaner_task_exception));
                        tvTaskStatus.setTextColor(getResources().getColor(R.color.c_ff586c));
                        tvExceptionRemind.setText(getResources().getString(R.string.cleaner_task_device_exception_remind));
                        llExceptionContainer.setVisibility(View.VISIBLE);
                    } else {
                        //判断是否迟到、超时
                        if (isException(startTime, taskStartTime) && !isException(endTime, currentTime)) {
                            taskStatusIcon1 = R.drawable.home_task_icon4;

                            tvTaskStatus.setText(getResources().getString(R.string.cleaner_task_exception));
                            tvTaskStatus.setTextColor(getResources().getColor(R.color.c_ff586c));
                            tvExceptionRemind.setText(getResources().getString(R.string.cleaner_task_late_remind));
                            llExceptionContainer.setVisibility(View.VISIBLE);
                        } else if (!isException(startTime, taskStartTime) && isException(endTime, currentTime)) {
                            taskStatusIcon1 = R.drawable.home_task_icon4;
                            tvTaskStatus.setText(getResources().getString(R.string.cleaner_task_exception));
                            tvTaskStatus.setTextColor(getResources().getColor(R.color.c_ff586c));
                            tvExceptionRemind.setText(getResources().getString(R.string.cleaner_task_time_out_remind));
                            llExceptionContainer.setVisibility(View.VISIBLE);
                        } else if (isException(startTime, taskStartTime) && isException(endTime, currentTime)) {
                            taskStatusIcon1 = R.drawable.home_task_icon4;
                            tvTaskStatus.setText(getResources().getString(R.string.cleaner_task_exception));
                            tvTaskStatus.setTextColor(getResources().getColor(R.color.c_ff586c));
                            tvExceptionRemind.setText(getResources().getString(R.string.cleaner_task_late_and_time_out_remind));
                            llExceptionContainer.setVisibility(View.VISIBLE);
                        } else {
                            tvTaskStatus.setText(getResources().getString(R.string.cleaner_task_is_doing));
                            tvTaskStatus.setTextColor(getResources().getColor(R.color.c_26a5ff));
                            tvExceptionRemind.setText("");
                            llExceptionContainer.setVisibility(View.GONE);
                        }
                    }
                    ivTaskStatusIcon.setImageResource(taskStatusIcon1);
                    // The selected state marks the actual start when it came after the scheduled
                    // start.
                    tvStartTime.setSelected(isException(startTime, taskStartTime));
                    tvStartTime.setText(taskStartTime);
                    llStartContainer.setVisibility(View.VISIBLE);
                    // The end block is hidden because no actual end exists yet.
                    llEndContainer.setVisibility(View.GONE);
                    // This label matches onClick status 2, which asks the presenter to finish the
                    // task.
                    tvOperationBtn.setText(getResources().getString(R.string.cleaner_finish_task));
                    break;
                case 3:
                    int taskStatusIcon = R.drawable.home_task_icon5;
                    llStartContainer.setVisibility(View.VISIBLE);
                    llEndContainer.setVisibility(View.VISIBLE);
                    // A finished task has no action left, so the bottom bar is hidden.
                    llBottomOperationContainer.setVisibility(View.GONE);
                    if (accountStatus == 1) {
                        //异常
                        taskStatusIcon = R.drawable.home_task_icon4;
                        tvTaskStatus.setText(getResources().getString(R.string.cleaner_task_exception));
                        tvTaskStatus.setTextColor(getResources().getColor(R.color.c_ff586c));
                        tvExceptionRemind.setText(getResources().getString(R.string.cleaner_task_device_exception_remind));
                        llExceptionContainer.setVisibility(View.VISIBLE);

                    } else {
                        //判断是否迟到、超时
                        if (isException(startTime, taskStartTime) && !isException(endTime, taskEndTime)) {
                            taskStatusIcon = R.drawable.home_task_icon4;
                            tvTaskStatus.setText(getResources().getString(R.string.cleaner_task_exception));
                            tvTaskStatus.setTextColor(getResources().getColor(R.color.c_ff586c));
                            tvExceptionRemind.setText(getResources().getString(R.string.cleaner_task_late_remind));
                            llExceptionContainer.setVisibility(View.VISIBLE);
                        } else if (!isException(startTime, taskStartTime) && isException(endTime, taskEndTime)) {
                            taskStatusIcon = R.drawable.home_task_icon4;
                            tvTaskStatus.setText(getResources().getString(R.string.cleaner_task_exception));
                            tvTaskStatus.setTextColor(getResources().getColor(R.color.c_ff586c));
                            tvExceptionRemind.setText(getResources().getString(R.string.cleaner_task_time_out_remind));
                            llExceptionContainer.setVisibility(View.VISIBLE);
                        } else if (isException(startTime, taskStartTime) && isException(endTime, taskEndTime)) {
                            taskStatusIcon = R.drawable.home_task_icon4;
                            tvTaskStatus.setText(getResources().getString(R.string.cleaner_task_exception));
                            tvTaskStatus.setTextColor(getResources().getColor(R.color.c_ff586c));
                            tvExceptionRemind.setText(getResources().getString(R.string.cleaner_task_late_and_time_out_remind));
                            llExceptionContainer.setVisibility(View.VISIBLE);
                        } else {
                            tvTaskStatus.setText(getResources().getString(R.string.cleaner_task_complete));
                            tvTaskStatus.setTextColor(getResources().getColor(R.color.c_00e0b3));
                            tvExceptionRemind.setText("");
                            llExceptionContainer.setVisibility(View.GONE);
                        }
                    }
                    ivTaskStatusIcon.setImageResource(taskStatusIcon);
                    tvStartTime.setText(taskStartTime);
                    tvEndTime.setText(taskEndTime);
                    tvStartTime.setSelected(isException(startTime, taskStartTime));
                    // Marks the actual end when it came after the scheduled end, mirroring the
                    // start flag above.
                    tvEndTime.setSelected(isException(endTime, taskEndTime));
                    break;
            }
        }
    }

    @Override
    protected void initListener() {
        // The activity listens to both views, and onClick tells them apart by id.
        tvServiceAddress.setOnClickListener(this);
        // Guide and warning taps in the list come back to onGuide and clickWarningBtn.
        deviceAdapter.setCallBack(this);
        tvOperationBtn.setOnClickListener(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.cleaner_activity_for_task_details;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_service_address_value_for_task_details) {
            // Taps before the detail arrives do nothing.
            if (taskDetail == null) {
                return;
            }
            if (taskDetail.getAccountList() != null && taskDetail.getAccountList().size() > 0) {
                TaskCleaner cleaner = taskDetail.getAccountList().get(0);
                // No navigation while the first account's status is "2". This is a different field
                // from the TaskDetail status that decides whether the address shows the map icon.
                if ("2".equals(cleaner.getStatus())) {
                    return;
                }
            }
            // Missing coordinates fall back to fixed default values, which onGuide also uses.
            double longitude = !TextUtils.isEmpty(taskDetail.getLongitude()) ? Double.valueOf(taskDetail.getLongitude()) : 116.403907;
            double latitude = !TextUtils.isEmpty(taskDetail.getLatitude()) ? Double.valueOf(taskDetail.getLatitude()) : 39.915071;

            // The converted pair is used only for the distance log. Navigation below receives the
            // unconverted coordinates.
            double[] bdDoubles = BaiDuMapManager.gaoDeToBaidu(longitude, latitude);
            LogHelper.i("tasklog", "任务位置为(百度)：" + bdDoubles[0] + "\n" + bdDoubles[1]);
            LogHelper.i("tasklog", "任务位置为(高德)：" + longitude + "\n" + latitude);
            // Measured from the last stored location, which may still be 0.0, 0.0. The result is
            // only logged.
            double distance = BaiDuMapManager.getDistance(currentLongitude, currentLatitude, bdDoubles[0], bdDoubles[1]);
            LogHelper.i("tasklog", "我和任务位置的距离为：" + distance);
            RouterRuler.getInstance().startServiceNavigationActivity(getApplicationContext(), longitude, latitude);
        } else if (id == R.id.tv_operation_btn_for_task_details) {
            // Needs the same first account as the header; otherwise the task is reported as
            // cancelled.
            if (taskDetail != null && !TextUtils.isEmpty(taskDetail.getId())
                    && taskDetail.getAccountList() != null && taskDetail.getAccountList().size() > 0) {
                TaskCleaner cleaner = taskDetail.getAccountList().get(0);
                // Dispatches on the account status string. Status 3 or any other value does
                // nothing, which fits the hidden bar in the finished stage.
                int status = Integer.valueOf(cleaner.getStatus());
                switch (status) {
                    case 0:
                        //领取任务
                        ((CleanerTaskPresenterImpl) mPresenter).receiveTask(cleaner.getTaskId(), cleaner.getId());
                        break;
                    case 1:
                        if (taskDetail.getSignType() == 0) {
                            // QR sign-in is handed to ScanQrSigningActivity with the sub task id
                            // and the task coordinates. Request code 1001 is matched in
                            // onActivityResult. Unlike the address click, these coordinates have
                            // no fallback, so they must be present and numeric.
                            Intent bundle = new Intent(this, ScanQrSigningActivity.class);
                            bundle.putExtra("com.brareto.cleaner.key.KEY_FOR_CLEANER_SUB_TASK_ID", cleaner.getId());
                            bundle.putExtra("taskLongitude", Double.parseDouble(taskDetail.getLongitude()));
                            bundle.putExtra("taskLatitude", Double.parseDouble(taskDetail.getLatitude()));
                            startActivityForResult(bundle, 1001);
                        } else {
                            // Location sign-in converts the stored location with bdToGaoDe. It
                            // sends index 0 as longitude and index 1 as latitude, the same order
                            // as its inputs.
                            double[] highDoubles = BaiDuMapManager.bdToGaoDe(currentLongitude, currentLatitude);
                            Log.i("tasklog", "百度位置：" + currentLongitude + "," + currentLatitude);
                            Log.i("tasklog", "高德：" + highDoubles[0] + "," + highDoubles[1]);
                            ((CleanerTaskPresenterImpl) mPresenter).taskSignByLocation(highDoubles[0], highDoubles[1], cleaner.getId());
                        }
                        break;
                    case 2:
                        //完成任务
                        ((CleanerTaskPresenterImpl) mPresenter).taskFinish(cleaner.getTaskId(), cleaner.getId());
                        break;
                }
            } else {
                // Also shown when the detail has loaded but has no account.
                playToast(getResources().getString(R.string.cleaner_task_has_canceled));
            }
        }
    }

    /**
     * Returns true only when the second time is strictly later than the first, both read as
     * yyyy/MM/dd HH:mm at minute precision. Example: 09:00 and then 09:01 on the same day gives
     * true, and equal times give false. Empty or unparseable input gives false, so missing data
     * never raises an alarm.
     */
    @SuppressLint("SimpleDateFormat")
    private boolean isException(String one, String two) {
        if (TextUtils.isEmpty(one) || TextUtils.isEmpty(two)) {
            return false;
        }
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            Date dateOne = simpleDateFormat.parse(one);
            Date dateTwo = simpleDateFormat.parse(two);
            return dateTwo.getTime() > dateOne.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful scan that returns data closes this page. A cancelled scan leaves it
        // open for another try.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            if (data != null) {
                // The launching intent is passed back as the result data.
                setResult(RESULT_OK, getIntent());
                finish();
            }
        }
    }

    @Override
    public void onGuide(TaskDevice taskDevice) {
        // Fault code 1 becomes the boolean flag passed to the guide screen.
        boolean faultIsProId = taskDevice.getFault() == 1;

        double startLongitude = taskDevice.getLongitude();
        double startLatitude = taskDevice.getLatitude();

        // Zero or negative coordinates count as missing and get the same defaults as the address
        // click.
        if (startLongitude <= 0) {
            startLongitude = 116.403907;
        }
        if (startLatitude <= 0) {
            startLatitude = 39.915071;
        }
        Log.i("tasklog", "设备位置为：" + startLongitude + "," + startLatitude);

        // Passes the device uid and the device coordinates without conversion.
        RouterRuler.getInstance().startMapGuideActivity(getApplicationContext(),
                taskDevice.getUid(), faultIsProId, startLongitude, startLatitude, 1048577);
    }

    @Override
    public void clickWarningBtn(TaskDevice taskDevice) {
        // The device is wrapped through BraretoDeviceUtil and its exceptions are listed in a
        // popup; nothing on the page changes.
        new DeviceMessageListPop(this, BraretoUtil.getDeviceException(BraretoDeviceUtil.getIBraretoDevice(taskDevice))).showPop();
    }

    /**
     * 操作结束
     *
     * @param message
     */
    private void operationFinish(String message) {
        // Shared ending for receive, sign and finish: show the toast, return RESULT_OK with the
        // launching intent, then close so the caller can react.
        playToast(message);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    public void loadTaskDataSuccess(Object data, int requestCode, int requestMode) {
        // Request mode 2 carries the detail. Modes 3, 4 and 5 close the page after receive, sign
        // and finish, as their messages show. Other modes are ignored.
        switch (requestMode) {
            case 3:
                operationFinish(getResources().getString(R.string.cleaner_task_received));
                break;
            case 5:
                operationFinish(getResources().getString(R.string.cleaner_task_has_completed));
                break;
            case 2:
                // The cast relies on mode 2 always carrying a TaskDetail or null.
                taskDetail = (TaskDetail) data;
                if (taskDetail == null || TextUtils.isEmpty(taskDetail.getId())) {
                    //任务不存在
                    playToast(getResources().getString(R.string.cleaner_task_has_canceled));
                    // The 888 ms delay lets the toast show before the page closes with RESULT_OK
                    // and an empty intent.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setResult(RESULT_OK, new Intent());
                            finish();
                        }
                    }, 888);
                }
                // Still called when the task is missing; its own guard then leaves the views
                // unchanged.
                initializeSetting();
                break;
            case 4:
                operationFinish(getResources().getString(R.string.cleaner_task_has_sign));
                break;
        }
    }

    @Override
    public void loadTaskDataFailure(int code, String message) {
        // The user sees the text that BraretoManager's error descriptions give for this code.
        showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(code, ""));
    }
}
