/*
 * Runs the lifecycle actions on a task (receive, start, finish, cancel and send) through the cloud
 * service, and reloads task detail. Each action shows a loading indicator and calls the matching
 * endpoint. On reply it reports success, or an error built from the code, to the view if the view
 * is still attached. Receive, start and finish share one shape. With a sub-task id, success calls
 * onTaskCancelSucceed(false, false) and reloads the detail through getTaskDetail, which dismisses
 * the indicator. Without one, the indicator is dismissed and an action-specific callback fires.
 */
package com.brareto.scrubbercustom.task.presenter;

import android.text.TextUtils;

import com.brareto.data.cloud.impl.BraretoManager;
import com.brareto.data.entity.Task;
import com.brareto.data.entity.TaskDetail;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.task.contract.TaskOperateContract;
import com.google.gson.JsonObject;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.common.BaseApplication;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

public class TaskOperatePresenter extends BasePresenter<TaskOperateContract.OperateView>
        implements TaskOperateContract.OperatePresenter {

    @Override
    public void finishTask(final String taskId, final String subTaskId) {
        // mvpView is used here without a null check, so these actions must be called while a view
        // is attached. The same holds for receiveTask, startTask, cancelTask and sendTask.
        mvpView.showLoading();
        BraretoManager.instance().endTask(taskId, subTaskId, new HttpFormatCallback<JsonObject>() {
            @Override
            public void onSuccess(IHttpBaseTask task, JsonObject jsonObject) {
                if (mvpView != null) {
                    // The success text goes through showErrorMsg, which this presenter uses for
                    // every message it shows.
                    mvpView.showErrorMsg(BaseApplication.getApp().getResources().getString(R.string.custom_task_hase_complete));
                    // Loading stays visible on this branch, because getTaskDetail dismisses it
                    // when the refreshed detail arrives or the request fails.
                    if (!TextUtils.isEmpty(subTaskId)) {
                        mvpView.onTaskCancelSucceed(false, false);
                        getTaskDetail(taskId);
                    } else {
                        mvpView.dismissLoading();
                        mvpView.onTaskFinishSucceed();
                    }
                }
            }

            @Override
            public void onFailure(IHttpBaseTask task, int code, String errorMsg) {
                if (mvpView != null) {
                    mvpView.dismissLoading();
                    mvpView.showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(code, R.string.task_finish));
                }
            }
        });
    }

    @Override
    public void receiveTask(final String taskId, final String subTaskId) {
        mvpView.showLoading();
        BraretoManager.instance().acceptTask(taskId, subTaskId, new HttpFormatCallback<JsonObject>() {
            @Override
            public void onSuccess(IHttpBaseTask task, JsonObject jsonObject) {
                if (mvpView != null) {
                    mvpView.showErrorMsg(BaseApplication.getApp().getResources().getString(R.string.custom_task_hase_receive));
                    // Same sub-task branching as finishTask: reload the detail, or dismiss loading
                    // and report the receive.
                    if (!TextUtils.isEmpty(subTaskId)) {
                        mvpView.onTaskCancelSucceed(false, false);
                        getTaskDetail(taskId);
                    } else {
                        mvpView.dismissLoading();
                        mvpView.onTaskReceiveSucceed();
                    }
                }
            }

            @Override
            public void onFailure(IHttpBaseTask task, int code, String errorMsg) {
                if (mvpView != null) {
                    mvpView.dismissLoading();
                    mvpView.showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(code, R.string.task_receive));
                }
            }
        });
    }

    @Override
    public void startTask(final String taskId, final String subTaskId) {
        mvpView.showLoading();
        BraretoManager.instance().startTask(taskId, subTaskId, new HttpFormatCallback<JsonObject>() {
            @Override
            public void onSuccess(IHttpBaseTask task, JsonObject jsonObject) {
                if (mvpView != null) {
                    mvpView.showErrorMsg(BaseApplication.getApp().getResources().getString(R.string.custom_task_hase_start));
                    // Same sub-task branching as finishTask, ending in onTaskStartSucceed when
                    // there is no sub-task id.
                    if (!TextUtils.isEmpty(subTaskId)) {
                        mvpView.onTaskCancelSucceed(false, false);
                        getTaskDetail(taskId);
                    } else {
                        mvpView.dismissLoading();
                        mvpView.onTaskStartSucceed();
                    }
                }
            }

            @Override
            public void onFailure(IHttpBaseTask task, int code, String errorMsg) {
                if (mvpView != null) {
                    mvpView.dismissLoading();
                    mvpView.showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(code, R.string.task_start));
                }
            }
        });
    }

    @Override
    public void cancelTask(String taskId, final boolean needSendMsg) {
        mvpView.showLoading();
        BraretoManager.instance().cancelTask(taskId, new HttpFormatCallback<JsonObject>() {
            @Override
            public void onSuccess(IHttpBaseTask task, JsonObject jsonObject) {
                if (mvpView != null) {
                    // Success passes true and the caller's needSendMsg flag to the view. This path
                    // does not call dismissLoading; only the failure path does.
                    mvpView.onTaskCancelSucceed(true, needSendMsg);
                }
            }

            @Override
            public void onFailure(IHttpBaseTask task, int code, String errorMsg) {
                if (mvpView != null) {
                    mvpView.dismissLoading();
                    mvpView.showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(code, R.string.cancel_task));
                }
            }
        });
    }

    @Override
    public void sendTask(final Task workTask, final boolean needSendMsg) {
        // A null task is ignored: no loading indicator, no request and no callback to the view.
        if (workTask != null) {
            mvpView.showLoading();
            BraretoManager.instance().sendTask(workTask.getTaskId(), new HttpFormatCallback<JsonObject>() {
                @Override
                public void onSuccess(IHttpBaseTask task, JsonObject jsonObject) {
                    if (mvpView != null) {
                        mvpView.dismissLoading();
                        mvpView.onTaskSendSucceed(workTask, needSendMsg);
                    }
                }

                @Override
                public void onFailure(IHttpBaseTask task, int code, String errorMsg) {
                    if (mvpView != null) {
                        mvpView.dismissLoading();
                        mvpView.showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(code, R.string.task_sent_task));
                    }
                }
            });
        }
    }

    @Override
    public void getTaskDetail(String taskId) {
        // The second argument is passed as an empty string. Both callbacks dismiss the loading
        // indicator, which also closes the indicator left open by the sub-task branches above.
        BraretoManager.instance().taskDetail(taskId, "", new HttpFormatCallback<TaskDetail>() {

            @Override
            public void onSuccess(IHttpBaseTask task, final TaskDetail detail) {
                if (mvpView != null) {
                    mvpView.dismissLoading();
                    // The refreshed detail is delivered together with the value of getTimestamp()
                    // from the base presenter.
                    mvpView.onTaskDetailRefresh(detail, getTimestamp());
                }
            }

            @Override
            public void onFailure(IHttpBaseTask task, int code, String errorMsg) {
                if (mvpView != null) {
                    mvpView.dismissLoading();
                    mvpView.showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(code, R.string.custom_get_taskdetail));
                }
            }
        });
    }
}
