/*
 * Fetches three kinds of paged lists (device messages, rent messages and the customer's task
 * messages) and hands each page to the attached MessageView through its one generic onDeviceList
 * callback. Each failure path shows an error text built from the error code and the
 * custom_get_data string, then reports a total of 0 with a null list, so the view must accept null
 * data.
 */
package com.brareto.scrubbercustom.message.presenter;

import com.brareto.data.cloud.impl.BraretoManager;
import com.brareto.data.entity.TaskCustomerMsg;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.message.view.MessageView;
import com.velrivik.lib.cloud.api.HttpPageDataCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.entity.RentMsg;
import com.velrivik.lib.cloud.entity.TBDeviceMsg;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.util.List;

public class MessagePresenter extends BasePresenter<MessageView> {

    /**
     * The caller chooses both page and pageSize. The first argument is passed as an empty string,
     * and the server's total count goes straight to the view.
     */
    public void getDeviceMsgList(int page, int pageSize) {
        TBSdkManager.getTBDeviceManager().getDeviceMsgList("", page, pageSize, "DESC", new HttpPageDataCallback<TBDeviceMsg>() {
            @Override
            public void onSuccess(IHttpBaseTask task, int totalCount, List<TBDeviceMsg> data) {
                // Callbacks arrive after the request completes, when the view may already be
                // detached, so each callback checks mvpView before touching it.
                if (mvpView != null) {
                    mvpView.onDeviceList(totalCount, data);
                }
            }

            @Override
            public void onFailure(IHttpBaseTask task, int errorCode, String error) {
                if (mvpView != null) {
                    mvpView.showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(errorCode, R.string.custom_get_data));
                    // This is sent after the error text so the view gets onDeviceList on failure
                    // as well as on success; with a null list and zero total it has nothing to
                    // add.
                    mvpView.onDeviceList(0, null);
                }
            }
        });
    }

    /**
     * Unlike getDeviceMsgList, the page size here is fixed at 20 and the caller supplies only the
     * page number.
     */
    public void getRentMsg(int page) {
        TBSdkManager.getTBDeviceManager().rentMsgList(page, 20, "DESC", new HttpPageDataCallback<RentMsg>() {
            @Override
            public void onSuccess(IHttpBaseTask iHttpBaseTask, int i, List<RentMsg> list) {
                if (mvpView != null) {
                    mvpView.onDeviceList(i, list);
                }
            }

            @Override
            public void onFailure(IHttpBaseTask iHttpBaseTask, int i, String s) {
                if (mvpView != null) {
                    mvpView.showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(i, R.string.custom_get_data));
                    mvpView.onDeviceList(0, null);
                }
            }
        });
    }

    public void getTaskMgsList(int page) {
        // The page size is left to BraretoManager; only the page number is passed.
        BraretoManager.instance().taskMessageByCustomerList(page, new HttpPageDataCallback<TaskCustomerMsg>() {
            @Override
            public void onSuccess(IHttpBaseTask iHttpBaseTask, int i, List<TaskCustomerMsg> list) {
                if (mvpView != null) {
                    mvpView.onDeviceList(i, list);
                }
            }

            @Override
            public void onFailure(IHttpBaseTask iHttpBaseTask, int i, String s) {
                if (mvpView != null) {
                    mvpView.showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(i, R.string.custom_get_data));
                    mvpView.onDeviceList(0, null);
                }
            }
        });
    }
}
