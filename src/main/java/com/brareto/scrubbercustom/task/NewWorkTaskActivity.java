/*
 * Runs the first step of creating or editing a work task. Seven rows (sign way, customer, phone,
 * address, start time, end time and remarks) are drawn from one shared TaskDetail and written back
 * into it. With no TaskDetail in the intent, a new task is built and each row opens a picker
 * chosen by its tag; with one, every row but remarks is locked. Pickers, dialogs and text watchers
 * all write into taskDetail and then call updateTaskData, which redraws the rows and re-runs
 * nextBtnCanClick. Tapping next checks the phone number and the times, then hands taskDetail to
 * NewWorkTask2Activity.
 */
package com.brareto.scrubbercustom.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.entity.SearchAddressResult;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.MapsUtil;
import com.brareto.data.entity.CheckinAddres;
import com.brareto.data.entity.Task;
import com.brareto.data.entity.TaskDetail;
import com.brareto.data.utils.TimeHelper;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.task.contract.WorkTaskContract;
import com.brareto.scrubbercustom.task.presenter.WorkTaskPresenter;
import com.brareto.scrubbercustom.utils.BraretoUtil;
import com.brareto.scrubbercustom.views.DialogDateTimeSelect;
import com.brareto.scrubbercustom.views.DialogTimeSelect;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.libInterface.ListItemClickListener;
import com.velrivik.lib.common.utils.UserVerifyUtil;
import com.velrivik.lib.common.views.dialog.BottomDialogIos;
import com.velrivik.lib.common.views.dialog.DialogMenuData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewWorkTaskActivity extends BaseActivity<WorkTaskPresenter, WorkTaskContract.WorkTaskView> implements WorkTaskContract.WorkTaskView {

    /**
     * Intent key used by start to pass the task and by initData to read it back with
     * getParcelableExtra.
     */
    private static final String EXTRA_TASKDETAIL = "taskdetail";
    /**
     * Result key read by onActivityResult for both the company pick and the address pick; the
     * value's type tells the two apart.
     */
    public static final String DATA = "WorkCustomer";
    /**
     * Request codes that let onActivityResult tell the company picker's result from the address
     * picker's result.
     */
    private final int REQUESTCODE_COMPANY = 1;
    private final int REQUESTCODE_ADDRESS = 2;
    private TextView textNext;
    private ScrollView mScrollView;


    /**
     * The three lists are filled in initView in a fixed row order (0 sign way, 1 customer, 2
     * phone, 3 address, 4 start, 5 end, 6 remarks); every index used elsewhere relies on that
     * order, and icons holds only rows 0 to 5.
     */
    private List<TextView> mTitleViews = new ArrayList<>();
    private List<EditText> mContentViews = new ArrayList<>();
    private List<ImageView> icons = new ArrayList<>();
    /**
     * The single task model the whole screen edits; it is replaced in initData and written by
     * watchers, dialogs and picker results.
     */
    private TaskDetail taskDetail;
    private String[] titles;
    private String[] tips;
    private String[] tips2;

    /**
     * Each content view's tag is its row index, set in initData, so the tag selects the action
     * here. Rows 1 to 3 act only for a known sign type: type 0 opens the company picker for all
     * three, while type 1 opens the address picker only from row 3. Rows 1 and 2 therefore do
     * nothing on click under type 1, where they are typed in instead.
     */
    private View.OnClickListener onItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch ((int) view.getTag()) {
                case 0:
                    selectSignWay();
                    break;
                //客户
                case 1:
                    if (taskDetail.getSignType() == 0) {
                        NewWorkTaskActivity.this.startActivityForResult(new Intent(NewWorkTaskActivity.this, SelectCompanyActivity.class), REQUESTCODE_COMPANY);
                        NewWorkTaskActivity.this.overridePendingTransition(R.anim.base_slide_in_alpha, 0);
                    }
                    break;
                //号码
                case 2:
                    if (taskDetail.getSignType() == 0) {
                        NewWorkTaskActivity.this.startActivityForResult(new Intent(NewWorkTaskActivity.this, SelectCompanyActivity.class), REQUESTCODE_COMPANY);
                        NewWorkTaskActivity.this.overridePendingTransition(R.anim.base_slide_in_alpha, 0);
                    }
                    break;
                //地址编辑
                case 3:
                    if (taskDetail.getSignType() == 0) {
                        NewWorkTaskActivity.this.startActivityForResult(new Intent(NewWorkTaskActivity.this, SelectCompanyActivity.class), REQUESTCODE_COMPANY);
                        NewWorkTaskActivity.this.overridePendingTransition(R.anim.base_slide_in_alpha, 0);
                    } else if (1 == taskDetail.getSignType()) {
                        NewWorkTaskActivity.this.startActivityForResult(new Intent(NewWorkTaskActivity.this, SelectWorkAddressActivity.class), REQUESTCODE_ADDRESS);
                    }
                    break;
                //开始时间
                case 4:
                    selectDateTime(true);
                    break;
                //结束时间
                case 5:
                    selectDateTime(false);
                    break;

            }
        }
    };

    /**
     * 新建工单
     */
    public static void start(Context activity, TaskDetail obj) {
        // The TaskDetail travels as an extra; passing null leads initData into the new-task
        // branch.
        Intent intent = new Intent(activity, NewWorkTaskActivity.class);
        intent.putExtra(EXTRA_TASKDETAIL, obj);
        activity.startActivity(intent);
    }

    @Override
    public WorkTaskPresenter initPresenter() {
        return new WorkTaskPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.custom_activity_new_task;
    }

    @Override
    protected void initView() {
        // The next button starts disabled and is only enabled by nextBtnCanClick once the required
        // rows hold text.
        setLeftText(getString(R.string.cancel));
        textNext = findViewById(R.id.text_next);
        mScrollView = findViewById(R.id.scrollView);
        textNext.setEnabled(false);
        // Each row layout reuses the same child ids, so the child is looked up inside its row's
        // layout; the adds must follow the row index order.
        mTitleViews.add((TextView) findViewById(R.id.layout_sign).findViewById(R.id.text_title));
        mTitleViews.add((TextView) findViewById(R.id.layout_customer).findViewById(R.id.text_title));
        mTitleViews.add((TextView) findViewById(R.id.layout_tel).findViewById(R.id.text_title));
        mTitleViews.add((TextView) findViewById(R.id.layout_address).findViewById(R.id.text_title));
        mTitleViews.add((TextView) findViewById(R.id.layout_start_time).findViewById(R.id.text_title));
        mTitleViews.add((TextView) findViewById(R.id.layout_stop_time).findViewById(R.id.text_title));
        mTitleViews.add((TextView) findViewById(R.id.layout_mark).findViewById(R.id.text_title));

        mContentViews.add((EditText) findViewById(R.id.layout_sign).findViewById(R.id.edit_content));
        mContentViews.add((EditText) findViewById(R.id.layout_customer).findViewById(R.id.edit_content));
        mContentViews.add((EditText) findViewById(R.id.layout_tel).findViewById(R.id.edit_content));
        mContentViews.add((EditText) findViewById(R.id.layout_address).findViewById(R.id.edit_content));
        mContentViews.add((EditText) findViewById(R.id.layout_start_time).findViewById(R.id.edit_content));
        mContentViews.add((EditText) findViewById(R.id.layout_stop_time).findViewById(R.id.edit_content));
        mContentViews.add((EditText) findViewById(R.id.layout_mark).findViewById(R.id.edit_content));

        icons.add((ImageView) findViewById(R.id.layout_sign).findViewById(R.id.image_arrow_right));
        icons.add((ImageView) findViewById(R.id.layout_customer).findViewById(R.id.image_arrow_right));
        icons.add((ImageView) findViewById(R.id.layout_tel).findViewById(R.id.image_arrow_right));
        icons.add((ImageView) findViewById(R.id.layout_address).findViewById(R.id.image_arrow_right));
        icons.add((ImageView) findViewById(R.id.layout_start_time).findViewById(R.id.image_arrow_right));
        icons.add((ImageView) findViewById(R.id.layout_stop_time).findViewById(R.id.image_arrow_right));

    }

    /**
     * Fills the rows from the passed task and then locks them. updateTaskData must run first so
     * the rows show the stored values before they are greyed out. The loop makes every row
     * non-focusable, then greys the text and hides the arrow for all but the last title. No click
     * listener is attached in this path, so no picker can be opened while editing.
     */
    private void editTask() {
        updateTaskData(false);
        canInput(mTitleViews.size() - 1, false);
        // The edit-all flag is taken from BraretoUtil.isEditAll and stored on the task for later
        // steps to read.
        if (BraretoUtil.isEditAll(taskDetail)) {
            taskDetail.setEditAll(true);
        } else {
            taskDetail.setEditAll(false);
        }
        for (int i = 0; i < titles.length; i++) {
            canInput(i, false);
            if (i < titles.length - 1) {
                mContentViews.get(i).setTextColor(getResources().getColor(R.color.c_white40));
                icons.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void initData() {
        // A non-null extra means an existing task is being edited; null means a new one.
        taskDetail = (TaskDetail) getIntent().getParcelableExtra(EXTRA_TASKDETAIL);
        titles = getResources().getStringArray(R.array.task_step1_title);
        tips = getResources().getStringArray(R.array.task_step1_tips);
        tips2 = getResources().getStringArray(R.array.task_step1_tips2);
        if (taskDetail != null) {
            setTitleName(R.string.edit_task);
            editTask();
        } else {
            //新增工单
            setTitleName(R.string.custom_new_task);
            // A fresh task gets sign type -1, which matches neither 0 nor 1, so the rows for
            // customer, phone and address do nothing until a sign way is chosen. Choosing one then
            // also counts as a change in setSinWay and clears the fields.
            taskDetail = new TaskDetail();
            taskDetail.setEditAll(true);
            taskDetail.setSignType(-1);
            textNext.setEnabled(false);
            // Only in this branch do rows get click listeners, with the row index stored as the
            // tag read by onItemClick.
            for (int i = 0; i < titles.length; i++) {
                mContentViews.get(i).setOnClickListener(onItemClick);
                mContentViews.get(i).setTag(i);
                canInput(i, false);
            }
        }
        // The phone row accepts only digits and hyphens, up to 18 characters.
        mContentViews.get(2).setKeyListener(DigitsKeyListener.getInstance("1234567890-"));
        mContentViews.get(2).setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        mContentViews.get(2).requestFocus();
        // setFocusableInTouchMode(true) also makes the view focusable again, so in both branches
        // the remarks row ends up editable by touch even after it was locked.
        mContentViews.get(6).setFocusable(false);
        mContentViews.get(6).setFocusableInTouchMode(true);
        // Posted so the scroll runs after layout, undoing any downward scroll caused by focusing
        // the phone row.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initListener() {
        textNext.setOnClickListener(this);
        // Typed changes to customer, phone and remarks are copied straight into taskDetail. Text
        // set by setContentViewText fires these watchers as well, so the model and the rows stay
        // equal. The remarks watcher skips nextBtnCanClick because remarks are optional.
        mContentViews.get(1).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                taskDetail.setCustomer(s.toString());
                nextBtnCanClick();
            }
        });
        mContentViews.get(2).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                taskDetail.setTelephone(s.toString());
                nextBtnCanClick();
            }
        });
        mContentViews.get(6).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                taskDetail.setRemarks(s.toString());
            }
        });

        // Swaps the pressed and normal backgrounds; returning false lets the click still reach
        // onClick.
        textNext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                    textNext.setBackgroundResource(R.drawable.task_smallbutton_green_normal);
                } else {
                    textNext.setBackgroundResource(R.drawable.task_smallbutton_green_press);
                }
                return false;
            }
        });
    }

    @Override
    public void onLeftClick(View v) {
        // A task with no id has not been saved yet, so the dialog for cancelling an add is shown
        // instead of the one for cancelling an edit.
        if (TextUtils.isEmpty(taskDetail.getId())) {
            BraretoUtil.showCancelAddTaskDialog(this);
        } else {
            BraretoUtil.showCancelEditTaskDialog(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // showSelecteTimeTip returns a message when the chosen times are not acceptable, or an
        // empty string when they are.
        String dateTime = BraretoUtil.showSelecteTimeTip(taskDetail);
        // The phone passes if it fits either the landline or the mobile check. The time message is
        // only enforced for new tasks: a task with an id skips it. Customer, phone and remarks are
        // copied from the rows again before moving on.
        if (UserVerifyUtil.checkTelephone(mContentViews.get(2).getText().toString().trim()) || UserVerifyUtil.isMobileNumber(mContentViews.get(2).getText().toString().trim())) {
            if (TextUtils.isEmpty(dateTime) || !TextUtils.isEmpty(taskDetail.getId())) {
                taskDetail.setRemarks(mContentViews.get(6).getText().toString());
                taskDetail.setCustomer(mContentViews.get(1).getText().toString());
                taskDetail.setTelephone(mContentViews.get(2).getText().toString());
                NewWorkTask2Activity.start(this, taskDetail);
            } else {
                playToast(dateTime);
            }
            return;
        }
        playToast(getString(R.string.custom_input_phone_error));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mContentViews.get(0).requestFocus();
    }

    /**
     * Redraws all seven rows from taskDetail and re-checks the next button. When isChanged is
     * true, every field except the sign type is cleared first, so data picked under one sign way
     * does not carry over to the other. The sign row shows sign_way[0] for type 0 and sign_way[1]
     * for any other value. Times are stored raw and only formatted with slashes for display.
     */
    private void updateTaskData(boolean isChanged) {
        if (taskDetail.getSignType() == 0) {
            setContentViewText(0, getResources().getStringArray(R.array.sign_way)[0]);
        } else {
            setContentViewText(0, getResources().getStringArray(R.array.sign_way)[1]);
        }
        if (isChanged) {
            taskDetail.setTelephone("");
            taskDetail.setCustomer("");
            taskDetail.setAddress("");
            taskDetail.setTaskDate("");
            taskDetail.setStartTime("");
            taskDetail.setEndTime("");
            taskDetail.setRemarks("");
        }
        setContentViewText(1, taskDetail.getCustomer());
        setContentViewText(2, taskDetail.getTelephone());
        setContentViewText(3, taskDetail.getAddress());
        setContentViewText(4, TimeHelper.getFormatDateTimeStrToSlash(taskDetail.getStartTime()));
        setContentViewText(5, TimeHelper.getFormatDateTimeStrToSlash(taskDetail.getEndTime()));
        setContentViewText(6, taskDetail.getRemarks());
        nextBtnCanClick();
    }

    /**
     * 下一步按钮是否可以点击
     */
    private void nextBtnCanClick() {
        boolean isCanClick = true;
        // Looks at every row except the last (remarks), so rows 0 to 5 must all hold text. For
        // example, with an empty address row the loop stops at index 3 and the button is disabled.
        for (int i = 0; i < mContentViews.size() - 1; i++) {
            if (TextUtils.isEmpty(mContentViews.get(i).getText())) {
                isCanClick = false;
                break;
            }
        }

        if (!isCanClick) {
            textNext.setEnabled(false);
            // Disabled state uses a translucent white text colour and the white rounded
            // background; enabled state uses opaque white on the green button.
            textNext.setTextColor(0x3fffffff);
            textNext.setBackgroundResource(R.drawable.rounded_corners_white);
        } else {
            textNext.setTextColor(0xffffffff);
            textNext.setBackgroundResource(R.drawable.task_smallbutton_green_normal);
            textNext.setEnabled(true);
        }
    }

    /**
     * Sets whether a row can take typed input and picks its hint: tips2 for an editable row, tips
     * for a locked one. An editable row also takes focus. The title is reset each time, so titles,
     * tips and tips2 must have an entry for every index used.
     */
    private void canInput(int index, boolean isCanInput) {
        mContentViews.get(index).setFocusable(isCanInput);
        mContentViews.get(index).setFocusableInTouchMode(isCanInput);
        if (isCanInput) {
            mContentViews.get(index).requestFocus();
            mContentViews.get(index).setHint(tips2[index]);
        } else {
            mContentViews.get(index).setHint(tips[index]);
        }
        mTitleViews.get(index).setText(titles[index]);
    }

    private void selectTime(final boolean isStart) {
        String time = "";
        String title = "";
        if (isStart) {
            title = getResources().getString(R.string.custom_service_start_time);
            time = taskDetail.getStartTime();
        } else {
            time = taskDetail.getEndTime();
            title = getResources().getString(R.string.custom_service_end_time);
        }

        int hour = 0, minute = 0;
        if (!TextUtils.isEmpty(time) && time.contains(":")) {
            String[] times = time.split(":");
            hour = Integer.parseInt(times[0].trim());
            minute = Integer.parseInt(times[1].trim());
        }

        final DialogTimeSelect timeSelect = new DialogTimeSelect(this, hour, minute);
        timeSelect.setTitle(title);
        timeSelect.setDateCallback(new DialogTimeSelect.SelectDateCallback() {
            @Override
            public void onDateSelect(int hour, int minute) {
                if (isStart) {
                    taskDetail.setStartTime(timeSelect.getTime());
                } else {
                    taskDetail.setEndTime(timeSelect.getTime());
                }
                updateTaskData(false);
            }
        });
        timeSelect.show();
    }

    /**
     * Moves the cursor to the end of the new text. Setting text here also fires any TextWatcher on
     * rows 1, 2 and 6.
     */
    private void setContentViewText(int index, String str) {
        mContentViews.get(index).setText(str);
        mContentViews.get(index).setSelection(mContentViews.get(index).length());
    }

    /**
     * Opens the date-time dialog preset with the stored start or end value. The chosen string is
     * stored as is and then shown through updateTaskData.
     */
    private void selectDateTime(final boolean isStart) {
        String time = "";
        String title = "";
        if (isStart) {
            title = getResources().getString(R.string.custom_service_start_time);
            time = taskDetail.getStartTime();
        } else {
            time = taskDetail.getEndTime();
            title = getResources().getString(R.string.custom_service_end_time);
        }

        final DialogDateTimeSelect dateTimeSelect = new DialogDateTimeSelect(this, time);
        dateTimeSelect.setTitle(title);
        dateTimeSelect.setDateCallback(new DialogDateTimeSelect.SelectDateTimeCallback() {
            /**
             * 选择了时间
             * @param dateStr 返回选择的时间
             */
            @Override
            public void onDateTimeSelect(String dateStr) {
                if (isStart) {
                    taskDetail.setStartTime(dateStr);
                } else {
                    taskDetail.setEndTime(dateStr);
                }
                updateTaskData(false);
            }
        });
        dateTimeSelect.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return is handled; a cancelled picker leaves the task unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUESTCODE_COMPANY) {
                // A company pick fills customer, phone, address, the sign address id and the
                // coordinates in one step. The coordinates are stored as text through
                // String.valueOf.
                Serializable obj = data.getSerializableExtra(DATA);
                if (obj instanceof CheckinAddres) {
                    CheckinAddres coworkObj = (CheckinAddres) obj;
                    taskDetail.setCustomer(coworkObj.getCustomer());
                    taskDetail.setTelephone(coworkObj.getTelephone());
                    taskDetail.setAddress(coworkObj.getAddress());
                    taskDetail.setSignAddressId(coworkObj.getId());
                    taskDetail.setLatitude(String.valueOf(coworkObj.getLatitude()));
                    taskDetail.setLongitude(String.valueOf(coworkObj.getLongitude()));
                    updateTaskData(false);
                }
            } else if (requestCode == REQUESTCODE_ADDRESS) {
                Parcelable cobj = data.getParcelableExtra(DATA);
                if (cobj instanceof SearchAddressResult) {
                    SearchAddressResult searchAddressResult = (SearchAddressResult) cobj;
                    taskDetail.setAddress(searchAddressResult.getAddress());
                    // Coordinates go through MapsUtil.bdToGaoDe before they are stored. The
                    // address is stored even without a location, in which case the coordinates
                    // are cleared. The rows are redrawn either way.
                    if (searchAddressResult.getPoiInfo() != null && searchAddressResult.getPoiInfo().location != null) {
                        LatLng latLng = MapsUtil.bdToGaoDe(new LatLng(searchAddressResult.getPoiInfo().location.latitude,
                                searchAddressResult.getPoiInfo().location.longitude));
                        taskDetail.setLatitude(String.valueOf(latLng.latitude));
                        taskDetail.setLongitude(String.valueOf(latLng.longitude));
                    } else {
                        taskDetail.setLatitude("");
                        taskDetail.setLongitude("");
                    }
                    updateTaskData(false);
                }
            }
        }
    }

    /**
     * 选择签到方式
     */
    private void selectSignWay() {
        // One menu entry per sign_way string, so an item's position is the same as its index in
        // that array.
        String[] names = getResources().getStringArray(R.array.sign_way);
        final List<DialogMenuData> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            DialogMenuData dialogMenuData = new DialogMenuData();
            dialogMenuData.setTitle(names[i]);
            list.add(dialogMenuData);
        }
        final BottomDialogIos dialogIos = new BottomDialogIos(this, list);
        dialogIos.setTitle(getString(R.string.custom_select_sign_way));
        dialogIos.setCancel(getString(R.string.cancel));
        dialogIos.show();
        dialogIos.setItemClickListener(new ListItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, final View view, final int position) {
                setSinWay(position);
                dialogIos.dismiss();
            }
        });

    }

    /**
     * Position 0 sets sign type 0 and any other position sets type 1. Customer and phone become
     * typed fields only under type 1; under type 0 they come from the company picker. The fields
     * are cleared only when the old type differs from the position. For example, switching from 0
     * to 1 clears them, picking 1 again keeps them, and the first pick after -1 always clears.
     */
    private void setSinWay(int position) {
        int oldSignType = taskDetail.getSignType();
        boolean isChange = false;
        if (position == 0) {
            taskDetail.setSignType(0);
        } else {
            taskDetail.setSignType(1);
        }
        canInput(1, position != 0);
        canInput(2, position != 0);
        if (oldSignType != position) {
            isChange = true;
        }
        updateTaskData(isChange);
    }

    @Override
    public void onGetWorkTask(List<Task> list) {

    }

    @Override
    public void onDelWorkTask(boolean isDell) {

    }

    @Override
    public void onAddWorkTask(boolean isAdd) {

    }

    @Override
    public void onUpdateWorkTask(boolean isUpdate) {

    }
}
