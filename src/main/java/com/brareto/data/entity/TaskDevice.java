/*
 * Describes one device in a task: its identity, name and model, a ready-made distance string, a
 * fault flag, a coordinate pair and a list of data points. It supports both Android Parcel and
 * Java serialization. In both, the point list is turned into a json string with Gson on the way
 * out and parsed back on the way in, through the shared helpers pointsToJson and pointsFromJson.
 * For serialization, serialPersistentFields keeps pointList out of the default field set, and
 * writeObject then appends the json text as one extra object that readObject reads back from the
 * same place.
 */
package com.brareto.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrivik.lib.cloud.entity.Attribute;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;
import java.util.List;

/**
 * 任务中的设备。数据点列表在 Parcel 和序列化中都以 json 文本保存。
 */
public class TaskDevice implements Parcelable, Serializable {
    private String deviceId;
    private String uid;
    private String productId;
    private String deviceName;
    private String deviceModel;
    private String distanceStr;     //与任务地址的距离
    private int fault;              //1 故障
    /**
     * Both coordinates default to 0.0, which falls in the unknown range until real values are
     * filled in.
     */
    private double latitude;        //<=0 位置未知
    private double longitude;
    /**
     * Left out of serialPersistentFields, so default serialization never writes the Attribute
     * objects themselves; writeObject sends them as json instead.
     */
    private List<Attribute> pointList;

    /**
     * Serializable 只写以下字段，pointList 由 writeObject 以 json 文本写出
     */
    private static final ObjectStreamField[] serialPersistentFields = {
            new ObjectStreamField("deviceId", String.class),
            new ObjectStreamField("uid", String.class),
            new ObjectStreamField("productId", String.class),
            new ObjectStreamField("deviceName", String.class),
            new ObjectStreamField("deviceModel", String.class),
            new ObjectStreamField("distanceStr", String.class),
            new ObjectStreamField("fault", int.class),
            new ObjectStreamField("latitude", double.class),
            new ObjectStreamField("longitude", double.class)};

    public TaskDevice() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUid() {
        return uid;
    }

    public String getProductId() {
        return productId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDistanceStr() {
        return distanceStr;
    }

    public int getFault() {
        return fault;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<Attribute> getPointList() {
        return pointList;
    }

    /**
     * Null maps to null, so a null list stays null after a round trip, while an empty list becomes
     * "[]" and comes back empty; a new Gson is built for each call.
     */
    private static String pointsToJson(List<Attribute> points) {
        return points == null ? null : new Gson().toJson(points);
    }

    /**
     * The anonymous TypeToken subclass keeps the List<Attribute> element type at run time, so Gson
     * builds Attribute objects instead of generic maps; null text gives a null list.
     */
    private static List<Attribute> pointsFromJson(String json) {
        return json == null ? null : new Gson().<List<Attribute>>fromJson(json, new TypeToken<List<Attribute>>() {
        }.getType());
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Writes only the nine fields listed in serialPersistentFields. The json text follows as
        // one more object, and readObject must take them in that order.
        out.defaultWriteObject();
        out.writeObject(pointsToJson(pointList));
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // writeObject always writes a String or null in this slot, so the cast holds for streams
        // this class produced.
        pointList = pointsFromJson((String) in.readObject());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the parcel format and must match the Parcel constructor line for
        // line; the point list goes last as a json string.
        dest.writeString(this.deviceId);
        dest.writeString(this.uid);
        dest.writeString(this.productId);
        dest.writeString(this.deviceName);
        dest.writeString(this.deviceModel);
        dest.writeString(this.distanceStr);
        dest.writeInt(this.fault);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(pointsToJson(this.pointList));
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them; it is reached through CREATOR.
     */
    protected TaskDevice(Parcel in) {
        this.deviceId = in.readString();
        this.uid = in.readString();
        this.productId = in.readString();
        this.deviceName = in.readString();
        this.deviceModel = in.readString();
        this.distanceStr = in.readString();
        this.fault = in.readInt();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.pointList = pointsFromJson(in.readString());
    }

    /**
     * Android finds this static field by name to rebuild a TaskDevice from a Parcel, including for
     * lists read back with createTypedArrayList.
     */
    public static final Creator<TaskDevice> CREATOR = new Creator<TaskDevice>() {
        @Override
        public TaskDevice createFromParcel(Parcel source) {
            return new TaskDevice(source);
        }

        @Override
        public TaskDevice[] newArray(int size) {
            return new TaskDevice[size];
        }
    };
}
