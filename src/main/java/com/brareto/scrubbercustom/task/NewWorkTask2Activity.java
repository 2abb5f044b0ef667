/*
 * Second step of a task wizard, where the user picks the devices to pass on for a TaskDetail. The
 * TaskDetail arrives as a parcelable extra, and initData asks the presenter for devices. The reply
 * comes back through onGetDevice, which fills the adapter and preselects devices already attached
 * to the task's cleaners. In edit-all mode the list is replaced by the presenter's devices and row
 * clicks refresh the counters; otherwise the adapter is read-only and shows only the task's own
 * devices. Next hands the selected devices and the TaskDetail to NewWorkTask3Activity, and it is
 * enabled only while the selection is non-empty.
 */
package com.brareto.scrubbercustom.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brareto.data.entity.Cleaner;
import com.brareto.data.entity.TaskCleaner;
import com.brareto.data.entity.TaskDetail;
import com.brareto.data.entity.TaskDevice;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.task.adapter.NewTaskDeviceAdapter;
import com.brareto.scrubbercustom.task.contract.NewTaskContract;
import com.brareto.scrubbercustom.task.presenter.NewTaskPresenter;
import com.brareto.scrubbercustom.utils.BraretoUtil;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.libInterface.ListItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>描述：选择清扫设备界面</p>
 */
public class NewWorkTask2Activity extends BaseActivity<NewTaskPresenter, NewTaskContract.INewTaskView> implements NewTaskContract.INewTaskView, ListItemClickListener {
    /**
     * Extra key for the TaskDetail; start is the only writer shown, and initData reads it back.
     */
    private static final String EXTRA_TASKDETAIL = "NewWorkTask2Activity";
    private TextView textNext, textLast, textSelectDevice, textUsefulDevice;
    private RecyclerView rec;
    private NewTaskDeviceAdapter mAdapter;
    private TaskDetail taskDetail;

    /**
     * Launches this step; the TaskDetail travels as a Parcelable extra and is read back with
     * getParcelableExtra in initData.
     */
    public static void start(Context context, TaskDetail taskDetail) {
        Intent starter = new Intent(context, NewWorkTask2Activity.class);
        starter.putExtra(EXTRA_TASKDETAIL, taskDetail);
        context.startActivity(starter);
    }

    @Override
    public NewTaskPresenter initPresenter() {
        return new NewTaskPresenter();
    }

    @Override
    protected void initView() {
        setLeftText(getString(R.string.cancel));
        textUsefulDevice = findViewById(R.id.text_useful_device);
        textSelectDevice = findViewById(R.id.text_select_device);
        rec = findViewById(R.id.rec);
        textNext = findViewById(R.id.text_next);
        textLast = findViewById(R.id.text_last);
        // Next stays disabled until updateSelectCount finds at least one selected device.
        textNext.setEnabled(false);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        rec.setLayoutManager(layout);

    }

    @Override
    protected void initData() {
        taskDetail = getIntent().getParcelableExtra(EXTRA_TASKDETAIL);
        // A null or empty id means a new task, otherwise an existing one is being edited;
        // onLeftClick branches on the same test.
        if (TextUtils.isEmpty(taskDetail.getId())) {
            setTitleName(R.string.custom_new_task);
        } else {
            setTitleName(R.string.edit_task);
        }
        mAdapter = new NewTaskDeviceAdapter(this);
        // Only edit-all mode registers the item click listener, so in read-only mode no row click
        // ever reaches onItemClick.
        if (taskDetail.isEditAll()) {
            mAdapter.setItemClickListener(this);

        } else {
            mAdapter.setEdit(false);
            textUsefulDevice.setVisibility(View.GONE);
        }
        rec.setAdapter(mAdapter);
        // The device list is delivered to onGetDevice, which recomputes both labels; the two lines
        // below only show what the adapter holds at this moment.
        mPresenter.getDevice(taskDetail);
        textUsefulDevice.setText(String.format(getString(R.string.useful_device), mAdapter.getItemCount()));
        updateSelectCount();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initListener() {
        textNext.setOnClickListener(this);
        textLast.setOnClickListener(this);
        // Shows the pressed background only on ACTION_DOWN and restores the normal one on any
        // other action; returning false lets the click listener still fire.
        textNext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    textNext.setBackgroundResource(R.drawable.task_smallbutton_green_normal);
                } else {
                    textNext.setBackgroundResource(R.drawable.task_smallbutton_green_press);
                }
                return false;
            }
        });
        textLast.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    textLast.setBackgroundResource(R.drawable.task_smallbutton_green_normal);
                } else {
                    textLast.setBackgroundResource(R.drawable.task_smallbutton_green_press);
                }
                return false;
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.custom_activity_new_work_trsk2;
    }

    @Override
    public void onLeftClick(View v) {
        // Chooses the cancel-add or cancel-edit dialog by the same empty-id test used for the
        // title.
        if (TextUtils.isEmpty(taskDetail.getId())) {
            BraretoUtil.showCancelAddTaskDialog(this);
        } else {
            BraretoUtil.showCancelEditTaskDialog(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == textLast) {
            onBackPressed();
        } else if (v == textNext) {
            // The selected map's values become the device list for step three, so each device id
            // is passed once.
            if (mAdapter.getSelect().size() == 0) {
                playToast(R.string.custom_unselect_device);
            } else {
                NewWorkTask3Activity
                        .start(this, taskDetail, new ArrayList(mAdapter.getSelect().values()));
            }
        }

    }

    @Override
    public void onGetDevice(final List<TaskDevice> dev) {

        // Keyed by device id, so a device listed under two cleaners is selected once (the later
        // entry wins), while devList keeps both entries.
        Map<String, TaskDevice> taskDevideActMap = new HashMap<>();
        List<TaskDevice> devList = new ArrayList<>();
        if (taskDetail.getAccountList() != null) {
            for (TaskCleaner taskCleaner : taskDetail.getAccountList()) {
                if (taskCleaner != null) {
                    if (taskCleaner.getDeviceList() != null) {
                        for (TaskDevice taskDevice : taskCleaner.getDeviceList()) {
                            taskDevideActMap.put(taskDevice.getDeviceId(), taskDevice);
                            devList.add(taskDevice);
                        }
                    }
                }

            }
        }

        // Preselection is set before the data so the task's existing devices show as chosen in
        // either mode.
        mAdapter.setSelect(taskDevideActMap);

        if (dev != null) {
            // In edit-all mode the presenter's full list replaces the task's own devices; in
            // read-only mode, or when dev is null, only the task's devices are shown. For example,
            // with 2 task devices and 5 returned, edit-all lists 5 with 2 preselected, while
            // read-only lists 2.
            if (taskDetail.isEditAll()) {

                devList.clear();
                devList.addAll(dev);
            }
        }
        mAdapter.setData(devList);
        textUsefulDevice.setText(String.format(getString(R.string.useful_device), mAdapter.getItemCount()));
        updateSelectCount();
    }

    @Override
    public void createSucceed() {

    }

    @Override
    public void onGetCleanupCrews(final List<Cleaner> workers) {

    }

    @Override
    public void onItemClick(final RecyclerView.Adapter adapter, final View view, final int position) {
        // Only recomputes the counters and Next state from the adapter's current selection.
        updateSelectCount();
    }

    /**
     * The label wording depends on the mode (task devices versus selected devices), and both are
     * filled with the selected count.
     */
    private void updateSelectCount() {
        if (!taskDetail.isEditAll()) {
            textSelectDevice.setText(String.format(getString(R.string.task_device), mAdapter.getSelect().size()));
        } else {
            textSelectDevice.setText(String.format(getString(R.string.select_device), mAdapter.getSelect().size()));
        }
        // An empty selection dims Next with 0x3fffffff, white at about a quarter alpha; otherwise
        // it shows opaque white text on the green button.
        if (mAdapter.getSelect().size() == 0) {
            textNext.setEnabled(false);
            textNext.setTextColor(0x3fffffff);
            textNext.setBackgroundResource(R.drawable.rounded_corners_white);
        } else {
            textNext.setEnabled(true);
            textNext.setTextColor(0xffffffff);
            textNext.setBackgroundResource(R.drawable.task_smallbutton_green_normal);
        }
    }
}
