/*
 * Carries an action name with an int, a string and an object argument, and flattens them into an
 * Android Parcel so the event can be handed between components. writeToParcel and the Parcel
 * constructor must handle the four fields in the same order, and CREATOR is what the platform
 * calls to rebuild an instance or an array of them.
 */
package com.brareto.cleaner.event;

import android.os.Parcel;
import android.os.Parcelable;

public class CleanerEvent implements Parcelable {
    private String action;
    private int argInt;
    private String argStr;
    /**
     * Must be null or a Parcelable, because writeToParcel casts it before writing.
     */
    private Object argObj;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getArgInt() {
        return argInt;
    }

    public void setArgInt(int argInt) {
        this.argInt = argInt;
    }

    public String getArgStr() {
        return argStr;
    }

    public void setArgStr(String argStr) {
        this.argStr = argStr;
    }

    public Object getArgObj() {
        return argObj;
    }

    public void setArgObj(Object argObj) {
        this.argObj = argObj;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is action, argInt, argStr, argObj, and the Parcel constructor reads in exactly
        // this order, so adding or moving a field means changing both places.
        dest.writeString(this.action);
        dest.writeInt(this.argInt);
        dest.writeString(this.argStr);
        dest.writeParcelable((Parcelable) this.argObj, flags);
    }

    public CleanerEvent() {
    }

    protected CleanerEvent(Parcel in) {
        this.action = in.readString();
        this.argInt = in.readInt();
        this.argStr = in.readString();
        this.argObj = in.readParcelable(CleanerEvent.class.getClassLoader());
    }

    public static final Parcelable.Creator<CleanerEvent> CREATOR = new Parcelable.Creator<CleanerEvent>() {
        @Override
        public CleanerEvent createFromParcel(Parcel source) {
            return new CleanerEvent(source);
        }

        @Override
        public CleanerEvent[] newArray(int size) {
            return new CleanerEvent[size];
        }
    };
}
