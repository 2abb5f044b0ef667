/*
 * Shows one paginated list of cleaner tasks for the work status passed in EXTRA_WORK_STATUS and
 * forwards task actions from the adapter to CleanerTaskPresenterImpl. Loading is lazy: the first
 * load starts when setUserVisibleHint reports the tab as visible. Pull-to-refresh resets to page
 * 1, and load-more advances the page; both go through loadAndDealData, and the presenter answers
 * through loadTaskDataSuccess or loadTaskDataFailure. A first-page success posts the
 * refresh-tab-titles event so the parent recounts its tabs. The parent's refresh-list event, push
 * events and results from the detail and QR screens all trigger autoRefresh. For status 1 with
 * location permission, a BaiDuMapManager keeps the latest coordinates for location sign-in.
 */
package com.brareto.cleaner.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brareto.cleaner.R;
import com.brareto.cleaner.adapter.CleanerTaskAdapter;
import com.brareto.cleaner.event.CleanerEvent;
import com.brareto.cleaner.presenter.CleanerTaskPresenterImpl;
import com.brareto.cleaner.ui.view.ICleanerTaskView;
import com.brareto.cleaner.utils.BaiDuMapManager;
import com.brareto.data.cloud.impl.BraretoManager;
import com.brareto.data.entity.CleanerTask;
import com.velrivik.lib.cloud.entity.InfoPush;
import com.velrivik.lib.common.base.BaseFragment;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.common.utils.DialogUtil;
import com.velrivik.lib.common.utils.SingleToast;
import com.velrivik.lib.common.utils.permission.PermissionCallback;
import com.velrivik.lib.common.utils.permission.PermissionUtils;
import com.velrivik.lib.common.views.loadmore.LoadMoreListView;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.velrivik.lib.common.views.ptr.header.ArrowsProgressHeader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CleanerTaskListFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener,
        CleanerTaskAdapter.TaskOperateListener, ICleanerTaskView {

    private BaiDuMapManager baiDuMapManager;
    private View rootView;
    /**
     * Readers fall back to status 2 when the arguments lack this key.
     */
    public static final String EXTRA_WORK_STATUS = "workstatus";//用于标记工作状态,等待接受、进行中、等待进行中、已完成，当状态为100时为全部工单
    private TextView tvEmptyCleanerTask;
    private PtrFrameLayout pflRefresh;
    private LoadMoreListView lvCleanerTaskList;
    private CleanerTaskAdapter taskAdapter;
    private List<CleanerTask> workTaskList = new ArrayList<>();
    /**
     * pageIndex is 1-based; loadMore increments it before the request, and onRefresh resets it to
     * 1.
     */
    private int workStatus, pageIndex = 1;//第一个参数用于区分是哪个fragment，第二个参数用于记录当前页数
    private boolean isFirstLoadData = true;
    /**
     * Together with isFirstLoadData, decides whether setUserVisibleHint starts a load when the tab
     * becomes visible.
     */
    private boolean needLoadData = false;//true:需要加载、刷新数据（下拉刷新和上拉加载），false:不需要加载，或者在加载、刷新
    private boolean isLoadingMore = false;
    /**
     * Zero means no location fix yet; signInLocationTask treats a zero in either coordinate as
     * missing.
     */
    private double currentLongitude = 0;
    private double currentLatitude = 0;
    /**
     * Set on the first successful list load; until then updateTaskList ignores the parent's
     * refresh requests, so a tab that has never been shown does not load early.
     */
    private boolean hasLoadData = false;//标记Fragment是否已经加载了数据，也可用于刷新外部Fragement列表过滤本Fragment是否需要刷新


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cleaner_fragment_for_task_list, null);
        // Paired with the unregister in onDestroyView; both subscribers below need pflRefresh,
        // which exists only while the view does.
        EventBus.getDefault().register(this);
        initView();
        initData();
        setListener();
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTaskList(CleanerEvent cleanerEvent) {
        // The parent posts one event per changed status, with the status in argInt; each list acts
        // only on its own status, and only after its first load.
        if ("com.brareto.cleaner.tag.TAG_FOR_REFRESH_TASK_LIST".equals(cleanerEvent.getAction()) && workStatus == cleanerEvent.getArgInt() && hasLoadData) {
            pflRefresh.autoRefresh(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void afterReceivePush(InfoPush infoPush) {
        //只有在除工单完成之外的状态，才可以接受push并刷新列表数据
        if (workStatus != 3) {
            // Every list except status 3 refreshes on a push.
            pflRefresh.autoRefresh(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (baiDuMapManager != null) {
            baiDuMapManager.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (baiDuMapManager != null) {
            baiDuMapManager.onResume();
        }
    }

    @Override
    public void onDestroyView() {
        // The map manager exists only for status 1 with permission granted, hence the null checks
        // here and in onPause and onResume.
        if (baiDuMapManager != null) {
            baiDuMapManager.onDestroy();
        }
        super.onDestroyView();
        // Only a dialog opened on this screen goes with it; the login screen's kick dialog stays.
        DialogUtil.dismissDialog(getActivity());
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only isFirstLoadData can make this true on its own, so the tab loads the first time it
        // is shown and not again on later visibility changes.
        boolean shouldLoadData = isFirstLoadData || needLoadData;
        //根据标志设定数据是否已获取
        if (isVisibleToUser && shouldLoadData) {//如果用户可见且数据需要加载才加载
            //用户可见，第一次加载
            isFirstLoadData = false;
            if (getArguments() != null) {
                // A pager can call setUserVisibleHint before onCreateView, so the status is read
                // here as well as in initView.
                workStatus = getArguments().getInt(EXTRA_WORK_STATUS, 2);
            }
            showLoading();
            loadAndDealData();
        }
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        if (getArguments() != null) {
            workStatus = getArguments().getInt(EXTRA_WORK_STATUS, 2);
        }
        tvEmptyCleanerTask = (TextView) findViewById(R.id.empty_tip);
        pflRefresh = (PtrFrameLayout) findViewById(R.id.refresh);
        lvCleanerTaskList = (LoadMoreListView) findViewById(R.id.loadmore_list);
        //请求定位权限
        PermissionUtils.requestLocationPermission(getContext(), 168, new PermissionCallback() {
            @Override
            public void onGranted(int requestCode) {
                //百度地图定位，已授予权限
                if (requestCode == 168 && workStatus == 1) {
                    //只有待进行的任务列表才进行定位
                    baiDuMapManager = new BaiDuMapManager(getContext());
                    baiDuMapManager.setLocationListener(new BaiDuMapManager.HasLocationListener() {
                        @Override
                        public void getLocation(double longitude, double latitude) {
                            currentLongitude = longitude;
                            currentLatitude = latitude;
                        }
                    });
                    baiDuMapManager.initializeLocation();
                }
            }

            @Override
            public void onDenied(int requestCode) {
                //百度地图定位，未授予权限
                if (requestCode == 168) {
                    SingleToast.show(getContext(), getResources().getString(R.string.cleaner_get_location_permission_failed));
                }
            }
        });
    }

    private void setListener() {
        //下拉刷新
        final ArrowsProgressHeader progressHeader = new ArrowsProgressHeader(getContext());
        // Key under which the header stores its last-update time for this list.
        progressHeader.setLastUpdateTimeKey("device_last_time");
        pflRefresh.setHeaderView(progressHeader);
        pflRefresh.addPtrUIHandler(progressHeader);
        pflRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Routes pull-to-refresh through onRefresh, so the page reset and the load-more
                // flag reset happen there for both paths.
                CleanerTaskListFragment.this.onRefresh();
            }
        });
        //适配器
        taskAdapter = new CleanerTaskAdapter(getContext(), true);
        lvCleanerTaskList.setAdapter(taskAdapter);
        lvCleanerTaskList.setOnItemClickListener(this);
        taskAdapter.setTaskOperateListener(this);
        // 累计上拉加载更多
        lvCleanerTaskList.setLoadMoreEnum(LoadMoreListView.LoadMoreEnum.LOAD_PREPARE);
        lvCleanerTaskList.setLoadMoreInterface(new LoadMoreListView.LoadMoreInterface() {

            @Override
            public void loadMore() {
                // Advanced before the request; loadTaskDataFailure steps it back if the load
                // fails.
                pageIndex++;
                isLoadingMore = true;
                loadAndDealData();
            }
        });

    }

    private void initData() {

    }

    private void refreshData() {
        taskAdapter.refreshData(workTaskList);
        // Hides the empty tip when there are tasks; refreshComplete then ends the pull-to-refresh
        // animation.
        if (workTaskList != null && workTaskList.size() != 0) {
            tvEmptyCleanerTask.setVisibility(View.GONE);
        } else {
            tvEmptyCleanerTask.setVisibility(View.VISIBLE);
        }
        pflRefresh.refreshComplete();
    }


    private View findViewById(int id) {
        // Returns null before the layout is inflated instead of throwing.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    protected BasePresenter initPresenter() {
        return new CleanerTaskPresenterImpl(getContext(), this);
    }

    @Override
    public void showLoading() {
        if (getContext() != null) {
            DialogUtil.showLoading(getContext(), "");
        }
    }

    @Override
    public void dismissLoading() {
        DialogUtil.dismissDialog();
    }

    @Override
    public void showErrorMsg(String s) {
        SingleToast.show(getContext(), s);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        isLoadingMore = false;
        loadAndDealData();
    }

    /**
     * 列表项点击，查看设备任务详情
     *
     * @param parent
     * @param itemView
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        Intent intent = new Intent(getActivity(), CleanerTaskDetailsActivity.class);
        CleanerTask curCleanerTask = (CleanerTask) taskAdapter.getItem(position);
        // Opened with request code 1002 so that onActivityResult can refresh the list when the
        // detail screen returns RESULT_OK.
        intent.putExtra("com.brareto.cleaner.key.KEY_FOR_CLEANER_TASK_ID", curCleanerTask.getId());
        startActivityForResult(intent, 1002);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 comes from the QR sign-in screen and 1002 from the detail screen; the list
        // refreshes only for these codes with RESULT_OK and non-null data.
        boolean requestForTaskSign = requestCode == 1001 || requestCode == 1002;
        if (requestForTaskSign && resultCode == Activity.RESULT_OK && data != null) {
            //数据返回结果，需要更新（下拉刷新）
            pflRefresh.autoRefresh(true);
        }
    }

    /**
     * 获取数据并处理
     */
    private void loadAndDealData() {
        //根据workStatus选择：为全部工单时查询所有状态；其他状态，只查询状态相关的
        boolean isAllStatus = workStatus == 100;
        // The presenter is created here if it does not exist yet, because setUserVisibleHint can
        // trigger a load at a point where mPresenter may still be null.
        if (mPresenter == null) {
            mPresenter = new CleanerTaskPresenterImpl(getContext(), this);
        }
        ((CleanerTaskPresenterImpl) mPresenter).loadTaskListData(workStatus, isAllStatus, pageIndex);
    }

    /**
     * 完成任务
     */
    @Override
    public void finishTask(int position) {
        // position is used as an index into workTaskList, the list last handed to the adapter in
        // refreshData.
        CleanerTask cleanerTask = workTaskList.get(position);
        ((CleanerTaskPresenterImpl) mPresenter).taskFinish(cleanerTask.getId(), cleanerTask.getTaskAccountId());
    }

    /**
     * 接取子任务，快速操作任务
     */
    @Override
    public void receiveTask(int position) {
        CleanerTask cleanerTask = workTaskList.get(position);
        ((CleanerTaskPresenterImpl) mPresenter).receiveTask(cleanerTask.getId(), cleanerTask.getTaskAccountId());
    }

    /**
     * 二维码签到
     */
    @Override
    public void signInQRCodeTask(int position) {
        CleanerTask cleanerTask = workTaskList.get(position);
        Intent intent = new Intent(getActivity(), ScanQrSigningActivity.class);
        intent.putExtra("com.brareto.cleaner.key.KEY_FOR_CLEANER_SUB_TASK_ID", cleanerTask.getTaskAccountId());
        startActivityForResult(intent, 1001);
    }

    /**
     * 位置签到
     */
    @Override
    public void signInLocationTask(int position) {
        //获取到位置后，将百度坐标转成高德坐标
        if (currentLongitude != 0 && currentLatitude != 0) {
            CleanerTask cleanerTask = workTaskList.get(position);
            // The converted pair is passed to taskSignByLocation in array order, together with the
            // task's account id.
            double[] bdToGaoDeLocation = BaiDuMapManager.bdToGaoDe(currentLongitude, currentLatitude);
            Log.i("locsign", "百度位置：" + currentLongitude + "," + currentLatitude);
            Log.i("locsign", "高德：" + bdToGaoDeLocation[0] + "," + bdToGaoDeLocation[1]);
            ((CleanerTaskPresenterImpl) mPresenter).taskSignByLocation(bdToGaoDeLocation[0], bdToGaoDeLocation[1], cleanerTask.getTaskAccountId());
        } else if (getContext() != null) {
            // With no fix yet: if fine location is granted, the GPS check runs and the
            // cleaner_is_location toast shows only when a last known GPS position exists. Without
            // the permission, the user is asked to turn on location.
            if (getContext().getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, getContext().getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                if (isLocationPermission()) {
                    playToast(getResources().getString(R.string.cleaner_is_location));
                }
            } else {
                playToast(getResources().getString(R.string.cleaner_to_open_location));
            }
        }
    }

    /* 检查是否能获取到最近的GPS位置 */
    public boolean isLocationPermission() {
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        }
        // Returns true only when the GPS provider has a last known position; otherwise shows the
        // permission-failed toast and returns false.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            playToast(getResources().getString(R.string.cleaner_get_location_permission_failed));
            return false;
        }
        return true;
    }

    @Override
    public void loadTaskDataSuccess(Object taskData, int totalCount, int actionType) {
        //网络请求成功,有数据
        switch (actionType) {
            // Type 1 carries a page of tasks; a first page replaces the list and triggers a tab
            // recount, and later pages are appended.
            case 1:
                hasLoadData = true;
                isLoadingMore = false;
                if (pageIndex <= 1) {
                    workTaskList.clear();
                    //当第一次加载时更新外面的任务title数量
                    CleanerEvent cleanerEvent = new CleanerEvent();
                    cleanerEvent.setAction("com.brareto.cleaner.tag.TAG_FOR_REFRESH_TAB_TITLES");
                    EventBus.getDefault().post(cleanerEvent);
                }
                workTaskList.addAll((List<CleanerTask>) taskData);
                //如果当前没数据，显示空，有数据，隐藏空
                if (workTaskList.size() <= 0) {
                    lvCleanerTaskList.setVisibility(View.GONE);
                    tvEmptyCleanerTask.setVisibility(View.VISIBLE);
                } else {
                    lvCleanerTaskList.setVisibility(View.VISIBLE);
                    tvEmptyCleanerTask.setVisibility(View.GONE);
                }
                refreshData();
                //加载更多展示
                if (taskAdapter.getCount() == 0) {
                    lvCleanerTaskList.setLoadMoreEnum(LoadMoreListView.LoadMoreEnum.LOAD_PREPARE);
                } else if (taskAdapter.getCount() == totalCount) {
                    lvCleanerTaskList.setLoadMoreEnum(LoadMoreListView.LoadMoreEnum.LOAD_COMPLETE);
                } else if (pageIndex == 1) {
                    lvCleanerTaskList.setSelection(0);
                    // 恢复到初始化状态
                    lvCleanerTaskList.setLoadMoreEnum(LoadMoreListView.LoadMoreEnum.LOAD_PREPARE);
                    lvCleanerTaskList.showFooterView();
                }
                break;
            // Types 5, 4 and 3 each show their confirmation toast and then reload the list from
            // page 1 through autoRefresh.
            case 5:
                playToast(getResources().getString(R.string.cleaner_task_has_completed));
                pflRefresh.autoRefresh(true);
                break;
            case 4:
                playToast(getResources().getString(R.string.cleaner_task_has_sign));
                pflRefresh.autoRefresh(true);
                break;
            case 3:
                playToast(getResources().getString(R.string.cleaner_task_received));
                pflRefresh.autoRefresh(true);
                break;
        }
    }

    @Override
    public void loadTaskDataFailure(int errorCode, String errorMsg) {
        showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(errorCode, ""));
        // Rolls back only a failed load-more. For example, if page 3 fails, pageIndex returns to
        // 2, so the next load-more asks for page 3 again.
        if (isLoadingMore) {
            isLoadingMore = false;
            if (pageIndex > 1) {
                pageIndex--;
            }
        }
        // Ends any running pull-to-refresh animation, whether the failed request came from a
        // refresh or a load-more.
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
    }
}
