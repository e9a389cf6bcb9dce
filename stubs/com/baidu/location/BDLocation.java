/*
 * Stand-in for the Baidu Location SDK class com.baidu.location.BDLocation (SDK not served): one
 * fix as the stand-in LocationClient builds it.
 */
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;

    double latitude = Double.MIN_VALUE;
    double longitude = Double.MIN_VALUE;
    float radius;
    float direction;
    float speed;
    int locType;
    Address address = new Address(null, null, null, null, null);

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public float getSpeed() {
        return speed;
    }

    public int getLocType() {
        return locType;
    }

    public Address getAddress() {
        return address;
    }

    public String getAddrStr() {
        return address.address;
    }

    public String getProvince() {
        return address.province;
    }

    public String getCity() {
        return address.city;
    }

    public String getCityCode() {
        return address.cityCode;
    }

    public String getDistrict() {
        return address.district;
    }
}
