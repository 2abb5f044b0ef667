/*
 * Lists task messages page by page from BraretoManager, with pull-to-refresh and load-more. Both
 * gestures lead into loadMessageList, which reads the shared pageIndex field. Refresh resets it to
 * 1 so the list is replaced, load-more increments it so results are appended, and a failed request
 * steps it back. Tapping a message opens the task detail screen unless it has no task id or is a
 * cancelled task.
 */
package com.brareto.cleaner.ui;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brareto.cleaner.R;
import com.brareto.cleaner.adapter.CleanerMessageAdapter;
import com.brareto.data.cloud.impl.BraretoManager;
import com.brareto.data.entity.TaskMsg;
import com.velrivik.lib.cloud.api.HttpPageDataCallback;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.common.views.loadmore.LoadMoreListView;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.velrivik.lib.common.views.ptr.header.ArrowsProgressHeader;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.util.ArrayList;
import java.util.List;

public class CleanerMessageListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    private TextView tvEmptyMessage;
    private PtrFrameLayout refresh;
    private LoadMoreListView lvMessageList;
    /**
     * Backing list shared with the adapter; it is only cleared and appended in place, never
     * reassigned, so the adapter keeps seeing it.
     */
    private List<TaskMsg> messageList = new ArrayList<>();
    private CleanerMessageAdapter messageAdapter;
    /**
     * 1-based page to request next; 1 means the next result replaces the list.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayout() {
        return R.layout.cleaner_activity_for_message_list;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        tvEmptyMessage = (TextView) findViewById(R.id.tv_empty_message);
        refresh = (PtrFrameLayout) findViewById(R.id.refresh);
        lvMessageList = (LoadMoreListView) findViewById(R.id.loadmore_list);
    }

    @Override
    protected void initData() {
        tvTitle.setText(getResources().getString(R.string.cleaner_task_message_title));

        messageAdapter = new CleanerMessageAdapter(this, messageList);
        lvMessageList.setAdapter(messageAdapter);
        lvMessageList.setOnItemClickListener(this);

        // Covers the first load; dismissLoading runs in both the success and failure callbacks.
        showLoading();

        loadMessageList();
    }

    @Override
    protected void initListener() {
        ArrowsProgressHeader header = new ArrowsProgressHeader(this);
        header.setLastUpdateTimeKey("device_last_time");

        refresh.setHeaderView(header);
        refresh.addPtrUIHandler(header);
        // A pull on the header goes through onRefresh, the same entry the SwipeRefreshLayout
        // listener uses.
        refresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                CleanerMessageListActivity.this.onRefresh();
            }
        });

        lvMessageList.setLoadMoreEnum(LoadMoreListView.LoadMoreEnum.LOAD_PREPARE);
        lvMessageList.setLoadMoreInterface(new LoadMoreListView.LoadMoreInterface() {
            @Override
            public void loadMore() {
                // Advancing before the request means a failure has to undo the increment, which
                // onFailure does.
                pageIndex++;
                loadMessageList();
            }
        });
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadMessageList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TaskMsg msg = messageList.get(position);
        // type 7 marks a cancelled task
        if (msg.getType() == 7 || TextUtils.isEmpty(msg.getTaskId())) {
            // A message with an empty task id is handled like a cancelled one, since there is no
            // task to open.
            playToast(getResources().getString(R.string.cleaner_task_has_canceled));
        } else {
            Intent intent = new Intent(this, CleanerTaskDetailsActivity.class);
            intent.putExtra("com.brareto.cleaner.key.KEY_FOR_CLEANER_TASK_ID", msg.getTaskId());
            startActivity(intent);
        }
    }

    private void loadMessageList(){
        BraretoManager.instance().taskMessageList(pageIndex, new HttpPageDataCallback<TaskMsg>(){

            @Override
            public void onSuccess(IHttpBaseTask iHttpBaseTask, int page, List<TaskMsg> taskMsgList) {
                // Page 1 or below replaces the list, so a refresh clears old messages; any later
                // page appends.
                if (pageIndex <= 1) {
                    messageList.clear();
                }
                messageList.addAll(taskMsgList);
                messageAdapter.notifyDataSetChanged();

                // The empty notice depends on the whole accumulated list, so an empty later page
                // keeps earlier messages shown and the notice hidden.
                if(messageList.size() > 0){
                    tvEmptyMessage.setVisibility(View.GONE);
                }else{
                    tvEmptyMessage.setVisibility(View.VISIBLE);
                }

                // An empty adapter stays in prepare; a count equal to the callback's page value
                // marks loading complete; otherwise only page 1 scrolls to the top and shows the
                // footer, while later pages leave the footer unchanged.
                if (messageAdapter.getCount() == 0){
                    lvMessageList.setLoadMoreEnum(LoadMoreListView.LoadMoreEnum.LOAD_PREPARE);
                } else if (messageAdapter.getCount() == page){
                    lvMessageList.setLoadMoreEnum(LoadMoreListView.LoadMoreEnum.LOAD_COMPLETE);
                } else if(pageIndex == 1 ){
                    lvMessageList.setSelection(0);
                    lvMessageList.setLoadMoreEnum(LoadMoreListView.LoadMoreEnum.LOAD_PREPARE);
                    lvMessageList.showFooterView();
                }
                dismissLoading();
                refresh.refreshComplete();
            }

            @Override
            public void onFailure(IHttpBaseTask iHttpBaseTask, int code, String s) {
                // The toast text is looked up from the manager's error descriptions by code; the
                // server message s is not shown.
                playToast(BraretoManager.instance().getErrorDes().getErrorDes(code, ""));

                // Rolls back the load-more increment; for example, a failed page 3 leaves
                // pageIndex at 2, so the next load-more asks for page 3 again, and page 1 is never
                // stepped lower.
                if (pageIndex > 1) {
                    pageIndex--;
                }

                dismissLoading();

                if(refresh != null){
                    refresh.refreshComplete();
                }
            }
        });
    }
}
