/*
 * Callbacks that deliver the device list, the online, offline, total and warning counts, and the
 * end of a refresh.
 */
package com.brareto.scrubbercustom.device.view;

import com.velrivik.lib.cloud.entity.TBDevice;
import com.velrivik.lib.common.libInterface.IView;

import java.util.List;

public interface MyDeviceView extends IView {

    void onGetDevice(List<TBDevice> deviceList);

    void onDataPointUpdate(int onLine,int offLine,int total,int warn);

    void refreshComplete();
}
