/*
 * Contract for managing devices authorized to log in: the presenter loads the device list and
 * deletes a device, and the view receives the list, a deleted device or a modified device. The
 * presenter declares no call that modifies a device.
 */
package com.velrivik.usermodule.presenter.contract;

import com.velrivik.lib.cloud.entity.AuthorizeDevice;
import com.velrivik.lib.common.libInterface.IPresenter;
import com.velrivik.lib.common.libInterface.IView;

import java.util.List;

public interface LoginDeviceManagementContract {

    interface View extends IView{
        void getAuthorizeDeviceListSuccess(List<AuthorizeDevice> authorizeDeviceList);
        void authorizeDeviceDeleteSuccess(AuthorizeDevice authorizeDevice);
        void authorizeDeviceModifySuccess(AuthorizeDevice authorizeDevice);
    }

    interface Presenter extends IPresenter<View>{
        void getAuthorizeDeviceList();
        void authorizeDeviceDelete(AuthorizeDevice authorizeDevice);
    }
}
