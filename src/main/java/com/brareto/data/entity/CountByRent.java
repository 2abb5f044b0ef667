/*
 * Parcelable pair of a rent value and a count, so it can be passed between Android components.
 */
package com.brareto.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CountByRent implements Parcelable {
    private int rent;
    private int count;

    public int getRent() {
        return rent;
    }

    public void setRent(int rent) {
        this.rent = rent;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written rent then count, and the Parcel constructor reads them back in the
        // same order. Changing one order without the other swaps the two values.
        dest.writeInt(this.rent);
        dest.writeInt(this.count);
    }

    public CountByRent() {
    }

    protected CountByRent(Parcel in) {
        this.rent = in.readInt();
        this.count = in.readInt();
    }

    public static final Parcelable.Creator<CountByRent> CREATOR = new Parcelable.Creator<CountByRent>() {
        @Override
        public CountByRent createFromParcel(Parcel source) {
            return new CountByRent(source);
        }

        @Override
        public CountByRent[] newArray(int size) {
            return new CountByRent[size];
        }
    };

    public static final int TYPE_MYDEVICE = 0;
    public static final int TYPE_RENTDEVICE = 1;

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }
}
