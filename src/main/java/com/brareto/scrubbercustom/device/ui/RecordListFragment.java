/*
 * Shows a paged list of repair records. The list is filtered by the rentstatu argument: the value
 * 1 is passed as true both to BraretoManager.repairsList and to RecordAdapter. A pull-to-refresh
 * only notifies the RefreshDataListener, and the owner calls refreshData to go back to page 1,
 * while load-more increments page before fetching. Every reply goes through onLoadList, which
 * replaces or appends rows, switches between the list and the empty tip, and sets the load-more
 * state. Tapping a row opens RecordDetailActivity only when the user holds the repair-view
 * permission.
 */
package com.brareto.scrubbercustom.device.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brareto.data.cloud.impl.BraretoManager;
import com.brareto.data.entity.RepairRecord;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.device.adapter.RecordAdapter;
import com.velrivik.lib.cloud.api.HttpPageDataCallback;
import com.velrivik.lib.cloud.auth.AuthManager;
import com.velrivik.lib.cloud.constant.AppPermissionCode;
import com.velrivik.lib.common.base.BaseFragment;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.common.utils.LogHelper;
import com.velrivik.lib.common.views.loadmore.LoadMoreListView;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.velrivik.lib.common.views.ptr.header.ArrowsProgressHeader;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.util.List;

public class RecordListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * The argument key that the owner uses to set the rent filter read in onCreateView.
     */
    public static final String EXTRA_RENTSTATU = "rentstatu";
    private View rootView;
    private PtrFrameLayout refresh;
    private LoadMoreListView listView;
    private RecordAdapter deviceAdapter;
    private TextView empty_tip;
    /**
     * A 1-based page number shared by getData, onLoadList and the load-more callback; onLoadList
     * uses it to choose between replacing and appending.
     */
    private int page = 1;
    /**
     * With no arguments at all this stays 0. With arguments that lack the key it becomes 1, so the
     * two cases request different record sets.
     */
    private int rentStatu;
    private RefreshDataListener refreshDataListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout params of the root are ignored; rootView
        // backs the private findViewById below.
        rootView = inflater.inflate(R.layout.custom_fragment_record_list, null);
        if (getArguments() != null) {
            rentStatu = getArguments().getInt(EXTRA_RENTSTATU, 1);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setListener();
    }


    private void getData() {
        // Each call requests the current value of page; callers set page before calling, either
        // resetting it to 1 or incrementing it.
        BraretoManager.instance().repairsList(rentStatu == 1, page, new HttpPageDataCallback<RepairRecord>() {
            @Override
            public void onSuccess(IHttpBaseTask task, int total, List<RepairRecord> list) {
                // The pull header is closed on both success and failure, so a refresh started by
                // the user always ends once any fetch returns.
                if (refresh != null && refresh.isRefreshing())
                    refresh.refreshComplete();
                onLoadList(total, list);
            }

            @Override
            public void onFailure(IHttpBaseTask task, int code, String message) {
                if (refresh != null && refresh.isRefreshing())
                    refresh.refreshComplete();
                // A failed later page rolls the page back and lets load-more try again.
                if (page > 1) {
                    page--;
                    if (listView != null)
                        listView.setLoadMoreEnum(LoadMoreListView.LoadMoreEnum.LOAD_PREPARE);
                    return;
                }
                // A failure on page 1 is treated as an empty result: total 0 and a null list
                // reach the adapter.
                onLoadList(0, null);
            }
        });
    }

    /**
     * Page 1 replaces the rows and later pages append them. When the adapter is empty, the empty
     * tip is shown and load-more is set to prepare. When the row count equals total, load-more is
     * marked complete. With total 25 and pages of 10: page 1 scrolls to the top, sets prepare and
     * shows the footer. Page 2 brings the count to 20, so no branch runs and the state is left as
     * it was. Page 3 brings it to 25, so the state becomes complete.
     */
    public void onLoadList(int total, List<RepairRecord> list) {
        // deviceAdapter is created in setListener, after initView has found the views, so a
        // non-null adapter also means empty_tip and listView are set; replies that arrive earlier
        // are dropped.
        if (null != deviceAdapter) {
            if (page == 1) {
                deviceAdapter.refreshData(list);
            } else {
                deviceAdapter.addData(list);
            }
            if (deviceAdapter.getCount() == 0) {
                setEmpty();
            } else {
                empty_tip.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }

            if(deviceAdapter.getCount()==0){
                LogHelper.i("onLoadList---LOAD_PREPARE");
                listView.setLoadMoreEnum(LoadMoreListView.LoadMoreEnum.LOAD_PREPARE);
            }else if (deviceAdapter.getCount() == total) {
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

    /**
     * Hides the whole list, including its load-more footer, so a later refresh must go through
     * onLoadList to show it again.
     */
    private void setEmpty() {
        empty_tip.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    /**
     * The public way to reload: it resets to the first page, so the next reply replaces the rows
     * instead of adding to them.
     */
    public void refreshData() {
        page = 1;
        getData();
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {

        empty_tip = (TextView) findViewById(R.id.empty_tip);
        refresh = (PtrFrameLayout) findViewById(R.id.refresh);
        listView = (LoadMoreListView) findViewById(R.id.loadmore_list);
    }

    public void setRefreshDataListener(RefreshDataListener refreshDataListener) {
        this.refreshDataListener = refreshDataListener;
    }

    private void setListener() {
        // The header is registered both as the header view and as a UI handler so that it is drawn
        // and also follows the pull progress.
        ArrowsProgressHeader titleHeader = new ArrowsProgressHeader(getContext());
        titleHeader.setLastUpdateTimeKey("record_last_time");
        refresh.setHeaderView(titleHeader);
        refresh.addPtrUIHandler(titleHeader);
        refresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
        // The adapter takes the same boolean rent filter that getData sends, so its rows match the
        // records requested.
        deviceAdapter = new RecordAdapter(getContext(), rentStatu == 1);
        listView.setAdapter(deviceAdapter);
        listView.setOnItemClickListener(this);
        listView.setLoadMoreInterface(new LoadMoreListView.LoadMoreInterface() {
            @Override
            public void loadMore() {
                LogHelper.i("加载更多...");
                // page is raised before the request; a failed reply rolls it back so the same page
                // is requested again.
                page++;
                getData();
            }
        });
    }

    /**
     * Looks views up in rootView, returning null before onCreateView has run.
     */
    private View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    /**
     * Neither resets page nor fetches data. Without a listener nothing reloads, and the pull
     * header is only completed by a later getData, whether it succeeds or fails.
     */
    public void onRefresh() {
        if (refreshDataListener != null) {
            refreshDataListener.onDataRefresh();
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without DEVICE_REPAIR_VIEW in the user's auth list the row does not open, and a 403
        // message is shown instead.
        if (AuthManager.getInstance().getAuthList().contains(AppPermissionCode.DEVICE_REPAIR_VIEW)) {
            // The clicked position is passed straight to getItem to pick the record whose repair
            // id opens the detail screen.
            RecordDetailActivity.startRecordDetailActivity(getContext(), deviceAdapter.getItem(position).getRepairId());
        } else {
            showErrorMsg(getString(R.string.error_403));
        }
    }

    /**
     * Implemented by the owner, which decides how a pull-to-refresh reloads, normally by calling
     * refreshData.
     */
    public interface RefreshDataListener {
        public void onDataRefresh();
    }
}
