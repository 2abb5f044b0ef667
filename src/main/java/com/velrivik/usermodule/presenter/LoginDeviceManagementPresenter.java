/*
 * Loads, deletes and renames the devices authorized for the account through TBSdkManager's
 * equipment validation manager. Each of the three operations shows loading through BasePresenter
 * and issues one asynchronous request. In both callbacks it dismisses loading before checking
 * whether a view is still attached, and only then reports success or shows the getErrorDes result
 * for the failure code with an empty default.
 */
package com.velrivik.usermodule.presenter;

import com.brareto.data.cloud.impl.BraretoManager;
import com.google.gson.JsonObject;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.entity.AuthorizeDevice;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.httplib.http.IHttpBaseTask;
import com.velrivik.usermodule.presenter.contract.LoginDeviceManagementContract;

import java.util.List;

public class LoginDeviceManagementPresenter extends BasePresenter<LoginDeviceManagementContract.View> implements LoginDeviceManagementContract.Presenter {

    @Override
    public void getAuthorizeDeviceList() {
        showLoading();
        TBSdkManager.getTBEquipmentValidationManager().authorizeDeviceList(new HttpFormatCallback<List<AuthorizeDevice>>() {
            @Override
            public void onSuccess(IHttpBaseTask iHttpBaseTask, List<AuthorizeDevice> authorizeDevices) {
                dismissLoading();
                // The list is passed on exactly as the SDK returns it. Nothing is reported
                // if the view has already been detached.
                if (mvpView == null) return;
                mvpView.getAuthorizeDeviceListSuccess(authorizeDevices);
            }

            @Override
            public void onFailure(IHttpBaseTask iHttpBaseTask, int i, String s) {
                dismissLoading();
                if (mvpView == null) return;
                mvpView.showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(i, ""));
            }
        });
    }

    @Override
    public void authorizeDeviceDelete(final AuthorizeDevice authorizeDevice) {
        showLoading();
        // The AuthorizeDevice is final so the success callback can hand the same instance back to
        // the view; only its id is sent in the request.
        TBSdkManager.getTBEquipmentValidationManager().authorizeDeviceDelete(authorizeDevice.getId(), new HttpFormatCallback<JsonObject>() {
            @Override
            public void onSuccess(IHttpBaseTask iHttpBaseTask, JsonObject jsonObject) {
                // dismissLoading runs ahead of the null check, so it is called whether or not a
                // view is still attached.
                dismissLoading();
                if (mvpView == null) return;
                mvpView.authorizeDeviceDeleteSuccess(authorizeDevice);
            }

            @Override
            public void onFailure(IHttpBaseTask iHttpBaseTask, int i, String s) {
                dismissLoading();
                if (mvpView == null) return;
                mvpView.showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(i, ""));
            }
        });

    }

    /**
     * Sends the device id with whatever display name the caller has already set on the object,
     * then returns that same object to the view on success.
     */
    public void authorizeDeviceModify(final AuthorizeDevice authorizeDevice) {
        showLoading();
        TBSdkManager.getTBEquipmentValidationManager().authorizeDeviceModify(authorizeDevice.getId(), authorizeDevice.getPhoneDisplayName(), new HttpFormatCallback<JsonObject>() {
            @Override
            public void onSuccess(IHttpBaseTask iHttpBaseTask, JsonObject jsonObject) {
                dismissLoading();
                if (mvpView == null) return;
                mvpView.authorizeDeviceModifySuccess(authorizeDevice);
            }

            @Override
            public void onFailure(IHttpBaseTask iHttpBaseTask, int i, String s) {
                dismissLoading();
                if (mvpView == null) return;
                mvpView.showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(i, ""));
            }
        });
    }

}
