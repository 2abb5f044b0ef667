/*
 * Describes one entry in a list that shows either staff or devices. Each entry has an id, a name,
 * an avatar image reference, a device icon resource id and a selection flag, and the STAFF and
 * COMPONENT constants name the two kinds. Parcelling moves the five fields in one fixed order
 * shared by writeToParcel and the parcel constructor.
 */
package com.brareto.scrubbercustom.statistics.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用于人员和设备列表
 *
 */

public class StaffComponent implements Parcelable {
    private String id;

    private String name;
    /**
     * 头像
     */
    private String headImg;
    /**
     * An int resource id for a device icon, which stays 0 until set; the avatar, by contrast, is
     * kept as the headImg string.
     */
    private int deviceIconResId;
    private boolean isSelected;

    /**
     * 用于人员标识
     */
    public static final int STAFF = 0;
    /**
     * 用于设备标识
     */
    public static final int COMPONENT = 1;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getDeviceIconResId() {
        return deviceIconResId;
    }

    public void setDeviceIconResId(int deviceIconResId) {
        this.deviceIconResId = deviceIconResId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public StaffComponent() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings come first, then the icon id, then the flag as byte 1 or 0; the constructor
        // reads them in exactly this order.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.headImg);
        dest.writeInt(this.deviceIconResId);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    protected StaffComponent(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.headImg = in.readString();
        this.deviceIconResId = in.readInt();
        // Any non-zero byte restores the entry as selected.
        this.isSelected = in.readByte() != 0;
    }

    public static final Creator<StaffComponent> CREATOR = new Creator<StaffComponent>() {
        @Override
        public StaffComponent createFromParcel(Parcel source) {
            return new StaffComponent(source);
        }

        @Override
        public StaffComponent[] newArray(int size) {
            return new StaffComponent[size];
        }
    };

    /**
     * Prints all five fields for logging with string values quoted; for example, an unset name
     * shows as name='null', because a null reference concatenates to the text null.
     */
    @Override
    public String toString() {
        return "StaffComponent{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", headImg='" + headImg + '\'' +
                ", deviceIconResId=" + deviceIconResId +
                ", isSelected=" + isSelected +
                '}';
    }
}
