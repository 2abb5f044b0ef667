/*
 * Operations a task model offers; each returns nothing and reports its result later through a
 * callback.
 */
package com.brareto.cleaner.model;

public interface ICleanerTaskModel {

    void loadTaskListData(int status, boolean isLatestTask, int pageIndex);

    void taskFinish(String taskId, String userId);

    void taskSignByLocation(double lon, double lat, String address);

    void receiveTask(String taskId, String userId);

    void loadTaskDetailData(String taskId, String userId);
}
