/*
 * Lists the push providers, each with a display name and a string code. Receivers save the code in
 * the local store to record which provider issued the saved token.
 */
package cn.gallevel.bbfowner.receiver;

/**
 * Apk 厂商枚举
 */

public enum ManufacturerType {

    //厂商名称及厂商码
    GeTui("GeTui", "1"),

    DingDing("DingDing", "2"),

    HuaWei("HuaWei", "3"),

    XiaoMi("XiaoMi", "4"),

    Oppo("Oppo", "5"),

    Vivo("Vivo", "6"),

    MeiZu("MeiZu", "7");

    public String mManufacturerName;
    public String mManufacturerCode;


    ManufacturerType(String manufacturerName, String manufacturerCode) {
        this.mManufacturerName = manufacturerName;
        this.mManufacturerCode = manufacturerCode;
    }
}
