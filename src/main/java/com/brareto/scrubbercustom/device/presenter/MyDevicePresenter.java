/*
 * Lists and counts devices for a device screen, split into owned or rented devices (MY_DEVICE or
 * RENT_DEVICE) and by work status 0 to 3, optionally limited to one project. refreshDeviceList
 * fetches devices through BraretoUtil and, on success, pushes per-status counts to the view.
 * getDevice sends the filtered list for a single status. Both store the owned-or-rented type in a
 * field that getCount reads, so that field must be set before getCount runs.
 */
package com.brareto.scrubbercustom.device.presenter;

import android.text.TextUtils;

import com.brareto.data.cloud.impl.BraretoManager;
import com.brareto.data.entity.AbstractBraretoDevice;
import com.brareto.data.entity.BraretoDevice;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.device.view.MyDeviceView;
import com.brareto.scrubbercustom.utils.BraretoDeviceUtil;
import com.brareto.scrubbercustom.utils.BraretoUtil;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.entity.TBDevice;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.common.utils.LogHelper;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.util.ArrayList;
import java.util.List;

public class MyDevicePresenter extends BasePresenter<MyDeviceView> {

    public static final int MY_DEVICE = 0;
    public static final int RENT_DEVICE = 1;

    /**
     * Scratch field that getCount overwrites on every call; it is not a cache between calls.
     */
    private List<TBDevice> myDeviceList;
    /**
     * Owned-or-rented selector, distinct from the work-status parameter that getCount also names
     * type.
     */
    private int type;

    public void refreshDeviceList(final int deviceType, final String projectId) {
        LogHelper.i("refreshDeviceList", "------刷新设备-----");
        BraretoUtil.getDevice(new HttpFormatCallback<List<BraretoDevice>>() {
            @Override
            public void onSuccess(IHttpBaseTask iHttpBaseTask, List<BraretoDevice> braretoDevices) {
                if (mvpView != null) {
                    mvpView.refreshComplete();
                    // Counts are recomputed only after the fetch succeeds; on failure the view
                    // just stops refreshing and shows the error.
                    getDeviceCounts(deviceType, projectId);
                }
            }

            @Override
            public void onFailure(IHttpBaseTask iHttpBaseTask, int errorCode, String errorMsg) {
                if (mvpView != null) {
                    mvpView.refreshComplete();
                    mvpView.showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(errorCode, R.string.device_get_device));
                }
            }
        });

    }

    public void getDevice(int type, int workStatu, String projectId) {
        this.type = type;
        if (mvpView != null) {
            // Any workStatu other than 0 to 3 matches no case, so nothing is sent to the view.
            switch (workStatu) {
                case 0:
                    ((MyDeviceView) mvpView).onGetDevice(getCount(0, projectId));
                    break;
                case 1:
                    ((MyDeviceView) mvpView).onGetDevice(getCount(1, projectId));
                    break;
                case 2:
                    ((MyDeviceView) mvpView).onGetDevice(getCount(2, projectId));
                    break;
                case 3:
                    ((MyDeviceView) mvpView).onGetDevice(getCount(3, projectId));
                    break;
            }
        }
    }

    private void getDeviceCounts(int type, String projectId) {
        this.type = type;
        if (mvpView != null) {
            // Arguments go in status order 1, 3, 2, 0 to match the view method's parameters; each
            // getCount call reloads the device list, so one update loads it four times.
            mvpView.onDataPointUpdate(
                    getCount(1, projectId).size(),
                    getCount(3, projectId).size(),
                    getCount(2, projectId).size(),
                    getCount(0, projectId).size()
            );
        }
    }

    /**
     * The parameter type is the work status to match, while this.type picks rented or owned
     * devices.
     */
    private List<TBDevice> getCount(int type, String projectId) {
        if (TextUtils.isEmpty(projectId)) {
            // A null or empty projectId lists devices across all projects; otherwise only that
            // project's devices are loaded.
            myDeviceList = TBSdkManager.getTBDeviceManager().getDevices(this.type == RENT_DEVICE ? true : false);
        } else {
            myDeviceList = TBSdkManager.getTBDeviceManager().getDevicesByProjectId(this.type == RENT_DEVICE ? true : false, projectId);
        }
        List<TBDevice> list = new ArrayList<>();
        List<TBDevice> devices = new ArrayList<>();
        for (TBDevice mData : myDeviceList) {
            // Devices that BraretoDeviceUtil cannot map give null and are left out of both groups.
            AbstractBraretoDevice device = BraretoDeviceUtil.getIBraretoDevice(mData);
            // Devices that BraretoDeviceUtil cannot map are skipped.
            if (device != null) {
                // For RENT_DEVICE only rented devices pass; for any other type value only
                // non-rented ones do. In both cases the work status must equal the requested one.
                if (this.type == RENT_DEVICE) {
                    if (device.isRent() && type == device.getWorkStatu()) {
                        if (device.getTBDevice().getHealth() == 1) {
                            list.add(mData);
                        } else {
                            devices.add(mData);
                        }
                    }
                } else {
                    if (!device.isRent() && type == device.getWorkStatu()) {
                        if (device.getTBDevice().getHealth() == 1) {
                            list.add(mData);
                        } else {
                            devices.add(mData);
                        }
                    }
                }
            }
        }
        // Devices with health 1 come first and the rest follow, each group in SDK order: matches
        // A(1), B(0), C(1) return [A, C, B].
        list.addAll(devices);
        return list;
    }
}
