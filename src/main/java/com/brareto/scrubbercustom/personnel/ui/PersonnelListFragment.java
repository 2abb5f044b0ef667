/*
 * Shows a paged list of sub-accounts, loaded through PersonnelPresenter, which reports back
 * through the PersonnelView callbacks. The page field is shared state: onRefresh resets it to 1,
 * load-more increments it, onEmptyList steps it back, and onLoadList uses it to choose between
 * replacing and appending adapter rows. Pull-to-refresh, the RefreshPersonnelMessage event from
 * the add/edit screen and a successful delete all end in onRefresh. While resumed, the fragment is
 * registered with AuthManager, whose permission updates show or hide the add button and switch the
 * adapter's delete and edit actions.
 */
package com.brareto.scrubbercustom.personnel.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.eventbusentity.RefreshPersonnelMessage;
import com.brareto.scrubbercustom.personnel.adapter.PersonnelAdapter;
import com.brareto.scrubbercustom.personnel.presenter.PersonnelPresenter;
import com.brareto.scrubbercustom.personnel.view.PersonnelView;
import com.brareto.scrubbercustom.views.DialogHelper;
import com.velrivik.lib.cloud.auth.AuthManager;
import com.velrivik.lib.cloud.auth.ObserverListener;
import com.velrivik.lib.cloud.constant.AppPermissionCode;
import com.velrivik.lib.cloud.entity.SubAccount;
import com.velrivik.lib.common.base.BaseFragment;
import com.velrivik.lib.common.utils.LogHelper;
import com.velrivik.lib.common.views.loadmore.LoadMoreListView;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.velrivik.lib.common.views.ptr.header.ArrowsProgressHeader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonnelListFragment extends BaseFragment<PersonnelPresenter> implements
        PersonnelAdapter.PersonnelListener, DialogHelper.PersonnelConfirmListener
        , PersonnelView, View.OnClickListener, ObserverListener {
    /**
     * 1-based index of the last requested page; each request uses pageSize, which is never
     * reassigned here.
     */
    private int page = 1;
    private int pageSize = 10;
    private LoadMoreListView loadMoreListView;
    private PersonnelAdapter deviceAdapter;
    private LinearLayout empty_tip;
    private View rootView;
    private PtrFrameLayout refresh;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before setListener, which uses refresh and loadMoreListView, and both
        // must run before loadData asks for the first page.
        rootView = inflater.inflate(R.layout.custom_fragment_personnel_list, null);
        initView();
        setListener();
        loadData();
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy rather than only while visible, so a save made in
        // the add/edit screen still triggers a reload.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadData() {
        mPresenter.getPersonnelList(page, pageSize);
    }

    /**
     * MAIN thread mode lets onRefresh touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshPersonnelMessage event) {
        onRefresh();
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        empty_tip = (LinearLayout) findViewById(R.id.empty_layout);
        refresh = (PtrFrameLayout) findViewById(R.id.refresh);
        loadMoreListView = (LoadMoreListView) findViewById(R.id.loadmore_list);
        loadMoreListView.setLoadMoreEnum(LoadMoreListView.LoadMoreEnum.LOAD_PREPARE);
        loadMoreListView.setLoadMoreInterface(new LoadMoreListView.LoadMoreInterface() {
            @Override
            public void loadMore() {
                LogHelper.i("加载更多...");
                // The page is advanced before the request; if that page comes back empty,
                // onEmptyList undoes the increment.
                page++;
                loadData();
            }
        });
    }

    private void setListener() {
        ArrowsProgressHeader header = new ArrowsProgressHeader(getContext());
        header.setLastUpdateTimeKey("personnel_last_time");
        refresh.setHeaderView(header);
        refresh.addPtrUIHandler(header);
        refresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }

        });
        deviceAdapter = new PersonnelAdapter(getContext());
        deviceAdapter.setPersonnelListener(this);
        loadMoreListView.setAdapter(deviceAdapter);
        findViewById(R.id.btn_add).setOnClickListener(this);
    }

    /**
     * 兼容View.findViewById()方法
     *
     * @return View或者null
     */
    private View findViewById(int id) {
        // Lookups only succeed after onCreateView has set rootView.
        if (rootView != null) {
            return rootView.findViewById(id);
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Permission updates are received only between onResume and onPause.
        AuthManager.getInstance().add(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AuthManager.getInstance().remove(this);
    }

    @Override
    protected PersonnelPresenter initPresenter() {
        return new PersonnelPresenter();
    }


    public void onRefresh() {
        // Resetting to 1 makes onLoadList replace the adapter contents instead of appending to
        // them.
        page = 1;
        loadData();
    }


    /**
     * 删除和编辑点击回调
     */
    @Override
    public void deletePersonnel(SubAccount info) {
        // This fragment is passed as the confirm listener, so confirming in the dialog leads to
        // deletePersonnelConfirm.
        new DialogHelper(getContext(), info, this);
    }

    @Override
    public void editePersonnel(SubAccount info) {
        AddPersonnelActivity.startEditPersonnelActivity(getContext(), info);
    }

    /**
     * 删除确定回调
     */
    @Override
    public void deletePersonnelConfirm(SubAccount info) {
        mPresenter.deletePersonnel(info);
    }

    /**
     * 加载页面回调
     */
    @Override
    public void onLoadList(int count, List<SubAccount> deviceBeans) {
        // Any pull-to-refresh in progress is ended, and only in that case is forceClosed(true)
        // called on the adapter.
        if (refresh.isRefreshing()) {
            refresh.refreshComplete();
            deviceAdapter.forceClosed(true);
        }
        // Page 1 replaces the rows; later pages append.
        if (page == 1) {
            deviceAdapter.refreshData(deviceBeans);
        } else {
            deviceAdapter.addData(deviceBeans);
        }
        if (deviceAdapter.getCount() == 0) {
            setEmpty();
        } else {
            empty_tip.setVisibility(View.GONE);
            loadMoreListView.setVisibility(View.VISIBLE);
        }

        // count is the total reported for the list; e.g. with count 25, page 1 leaves 10 rows and
        // shows the footer, page 2 leaves 20 and keeps the state unchanged, and page 3 reaches 25
        // and marks loading complete.
        if (deviceAdapter.getCount() == 0) {
            LogHelper.i("onLoadList---LOAD_PREPARE");
            loadMoreListView.setLoadMoreEnum(LoadMoreListView.LoadMoreEnum.LOAD_PREPARE);//空、准备
        } else if (deviceAdapter.getCount() >= count) {
            LogHelper.i("onLoadList---LOAD_COMPLETE");
            loadMoreListView.setLoadMoreEnum(LoadMoreListView.LoadMoreEnum.LOAD_COMPLETE);//完成
        } else if (page == 1) {
            LogHelper.i("onLoadList---page==1");
            loadMoreListView.setSelection(0);
            loadMoreListView.setLoadMoreEnum(LoadMoreListView.LoadMoreEnum.LOAD_PREPARE);
            loadMoreListView.showFooterView();
        }
    }

    /**
     * 空数据
     */
    private void setEmpty() {
        empty_tip.setVisibility(View.VISIBLE);
        loadMoreListView.setVisibility(View.GONE);
    }

    @Override
    public void onEmptyList() {
        // An empty later page reverts the load-more increment and sets the footer back to prepare,
        // keeping the current rows; only an empty first page shows the empty layout.
        if (page > 1) {
            page--;
            loadMoreListView.setLoadMoreEnum(LoadMoreListView.LoadMoreEnum.LOAD_PREPARE);
            return;
        }
        setEmpty();
    }

    @Override
    public void onPersonnelDeleteSucceed() {
        playToast(R.string.custom_del_succees);
        // Reloads from page 1 so the list reflects the deletion.
        onRefresh();
    }

    @Override
    public void onPersonnelHasTask() {
        new DialogHelper(getContext(), 4);
    }

    @Override
    public void onRefreshComplete() {
        // Ends the pull header only if it is refreshing; list contents are left as they are.
        if (refresh.isRefreshing()) {
            refresh.refreshComplete();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                AddPersonnelActivity.startAddPersonnelActivity(getContext());
                break;
            default:
        }
    }

    @Override
    public void observerUpdate(List<String> permissionCodes) {
        // The add button and both adapter flags are cleared first, then each is turned back on
        // only if its code is in the new list, so a permission removed since the last update is
        // withdrawn as well.
        findViewById(R.id.btn_add).setVisibility(View.GONE);
        if (permissionCodes.contains(AppPermissionCode.USER_LIST_ADD)) {
            findViewById(R.id.btn_add).setVisibility(View.VISIBLE);
        }
        if (deviceAdapter != null) {
            deviceAdapter.setDelete(false);
            deviceAdapter.setEdit(false);
        }
        if (permissionCodes.contains(AppPermissionCode.USER_LIST_DEL)) {
            if (deviceAdapter != null) {
                deviceAdapter.setDelete(true);
            }
        }
        if (permissionCodes.contains(AppPermissionCode.USER_LIST_EDIT)) {
            if (deviceAdapter != null) {
                deviceAdapter.setEdit(true);
            }
        }
        // Redraws the rows so they reflect the new delete and edit flags.
        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
    }
}
