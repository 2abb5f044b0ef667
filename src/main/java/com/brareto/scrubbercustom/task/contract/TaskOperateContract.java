/*
 * Splits task actions between a presenter, which receives, starts, finishes, sends, cancels and
 * reloads tasks by id, and a view, which gets one success callback per action and a refreshed
 * TaskDetail together with the server time.
 */
package com.brareto.scrubbercustom.task.contract;

import com.brareto.data.entity.Task;
import com.brareto.data.entity.TaskDetail;
import com.velrivik.lib.common.libInterface.IView;

public interface TaskOperateContract {

    interface OperateView extends IView {

        void onTaskReceiveSucceed();

        void onTaskStartSucceed();

        void onTaskFinishSucceed();

        void onTaskSendSucceed(Task task, boolean isSend);

        void onTaskCancelSucceed(boolean isSend,boolean isReceive);

        void onTaskDetailRefresh(TaskDetail taskDetail, long currentServiceTime);
    }

    interface OperatePresenter {

        void receiveTask(String taskId, String userId);

        void startTask(String taskId, String userId);

        void finishTask(String taskId, String userId);

        void sendTask(Task task, boolean isCheckin);

        void cancelTask(String taskId,boolean isFinish);

        void getTaskDetail(String taskId);
    }
}
