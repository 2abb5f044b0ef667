/*
 * Holds one task-list entry, with its person, status, time and device-list fields, and lets
 * Android pass it between components as a Parcelable. Time values are stored as given and
 * formatted only on read: getStartTime and getEndTime pass the raw string through TimeHelper,
 * while toString and writeToParcel use the raw fields. writeToParcel and the Parcel constructor
 * must handle the ten fields in the same order, and CREATOR is how the platform rebuilds an
 * instance from a parcel.
 */
package com.brareto.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.brareto.data.utils.TimeHelper;

import java.util.List;

//代表一个作业清单，是一个清单列表任务，有设备列表，头像，用户姓名，作业编号等
public class TaskCleaner implements Parcelable {

    private String id;
    private String userName;
    private String taskId;
    private String status;
    private String startTime;
    private String endTime;
    private String accountStatus;
    private String accountId;
    private String headImg;
    private List<TaskDevice> deviceList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns a freshly formatted value on each call while the field keeps its raw form, so
     * passing this result back to setStartTime would store formatted text.
     */
    public String getStartTime() {
        return TimeHelper.getTaskDetailFormatTime(startTime);
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Same on-read formatting for the end time.
     */
    public String getEndTime() {
        return TimeHelper.getTaskDetailFormatTime(endTime);
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }


    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<TaskDevice> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<TaskDevice> deviceList) {
        this.deviceList = deviceList;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    @Override
    public String toString() {
        return "TaskCleaner{" +
                "id='" + id + '\'' +
                ", userName='" + userName + '\'' +
                ", taskId='" + taskId + '\'' +
                ", status='" + status + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", accountStatus='" + accountStatus + '\'' +
                ", accountId='" + accountId + '\'' +
                ", headImg='" + headImg + '\'' +
                ", deviceList=" + deviceList +
                '}';
    }

    /**
     * No-argument constructor for building an instance through setters; the protected one below is
     * used when unparceling.
     */
    public TaskCleaner() {
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: each writeString must line up with the readString at
        // the same position in the Parcel constructor.
        dest.writeString(this.id);
        dest.writeString(this.userName);
        dest.writeString(this.taskId);
        dest.writeString(this.status);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.accountStatus);
        dest.writeString(this.accountId);
        dest.writeString(this.headImg);
        // The list goes last as a typed list, so TaskDevice must itself be Parcelable; a null list
        // is written as length -1 and read back as null.
        dest.writeTypedList(this.deviceList);
    }

    protected TaskCleaner(Parcel in) {
        this.id = in.readString();
        this.userName = in.readString();
        this.taskId = in.readString();
        this.status = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.accountStatus = in.readString();
        this.accountId = in.readString();
        this.headImg = in.readString();
        // createTypedArrayList rebuilds each element through TaskDevice.CREATOR into a new
        // ArrayList, not the list instance that was written.
        this.deviceList = in.createTypedArrayList(TaskDevice.CREATOR);
    }

    /**
     * Parcelable requires this field; newArray only allocates an array of nulls for the platform
     * to fill.
     */
    public static final Creator<TaskCleaner> CREATOR = new Creator<TaskCleaner>() {
        @Override
        public TaskCleaner createFromParcel(Parcel source) {
            return new TaskCleaner(source);
        }

        @Override
        public TaskCleaner[] newArray(int size) {
            return new TaskCleaner[size];
        }
    };
}
