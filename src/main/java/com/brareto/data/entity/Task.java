/*
 * Read-only row of a task list: the task id, the customer, a device count, and the creation,
 * planned and actual start and end times as server-format strings. Three status ints travel side
 * by side: status is the lifecycle stage, status2 an extra flag and taskStatus the state to
 * display. Each is returned as stored, with no check that they agree.
 */
package com.brareto.data.entity;

/**
 * 作业任务列表项。时间为服务器格式 yyyy-MM-dd HH:mm[:ss]。
 */
public class Task {
    private String taskId;    //任务 id
    private int status;    //0 待接收，1 待开始，2 进行中，3 已完成
    private int status2;    //1 设备异常，2 已到开始时间
    private int taskStatus;    //显示状态，100 异常
    private String customer;    //客户名称
    private String createTime;
    /**
     * Only the count is kept; the devices themselves are not part of a list row.
     */
    private int deviceNum;    //设备数量
    private String startTime;    //计划开始时间
    private String endTime;    //计划结束时间
    private String finishTime;    //实际结束时间
    private String runTime;    //实际开始时间

    public Task() {
    }

    public String getTaskId() {
        return taskId;
    }

    public int getStatus() {
        return status;
    }

    public int getStatus2() {
        return status2;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public String getCustomer() {
        return customer;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getRunTime() {
        return runTime;
    }
}
