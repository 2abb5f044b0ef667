/*
 * Holds one selectable device row under a parent node in a device list: id, display name, type,
 * rent period and a selection flag. It is parcelable so rows can be passed between Android
 * components. writeToParcel and the parcel constructor move the five fields in the same order.
 */
package com.brareto.scrubbercustom.statistics.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * 设备列表子节点对象
 */

public class DeviceChild implements Parcelable {
    /**
     * New rows start unselected with a null id and rent but an empty-string name and type, so
     * toString shows deviceId='null' and deviceName='' for a fresh row.
     */
    private boolean isSelected = false;
    private String deviceId = null;
    /**
     * 设备名
     */
    private String deviceName = "";

    private String deviceType = "";

    /**
     * 租期
     */
    private String rent = null;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getRent() {
        return rent;
    }

    public void setRent(String rent) {
        this.rent = rent;
    }

    @Override
    public String toString() {
        return "DeviceChild{" +
                "isSelected=" + isSelected +
                ", deviceId='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", rent='" + rent + '\'' +
                '}';
    }

    public DeviceChild() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is stored as a byte, 1 for selected and 0 otherwise, and decoded in the parcel
        // constructor.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeString(this.deviceId);
        dest.writeString(this.deviceName);
        dest.writeString(this.deviceType);
        dest.writeString(this.rent);
    }

    protected DeviceChild(Parcel in) {
        // Any non-zero byte reads as selected. The fields must be read in the order they were
        // written, or values shift into the wrong fields.
        this.isSelected = in.readByte() != 0;
        this.deviceId = in.readString();
        this.deviceName = in.readString();
        this.deviceType = in.readString();
        this.rent = in.readString();
    }

    public static final Creator<DeviceChild> CREATOR = new Creator<DeviceChild>() {
        @Override
        public DeviceChild createFromParcel(Parcel source) {
            return new DeviceChild(source);
        }

        @Override
        public DeviceChild[] newArray(int size) {
            return new DeviceChild[size];
        }
    };
}
