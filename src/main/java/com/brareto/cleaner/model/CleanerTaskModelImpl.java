/*
 * Turns each task operation into a request on the BraretoManager singleton and reports the outcome
 * through the one CommonModelCallBack given to the constructor. Every success is forwarded with a
 * ModelType tag naming the operation, so a single receiver can tell which request finished. Every
 * failure forwards only the code and message. Only the task list passes a real page value; every
 * other operation passes 0 in that slot.
 */
package com.brareto.cleaner.model;

import com.brareto.data.cloud.impl.BraretoManager;
import com.brareto.data.entity.CleanerTask;
import com.brareto.data.entity.TaskDetail;
import com.google.gson.JsonObject;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.HttpPageDataCallback;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.util.List;

public class CleanerTaskModelImpl implements ICleanerTaskModel {
    /**
     * Shared sink for every request's outcome; set once in the constructor and not checked for
     * null before use.
     */
    private CommonModelCallBack callBack;

    public CleanerTaskModelImpl(CommonModelCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void loadTaskListData(int status, boolean isLatestTask, int pageIndex) {
        BraretoManager.instance().subTaskList(status, isLatestTask, pageIndex, new HttpPageDataCallback<CleanerTask>() {
            @Override
            public void onSuccess(IHttpBaseTask task, int page, List<CleanerTask> data) {
                // The page value from the paged callback goes into the second argument, which the
                // receiver sees as totalPage.
                callBack.onDataLoadSuccess(data, page, ModelType.LOAD_TASK_LIST);
            }

            @Override
            public void onFailure(IHttpBaseTask iHttpBaseTask, int code, String message) {
                // Failures carry no ModelType, so this call alone does not tell the receiver which
                // request failed.
                callBack.onDataLoadFailure(code, message);
            }
        });
    }

    @Override
    public void taskFinish(String userId, String taskId) {
        BraretoManager.instance().endTask(userId, taskId, new HttpFormatCallback<JsonObject>() {
            @Override
            public void onSuccess(IHttpBaseTask task, JsonObject data) {
                // 0 fills the page slot because this request is not paged.
                callBack.onDataLoadSuccess(data, 0, ModelType.FINISH_TASK);
            }

            @Override
            public void onFailure(IHttpBaseTask iHttpBaseTask, int code, String message) {
                callBack.onDataLoadFailure(code, message);
            }
        });
    }

    @Override
    public void taskSignByLocation(double lon, double lat, String address) {
        // The manager takes the address first, then longitude and latitude, unlike this method's
        // own parameter order.
        BraretoManager.instance().checkinByAddress(address, lon, lat, new HttpFormatCallback<JsonObject>() {
            @Override
            public void onSuccess(IHttpBaseTask task, JsonObject data) {
                callBack.onDataLoadSuccess(data, 0, ModelType.SIGN_BY_LOCATION);
            }

            @Override
            public void onFailure(IHttpBaseTask iHttpBaseTask, int code, String message) {
                callBack.onDataLoadFailure(code, message);
            }
        });
    }

    @Override
    public void receiveTask(String userId, String taskId) {
        BraretoManager.instance().acceptTask(userId, taskId, new HttpFormatCallback<JsonObject>() {
            @Override
            public void onSuccess(IHttpBaseTask task, JsonObject data) {
                callBack.onDataLoadSuccess(data, 0, ModelType.RECEIVE_TASK);
            }

            @Override
            public void onFailure(IHttpBaseTask iHttpBaseTask, int code, String message) {
                callBack.onDataLoadFailure(code, message);
            }
        });
    }

    @Override
    public void loadTaskDetailData(String userId, String taskId) {
        BraretoManager.instance().taskDetail(userId, taskId, new HttpFormatCallback<TaskDetail>() {
            @Override
            public void onSuccess(IHttpBaseTask task, TaskDetail taskDetail) {
                // The parsed TaskDetail, not raw JSON, is handed on, so the receiver must cast
                // according to the LOAD_TASK_DETAIL tag.
                callBack.onDataLoadSuccess(taskDetail, 0, ModelType.LOAD_TASK_DETAIL);
            }

            @Override
            public void onFailure(IHttpBaseTask iHttpBaseTask, int code, String message) {
                callBack.onDataLoadFailure(code, message);
            }
        });
    }
}
