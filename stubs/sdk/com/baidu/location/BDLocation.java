// Stand-in for the Baidu location SDK's BDLocation: one location fix in the client's coordinate
// type, with its address.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;

    private double latitude;
    private double longitude;
    private String coorType;
    private Address address = new Address(null, null, null);
    /**
     * Nothing here sets locType, so every fix reads as GPS. The Baidu SDK reports the kind of fix
     * it made.
     */
    private int locType = TypeGpsLocation;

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

    public String getCoorType() {
        return coorType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddr(Address address) {
        this.address = address;
    }

    public String getAddrStr() {
        return address.address;
    }

    public String getCity() {
        return address.city;
    }

    public int getLocType() {
        return locType;
    }
}
