/*
 * Holds one address search row: a nullable id, display fields and a nullable position. It converts
 * between that row and Baidu's PoiInfo, and it flattens into a Parcel in a fixed field order.
 * setPoiInfo fills only the place fields from a search hit. getPoiInfo rebuilds a PoiInfo from
 * those fields and returns null when the row has neither a name nor a latitude.
 */
package com.baidu.mapapi.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

/**
 * One row of the address search: a place found (from its PoiInfo) or a message row (viewType 1).
 * Stored in the search history by SearchAddressResultDao; the place keeps its position in its
 * own latitude/longitude columns.
 */
public class SearchAddressResult implements Parcelable {

    /**
     * Null until the row is inserted; the DAO then stores the generated row id here.
     */
    private Long id;
    private int viewType;
    /**
     * -1 load-more row, -2 ignored, 2 clear-history row; other values are addresses.
     */
    private int addressType;
    private String des;
    private String name;
    private String address;
    private String city;
    private String uid;
    /**
     * Boxed so a place without a location can keep null here and in the database.
     */
    private Double latitude;
    private Double longitude;

    public SearchAddressResult(Long id, int viewType, int addressType, String des, String name,
                               String address, String city, String uid, Double latitude, Double longitude) {
        this.id = id;
        this.viewType = viewType;
        this.addressType = addressType;
        this.des = des;
        this.name = name;
        this.address = address;
        this.city = city;
        this.uid = uid;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public SearchAddressResult() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getAddressType() {
        return addressType;
    }

    public void setAddressType(int addressType) {
        this.addressType = addressType;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getUid() {
        return uid;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setPoiInfo(PoiInfo poiInfo) {
        // Only the place fields change; id, viewType, addressType and des keep their values.
        name = poiInfo.name;
        address = poiInfo.address;
        city = poiInfo.city;
        uid = poiInfo.uid;
        // A hit without a location leaves both coordinates null.
        latitude = poiInfo.location == null ? null : poiInfo.location.latitude;
        longitude = poiInfo.location == null ? null : poiInfo.location.longitude;
    }

    /**
     * The place as a PoiInfo, or null for a message row.
     */
    public PoiInfo getPoiInfo() {
        // A row with a name but no position still gives a PoiInfo, just without a location.
        if (name == null && latitude == null) {
            return null;
        }
        PoiInfo poiInfo = new PoiInfo();
        poiInfo.name = name;
        poiInfo.address = address;
        poiInfo.city = city;
        poiInfo.uid = uid;
        // location is set only when both coordinates are present; with only a latitude, the
        // PoiInfo has no location.
        if (latitude != null && longitude != null) {
            poiInfo.location = new LatLng(latitude, longitude);
        }
        return poiInfo;
    }

    protected SearchAddressResult(Parcel in) {
        // Must read in exactly the order writeToParcel writes. readValue is used for the nullable
        // boxed fields so that null survives the round trip.
        id = (Long) in.readValue(Long.class.getClassLoader());
        viewType = in.readInt();
        addressType = in.readInt();
        des = in.readString();
        name = in.readString();
        address = in.readString();
        city = in.readString();
        uid = in.readString();
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeInt(viewType);
        dest.writeInt(addressType);
        dest.writeString(des);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(uid);
        dest.writeValue(latitude);
        dest.writeValue(longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SearchAddressResult> CREATOR = new Creator<SearchAddressResult>() {
        @Override
        public SearchAddressResult createFromParcel(Parcel in) {
            return new SearchAddressResult(in);
        }

        @Override
        public SearchAddressResult[] newArray(int size) {
            return new SearchAddressResult[size];
        }
    };
}
