/*
 * Actions a task screen can ask for; each mirrors an ICleanerTaskModel operation with matching
 * parameter types.
 */
package com.brareto.cleaner.presenter;

public interface ICleanerTaskPresenter {
    void loadTaskListData(int status, boolean isLatestTask, int pageIndex);

    void taskFinish(String taskId, String userId);

    void taskSignByLocation(double lon, double lat, String address);

    void receiveTask(String taskId, String userId);

    void loadTaskDetailData(String taskId, String userId);
}
