/*
 * Shows the paged task list for the single work status passed in its arguments, with load-more,
 * item clicks and per-task actions. Pull-to-refresh does not load data itself; it asks
 * RefreshDataListener, which is TaskFragment, and that in turn calls onRefresh to reload from page
 * 1. getData fetches the current page, and onLoadList either replaces or appends rows and sets the
 * load-more state. Task actions open a TaskDialogHelper. The confirm callbacks check the user's
 * permission list before calling the presenter, and each success posts a RefreshTaskMessage so the
 * parent recounts and reloads the lists whose counts changed.
 */
package com.brareto.scrubbercustom.task;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brareto.data.cloud.impl.BraretoManager;
import com.brareto.data.entity.Task;
import com.brareto.data.entity.TaskDetail;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.eventbusentity.RefreshTaskMessage;
import com.brareto.scrubbercustom.task.adapter.TaskAdapter;
import com.brareto.scrubbercustom.task.contract.TaskOperateContract;
import com.brareto.scrubbercustom.task.presenter.TaskOperatePresenter;
import com.brareto.scrubbercustom.utils.BraretoUtil;
import com.brareto.scrubbercustom.views.TaskDialogHelper;
import com.velrivik.lib.cloud.api.HttpPageDataCallback;
import com.velrivik.lib.cloud.auth.AuthManager;
import com.velrivik.lib.cloud.auth.ObserverListener;
import com.velrivik.lib.cloud.constant.AppPermissionCode;
import com.velrivik.lib.common.base.BaseFragment;
import com.velrivik.lib.common.utils.LogHelper;
import com.velrivik.lib.common.views.loadmore.LoadMoreListView;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.velrivik.lib.common.views.ptr.header.ArrowsProgressHeader;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 任务列表
 */
public class TaskListFragment extends BaseFragment<TaskOperatePresenter> implements AdapterView.OnItemClickListener,
        TaskAdapter.TaskOperateListener, TaskDialogHelper.ConfirmListener, TaskOperateContract.OperateView, ObserverListener {
    public static final String EXTRA_WORKSTATUS = "workstatus";
    private LoadMoreListView listView;
    private TextView empty_tip;
    private TaskAdapter taskAdapter;
    private PtrFrameLayout refresh;
    /**
     * One-based page that getData requests; load-more increments it, onRefresh resets it to 1 and
     * a failed load rolls it back.
     */
    private int page = 1;
    // 当前状态
    private int workStatu;
    private View rootView;
    private RefreshDataListener refreshDataListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before setListener, which uses the views it finds; getData then loads
        // page 1.
        rootView = inflater.inflate(R.layout.custom_fragment_tasklist, null);
        initView();
        setListener();
        getData();
        return rootView;
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        if (getArguments() != null)
            workStatu = getArguments().getInt(EXTRA_WORKSTATUS, 2);

        empty_tip = (TextView) findViewById(R.id.empty_tip);
        refresh = (PtrFrameLayout) findViewById(R.id.refresh);
        listView = (LoadMoreListView) findViewById(R.id.loadmore_list);
    }


    public void setRefreshDataListener(RefreshDataListener refreshDataListener) {
        this.refreshDataListener = refreshDataListener;
    }

    private void setListener() {
        ArrowsProgressHeader header = new ArrowsProgressHeader(getContext());
        header.setLastUpdateTimeKey("task_last_time");
        refresh.setHeaderView(header);
        refresh.addPtrUIHandler(header);

        refresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The parent decides which lists reload, and calls onRefresh on this one from its
                // count callback.
                if (refreshDataListener != null)
                    refreshDataListener.onTabsRefresh(workStatu);
            }
        });
        taskAdapter = new TaskAdapter(getContext(), true);
        listView.setAdapter(taskAdapter);
        listView.setOnItemClickListener(this);
        taskAdapter.setTaskOperateListener(this);

        listView.setLoadMoreEnum(LoadMoreListView.LoadMoreEnum.LOAD_PREPARE);
        listView.setLoadMoreInterface(new LoadMoreListView.LoadMoreInterface() {
            @Override
            public void loadMore() {
                LogHelper.i("加载更多...");
                page++;
                getData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        AuthManager.getInstance().add(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        AuthManager.getInstance().remove(this);
    }

    private void getData() {
        BraretoManager.instance().taskList(workStatu, page, new HttpPageDataCallback<Task>() {
            @Override
            public void onSuccess(IHttpBaseTask httpBaseTask, int total, List<Task> data) {
                refreshCompelte();
                // Passes getTimestamp() to the adapter as the current service time before the rows
                // are bound.
                if (taskAdapter != null) taskAdapter.setCurrentServiceTime(getTimestamp());
                onLoadList(total, data);
            }

            @Override
            public void onFailure(IHttpBaseTask httpBaseTask, int errorCode, String errorDes) {
                refreshCompelte();
                // Undoes the page++ from load-more so the next attempt asks for the same page, and
                // re-arms load-more.
                if (page > 1) {
                    page--;
                    listView.setLoadMoreEnum(LoadMoreListView.LoadMoreEnum.LOAD_PREPARE);
                }
                showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(errorCode,""));
            }
        });
    }

    public void onLoadList(int total, List<Task> dataList) {
        if (taskAdapter != null) {
            // Page 1 replaces the rows, which covers both the first load and refreshes; later
            // pages append.
            if (page == 1) {
                taskAdapter.refreshData(dataList);
            } else {
                taskAdapter.addData(dataList);
            }
            // The same row count drives both visibility and load-more state below.
            if (taskAdapter.getCount() == 0) {
                setEmpty();
            } else {
                empty_tip.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
            // Load-more state: no rows stays prepared; rows reaching total means nothing is left.
            // E.g. total 25 in pages of 10: page 1 gives 10 < 25 and takes the page 1 branch, page
            // 3 gives 25 >= 25 and is complete. A middle page with more left changes nothing.
            if (taskAdapter.getCount() == 0) {
                LogHelper.i("onLoadList---LOAD_PREPARE");
                listView.setLoadMoreEnum(LoadMoreListView.LoadMoreEnum.LOAD_PREPARE);
            } else if (taskAdapter.getCount() >= total) {
                LogHelper.i("onLoadList---LOAD_COMPLETE");
                listView.setLoadMoreEnum(LoadMoreListView.LoadMoreEnum.LOAD_COMPLETE);
            } else if (page == 1) {
                LogHelper.i("onLoadList---page==1");
                listView.setSelection(0);
                listView.setLoadMoreEnum(LoadMoreListView.LoadMoreEnum.LOAD_PREPARE);
                listView.showFooterView();
            }
        }
    }

    private void setEmpty() {
        empty_tip.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    private View findViewById(int id) {
        // Returns null before onCreateView has inflated the layout.
        if (rootView == null)
            return null;
        return rootView.findViewById(id);
    }


    public void refreshCompelte() {
        // Only closes the pull-to-refresh header if it is showing, because loads also come from
        // load-more and the parent.
        if (refresh != null && refresh.isRefreshing()) {
            refresh.refreshComplete();
        }
    }

    @Override
    protected TaskOperatePresenter initPresenter() {
        return new TaskOperatePresenter();
    }

    public void onRefresh() {
        // Called by TaskFragment when counts change or on a forced reload; it always reloads from
        // the first page.
        page = 1;
        getData();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opening details needs TASK_LIST_VIEW; otherwise an error message is shown.
        if (AuthManager.getInstance().getAuthList().contains(AppPermissionCode.TASK_LIST_VIEW))
            TaskDetailsActivity.start(getActivity(), taskAdapter.getItem(position).getTaskId());
        else
            showErrorMsg(getString(R.string.error_403));
    }

    @Override
    public void dialogCancelTask(boolean isSend) {

    }

    @Override
    public void startTask(Task task) {
        // Each action opens a confirmation dialog with a type code and this fragment as listener;
        // confirming calls back into the matching dialog method below.
        new TaskDialogHelper(getContext(), 3, task, this);
    }

    @Override
    public void receiveTask(Task task) {
        new TaskDialogHelper(getContext(), 2, task, this);
    }

    @Override
    public void finishTask(Task task) {
        new TaskDialogHelper(getContext(), 1, task, this);
    }

    @Override
    public void sentTask(Task task) {
        new TaskDialogHelper(getContext(), 4, task, this);
    }

    @Override
    public void dialogStartTask(Task task) {
        // The presenter is called only when the current permission list contains the matching
        // code; the other dialog callbacks follow the same rule.
        if (AuthManager.getInstance().getAuthList().contains(AppPermissionCode.TASK_LIST_START))
            mPresenter.startTask(task.getTaskId(), "");
        else
            showErrorMsg(getString(R.string.error_403));
    }

    @Override
    public void onTaskStartSucceed() {
        refreshData();
    }

    @Override
    public void dialogReceiveTask(Task task) {
        if (AuthManager.getInstance().getAuthList().contains(AppPermissionCode.TASK_LIST_RECEIVE))
            mPresenter.receiveTask(task.getTaskId(), "");
        else
            showErrorMsg(getString(R.string.error_403));
    }

    @Override
    public void onTaskReceiveSucceed() {
        refreshData();
    }


    @Override
    public void dialogFinishTask(Task task) {
        if (AuthManager.getInstance().getAuthList().contains(AppPermissionCode.TASK_LIST_FINISH)) {
            mPresenter.finishTask(task.getTaskId(), "");
        } else
            showErrorMsg(getString(R.string.error_403));
    }

    @Override
    public void onTaskFinishSucceed() {
        refreshData();
    }

    @Override
    public void dialogSentTask(Task task, boolean isSend) {
        if (AuthManager.getInstance().getAuthList().contains(AppPermissionCode.TASK_LIST_SEND))
            mPresenter.sendTask(task, isSend);
        else
            showErrorMsg(getString(R.string.error_403));
    }

    /**
     * Posts to the bus, where TaskFragment recounts and reloads lists whose counts changed,
     * including this one.
     */
    public void refreshData() {
        EventBus.getDefault().post(new RefreshTaskMessage());
    }

    @Override
    public void onTaskDetailRefresh(TaskDetail taskDetail, long currentServiceTime) {

    }

    @Override
    public void onTaskSendSucceed(Task task, boolean isSend) {
        playToast(getString(R.string.task_sent_task) + getString(R.string.user_success));
        // Only when sending was chosen is a message sent, built from a TaskDetail that carries
        // just the task id.
        if (isSend) {
            TaskDetail taskDetail = new TaskDetail();
            taskDetail.setId(task.getTaskId());
            BraretoUtil.sendMessage(getContext(), taskDetail, false);
        }
    }

    @Override
    public void onTaskCancelSucceed(boolean isSend, boolean isMainTask) {

    }

    @Override
    public void observerUpdate(List<String> list) {
        // All three flags are cleared first, so each ends up true only if its permission is in the
        // latest list. Finishing is not gated here.
        taskAdapter.setStart(false);
        taskAdapter.setReceive(false);
        taskAdapter.setSend(false);
        if (list.contains(AppPermissionCode.TASK_LIST_START)) {
            taskAdapter.setStart(true);
        }
        if (list.contains(AppPermissionCode.TASK_LIST_RECEIVE)) {
            taskAdapter.setReceive(true);
        }
        if (list.contains(AppPermissionCode.TASK_LIST_SEND)) {
            taskAdapter.setSend(true);
        }
        // Redraws the rows so action buttons reflect the new flags.
        taskAdapter.notifyDataSetChanged();
    }

    public interface RefreshDataListener {
        void onTabsRefresh(int status);
    }
}
