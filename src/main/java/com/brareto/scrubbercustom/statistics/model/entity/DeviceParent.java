/*
 * Holds a top-level group node of a device list, with a numeric id, a name, a selection flag and
 * an open flag for expanding its children. Parcelling writes the two flags as bytes, then the id
 * and the name. The parcel constructor reads them back in that same order.
 */
package com.brareto.scrubbercustom.statistics.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * 设备列表根节点对象
 */

public class DeviceParent implements Parcelable {
    private boolean isSelected = false;
    private boolean isOpen = false;
    /**
     * Unlike DeviceChild's string id, the group id is an int and stays 0 until set.
     */
    private int id;
    private String name = "";

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "DeviceParent{" +
                "isSelected=" + isSelected +
                ", isOpen=" + isOpen +
                ", id=" + id +
                ", name='" + name + '\'' +
                '}';
    }

    public DeviceParent() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        // isOpen is written after isSelected; the constructor relies on this order to tell the two
        // flag bytes apart.
        dest.writeByte(this.isOpen ? (byte) 1 : (byte) 0);
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    protected DeviceParent(Parcel in) {
        this.isSelected = in.readByte() != 0;
        this.isOpen = in.readByte() != 0;
        this.id = in.readInt();
        // A name written as null reads back as null, replacing the empty-string default.
        this.name = in.readString();
    }

    public static final Creator<DeviceParent> CREATOR = new Creator<DeviceParent>() {
        @Override
        public DeviceParent createFromParcel(Parcel source) {
            return new DeviceParent(source);
        }

        @Override
        public DeviceParent[] newArray(int size) {
            return new DeviceParent[size];
        }
    };
}
