/*
 * Models one device: cloud fields parsed by Gson, local-network fields marked transient so Gson
 * skips them, and the device's data points. Points arrive as a list of AttributeNormal pairs.
 * getPointMap lazily indexes them into Attributes by point index. notifyDataPointUpdate merges
 * pushed points into that map, rebuilds the list from it, then notifies Observable observers.
 * setDataPoints discards the index so the next read rebuilds it. The point methods lock on the
 * instance so no reader sees a half-built map.
 */
package com.velrivik.lib.cloud.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * 设备；点位更新（cmd 52）时通知观察者
 */
public class TBDevice extends Observable {
    private String id;
    private String deviceId;
    /**
     * Gson reads and writes this field under the JSON key "uid".
     */
    @SerializedName("uid")
    private String deviceUid;
    private String deviceName;
    private String model;
    private String productId;
    private String version;
    /**
     * Transient fields are skipped by Gson and by Java serialisation, so local address, port and
     * online state live only in memory and start as null, 0 and false.
     */
    private transient String localIp;
    private transient int localPort;
    private transient boolean localOnline;
    private double latitude;
    private double longitude;
    /**
     * 服务器返回的点位 {i, v}
     */
    private List<AttributeNormal> dataPoints;
    /**
     * Derived index over dataPoints. It is transient, so it is never serialised, and getPointMap
     * rebuilds it on demand.
     */
    private transient Map<Integer, Attribute> pointMap;
    private MessagePushSetting pushSetting;
    private String rentStartTime;
    private String rentEndTime;
    private ProjectBean project;
    private String area;
    private String extAddr;
    /**
     * 0 正常，1 故障
     */
    private int health;
    private int power;
    private int signal;
    /**
     * 1 租赁
     */
    private int rent;
    /**
     * 1 工作中，2 待机，3 充电
     */
    private int status;
    /**
     * 工作时长（秒）
     */
    private String workTime;

    public static TBDevice newTBDevice() {
        return new TBDevice();
    }

    public String getId() {
        return id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceUid() {
        return deviceUid;
    }

    public void setDeviceUid(String deviceUid) {
        this.deviceUid = deviceUid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getModel() {
        return model;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public int getLocalPort() {
        return localPort;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    public boolean isLocalOnline() {
        return localOnline;
    }

    public void setLocalOnline(boolean localOnline) {
        this.localOnline = localOnline;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public List<AttributeNormal> getDataPoints() {
        return dataPoints;
    }

    /**
     * 替换全部点位
     */
    public void setDataPoints(List<AttributeNormal> dataPoints) {
        // Clearing the index keeps getPointMap consistent with the new list; without this, reads
        // would still return the old points.
        this.dataPoints = dataPoints;
        pointMap = null;
    }

    /**
     * 点位序号到点位，由 dataPoints 建立，之后合并推送的更新
     */
    public synchronized Map<Integer, Attribute> getPointMap() {
        // Built only on first use. Later calls return the same mutable map, which
        // notifyDataPointUpdate writes into. If the list repeats an index, the last entry in list
        // order wins.
        if (pointMap == null) {
            pointMap = new HashMap<>();
            if (dataPoints != null) {
                for (AttributeNormal point : dataPoints) {
                    Attribute attribute = new Attribute();
                    attribute.setDeviceId(deviceId);
                    attribute.setPointIndex(point.getI());
                    attribute.setValue(point.getV());
                    pointMap.put(point.getI(), attribute);
                }
            }
        }
        return pointMap;
    }

    /**
     * 没有该点位时返回一个空点位（deviceId 为 null，值为空）
     */
    public synchronized Attribute getDataPoint(int index) {
        Attribute attribute = getPointMap().get(index);
        // A fresh empty Attribute in place of null lets callers read unknown points as 0 or ""
        // without a null check. The placeholder is not added to the map.
        return attribute != null ? attribute : new Attribute();
    }

    /**
     * 合并更新的点位并通知观察者
     */
    public void notifyDataPointUpdate(Map<Integer, Attribute> points) {
        synchronized (this) {
            // Incoming points replace existing points with the same index, and new indices are
            // added, e.g. {1:"5",2:"7"} merged with {2:"9",3:"1"} gives {1:"5",2:"9",3:"1"}.
            Map<Integer, Attribute> map = getPointMap();
            map.putAll(points);
            // dataPoints is rebuilt from the merged map so getDataPoints matches getPointMap. Its
            // order follows HashMap iteration, not the order in which points were pushed.
            List<AttributeNormal> list = new ArrayList<>();
            for (Attribute attribute : map.values()) {
                AttributeNormal normal = new AttributeNormal();
                normal.setI(attribute.getPointIndex());
                normal.setV(attribute.getValue());
                list.add(normal);
            }
            dataPoints = list;
        }
        // Observers are notified after the lock is released. setChanged must come first, or
        // notifyObservers does nothing.
        setChanged();
        notifyObservers();
    }

    public MessagePushSetting getPushSetting() {
        return pushSetting;
    }

    public void setPushSetting(MessagePushSetting pushSetting) {
        this.pushSetting = pushSetting;
    }

    public String getRentStartTime() {
        return rentStartTime;
    }

    public void setRentStartTime(String rentStartTime) {
        this.rentStartTime = rentStartTime;
    }

    public String getRentEndTime() {
        return rentEndTime;
    }

    public void setRentEndTime(String rentEndTime) {
        this.rentEndTime = rentEndTime;
    }

    public ProjectBean getProject() {
        return project;
    }

    public String getArea() {
        return area;
    }

    public String getExtAddr() {
        return extAddr;
    }

    public int getHealth() {
        return health;
    }

    public int getPower() {
        return power;
    }

    public int getSignal() {
        return signal;
    }

    public int getRent() {
        return rent;
    }

    /**
     * Any rent value other than 1 counts as not rented.
     */
    public boolean isRent() {
        return rent == 1;
    }

    public int getStatus() {
        return status;
    }

    public String getWorkTime() {
        return workTime;
    }
}
