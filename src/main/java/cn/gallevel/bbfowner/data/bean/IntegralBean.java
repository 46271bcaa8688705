/*
 * Builds request maps for four point-related API codes, each tagged with the stored OwnerID, and
 * holds the point values returned.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class IntegralBean extends BBase {
    public double MemPoint;
    public double OwnerPoint;
    public String LevelName;
    public String MemName;

    public HashMap<String, String> getIntegralData() {
        APICode = "19102901";
        HashMap<String, String> data = super.getReqData();
        // Appending "" gives OwnerID's string form, so a stored 57 is sent as "57". The value is
        // read at call time from LocalStoreSingleton.
        data.put("OwnerID", LocalStoreSingleton.getInstance().OwnerID + "");
        return data;
    }

    public HashMap<String, String> getClearIntegralData(String num) {
        APICode = "19102902";
        HashMap<String, String> data = super.getReqData();
        data.put("OwnerID", LocalStoreSingleton.getInstance().OwnerID + "");
        // This String variant sends num unchanged, null included. getClearIntegralData19121002
        // instead converts its int with + "", so 30 is sent as "30".
        data.put("UsedPoint", num);
        return data;
    }

    public HashMap<String, String> getIntegralData19122601() {
        APICode = "19122601";
        HashMap<String, String> data = super.getReqData();
        data.put("OwnerID", LocalStoreSingleton.getInstance().OwnerID + "");
        return data;
    }

    public HashMap<String, String> getClearIntegralData19121002(int num) {
        APICode = "19121002";
        HashMap<String, String> data = super.getReqData();
        data.put("OwnerID", LocalStoreSingleton.getInstance().OwnerID + "");
        data.put("UsedPoint", num + "");
        return data;
    }
}
