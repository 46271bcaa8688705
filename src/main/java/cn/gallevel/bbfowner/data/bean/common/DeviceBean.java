/*
 * Plain data holder with getters; devSn is the only field with a setter, and the int fields read 0
 * until something sets them.
 */
package cn.gallevel.bbfowner.data.bean.common;

/**
 * A door controller of the door-cloud device list: serial, device type, door number and the
 * section key its passwords are made with.
 */
public class DeviceBean {
    private String devSn;
    private int devType;
    private int door_no;
    private String section_key;

    public String getDevSn() {
        return devSn;
    }

    public void setDevSn(String devSn) {
        this.devSn = devSn;
    }

    public int getDevType() {
        return devType;
    }

    public int getDoor_no() {
        return door_no;
    }

    public String getSection_key() {
        return section_key;
    }
}
