/*
 * Carries one cleaner task. Ids, customer, sign type and status are stored and returned as given.
 * Each date and time field is kept as the raw string from its setter and reformatted through
 * TimeHelper on every getter call, so nothing is cached and a setter change shows on the next
 * read.
 */
package com.brareto.data.entity;

import com.brareto.data.utils.TimeHelper;

public class CleanerTask {
    private String id;              //任务 id
    private String taskAccountId;   //保洁员账号 id
    private String taskDate;        //任务日期
    private String taskStartTime;   //任务开始时间
    private String taskEndTime;     //任务结束时间
    private int signType;           //sign_type 是打卡方式(1-普通，2-二维码和密码、照片，3-虹膜+语音)
    private int status;             //任务状态(0-，1-执行中，2-执行完成，3-计划任务)
    private String customer;        //客户名称
    private int accountStatus;      //账号状态
    private String  startTime;      //打卡开始时间
    private String  endTime;        //打卡结束时间
    /**
     * Raw creation time; unlike the other time fields, it is read back through the task-detail
     * formatter rather than the date-time one.
     */
    private String createTime;
    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getTaskAccountId() {
        return taskAccountId;
    }

    public void setTaskAccountId(String taskAccountId) {
        this.taskAccountId = taskAccountId;
    }

    /**
     * Only the task date uses the date-only formatter; the start and end times below use the
     * date-time formatter.
     */
    public String getTaskDate() {
        return TimeHelper.getFormatDateStrToSlash(taskDate);
    }

    public void setTaskDate(String taskDate) {
        this.taskDate = taskDate;
    }

    public String getTaskStartTime() {
        return TimeHelper.getFormatDateTimeStrToSlash(taskStartTime);
    }

    public void setTaskStartTime(String taskStartTime) {
        this.taskStartTime = taskStartTime;
    }

    public String getTaskEndTime() {
        return TimeHelper.getFormatDateTimeStrToSlash(taskEndTime);
    }

    public void setTaskEndTime(String taskEndTime) {
        this.taskEndTime = taskEndTime;
    }

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

    /**
     * Clock-in start, separate from the scheduled taskStartTime, goes through the same date-time
     * formatter.
     */
    public String getStartTime() {
        return TimeHelper.getFormatDateTimeStrToSlash(startTime);
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return TimeHelper.getFormatDateTimeStrToSlash(endTime);
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * No null check is made here, so what comes back for a null or malformed createTime depends on
     * TimeHelper.
     */
    public String getCreateTime() {
        return TimeHelper.getTaskDetailFormatTime(createTime);
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
