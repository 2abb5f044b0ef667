/*
 * Pairs a device screen's callbacks with its presenter requests. The presenter loads the device
 * list and the account statistics. The view receives the list, the overview, the health and
 * classification figures and the work-plan counts, plus onRefreshComplete as each result arrives.
 */
package com.brareto.scrubbercustom.home.contract;

import com.brareto.data.entity.AccountOverViewEntity;
import com.brareto.data.entity.DeviceClassifyStatistical;
import com.brareto.data.entity.DeviceHealthStatistical;
import com.brareto.data.entity.BraretoDevice;
import com.velrivik.lib.common.libInterface.IView;

import java.util.List;

public interface DeviceContract {
    interface DeviceView extends IView {
        void onDevicesList(List<BraretoDevice> devices);

        void onDevicesStatistics(AccountOverViewEntity accountOverViewEntity);

        void onDevicesHealthStatus(DeviceHealthStatistical deviceHealthStatistical);

        void onDevicesClassifyStatus(DeviceClassifyStatistical deviceClassifyStatistical);

        /**
         * total comes first, followed by the three parts it is split into.
         */
        void onDeviceWorkPlan(int total, int planNum, int workNum, int freeNum);

        void onCleanerWorkPlan(int total, int planNum, int workNum, int freeNum);

        /**
         * 刷新完成回调
         */
        void onRefreshComplete();
    }

    /**
     * Presenter side of the device screen; each request answers through DeviceView.
     */
    interface IPresenter{
        /**
         * 加载全部设备
         */
        void loadAllDevices();
        void getAllStatistics();
    }
}
