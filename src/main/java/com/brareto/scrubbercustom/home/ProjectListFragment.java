/*
 * Shows a paged list of projects with pull-to-refresh and load-more, and opens a device screen for
 * the tapped project. onCreateView finds the views, wires the refresh header, adapter and
 * load-more callback, then requests the first page. Each response goes through onLoadList, which
 * replaces or appends adapter rows depending on the shared page counter and sets the empty view
 * and footer state. Pull-to-refresh resets page to 1, and load-more increments it before
 * requesting.
 */
package com.brareto.scrubbercustom.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.device.ui.ProjectDeviceActivity;
import com.brareto.scrubbercustom.home.adapter.ProjectListAdapter;
import com.velrivik.lib.cloud.api.HttpPageDataCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.entity.ProjectBean;
import com.velrivik.lib.common.base.BaseFragment;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.common.utils.LogHelper;
import com.velrivik.lib.common.views.loadmore.LoadMoreListView;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.velrivik.lib.common.views.ptr.header.ArrowsProgressHeader;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.util.ArrayList;
import java.util.List;

public class ProjectListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private View rootView;
    private TextView empty_tip;
    private LoadMoreListView listView;
    private List<ProjectBean> dataList = new ArrayList<>();
    private ProjectListAdapter projectAdapter;
    private PtrFrameLayout refresh;
    /**
     * 1-based page index sent with every request. onLoadList reads it to choose between replacing
     * and appending rows, and onFailure decrements it when a later page fails.
     */
    private int page = 1;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.custom_fragment_project_list, null);
        // initView must run first because setListener dereferences refresh and listView.
        // setListener must run before setData so the adapter exists by the time a response reaches
        // onLoadList.
        initView();
        setListener();
        setData();
        return rootView;
    }

    ///  network request
    public void setData() {
        // Success and a first-page failure go through onLoadList, and a failed load-more steps
        // the page back, so the refresh header is always released. A first-page failure arrives
        // as total 0 with a null list.
        TBSdkManager.getTBDeviceManager().getProjectList("", "", 10, page, new HttpPageDataCallback<ProjectBean>() {
            @Override
            public void onSuccess(IHttpBaseTask task, int total, List<ProjectBean> dataList) {
                onLoadList(total, dataList);
            }

            @Override
            public void onFailure(IHttpBaseTask task, int statusCode, String errorMsg) {
                // A failed load-more undoes the increment made in loadMore, so the next scroll
                // retries the same page. The footer goes back to LOAD_PREPARE instead of the
                // adapter being touched.
                if (page > 1) {
                    page--;
                    onRefreshComplete();
                    listView.setLoadMoreEnum(LoadMoreListView.LoadMoreEnum.LOAD_PREPARE);
                    return;
                }
                onLoadList(0, null);
            }
        });
    }

    public void onLoadList(int total, List<ProjectBean> arrayList) {
        // Runs first so the pull header is released before any adapter work, whatever the result.
        onRefreshComplete();
        if (projectAdapter != null){
            // Page 1, from the first load or a pull refresh, replaces all rows. Later pages append
            // to what is shown.
            if (page == 1) {
                projectAdapter.refreshData(arrayList);
            } else {
                projectAdapter.addData(arrayList);
            }
            if (projectAdapter.getCount() == 0){
                setEmpty();
            }else {
                empty_tip.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
            // Example with total 25: page 1 leaves 10 rows, not equal to 25, so the page-1 branch
            // scrolls to the top and shows the footer. Page 2 leaves 20 rows and changes no footer
            // state here. Page 3 brings the count to 25, so the state becomes LOAD_COMPLETE.
            if (projectAdapter.getCount() == 0) {
                LogHelper.i("onLoadList---LOAD_PREPARE");
                listView.setLoadMoreEnum(LoadMoreListView.LoadMoreEnum.LOAD_PREPARE);

            } else if (projectAdapter.getCount() == total) {
                LogHelper.i("onLoadList---LOAD_COMPLETE");
                listView.setLoadMoreEnum(LoadMoreListView.LoadMoreEnum.LOAD_COMPLETE);
            } else {
                if (page == 1) {
                    LogHelper.i("onLoadList---page==1");
                    listView.setSelection(0);
                    listView.setLoadMoreEnum(LoadMoreListView.LoadMoreEnum.LOAD_PREPARE);
                    listView.showFooterView();
                }
            }
        }
    }

    private void setListener() {

        ArrowsProgressHeader phoenixHeader = new ArrowsProgressHeader(getContext());
        phoenixHeader.setLastUpdateTimeKey("record_last_time");
        refresh.setHeaderView(phoenixHeader);
        refresh.addPtrUIHandler(phoenixHeader);
        refresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to page 1 makes onLoadList replace the list rather than append to it.
                page = 1;
                setData();
            }
        });

        projectAdapter = new ProjectListAdapter(getContext());
        listView.setAdapter(projectAdapter);
        listView.setOnItemClickListener(this);
        listView.setLoadMoreInterface(new LoadMoreListView.LoadMoreInterface() {
            @Override
            public void loadMore() {
                // Incremented before the request. onFailure steps it back if this page fails.
                page++;
                setData();
            }
        });

    }

    public void onRefreshComplete() {
        // Load-more results also pass through here while no pull refresh is running, so
        // refreshComplete is only called when the header is actually refreshing.
        if (refresh != null && refresh.isRefreshing()){
            refresh.refreshComplete();
        }
    }


    private void initView() {
        empty_tip = (TextView) rootView.findViewById(R.id.empty_tip);
        refresh = (PtrFrameLayout) rootView.findViewById(R.id.refresh);
        listView = (LoadMoreListView)rootView.findViewById(R.id.loadmore_list);
    }

    private void setEmpty(){
        empty_tip.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Hands the tapped project's name and id to the device screen under the extras
        // "projectName" and "projectId".
        Intent intent = new Intent(getActivity(), ProjectDeviceActivity.class);
        ProjectBean item = projectAdapter.getItem(position);
        intent.putExtra("projectName", item.getProjectName());
        intent.putExtra("projectId", item.getProjectId());
        startActivity(intent);
    }
}
