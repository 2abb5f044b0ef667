/*
 * Runs one list screen for all four message kinds; the kind comes from an int extra set by the
 * static start helpers. initData builds a MessageAdapter for that kind and sets the title, then
 * getDate asks MessagePresenter for the current page. Results for every kind come back through
 * onDeviceList, which replaces or appends rows depending on pageNum. Pull-to-refresh resets
 * pageNum to 1 and load-more increments it, and both then call getDate again. Item taps are
 * checked against AuthManager permissions before a task, record or device detail screen opens.
 */
package com.brareto.scrubbercustom.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brareto.data.entity.TaskCustomerMsg;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.device.ui.DeviceDetailsActivity;
import com.brareto.scrubbercustom.device.ui.RecordDetailActivity;
import com.brareto.scrubbercustom.message.adapter.MessageAdapter;
import com.brareto.scrubbercustom.message.presenter.MessagePresenter;
import com.brareto.scrubbercustom.message.view.MessageView;
import com.brareto.scrubbercustom.task.TaskDetailsActivity;
import com.velrivik.lib.cloud.auth.AuthManager;
import com.velrivik.lib.cloud.constant.AppPermissionCode;
import com.velrivik.lib.cloud.entity.TBDeviceMsg;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.utils.LogHelper;
import com.velrivik.lib.common.views.loadmore.LoadMoreListView;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.velrivik.lib.common.views.ptr.header.ArrowsProgressHeader;

import java.util.List;

public class MessageListActivity extends BaseActivity<MessagePresenter, MessageView>
        implements MessageView, AdapterView.OnItemClickListener {
    /**
     * Intent key for the message kind; every read falls back to MESSAGE_TYPE_DEVICE when the extra
     * is absent.
     */
    private static final String EXTRA_MESSAGE_TYPE = "message_type";

    private LoadMoreListView listView;
    private MessageAdapter messageAdapter;
    private PtrFrameLayout refresh;
    private TextView empty_tip;
    /**
     * A 1-based page index shared by getDate, refresh and load-more; onDeviceList reads it to
     * choose between replacing and appending rows.
     */
    private int pageNum = 1;
    /**
     * Only the device request sends this size; the task and rent requests pass the page number
     * alone.
     */
    private int pageSize = 20;

    /************************************************************************************
     ********************************************************************启动界面
     *********************************************************************/
    //设备消息
    public static void startDeviceMessageActivity(Context context) {
        startMessageListActivity(context, MessageAdapter.MESSAGE_TYPE_DEVICE);
    }

    //租赁消息
    public static void startRentMessageActivity(Context context) {
        startMessageListActivity(context, MessageAdapter.MESSAGE_TYPE_RENT);
    }

    //任务消息
    public static void startTaskMessageActivity(Context context) {
        startMessageListActivity(context, MessageAdapter.MESSAGE_TYPE_TASK);
    }

    //系统消息
    public static void startSystemMessageActivity(Context context) {
        startMessageListActivity(context, MessageAdapter.MESSAGE_TYPE_SYSTEM);
    }


    /**
     * Every public helper funnels through here, so the extra only ever holds one of the four
     * MessageAdapter constants.
     */
    private static void startMessageListActivity(Context context, int type) {
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.putExtra(EXTRA_MESSAGE_TYPE, type);
        context.startActivity(intent);
    }


    @Override
    public MessagePresenter initPresenter() {
        return new MessagePresenter();
    }


    @Override
    protected void initView() {
        empty_tip = (TextView) findViewById(R.id.empty_tip);
        refresh = (PtrFrameLayout) findViewById(R.id.refresh);
        listView = (LoadMoreListView) findViewById(R.id.loadmore_list);
    }

    @Override
    protected void initData() {
        // Each case gives the adapter the same type it switched on, so the adapter's getView picks
        // the matching row layout; only the title differs between cases.
        switch (getIntent().getIntExtra(EXTRA_MESSAGE_TYPE, MessageAdapter.MESSAGE_TYPE_DEVICE)) {
            case MessageAdapter.MESSAGE_TYPE_DEVICE:
                messageAdapter = new MessageAdapter(MessageListActivity.this, getIntent()
                        .getIntExtra(EXTRA_MESSAGE_TYPE, MessageAdapter.MESSAGE_TYPE_DEVICE));
                setTitleName(R.string.custom_device_message);
                break;
            case MessageAdapter.MESSAGE_TYPE_RENT:
                messageAdapter = new MessageAdapter(MessageListActivity.this, getIntent()
                        .getIntExtra(EXTRA_MESSAGE_TYPE, MessageAdapter.MESSAGE_TYPE_DEVICE));
                setTitleName(R.string.custom_rent_message);
                break;
            case MessageAdapter.MESSAGE_TYPE_SYSTEM:
                messageAdapter = new MessageAdapter(MessageListActivity.this, getIntent()
                        .getIntExtra(EXTRA_MESSAGE_TYPE, MessageAdapter.MESSAGE_TYPE_DEVICE));
                setTitleName(R.string.custom_system_message);
                break;
            case MessageAdapter.MESSAGE_TYPE_TASK:
                messageAdapter = new MessageAdapter(MessageListActivity.this, getIntent()
                        .getIntExtra(EXTRA_MESSAGE_TYPE, MessageAdapter.MESSAGE_TYPE_DEVICE));
                setTitleName(R.string.custom_task_message);
                break;
        }
        // The adapter must be attached before getDate, because the system case calls onDeviceList
        // right away, and that method uses messageAdapter.
        listView.setAdapter(messageAdapter);
        getDate();
    }

    /**
     * The presenter answers through onDeviceList. The item click listener is set only for the
     * device and task lists, so rent and system rows are not routed to onItemClick from here.
     */
    private void getDate() {
        switch (getIntent().getIntExtra(EXTRA_MESSAGE_TYPE, MessageAdapter.MESSAGE_TYPE_DEVICE)) {
            case MessageAdapter.MESSAGE_TYPE_DEVICE:
                mPresenter.getDeviceMsgList(pageNum, pageSize);
                listView.setOnItemClickListener(this);
                break;
            case MessageAdapter.MESSAGE_TYPE_TASK:
                mPresenter.getTaskMgsList(pageNum);
                listView.setOnItemClickListener(this);
                break;
            case MessageAdapter.MESSAGE_TYPE_RENT:
                mPresenter.getRentMsg(pageNum);
                break;
            case MessageAdapter.MESSAGE_TYPE_SYSTEM:
                // no source for system messages: show an empty list
                onDeviceList(0, null);
                break;
        }

    }

    @Override
    protected void initListener() {
        ArrowsProgressHeader header = new ArrowsProgressHeader(this);
        // All four message kinds pass this same key to the header.
        header.setLastUpdateTimeKey("devicemessage_last_time");
        refresh.setHeaderView(header);
        refresh.addPtrUIHandler(header);
        refresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Restarting at page 1 makes onDeviceList replace the adapter's contents instead
                // of appending to them.
                pageNum = 1;
                getDate();
            }
        });
        listView.setLoadMoreInterface(new LoadMoreListView.LoadMoreInterface() {
            @Override
            public void loadMore() {
                LogHelper.i("加载更多...");
                // The page is advanced before the request; if that page fails, onDeviceList steps
                // it back so the next load-more asks for the same page again.
                pageNum++;
                getDate();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.custom_activity_messagelist;
    }

    /**
     * Result callback for every message kind, not just devices. Page 1 replaces the list and later
     * pages append; an empty first page clears the list. A null list, as a failure sends, leaves
     * the adapter unchanged, and a failed later page steps the page back.
     */
    @Override
    public <T> void onDeviceList(int total, List<T> list) {
        // The refresh spinner closes for every result, failures included, before any early return.
        if (refresh.isRefreshing()) {
            refresh.refreshComplete();
        }
        // A failed later page leaves the rows already loaded in place and only rewinds the page
        // counter and the footer state.
        if (list == null && pageNum > 1) {
            pageNum--;
            listView.setLoadMoreEnum(LoadMoreListView.LoadMoreEnum.LOAD_PREPARE);
            return;
        }
        // On page 1 a null list reaches refreshData, which ignores it, so a failed first load
        // keeps the old rows; the system kind gets the same treatment through onDeviceList(0,
        // null).
        if (pageNum == 1) {
            messageAdapter.refreshData(list);
        } else {
            messageAdapter.addData(list);
        }
        // An empty adapter swaps the list for the empty tip; for example, the system kind always
        // ends up here with a count of 0.
        if (messageAdapter.getCount() == 0) {
            setEmpty();
        } else {
            empty_tip.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        // With total 45 and page size 20: page 1 gives a count of 20, which is below 45, so it
        // scrolls to the top and shows the footer; page 2 gives 40 and matches no branch; page 3
        // gives 45, which is at least 45, so loading is marked complete.
        if (messageAdapter.getCount() == 0) {
            LogHelper.i("onLoadList---LOAD_PREPARE");
            listView.setLoadMoreEnum(LoadMoreListView.LoadMoreEnum.LOAD_PREPARE);
        } else if (messageAdapter.getCount() >= total) {
            LogHelper.i("onLoadList---LOAD_COMPLETE");
            listView.setLoadMoreEnum(LoadMoreListView.LoadMoreEnum.LOAD_COMPLETE);
        } else if (pageNum == 1) {
            LogHelper.i("onLoadList---page==1");
            listView.setSelection(0);
            listView.setLoadMoreEnum(LoadMoreListView.LoadMoreEnum.LOAD_PREPARE);
            listView.showFooterView();
        }
    }

    private void setEmpty() {
        empty_tip.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Task lists hold TaskCustomerMsg items and device lists hold TBDeviceMsg items; any other
        // item type is ignored.
        Object object = messageAdapter.getItem(position);
        if (object instanceof TaskCustomerMsg) {
            // Opening task details needs TASK_LIST_VIEW; without it a 403 error message is shown
            // instead.
            if (AuthManager.getInstance().getAuthList().contains(AppPermissionCode.TASK_LIST_VIEW)) {
                TaskDetailsActivity.start(MessageListActivity.this, ((TaskCustomerMsg) object).getTaskId());
            } else {
                showErrorMsg(getString(R.string.error_403));
            }

        } else if (object instanceof TBDeviceMsg) {
            int type = getIntent().getIntExtra(EXTRA_MESSAGE_TYPE, MessageAdapter.MESSAGE_TYPE_DEVICE);
            // Both clauses require the device list type, so the tap goes ahead when the user holds
            // either DEVICE_LIST_MY_VIEW or DEVICE_LIST_RENT_VIEW.
            if ((type == MessageAdapter.MESSAGE_TYPE_DEVICE && AuthManager.getInstance().getAuthList().contains(AppPermissionCode.DEVICE_LIST_MY_VIEW))
                    || (type == MessageAdapter.MESSAGE_TYPE_DEVICE && AuthManager.getInstance().getAuthList().contains(AppPermissionCode.DEVICE_LIST_RENT_VIEW))) {
                TBDeviceMsg deviceMsg = (TBDeviceMsg) object;
                // Info type 16 opens the record detail screen with the message value; types 14 and
                // 26 open device details; any other type does nothing.
                switch (deviceMsg.getInfoType()) {
                    case 16://进入清扫记录界面
                        RecordDetailActivity.startRecordDetailActivity(MessageListActivity.this, deviceMsg.getValue());
                        break;
                    case 14:
                    case 26:
                        // An empty or null device id skips navigation; otherwise the id is passed
                        // to DeviceDetailsActivity under the "data" key.
                        if (!TextUtils.isEmpty(deviceMsg.getDeviceId())) {
                            Intent intent = new Intent(MessageListActivity.this, DeviceDetailsActivity.class);
                            intent.putExtra("data", deviceMsg.getDeviceId());
                            startActivity(intent);
                        }
                        break;
                }
            } else {
                showErrorMsg(getString(R.string.error_403));
            }
        }


    }
}
