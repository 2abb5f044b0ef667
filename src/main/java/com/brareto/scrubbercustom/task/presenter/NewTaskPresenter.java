/*
 * Loads the devices and cleaners that are free for a task's time window, and saves a new or edited
 * task to the cloud service. Each result is reported to the attached view. Every callback checks
 * that the view is still attached, because replies arrive after the request call returns.
 * createOrEditTask turns the chosen cleaners into an update request and rewrites the task detail's
 * account list. It then sends the update under an add or edit permission code.
 */
package com.brareto.scrubbercustom.task.presenter;

import android.text.TextUtils;

import com.brareto.data.cloud.impl.BraretoManager;
import com.brareto.data.entity.Cleaner;
import com.brareto.data.entity.TaskCleaner;
import com.brareto.data.entity.TaskCleanerUpdate;
import com.brareto.data.entity.TaskDetail;
import com.brareto.data.entity.TaskDevice;
import com.brareto.data.entity.TaskDeviceUpdate;
import com.brareto.data.entity.TaskUpdate;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.task.contract.NewTaskContract;
import com.google.gson.JsonObject;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.constant.AppPermissionCode;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.util.ArrayList;
import java.util.List;

public class NewTaskPresenter extends BasePresenter<NewTaskContract.INewTaskView> implements NewTaskContract.INewTaskPresenter {

    @Override
    public void getDevice(TaskDetail detail) {
        // Asks for devices using the current user id, the task's start and end time, its
        // coordinates and its id.
        BraretoManager.instance().freeDeviceList(TBSdkManager.getTBUserManager().getUserId(), detail.getStartTime(), detail.getEndTime(), detail.getLongitude(), detail.getLatitude(), detail.getId(), new HttpFormatCallback<List<TaskDevice>>() {

            @Override
            public void onSuccess(IHttpBaseTask task, List<TaskDevice> taskList) {
                if (mvpView != null) {
                    mvpView.onGetDevice(taskList);
                }
            }

            @Override
            public void onFailure(IHttpBaseTask task, int code, String errorMsg) {
                if (mvpView != null) {
                    // On failure the view first gets null instead of a list, so it must handle
                    // null as well as an empty list. It then gets an error text chosen from the
                    // code, with a device-loading string as the fallback.
                    mvpView.onGetDevice(null);
                    mvpView.showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(code, R.string.device_get_device));
                }
            }
        });
    }

    @Override
    public void getCleanupCrews(TaskDetail detail) {
        BraretoManager.instance().freeUserList(TBSdkManager.getTBUserManager().getUserId(), detail.getStartTime(), detail.getEndTime(), detail.getId(), "", new HttpFormatCallback<List<Cleaner>>() {

            @Override
            public void onSuccess(IHttpBaseTask task, List<Cleaner> cleaners) {
                if (mvpView != null) {
                    mvpView.onGetCleanupCrews(cleaners);
                }
            }

            @Override
            public void onFailure(IHttpBaseTask task, int code, String errorMsg) {
                if (mvpView != null) {
                    // As in getDevice, a failure hands the view null before the error message.
                    mvpView.onGetCleanupCrews(null);
                    mvpView.showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(code, R.string.custom_get_userlist));
                }
            }
        });
    }

    @Override
    public void createOrEditTask(TaskDetail detail, List<Cleaner> cleanerList) {
        // The loading indicator shown here is dismissed in both update callbacks.
        if (mvpView != null) {
            mvpView.showLoading();
        }
        TaskUpdate update = new TaskUpdate();
        update.setId(detail.getId());
        update.setCustomer(detail.getCustomer());
        update.setTelephone(detail.getTelephone());
        update.setStartTime(detail.getStartTime());
        update.setEndTime(detail.getEndTime());
        update.setSignType(detail.getSignType());
        // The sign address id is copied only for sign type 0. For any other type the update leaves
        // it unset.
        if (detail.getSignType() == 0) {
            update.setSignAddressId(detail.getSignAddressId());
        }
        update.setAddress(detail.getAddress());
        update.setLongitude(detail.getLongitude());
        update.setLatitude(detail.getLatitude());
        update.setRemarks(detail.getRemarks());
        List<TaskCleanerUpdate> clearnList = new ArrayList<>();
        List<TaskCleaner> oldClearnList = new ArrayList<>();
        for (Cleaner cleaner : cleanerList) {
            TaskCleanerUpdate cleaner1 = new TaskCleanerUpdate();
            cleaner1.setAccountId(String.valueOf(cleaner.getAccountId()));
            // Copies the stored status of a cleaner who is already on the task. Ids are compared
            // as strings, and if several entries match, the last one's status wins. A cleaner with
            // no match gets no status.
            if (detail.getAccountList() != null) {
                for (TaskCleaner cleaner2 : detail.getAccountList()) {
                    if (!TextUtils.isEmpty(String.valueOf(cleaner.getAccountId())) && String.valueOf(cleaner.getAccountId()).equals(cleaner2.getAccountId())) {//ID相同时，加入状态
                        cleaner1.setStatus(cleaner2.getAccountStatus());
                    }
                }
            }

            List<TaskDeviceUpdate> devices = new ArrayList<>();
            // getTaskDevices is iterated directly, so it must not be null for any cleaner. Only
            // the device ids go into the request.
            for (TaskDevice device : cleaner.getTaskDevices()) {
                TaskDeviceUpdate device1 = new TaskDeviceUpdate();
                device1.setDeviceId(device.getDeviceId());
                devices.add(device1);
            }
            cleaner1.setDeviceList(devices);
            clearnList.add(cleaner1);
            // Builds a client-side copy carrying only the user name and the full device objects,
            // to be stored back on the detail.
            TaskCleaner oldCleaner = new TaskCleaner();
            oldCleaner.setUserName(cleaner.getUserName());
            oldCleaner.setDeviceList(cleaner.getTaskDevices());
            oldClearnList.add(oldCleaner);
        }
        update.setAccountList(clearnList);
        // This is replaced only after the loop, because the status lookup above reads the old
        // account list. It happens before the request is sent, so the detail is changed even if
        // the update fails.
        detail.setAccountList(oldClearnList);

        // The permission code is the edit code when isEditAll is true and the add code otherwise.
        BraretoManager.instance().taskUpdate(update, new HttpFormatCallback<JsonObject>() {
            @Override
            public void onSuccess(IHttpBaseTask task, JsonObject jo) {
                if (mvpView != null) {
                    mvpView.dismissLoading();
                    mvpView.createSucceed();
                }
            }

            @Override
            public void onFailure(IHttpBaseTask task, int code, String errorMsg) {
                if (mvpView != null) {
                    mvpView.dismissLoading();
                    mvpView.showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(code, R.string.task_add_task));
                }
            }
        }, detail.isEditAll() ? AppPermissionCode.TASK_LIST_EDIT : AppPermissionCode.TASK_LIST_ADD);
    }
}
