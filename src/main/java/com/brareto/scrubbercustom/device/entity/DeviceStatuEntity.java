/*
 * Carries one device status for display: type, name, image resource, description text with its
 * size and colour, charge level and recharge flag. It implements Parcelable so it can pass through
 * Intents and Bundles. The parcel constructor must read fields in exactly the order writeToParcel
 * writes them, so adding or reordering a field means changing both together.
 */
package com.brareto.scrubbercustom.device.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceStatuEntity implements Parcelable {

    public int statuType;

    public String statuName;

    public int statuImgRes;

    public String statuDes;

    public float statuDesTextSize;

    public int statuDesTextColor;

    /**
     * Starts at -1 rather than 0, and that value survives a parcel round trip unchanged.
     */
    public int electric = -1;

    public boolean isRecharge;

    public DeviceStatuEntity() {
    }

    protected DeviceStatuEntity(Parcel in) {
        statuType = in.readInt();
        statuName = in.readString();
        statuImgRes = in.readInt();
        statuDes = in.readString();
        statuDesTextSize = in.readFloat();
        statuDesTextColor = in.readInt();
        electric = in.readInt();
        // The boolean travels as a byte: 1 is written for true, and any nonzero byte reads back as
        // true.
        isRecharge = in.readByte() != 0;
    }

    public static final Creator<DeviceStatuEntity> CREATOR = new Creator<DeviceStatuEntity>() {
        @Override
        public DeviceStatuEntity createFromParcel(Parcel in) {
            return new DeviceStatuEntity(in);
        }

        @Override
        public DeviceStatuEntity[] newArray(int size) {
            return new DeviceStatuEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(statuType);
        dest.writeString(statuName);
        dest.writeInt(statuImgRes);
        dest.writeString(statuDes);
        dest.writeFloat(statuDesTextSize);
        dest.writeInt(statuDesTextColor);
        dest.writeInt(electric);
        dest.writeByte((byte) (isRecharge ? 1 : 0));
    }
}
