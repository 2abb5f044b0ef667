/*
 * Requests device data through BraretoUtil and BraretoManager and hands each result to the
 * attached DeviceView, skipping delivery whenever mvpView is null. loadAllDevices and
 * getAllStatistics each make one request. getPerformance fires up to four independent statistics
 * requests chosen by its flags. Each of those calls onRefreshComplete on its own, so the view can
 * get several completions per refresh, in whatever order the replies arrive. Failures are reported
 * as null or zero results, so the view can clear what it shows.
 */
package com.brareto.scrubbercustom.home.presenter;

import com.brareto.data.cloud.impl.BraretoManager;
import com.brareto.data.entity.AccountOverViewEntity;
import com.brareto.data.entity.CleanerWorkPlanStatistical;
import com.brareto.data.entity.DeviceClassifyStatistical;
import com.brareto.data.entity.DeviceHealthStatistical;
import com.brareto.data.entity.DeviceWorkPlanStatistical;
import com.brareto.data.entity.BraretoDevice;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.home.contract.DeviceContract;
import com.brareto.scrubbercustom.utils.BraretoUtil;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.util.List;

public class DevicePresenter extends BasePresenter<DeviceContract.DeviceView> implements DeviceContract.IPresenter {

    @Override
    public void loadAllDevices() {
        // On success the list is delivered before the completion (see onDeviceListCallback). On
        // failure the order is reversed: first the completion, then a null list, then an error
        // text for the code, with device_get_device as the fallback string.
        BraretoUtil.getDevice(new HttpFormatCallback<List<BraretoDevice>>() {
            @Override
            public void onSuccess(IHttpBaseTask iHttpBaseTask, List<BraretoDevice> devices) {
                onDeviceListCallback(devices);
            }

            @Override
            public void onFailure(IHttpBaseTask iHttpBaseTask, int error, String msg) {
                // The view may have detached before the reply arrives, so every callback checks
                // mvpView first.
                if (mvpView != null) {
                    mvpView.onRefreshComplete();
                    mvpView.onDevicesList(null);
                    mvpView.showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(error, R.string.device_get_device));
                }
            }
        });
    }

    @Override
    public void getAllStatistics() {
        BraretoManager.instance().accountOverView(new HttpFormatCallback<AccountOverViewEntity>() {
            @Override
            public void onSuccess(IHttpBaseTask iHttpBaseTask, AccountOverViewEntity overViewEntity) {
                if (mvpView != null) {
                    mvpView.onRefreshComplete();
                    mvpView.onDevicesStatistics(overViewEntity);
                }
            }

            @Override
            public void onFailure(IHttpBaseTask iHttpBaseTask, int errorCode, String msg) {
                if (mvpView != null) {
                    mvpView.onRefreshComplete();
                    // On failure the view gets null and no error message.
                    mvpView.onDevicesStatistics(null);
                }
            }
        });
    }

    /**
     * Each flag enables one statistics request; with every flag false, the branch at the end
     * answers instead.
     */
    public void getPerformance(boolean getWorkPlan, boolean getCleanerWork, boolean getHealth, boolean getClassSify) {
        BraretoUtil.getDevice(new HttpFormatCallback<List<BraretoDevice>>() {
            @Override
            public void onSuccess(IHttpBaseTask iHttpBaseTask, List<BraretoDevice> devices) {

            }

            @Override
            public void onFailure(IHttpBaseTask iHttpBaseTask, int error, String msg) {

            }
        });

        if (getWorkPlan) {
            BraretoManager.instance().deviceWorkPlanStatistical(new HttpFormatCallback<DeviceWorkPlanStatistical>() {
                @Override
                public void onSuccess(IHttpBaseTask iHttpBaseTask, DeviceWorkPlanStatistical overViewEntity) {
                    if (mvpView != null) {
                        mvpView.onRefreshComplete();
                        // The total is replaced by the sum of its parts: plan 2, work 5 and free 3
                        // give a total of 10.
                        overViewEntity.setTotal(overViewEntity.getPlanNum() + overViewEntity.getWorkNum() + overViewEntity.getFreeNum());
                        mvpView.onDeviceWorkPlan(overViewEntity.getTotal(), overViewEntity.getPlanNum(), overViewEntity.getWorkNum(), overViewEntity.getFreeNum());
                    }
                }

                @Override
                public void onFailure(IHttpBaseTask iHttpBaseTask, int errorCode, String msg) {
                    if (mvpView != null) {
                        mvpView.onRefreshComplete();
                        // On failure all four counts are reported as zero.
                        mvpView.onDeviceWorkPlan(0, 0, 0, 0);
                    }
                }
            });
        }

        if (getCleanerWork) {
            BraretoManager.instance().cleanerWorkPlanStatistical(new HttpFormatCallback<CleanerWorkPlanStatistical>() {
                @Override
                public void onSuccess(IHttpBaseTask iHttpBaseTask, CleanerWorkPlanStatistical overViewEntity) {
                    if (mvpView != null) {
                        mvpView.onRefreshComplete();
                        // Cleaner totals are recomputed the same way, as plan plus work plus free.
                        overViewEntity.setTotal(overViewEntity.getPlanNum() + overViewEntity.getWorkNum() + overViewEntity.getFreeNum());
                        mvpView.onCleanerWorkPlan(overViewEntity.getTotal(), overViewEntity.getPlanNum(), overViewEntity.getWorkNum(), overViewEntity.getFreeNum());
                    }
                }

                @Override
                public void onFailure(IHttpBaseTask iHttpBaseTask, int errorCode, String msg) {
                    if (mvpView != null) {
                        mvpView.onRefreshComplete();
                        mvpView.onCleanerWorkPlan(0, 0, 0, 0);
                    }
                }
            });
        }

        if (getHealth) {
            BraretoManager.instance().deviceHealthStatistical(new HttpFormatCallback<DeviceHealthStatistical>() {
                @Override
                public void onSuccess(IHttpBaseTask iHttpBaseTask, DeviceHealthStatistical overViewEntity) {
                    if (mvpView != null) {
                        mvpView.onRefreshComplete();
                        mvpView.onDevicesHealthStatus(overViewEntity);
                    }
                }

                @Override
                public void onFailure(IHttpBaseTask iHttpBaseTask, int errorCode, String msg) {
                    if (mvpView != null) {
                        mvpView.onRefreshComplete();
                        // On failure the view gets null health data.
                        mvpView.onDevicesHealthStatus(null);
                    }
                }
            });
        }
        if (getClassSify) {
            BraretoManager.instance().deviceGroupingStatistics(new HttpFormatCallback<DeviceClassifyStatistical>() {
                @Override
                public void onSuccess(IHttpBaseTask iHttpBaseTask, DeviceClassifyStatistical overViewEntity) {
                    if (mvpView != null) {
                        mvpView.onRefreshComplete();
                        mvpView.onDevicesClassifyStatus(overViewEntity);
                    }
                }

                @Override
                public void onFailure(IHttpBaseTask iHttpBaseTask, int errorCode, String msg) {
                    if (mvpView != null) {
                        mvpView.onRefreshComplete();
                        // On failure the view gets null classification data.
                        mvpView.onDevicesClassifyStatus(null);
                    }
                }
            });
        }

        // With no flag set, no statistics request is made, so the view gets one completion and a
        // null classification right away.
        if (!(getWorkPlan || getCleanerWork || getHealth || getClassSify)) {
            if (mvpView != null) {
                mvpView.onRefreshComplete();
                mvpView.onDevicesClassifyStatus(null);
            }
        }

    }

    /**
     * The list is delivered before the completion signal.
     */
    private void onDeviceListCallback(List<BraretoDevice> dataList) {
        if (mvpView != null) {
            mvpView.onDevicesList(dataList);
            mvpView.onRefreshComplete();
        }
    }


}
