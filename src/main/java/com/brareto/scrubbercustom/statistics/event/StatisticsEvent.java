/*
 * Carries a statistics event between Android components as a parcelable bundle: a tag and type
 * string, plus one int, one string and one object argument, all set through plain setters. The
 * parcel round trip moves the five fields in one fixed order, and CREATOR rebuilds the event
 * through the protected parcel constructor.
 */
package com.brareto.scrubbercustom.statistics.event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 统计中心事件
 *
 */

public class StatisticsEvent implements Parcelable {
    private String tag;
    private String type;
    private int argInt;
    private String argStr;
    private Object argObj;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public StatisticsEvent() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the parcel constructor field for field;
        // swapping two lines would put values into the wrong fields.
        dest.writeString(this.tag);
        dest.writeString(this.type);
        dest.writeInt(this.argInt);
        dest.writeString(this.argStr);
        // The cast requires argObj to be null or a Parcelable; any other object throws
        // ClassCastException when the event is parcelled.
        dest.writeParcelable((Parcelable) this.argObj, flags);
    }

    protected StatisticsEvent(Parcel in) {
        this.tag = in.readString();
        this.type = in.readString();
        this.argInt = in.readInt();
        this.argStr = in.readString();
        // The stored object's class is resolved with StatisticsEvent's class loader when it is
        // read back.
        this.argObj = in.readParcelable(StatisticsEvent.class.getClassLoader());
    }

    public static final Creator<StatisticsEvent> CREATOR = new Creator<StatisticsEvent>() {
        @Override
        public StatisticsEvent createFromParcel(Parcel source) {
            return new StatisticsEvent(source);
        }

        @Override
        public StatisticsEvent[] newArray(int size) {
            return new StatisticsEvent[size];
        }
    };
}
