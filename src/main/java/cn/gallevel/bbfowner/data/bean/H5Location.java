package cn.gallevel.bbfowner.data.bean;

public class H5Location {
    /**
     * Address parts filled in from the H5 page.
     */
    public String city;//String 城市名
    public String district;//String 区县名
    public String streetName;//String 街道名
    public String streetNumber;
}
