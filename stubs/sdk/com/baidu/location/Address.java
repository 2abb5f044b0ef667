// Stand-in for the Baidu location SDK's Address: the named parts of a fix's address.
package com.baidu.location;

public final class Address {
    public final String address;
    public final String city;
    public final String district;

    public Address(String address, String city, String district) {
        this.address = address;
        this.city = city;
        this.district = district;
    }
}
