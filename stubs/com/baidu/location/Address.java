/*
 * Stand-in for the Baidu Location SDK class com.baidu.location.Address (SDK not served): the
 * address parts of a fix.
 */
package com.baidu.location;

public final class Address {
    public final String address;
    public final String province;
    public final String city;
    public final String cityCode;
    public final String district;

    Address(String address, String province, String city, String cityCode, String district) {
        this.address = address;
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
        this.district = district;
    }
}
