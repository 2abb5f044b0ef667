/*
 * Sits between a task view and CleanerTaskModelImpl. Each request may show the view's loading
 * indicator and then delegates to the model. The presenter registers itself as the model's
 * callback, so every result or error comes back here. It is then passed to the view, and the
 * indicator is hidden.
 */
package com.brareto.cleaner.presenter;

import android.content.Context;

import com.brareto.cleaner.model.CleanerTaskModelImpl;
import com.brareto.cleaner.model.CommonModelCallBack;
import com.brareto.cleaner.model.ICleanerTaskModel;
import com.brareto.cleaner.ui.view.ICleanerTaskView;
import com.velrivik.lib.common.base.BasePresenter;

public class CleanerTaskPresenterImpl extends BasePresenter implements ICleanerTaskPresenter, CommonModelCallBack {
    private Context context;
    private ICleanerTaskView view;
    private ICleanerTaskModel model;

    public CleanerTaskPresenterImpl(Context context, ICleanerTaskView iCleanerTaskView) {
        this.context = context;
        model = new CleanerTaskModelImpl(this);
        view = iCleanerTaskView;
    }

    @Override
    public void loadTaskListData(int status, boolean isLatestTask, int pageIndex) {
        // Page 1 loads without the indicator while page 2 or later shows it, yet dismissLoading
        // runs on every result either way.
        if (pageIndex >= 2) {
            view.showLoading();
        }
        model.loadTaskListData(status, isLatestTask, pageIndex);
    }

    @Override
    public void taskFinish(String taskId, String userId) {
        view.showLoading();
        model.taskFinish(taskId, userId);
    }

    @Override
    public void taskSignByLocation(double lon, double lat, String address) {
        view.showLoading();
        model.taskSignByLocation(lon, lat, address);
    }

    @Override
    public void receiveTask(String taskId, String userId) {
        view.showLoading();
        model.receiveTask(taskId, userId);
    }

    @Override
    public void loadTaskDetailData(String taskId, String userId) {
        view.showLoading();
        model.loadTaskDetailData(taskId, userId);
    }

    @Override
    public void onDataLoadSuccess(Object object, int totalPage, int type) {
        // type is the ModelType tag, which the view needs in order to know what kind of object it
        // received.
        view.loadTaskDataSuccess(object, totalPage, type);
        view.dismissLoading();
    }

    @Override
    public void onDataLoadFailure(int code, String message) {
        view.loadTaskDataFailure(code, message);
        view.dismissLoading();
    }
}
