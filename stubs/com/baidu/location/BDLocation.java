// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location): a location fix, its
// coordinates and address parts. The stand-in LocationClient makes none; a test may build one.
package com.baidu.location;

/**
 * Plain holder: each getter returns what its setter last stored, so a fix built without setters
 * reads 0.0 coordinates and null address parts.
 */
public class BDLocation {

    private double latitude;
    private double longitude;
    private String addrStr;
    private String city;
    private String district;
    private String street;
    private String streetNumber;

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

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }
}
