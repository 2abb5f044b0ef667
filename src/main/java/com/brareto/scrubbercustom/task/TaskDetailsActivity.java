/*
 * Shows one work task fetched by id. initData asks the presenter for the detail, and
 * onTaskDetailRefresh stores it with the server time, then calls fillDate. fillDate renders the
 * header, the exception banner and the expandable cleaner list. Cleaner row actions from the
 * adapter, and the cancel dialog, turn into presenter calls keyed by the task id. AuthManager
 * permission updates reach this activity only between onResume and onPause; they gate the
 * adapter's start and finish actions and the cancel and edit buttons. cancelPermitted is
 * re-applied on every render, and refresh messages that are not cancellations trigger a re-fetch.
 */
package com.brareto.scrubbercustom.task;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brareto.data.entity.Task;
import com.brareto.data.entity.TaskCleaner;
import com.brareto.data.entity.TaskDetail;
import com.brareto.data.utils.TimeHelper;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.eventbusentity.RefreshTaskMessage;
import com.brareto.scrubbercustom.task.adapter.CleanerWithDevicesAdapter;
import com.brareto.scrubbercustom.task.contract.TaskOperateContract;
import com.brareto.scrubbercustom.task.presenter.TaskOperatePresenter;
import com.brareto.scrubbercustom.utils.BraretoUtil;
import com.brareto.scrubbercustom.views.TaskDialogHelper;
import com.velrivik.lib.cloud.auth.AuthManager;
import com.velrivik.lib.cloud.auth.ObserverListener;
import com.velrivik.lib.cloud.constant.AppPermissionCode;
import com.velrivik.lib.common.arouter.RouterRuler;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.utils.LogHelper;
import com.velrivik.lib.common.utils.TextViewUtils;

import java.text.SimpleDateFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskDetailsActivity extends BaseActivity<TaskOperatePresenter, TaskOperateContract.OperateView> implements CleanerWithDevicesAdapter.CleanerTaskOperateListener, TaskOperateContract.OperateView, TaskDialogHelper.ConfirmListener, ObserverListener {
    private TextView textStatus;
    private TextView textSign;
    private TextView textCustomer;
    private TextView textTel;
    private TextView textAddress;
    private TextView textStartTime;
    private TextView text_start_task_time;
    private TextView textEndTime;
    private TextView task_service_start_time;
    private TextView task_service_end_time;
    private TextView textTaskAllocation;
    private TextView textCancel;
    private LinearLayout llStartTime;
    private LinearLayout llTaskAllocation;
    private ExpandableListView cleaner_list;
    private CleanerWithDevicesAdapter cleanerWithDevicesAdapter;
    private TextView textEdit;

    /**
     * Null until onTaskDetailRefresh stores it. The address click path dereferences it inside a
     * try, while dialogCancelTask and observerUpdate check it for null first.
     */
    private TaskDetail taskDetail;

    public static void start(Context context, String id) {
        Intent starter = new Intent(context, TaskDetailsActivity.class);
        // The key "mWorkTask" is read back in initData, so both places must use the same string.
        starter.putExtra("mWorkTask", id);
        context.startActivity(starter);
    }

    @Override
    public TaskOperatePresenter initPresenter() {
        return new TaskOperatePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so refresh events are still
        // received while the activity is paused or in the background.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshTaskMessage event) {
        // onTaskCancelSucceed posts a message with isCancelTask set, and this activity receives
        // its own post. Skipping cancellations keeps it from re-fetching a task it is about to
        // close.
        if (!event.isCancelTask){
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == textCancel) {
            // This activity is the ConfirmListener, so the user's choice in the dialog comes back
            // through dialogCancelTask.
            new TaskDialogHelper(this, 5, this);
        } else if (v == textEdit) {
            NewWorkTaskActivity.start(this,taskDetail);
        } else if (v == textAddress) {
            //导航
            try {
                // Longitude is passed before latitude. A null or non-numeric coordinate throws,
                // and the empty catch drops the tap without feedback.
                RouterRuler.getInstance().startServiceNavigationActivity(this,
                        Double.parseDouble(taskDetail.getLongitude()),
                       Double.parseDouble(taskDetail.getLatitude()));
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void initView() {
        setTitleName(R.string.custom_task_details);
        // The header is inflated without a parent and added to the list as a header view, so task
        // fields scroll together with the cleaner groups. textCancel, textEdit and cleaner_list
        // come from the activity layout instead.
        View view = LayoutInflater.from(this).inflate(R.layout.custom_activity_task_details_top, null);

        textStatus = ((TextView) view.findViewById(R.id.text_status));
        textSign = ((TextView) view.findViewById(R.id.text_sign));
        textCustomer = ((TextView) view.findViewById(R.id.text_customer));
        textTel = ((TextView) view.findViewById(R.id.text_tel));
        textAddress = ((TextView) view.findViewById(R.id.text_address));
        task_service_start_time = ((TextView) view.findViewById(R.id.task_service_start_time));
        task_service_end_time = ((TextView) view.findViewById(R.id.task_service_end_time));
        textStartTime = ((TextView) view.findViewById(R.id.text_start_time));
        llStartTime = ((LinearLayout) view.findViewById(R.id.ll_start_time));
        textEndTime = ((TextView) view.findViewById(R.id.text_end_time));
        llTaskAllocation = ((LinearLayout) view.findViewById(R.id.ll_task_allocation));
        textTaskAllocation = ((TextView) view.findViewById(R.id.text_task_allocation));
        textCancel = ((TextView) findViewById(R.id.text_cancel));
        textEdit = ((TextView) findViewById(R.id.text_edit));
        layout_exception = view.findViewById(R.id.layout_exception);
        tv_exception_tip = view.findViewById(R.id.tv_exception_tip);
        text_start_task_time = view.findViewById(R.id.text_start_task_time);
        // The layout's own colours are captured once here so catchException can restore them
        // before each re-evaluation. Without this, a red highlight from an earlier render would
        // stick after the task data changes.
        startTaskTimeColors = text_start_task_time.getTextColors();
        endTimeColors = textEndTime.getTextColors();
        cleaner_list = (ExpandableListView) findViewById(R.id.cleaner_list);
        cleaner_list.addHeaderView(view);
        cleanerWithDevicesAdapter = new CleanerWithDevicesAdapter(TaskDetailsActivity.this, taskDetail);
        cleanerWithDevicesAdapter.setTaskOperateListener(TaskDetailsActivity.this);
        cleaner_list.setAdapter(cleanerWithDevicesAdapter);
        // Returning true consumes the group tap, so groups do not toggle. initListener sets
        // another listener on the same list that returns false, and whichever is set last replaces
        // the other.
        cleaner_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener(){
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                view.setClickable(true);
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        String mWorkId = getIntent().getStringExtra("mWorkTask");
        // Uses the id passed by start.
        mPresenter.getTaskDetail(mWorkId);
    }

    /**
     * Runs after each successful fetch and again from observerUpdate. catchException resets the
     * banner and colours before deciding, so each render starts from the layout defaults.
     */
    private void fillDate() {

        Log.i("TAG", "fillDate: ");
        catchException();
        updateTaskStatus();
        // A sign type of 0 picks the first sign_way entry; any other value picks the second.
        if (taskDetail.getSignType() == 0) {
            textSign.setText(getResources().getStringArray(R.array.sign_way)[0]);
        } else {
            textSign.setText(getResources().getStringArray(R.array.sign_way)[1]);
        }
        textCustomer.setText(taskDetail.getCustomer());
        textTel.setText(taskDetail.getTelephone());

        // For status 2 the address is plain text. For other statuses an icon is appended after it
        // and a tap opens navigation to the task's coordinates.
        if(taskDetail.getStatus()==2){
            textAddress.setText(taskDetail.getAddress());
        }else{
            textAddress.setOnClickListener(this);
            textAddress.setText(BraretoUtil.getSpannableTextWithIconBehind(taskDetail.getAddress(),R.drawable.task_map_green_normal,R.color.white, R.dimen.sp14));
        }

        cleanerWithDevicesAdapter.refreshData(taskDetail);
        // Every group is collapsed first, and then the handler expands them all 200 ms later. The
        // runnable keeps the group count captured at this moment.
        final int groupCount = cleanerWithDevicesAdapter.getGroupCount();
        for (int i = 0; i < groupCount; i++)
            cleaner_list.collapseGroup(i);   //默认加载时折叠所有分组
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < groupCount; i++)
                    cleaner_list.expandGroup(i);   //延迟加载时展开所有分组
            }
        }, 200);
        // Any exception in this block, such as a time string TimeHelper cannot format, is only
        // logged. It skips every later line in the block, including the status switch.
        try {
            task_service_start_time.setText(TimeHelper.getFormatDateTimeStrToSlash((taskDetail.getStartTime())));
            task_service_end_time.setText(TimeHelper.getFormatDateTimeStrToSlash((taskDetail.getEndTime())));
            textStartTime.setText(taskDetail.getCreateTime());
            // The task_allocation format receives the number of assigned cleaners.
            // onTaskDetailRefresh has already ensured this list is non-null and non-empty.
            textTaskAllocation.setText(String.format(getString(R.string.task_allocation), taskDetail.getAccountList().size()));
            textEndTime.setText(TimeHelper.getFormatDateTimeStrToSlash(taskDetail.getFinishTime()));
            text_start_task_time.setText(TimeHelper.getFormatDateTimeStrToSlash(taskDetail.getRunTime()));

            // fillDate runs again on every refresh, so cancel is first set from the cancel
            // permission and then disabled again by status.
            textCancel.setEnabled(cancelPermitted);
            // These branches only show rows and disable cancel; they never hide a row or re-enable
            // cancel. Status 0 keeps the permission-based state, while statuses 2 and 3 show the
            // start-time row, and 3 also shows the end layout.
            switch (taskDetail.getStatus()) {
                case 0:

                    break;
                case 1:

                    for (TaskCleaner taskCleaner : taskDetail.getAccountList()) {
                        // Cleaner status is a string, so it is compared with "2". A single cleaner
                        // in that state is enough to disable cancel for the whole task.
                        if (String.valueOf(2).equals(taskCleaner.getStatus())) {
                            textCancel.setEnabled(false);
                        }
                    }
                    break;
                case 2:
                    llStartTime.setVisibility(View.VISIBLE);
                    textCancel.setEnabled(false);
                    break;
                case 3:
                    textCancel.setEnabled(false);
                    llStartTime.setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_end).setVisibility(View.VISIBLE);
                    break;
                default:
                    break;

            }
        } catch (Exception e) {
            LogHelper.e("日期转换异常");
        }

    }

    private TextView tv_exception_tip;
    private LinearLayout layout_exception;
    private Handler handler = new Handler();
    /**
     * Server time from onTaskDetailRefresh after conversion by TimeHelper. It is compared directly
     * with epoch milliseconds from SimpleDateFormat, so both must be in the same unit.
     */
    private long currentTime;
    private ColorStateList startTaskTimeColors;
    private ColorStateList endTimeColors;
    /**
     * Starts true, so cancel is enabled until a permission update arrives without
     * TASK_LIST_CANCEL.
     */
    private boolean cancelPermitted = true;

    /**
     * Decides which exception banner, if any, to show and which times to colour red. A status2 of
     * 1 means a device exception, which takes precedence and skips all time checks.
     */
    private void catchException() {
        layout_exception.setVisibility(View.GONE);
        text_start_task_time.setTextColor(startTaskTimeColors);
        textEndTime.setTextColor(endTimeColors);
        if (taskDetail.getStatus2() == 1) {
            layout_exception.setVisibility(View.VISIBLE);
            tv_exception_tip.setText(getString(R.string.custom_task_exception_device_tip));
        } else {
            try {
                // Start and end times must match "yyyy-MM-dd HH:mm"; otherwise parse throws, the
                // catch below skips every check, and the banner stays hidden.
                SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                long startTime = sdformat.parse(taskDetail.getStartTime()).getTime();
                long endTime = sdformat.parse(taskDetail.getEndTime()).getTime();
                // A missing run time becomes 0, so "startTime < runTime" fails and a task that
                // never started is not marked as started late. A missing finish time is also 0 and
                // never counts as overdue.
                long runTime = TextUtils.isEmpty(taskDetail.getRunTime()) ? 0 : sdformat.parse(taskDetail.getRunTime()).getTime();
                long finishTime = TextUtils.isEmpty(taskDetail.getFinishTime()) ? 0 : sdformat.parse(TextUtils.isEmpty(taskDetail.getFinishTime()) ? "" : taskDetail.getFinishTime()).getTime();
                // For statuses 0 and 1, any server time past the scheduled start shows the banner;
                // only the tip text differs.
                if (taskDetail.getStatus() == 0) {
                    if (currentTime > startTime) {
                        layout_exception.setVisibility(View.VISIBLE);
                        tv_exception_tip.setText(getString(R.string.custom_task_exception_cleaner_unreceived_tip));
                    }
                } else if (taskDetail.getStatus() == 1) {
                    if (currentTime > startTime) {
                        layout_exception.setVisibility(View.VISIBLE);
                        tv_exception_tip.setText(getString(R.string.custom_task_exception_cleaner_tip));
                    }
                } else if (taskDetail.getStatus() == 2) {
                    // Example with start 09:00, end 11:00, run 09:15 and now 11:30: both
                    // conditions hold, so both times turn red with the late-and-delayed tip. With
                    // run 08:55 and the same now, only the third branch applies: the end time
                    // turns red with the delay tip.
                    if (currentTime > endTime && startTime < runTime) {
                        text_start_task_time.setTextColor(getResources().getColor(R.color.c_ff586c));
                        textEndTime.setTextColor(getResources().getColor(R.color.c_ff586c));
                        layout_exception.setVisibility(View.VISIBLE);
                        tv_exception_tip.setText(getString(R.string.custom_task_exception_cleaner_late_delay_tip));
                    } else if (startTime < runTime) {
                        text_start_task_time.setTextColor(getResources().getColor(R.color.c_ff586c));
                        layout_exception.setVisibility(View.VISIBLE);
                        tv_exception_tip.setText(getString(R.string.custom_task_exception_cleaner_tip));
                    } else if (currentTime > endTime) {
                        layout_exception.setVisibility(View.VISIBLE);
                        textEndTime.setTextColor(getResources().getColor(R.color.c_ff586c));
                        tv_exception_tip.setText(getString(R.string.custom_task_exception_cleaner_delay_tip));
                    }

                } else if (taskDetail.getStatus() == 3) {
                    // Completed tasks use the actual finish time instead of the current time. A
                    // finish after the scheduled end counts as a delay regardless of when the
                    // screen is opened.
                    if (finishTime > endTime && startTime < runTime) {
                        text_start_task_time.setTextColor(getResources().getColor(R.color.c_ff586c));
                        textEndTime.setTextColor(getResources().getColor(R.color.c_ff586c));
                        layout_exception.setVisibility(View.VISIBLE);
                        tv_exception_tip.setText(getString(R.string.custom_task_exception_cleaner_late_delay_tip));
                    } else if (startTime < runTime) {
                        text_start_task_time.setTextColor(getResources().getColor(R.color.c_ff586c));
                        layout_exception.setVisibility(View.VISIBLE);
                        tv_exception_tip.setText(getString(R.string.custom_task_exception_cleaner_tip));
                    } else if (finishTime > endTime) {
                        textEndTime.setTextColor(getResources().getColor(R.color.c_ff586c));
                        layout_exception.setVisibility(View.VISIBLE);
                        tv_exception_tip.setText(getString(R.string.custom_task_exception_cleaner_delay_tip));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initListener() {
        // Returning false lets the list handle group taps normally, unlike the listener set in
        // initView.
        cleaner_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return false;
            }
        });
        textCancel.setOnClickListener(this);
        textEdit.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Added on resume and removed on pause, so observerUpdate runs only while this screen is
        // in the foreground.
        AuthManager.getInstance().add(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AuthManager.getInstance().remove(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.custom_activity_task_details;
    }

    private void updateTaskStatus(){
        // Reads getTaskStatus, a separate value from the getStatus used for the cancel rules, and
        // also handles 100 for the exception state. Any other value leaves the label as it was.
        // The edit button is only ever made visible, for status 3.
        switch (taskDetail.getTaskStatus()){
            case 0:
                textStatus.setText(R.string.custom_wait_receive);
                textStatus.setTextColor(getResources().getColor(R.color.c_ffa067));
                TextViewUtils.setTextViewDrawable(this, textStatus, 0, R.drawable.home_task_icon2, 0, 0);

                break;
            case 1:
                textStatus.setText(R.string.custom_wait_doing);
                textStatus.setTextColor(getResources().getColor(R.color.c_b08cff));
                TextViewUtils.setTextViewDrawable(this, textStatus, 0, R.drawable.home_task_icon3, 0, 0);
                break;
            case 100:
                textStatus.setText(R.string.custom_exception);
                textStatus.setTextColor(getResources().getColor(R.color.c_ff586c));
                TextViewUtils.setTextViewDrawable(this, textStatus, 0, R.drawable.home_task_icon4, 0, 0);
                break;
            case 3:
                textStatus.setText(R.string.custom_complete);
                textStatus.setTextColor(getResources().getColor(R.color.c_00e0b3));
                textEdit.setVisibility(View.VISIBLE);
                TextViewUtils.setTextViewDrawable(this, textStatus, 0, R.drawable.home_task_icon5, 0, 0);
                break;
            case 2:
                textStatus.setText(R.string.custom_doing);
                textStatus.setTextColor(getResources().getColor(R.color.c_26a5ff));
                TextViewUtils.setTextViewDrawable(this, textStatus, 0, R.drawable.home_task_icon1, 0, 0);
                break;
        }
    }

    @Override
    public void finishCleanerTask(String cleanerNumber) {
        // Each adapter row action sends the cleaner number together with the loaded task id, so it
        // needs taskDetail to be set.
        mPresenter.finishTask(taskDetail.getId(), cleanerNumber);
    }

    @Override
    public void receiveCleanerTask(String cleanerNumber) {
        mPresenter.receiveTask(taskDetail.getId(), cleanerNumber);
    }

    @Override
    public void startCleanerTask(String cleanerNumber) {
        mPresenter.startTask(taskDetail.getId(), cleanerNumber);
    }

    @Override
    public void onTaskDetailRefresh(TaskDetail taskDetail, long currentTime) {
        // The detail and time are stored before validation. A null detail, empty id, missing or
        // empty cleaner list, or delFlag 1 counts as a missing task. In that case the screen shows
        // a toast, posts a plain refresh message for other subscribers and closes.
        this.taskDetail = taskDetail;
        this.currentTime = TimeHelper.getTimeWitySecond(currentTime);
        if (taskDetail == null || TextUtils.isEmpty(taskDetail.getId())||taskDetail.getAccountList()==null||taskDetail.getAccountList().isEmpty()||taskDetail.getDelFlag()==1) {
            playToast(R.string.custom_task_not_exist);
            EventBus.getDefault().post(new RefreshTaskMessage());
            finish();
        } else {
            fillDate();
        }
    }

    @Override
    public void onTaskCancelSucceed(boolean isCancel,boolean needNotify) {

        // The cancellation message is posted even when isCancel is false. Only a confirmed cancel
        // shows the toast, optionally sends the notification through BraretoUtil and closes the
        // screen.
        RefreshTaskMessage message = new RefreshTaskMessage();
        message.isCancelTask = true;
        EventBus.getDefault().post(message);
        if (isCancel){
            playToast(R.string.custom_task_hase_cancel);
            if (needNotify){
                BraretoUtil.sendMessage(this,taskDetail,true);
            }
            finish();
        }
    }

    @Override
    public void dialogCancelTask(boolean isNotify) {
        if (taskDetail!=null){
            // Taps that arrive before the detail has loaded do nothing.
            mPresenter.cancelTask(taskDetail.getId(),isNotify);
        }
    }

    @Override
    public void onTaskSendSucceed(Task task, boolean isNotify) {

    }

    @Override
    public void dialogSentTask(Task task, boolean isNotify) {

    }

    @Override
    public void dialogStartTask(Task task) {

    }

    @Override
    public void onTaskStartSucceed() {

    }

    @Override
    public void dialogFinishTask(Task task) {

    }

    @Override
    public void onTaskFinishSucceed() {

    }

    @Override
    public void dialogReceiveTask(Task task) {

    }

    @Override
    public void onTaskReceiveSucceed() {

    }

    @Override
    public void observerUpdate(List<String> permissionIdList) {
        Log.i("TAG", "observerUpdate: ");
        // Start, finish, cancel and edit are all turned off first, and then each one is turned
        // back on only if its permission id is in the list. Without the reset, a revoked
        // permission would leave its control enabled.
        cleanerWithDevicesAdapter.setStart(false);
        cleanerWithDevicesAdapter.setEnd(false);
        textCancel.setEnabled(false);
        textEdit.setEnabled(false);
        if (permissionIdList.contains(AppPermissionCode.TASK_LIST_START)){
            cleanerWithDevicesAdapter.setStart(true);
        }

        if (permissionIdList.contains(AppPermissionCode.TASK_LIST_FINISH)){
            cleanerWithDevicesAdapter.setEnd(true);
        }

        // When cancel is allowed and a detail is loaded, fillDate re-runs so the status rules can
        // disable cancel again. When it is not allowed, cancel stays disabled here, and later
        // renders keep it off through cancelPermitted.
        cancelPermitted = permissionIdList.contains(AppPermissionCode.TASK_LIST_CANCEL);
        if (cancelPermitted && taskDetail != null) {
            fillDate();
        }

        // Edit is enabled only after fillDate, so the re-render above cannot leave edit disabled.
        if (permissionIdList.contains(AppPermissionCode.TASK_LIST_EDIT)){
            textEdit.setEnabled(true);
        }

    }
}
