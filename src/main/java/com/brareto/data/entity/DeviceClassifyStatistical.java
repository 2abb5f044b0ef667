/*
 * Parcelable count of rented and sold devices, with the total derived from the two on demand.
 */
package com.brareto.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceClassifyStatistical implements Parcelable {
    private int rent;
    private int sold;

    public int getRent() {
        return rent;
    }

    public void setRent(int rent) {
        this.rent = rent;
    }

    public int getSold() {
        return sold;
    }

    public void setSold(int sold) {
        this.sold = sold;
    }

    public int getTotal(){
        // The total is computed on each call rather than stored or parcelled, so it always tracks
        // the setters: rent 3 and sold 5 give 8. Very large counts wrap around, as int addition
        // does.
        return rent + sold;
    }

    public DeviceClassifyStatistical() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written rent then sold; the Parcel constructor below must read in this same order.
        dest.writeInt(this.rent);
        dest.writeInt(this.sold);
    }

    protected DeviceClassifyStatistical(Parcel in) {
        this.rent = in.readInt();
        this.sold = in.readInt();
    }

    public static final Parcelable.Creator<DeviceClassifyStatistical> CREATOR = new Parcelable.Creator<DeviceClassifyStatistical>() {
        @Override
        public DeviceClassifyStatistical createFromParcel(Parcel source) {
            return new DeviceClassifyStatistical(source);
        }

        @Override
        public DeviceClassifyStatistical[] newArray(int size) {
            return new DeviceClassifyStatistical[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
