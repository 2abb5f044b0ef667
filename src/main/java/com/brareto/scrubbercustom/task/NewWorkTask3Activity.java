/*
 * Third step of the task wizard: it assigns the devices chosen in step two to cleaners and submits
 * the task. initData reads the TaskDetail and the chosen devices, and the presenter's worker list
 * comes back through onGetCleanupCrews. That method restores each cleaner's existing devices,
 * limited to the chosen ones. Tapping a worker row opens SelectDeviceActivity with the
 * still-unassigned devices, and onActivityResult adds the result to that row; selectIndex carries
 * the row across the round trip. Next is enabled only when getNoWorkerDevice finds no chosen
 * device without a worker. It calls createOrEditTask, and createSucceed then closes the three
 * wizard screens, posts a refresh event and optionally sends a message.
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
import android.widget.CheckBox;
import android.widget.TextView;

import com.brareto.data.entity.Cleaner;
import com.brareto.data.entity.TaskCleaner;
import com.brareto.data.entity.TaskDetail;
import com.brareto.data.entity.TaskDevice;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.eventbusentity.RefreshTaskMessage;
import com.brareto.scrubbercustom.task.adapter.NewTaskCleanupCrewAdapter;
import com.brareto.scrubbercustom.task.contract.NewTaskContract;
import com.brareto.scrubbercustom.task.presenter.NewTaskPresenter;
import com.brareto.scrubbercustom.utils.BraretoUtil;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.libInterface.ListItemClickListener;
import com.velrivik.lib.common.utils.ActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>描述：选择清扫人员界面</p>
 */
public class NewWorkTask3Activity extends BaseActivity<NewTaskPresenter, NewTaskContract.INewTaskView>
		implements NewTaskContract.INewTaskView, ListItemClickListener, NewTaskCleanupCrewAdapter.SelectWorkerChange {
	/**
	 * Extra key for the TaskDetail, paired with EXTRA_SELECTEDEVICES for the device list from step
	 * two.
	 */
	private static final String EXTRA_TASKDETAIL = "NewWorkTask3Activity";
	private static final String EXTRA_SELECTEDEVICES = "selectedevices";
	private TextView textNext, textLast, textSelectDevice, textUsefulDevice;
	private RecyclerView rec;
	private NewTaskCleanupCrewAdapter mAdapter;
	private TaskDetail taskDetail;
	/**
	 * Devices chosen in step two; getNoWorkerDevice subtracts every device already held by an
	 * adapter row from this list.
	 */
	private List<TaskDevice> seleteTaskDevices;
	/**
	 * Adapter row waiting for a SelectDeviceActivity result; onItemClick sets it and
	 * onActivityResult resets it to -1 once applied.
	 */
	private int selectIndex;
	/**
	 * Shown only in edit-all mode; when checked, createSucceed sends a message for the task.
	 */
	private CheckBox cbSendMsg;

	public static void start(Context context, TaskDetail taskDetail,
			ArrayList<TaskDevice> selectdevices) {
		Intent starter = new Intent(context, NewWorkTask3Activity.class);
		starter.putExtra(EXTRA_TASKDETAIL, taskDetail);
		// Devices go as a parcelable list, read back in initData with getParcelableArrayListExtra.
		starter.putParcelableArrayListExtra(EXTRA_SELECTEDEVICES, selectdevices);
		context.startActivity(starter);
	}

	@Override
	public NewTaskPresenter initPresenter() {
		return new NewTaskPresenter();
	}

	@Override
	protected void initView() {
		setLeftText(getString(R.string.cancel));
		textUsefulDevice = (TextView) findViewById(R.id.text_useful_device);
		textSelectDevice = (TextView) findViewById(R.id.text_select_device);
		rec = (RecyclerView) findViewById(R.id.rec);
		textNext = (TextView) findViewById(R.id.text_next);
		textLast = (TextView) findViewById(R.id.text_last);
		cbSendMsg = (CheckBox) findViewById(R.id.cb_send_msg);
		textNext.setEnabled(false);
		LinearLayoutManager layout = new LinearLayoutManager(this);
		rec.setLayoutManager(layout);

	}

	@Override
	protected void initData() {
		taskDetail = getIntent().getParcelableExtra(EXTRA_TASKDETAIL);
		seleteTaskDevices = getIntent().getParcelableArrayListExtra(EXTRA_SELECTEDEVICES);

		mAdapter = new NewTaskCleanupCrewAdapter(this);
		// Only edit-all mode wires row clicks and worker-change callbacks, so read-only mode never
		// opens the device picker.
		if (taskDetail.isEditAll()) {
			mAdapter.setItemClickListener(this);
			mAdapter.setWorkerChangeListener(this);
			cbSendMsg.setVisibility(View.VISIBLE);
		} else {
			textUsefulDevice.setVisibility(View.GONE);
			mAdapter.setEdit(false);
			cbSendMsg.setVisibility(View.GONE);
		}
		rec.setAdapter(mAdapter);
		if (taskDetail != null) {
			mPresenter.getCleanupCrews(taskDetail);
		}
		// An empty id marks a new task; the same test picks the cancel dialog and the success text
		// later.
		if (TextUtils.isEmpty(taskDetail.getId())) {
			setTitleName(R.string.custom_new_task);
		} else {
			setTitleName(R.string.edit_task);
		}
		textUsefulDevice.setText(String.format(getString(R.string.useful_workers), mAdapter.getItemCount()));
		updateSelectCount();
	}
	@Override
	@SuppressLint("ClickableViewAccessibility")
	protected void initListener() {
		textNext.setOnClickListener(this);
		textLast.setOnClickListener(this);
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
		return R.layout.custom_activity_new_work_trsk3;
	}

	@Override
	public void onLeftClick(View v) {
		if ( TextUtils.isEmpty(taskDetail.getId())) {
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

			// Submits the TaskDetail with the values of the adapter's selected map; the outcome
			// comes back through createSucceed.
			mPresenter.createOrEditTask(taskDetail,new ArrayList(mAdapter.getSelect().values()));
		}
	}

	@Override
	public void onGetDevice(final List<TaskDevice> dev) {

	}

	@Override
	public void onGetCleanupCrews(final List<Cleaner> workers) {
		// For each existing cleaner entry with devices, finds the worker with the same account id
		// (compared as strings) and gives it only those of its devices that step two kept, in
		// step-two order. For example, if cleaner A had d1 and d2 and step two kept d2 and d3,
		// worker A gets [d2] and d3 stays unassigned.
		Map<String, Cleaner> cleanerMap = new HashMap<>();
		List<Cleaner> cleanerList = new ArrayList<>();
		if (taskDetail.getAccountList() != null) {
			for (TaskCleaner taskCleaner : taskDetail.getAccountList()) {
				if (taskCleaner != null&& taskCleaner.getDeviceList() != null) {
					if (taskCleaner.getDeviceList().size() != 0) {
						for (final Cleaner cleaner : workers) {
							if (taskCleaner.getAccountId()
									.equals(String.valueOf(cleaner.getAccountId()))) {
								List<TaskDevice> taskDevices = new ArrayList<>();
								for (TaskDevice taskDevice : seleteTaskDevices) {
									for (TaskDevice taskDevic : taskCleaner.getDeviceList()) {
										if (taskDevic.getDeviceId().equals(taskDevice.getDeviceId())) {
											taskDevices.add(taskDevic);
										}
									}
								}
								// This sets the devices on the worker object itself, so it keeps
								// them even after cleanerList is replaced by workers in edit-all
								// mode.
								cleaner.setTaskDevices(taskDevices);
								// Keyed by account id, so existing assignees start selected; two
								// entries for one account overwrite each other in the map.
								cleanerMap.put(taskCleaner.getAccountId(), cleaner);
								cleanerList.add(cleaner);
							}

						}
					}

				}

			}
		}

		if (workers != null) {
			// In edit-all mode every returned worker is listed; otherwise, or when workers is
			// null, only the task's existing assignees appear.
			if (taskDetail.isEditAll()) {

				cleanerList.clear();
				cleanerList.addAll(workers);
			}
		}

		mAdapter.setData(cleanerList);
		mAdapter.setSelect(cleanerMap);
		textUsefulDevice.setText(String.format(getString(R.string.useful_workers), mAdapter.getItemCount()));
		updateSelectCount();
	}

	@Override
	public void createSucceed() {
		// Sends the optional message before the wizard screens are closed.
		if (cbSendMsg.isChecked()) {
			BraretoUtil.sendMessage(this, taskDetail,false);
		}
		// Closes all three wizard screens, including this one, once the task is saved.
		ActivityManager.getManager().CloseActivity(NewWorkTaskActivity.class);
		ActivityManager.getManager().CloseActivity(NewWorkTask2Activity.class);
		ActivityManager.getManager().CloseActivity(NewWorkTask3Activity.class);
		RefreshTaskMessage message =new RefreshTaskMessage();
		int message_text=0;
		// A new task makes the listener switch to tab 1 with the sent text; an edit forces a full
		// refresh with the saved text.
		if ( TextUtils.isEmpty(taskDetail.getId())) {
			message_text = R.string.custom_send_succees;
			message.turnToWitchTab=1;
		} else {
			message_text = R.string.custom_save_succees;
			message.forceRefreshAll=true;
		}
		EventBus.getDefault().post(message);
		playToast(message_text);
	}

	@Override
	public void onItemClick(final RecyclerView.Adapter adapter, final View view, final int position) {

		// Opens the picker only when some chosen device still has no worker; request code 1 is
		// matched in onActivityResult.
		ArrayList<TaskDevice> taskDevices = getNoWorkerDevice();
		if (!taskDevices.isEmpty()) {
			selectIndex = position;
			Intent intent = new Intent(this, SelectDeviceActivity.class);
			intent.putExtra("data", taskDevices);
			startActivityForResult(intent, 1);
			overridePendingTransition(0, 0);
		}

	}

	@Override
	public void onDeviceChange() {
		updateSelectCount();
	}

	@Override
	public void onCountChange(final int count) {
		updateSelectCount();
	}

	private void updateSelectCount() {
		if (taskDetail.isEditAll()) {
			textSelectDevice.setText(String.format(getString(R.string.select_workers), mAdapter.getSelect().size()));

		} else {
			textSelectDevice.setText(String.format(getString(R.string.task_workers), mAdapter.getSelect().size()));

		}

		// Any unassigned device keeps the row add button enabled and Next disabled; once every
		// chosen device has a worker, Next turns on and adding turns off.
		if (getNoWorkerDevice().size() != 0) {
			mAdapter.setAddBtnEnable(true);
			textNext.setEnabled(false);
			textNext.setTextColor(0x3fffffff);
			textNext.setBackgroundResource(R.drawable.rounded_corners_white);
		} else {

			textNext.setEnabled(true);
			mAdapter.setAddBtnEnable(false);
			textNext.setTextColor(0xffffffff);
			textNext.setBackgroundResource(R.drawable.task_smallbutton_green_normal);

		}

	}

	/**
	 * Returns the chosen devices that no adapter row holds yet, compared by device id, and checks
	 * every row whether selected or not. For example, chosen d1, d2 and d3 with rows holding d1
	 * and d3 gives [d2].
	 */
	private ArrayList<TaskDevice> getNoWorkerDevice() {
		ArrayList<TaskDevice> taskDevices = new ArrayList();
		//保存已配置人员的设备
		Map<String, TaskDevice> selected = new HashMap<>();
		for (int i = 0; i < mAdapter.getItemCount(); i++) {
			if (mAdapter.getItem(i).getTaskDevices() != null) {
				for (int x = 0; x < mAdapter.getItem(i).getTaskDevices().size(); x++) {
					selected.put(mAdapter.getItem(i).getTaskDevices().get(x).getDeviceId(),
							mAdapter.getItem(i).getTaskDevices().get(x));
				}

			}
		}
		//相减
		if (seleteTaskDevices != null) {
			for (int j = 0; j < seleteTaskDevices.size(); j++) {
				if (!selected.containsKey(seleteTaskDevices.get(j).getDeviceId())) {
					taskDevices.add(seleteTaskDevices.get(j));
				}
			}
		}
		return taskDevices;

	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Applies the picked devices to the remembered row: the list is set when the row had none,
		// otherwise appended.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				if (data.getSerializableExtra("data") != null) {

					if (selectIndex > -1) {
						if (mAdapter.getItem(selectIndex).getTaskDevices() == null) {
							mAdapter.getItem(selectIndex)
									.setTaskDevices((List<TaskDevice>) data.getSerializableExtra("data"));
						} else {
							mAdapter.getItem(selectIndex).getTaskDevices()
									.addAll((List<TaskDevice>) data.getSerializableExtra("data"));
						}
						// Clears the pending row so a later result is not applied to it again,
						// then redraws and recomputes the counters and Next state.
						selectIndex = -1;
						mAdapter.notifyDataSetChanged();
						updateSelectCount();
					}

				}

			}
		}
	}
}
