/*
 * Holds one task's full data: its cleaners, check-in method, customer contact, address and
 * coordinates, times and several status codes. It can be written to and rebuilt from an Android
 * Parcel. Server-side fields such as status, delFlag and createTime have getters only, while the
 * editable fields have setters that callers fill in step by step. writeToParcel and the Parcel
 * constructor list the same 21 values in the same order, and that shared order is the whole
 * format, so any new field must go in at matching positions in both.
 */
package com.brareto.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 任务详情，也是新建/编辑任务向导各步之间传递的内容。时间为服务器格式 yyyy-MM-dd HH:mm[:ss]。
 */
public class TaskDetail implements Parcelable {
    private String id;
    /**
     * A new instance holds 0 until setSignType runs, so code that needs the not-chosen state must
     * set -1 itself.
     */
    private int signType;               //0 二维码打卡，1 定位打卡，-1 未选择
    private List<TaskCleaner> accountList;
    private int status;                 //0 待接收，1 待开始，2 进行中，3 已完成
    private int status2;                //1 设备异常，2 已到开始时间
    private int taskStatus;             //显示状态，100 异常
    private int delFlag;                //1 已删除
    private String customer;
    private String telephone;
    private String address;
    private String remarks;
    private String signAddressId;
    /**
     * Coordinates are kept as strings here, unlike the double pairs in CheckinAddres and
     * TaskDevice, and are copied through the parcel as text with no parsing.
     */
    private String latitude;
    private String longitude;
    /**
     * Has a setter but no getter; it still goes through the parcel, so a value set before a
     * hand-off is still there after it.
     */
    private String taskDate;
    private String createTime;
    private String startTime;
    private String endTime;
    private String finishTime;
    private String runTime;
    /**
     * Written to the parcel as one byte, so the flag survives each Parcel round trip.
     */
    private boolean editAll;            //本地标记，不来自服务器

    public TaskDetail() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public List<TaskCleaner> getAccountList() {
        return accountList;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list change this task
     * too.
     */
    public void setAccountList(List<TaskCleaner> accountList) {
        this.accountList = accountList;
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

    public int getDelFlag() {
        return delFlag;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getSignAddressId() {
        return signAddressId;
    }

    public void setSignAddressId(String signAddressId) {
        this.signAddressId = signAddressId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setTaskDate(String taskDate) {
        this.taskDate = taskDate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getRunTime() {
        return runTime;
    }

    public boolean isEditAll() {
        return editAll;
    }

    public void setEditAll(boolean editAll) {
        this.editAll = editAll;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the parcel format. The Parcel constructor reads values back by
        // position only, so reordering, adding or removing a line without the matching change
        // there shifts every later field.
        dest.writeString(this.id);
        dest.writeInt(this.signType);
        // Each TaskCleaner writes itself; a null list is written as a marker and comes back as
        // null rather than as an empty list.
        dest.writeTypedList(this.accountList);
        dest.writeInt(this.status);
        dest.writeInt(this.status2);
        dest.writeInt(this.taskStatus);
        dest.writeInt(this.delFlag);
        dest.writeString(this.customer);
        dest.writeString(this.telephone);
        dest.writeString(this.address);
        dest.writeString(this.remarks);
        dest.writeString(this.signAddressId);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.taskDate);
        dest.writeString(this.createTime);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.finishTime);
        dest.writeString(this.runTime);
        // The flag goes as byte 1 or 0 and is read back by comparing with 0.
        dest.writeByte(this.editAll ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the 21 values in exactly the order writeToParcel wrote them; it is reached through
     * CREATOR.
     */
    protected TaskDetail(Parcel in) {
        this.id = in.readString();
        this.signType = in.readInt();
        // Rebuilds each cleaner through TaskCleaner.CREATOR, which has to read back exactly what
        // TaskCleaner wrote.
        this.accountList = in.createTypedArrayList(TaskCleaner.CREATOR);
        this.status = in.readInt();
        this.status2 = in.readInt();
        this.taskStatus = in.readInt();
        this.delFlag = in.readInt();
        this.customer = in.readString();
        this.telephone = in.readString();
        this.address = in.readString();
        this.remarks = in.readString();
        this.signAddressId = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.taskDate = in.readString();
        this.createTime = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.finishTime = in.readString();
        this.runTime = in.readString();
        // Any non-zero byte reads as true.
        this.editAll = in.readByte() != 0;
    }

    /**
     * Android finds this static field by name to rebuild a TaskDetail from a Parcel; newArray
     * supplies typed arrays for parcelled arrays of tasks.
     */
    public static final Creator<TaskDetail> CREATOR = new Creator<TaskDetail>() {
        @Override
        public TaskDetail createFromParcel(Parcel source) {
            return new TaskDetail(source);
        }

        @Override
        public TaskDetail[] newArray(int size) {
            return new TaskDetail[size];
        }
    };
}
