/*
 * Base for request beans: holds the APICode that subclasses set, and builds the common parameter
 * map that subclasses extend.
 */
package cn.gallevel.bbfowner.data.bean;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class BBase {
    public String APICode;
    public int PrecinctID;
    public int OwnerID;
    public String LngLat;

    public HashMap<String, String> getReqData(){
        HashMap<String, String> map = new HashMap<>();
        map.put("PrecinctID", Integer.toString(LocalStoreSingleton.getInstance().PrecinctID));
        // LngLat is always sent as 0,0; the LngLat field is not read here.
        map.put("LngLat","0,0");
        map.put("OS","android");
        map.put("OwnerID",Integer.toString(LocalStoreSingleton.getInstance().OwnerID));

        return map;
    }

    /**
     * Empty hook; getLocalData in BHomeAd calls it after JSON mapping so a subclass can read extra
     * fields from the raw object.
     */
    public void customParse(JSONObject libj){}
}
