/*
 * Defines the work-task list contract: the presenter fetches one user's tasks and adds, updates or
 * deletes a task, and the view gets the list or a success flag for each change.
 */
package com.brareto.scrubbercustom.task.contract;

import com.brareto.data.entity.Task;
import com.velrivik.lib.common.libInterface.IView;

import java.util.List;

public interface WorkTaskContract {

    interface WorkTaskView extends IView {

        void onGetWorkTask(List<Task> workTaskList);

        void onAddWorkTask(boolean success);

        void onUpdateWorkTask(boolean success);

        void onDelWorkTask(boolean success);
    }

    interface IWorkTaskPresenter {

        void getWorkTask(int userID);

        void addWorkTask(Task workTask);

        void updateWorkTask(Task workTask);

        void delWorkTask(Task workTask);
    }
}
