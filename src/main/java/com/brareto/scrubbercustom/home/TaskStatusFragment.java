/*
 * Shows a pull-to-refresh list of tasks loaded through BraretoManager.taskList, and reloads it
 * when the fragment's view is built, when the user pulls down, and whenever a RefreshTaskMessage
 * is posted on the default EventBus. onCreateView inflates the layout, looks up the views, wires
 * the header and adapter, then starts the first load. Both request callbacks stop any running pull
 * animation, then either swap in the new rows or show an error text for the code. Tapping a row
 * opens task details only if the current auth list holds the TASK_LIST_VIEW permission code.
 */
package com.brareto.scrubbercustom.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brareto.data.cloud.impl.BraretoManager;
import com.brareto.data.entity.Task;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.eventbusentity.RefreshTaskMessage;
import com.brareto.scrubbercustom.task.TaskDetailsActivity;
import com.brareto.scrubbercustom.task.adapter.TaskAdapter;
import com.velrivik.lib.cloud.api.HttpPageDataCallback;
import com.velrivik.lib.cloud.auth.AuthManager;
import com.velrivik.lib.cloud.constant.AppPermissionCode;
import com.velrivik.lib.common.base.BaseFragment;
import com.velrivik.lib.common.base.BasePresenter;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.velrivik.lib.common.views.ptr.header.ArrowsProgressHeader;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskStatusFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private TextView empty_tip;
    private PtrFrameLayout refresh;
    private ListView listView;
    private TaskAdapter taskAdapter;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView must be set before initView, because the private findViewById reads it and
        // returns null while it is unset.
        rootView = inflater.inflate(R.layout.custom_fragment_task_status, null);
        initView();
        setListener();
        // getData runs after setListener because refreshData calls taskAdapter, which setListener
        // creates.
        getData();
        return rootView;
    }

    private void initView() {
        empty_tip = (TextView) findViewById(R.id.empty_tip);
        refresh = (PtrFrameLayout) findViewById(R.id.refresh);
        listView = (ListView) findViewById(R.id.loadmore_list);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so a RefreshTaskMessage can trigger
        // getData at any time in that span.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * MAIN mode delivers the message on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshTaskMessage message) {
        getData();
    }

    private void setListener() {
        final ArrowsProgressHeader header = new ArrowsProgressHeader(getContext());
        // The header keeps its last update time under this key.
        header.setLastUpdateTimeKey("device_last_time");
        refresh.setHeaderView(header);
        refresh.addPtrUIHandler(header);
        refresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
            }
        });

        taskAdapter = new TaskAdapter(getContext(), false);
        listView.setAdapter(taskAdapter);
        listView.setOnItemClickListener(this);
    }

    protected void getData() {
        // The fixed arguments -1 and 1 are passed through as they stand, and the total in the
        // reply is ignored.
        BraretoManager.instance().taskList(-1, 1, new HttpPageDataCallback<Task>() {
            @Override
            public void onSuccess(IHttpBaseTask task, int total, List<Task> data) {
                refreshCompelte();
                refreshData(data);
            }

            @Override
            public void onFailure(IHttpBaseTask task, int errorCode, String msg) {
                // The pull animation is stopped on failure as well, so the header never stays
                // stuck in its loading state.
                refreshCompelte();
                // The error code is turned into display text, with an empty string as the
                // fallback.
                showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(errorCode, ""));
            }
        });
    }

    private void refreshData(List<Task> data) {
        // A non-empty reply gets one blank Task appended to the same list before it reaches the
        // adapter, so 3 tasks become 4 rows; an empty reply hides the list and shows the empty
        // tip.
        if (data.size() > 0) {
            empty_tip.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            data.add(new Task());
        } else {
            empty_tip.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        taskAdapter.refreshData(data);
    }

    private View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public void refreshCompelte() {
        // refreshComplete is called only while a pull is active, so loads started from
        // onCreateView or the EventBus leave the header alone.
        if (refresh != null && refresh.isRefreshing()) {
            refresh.refreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Permission is checked at tap time against the current auth list, not when the list is
        // loaded.
        if (AuthManager.getInstance().getAuthList().contains(AppPermissionCode.TASK_LIST_VIEW)) {
            TaskDetailsActivity.start(getActivity(), taskAdapter.getItem(position).getTaskId());
        } else {
            showErrorMsg(getString(R.string.error_403));
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter; requests go straight to BraretoManager.
        return null;
    }
}
