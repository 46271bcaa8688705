/*
 * Holds one matter item's fields and builds the request that lists them: getMatterListData starts
 * from the base request map, sets APICode and adds the owner, house and precinct IDs taken from
 * LocalStoreSingleton.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class MatterDataBean extends BBase {
    public String appId;
    public String url;
    public String title;
    public String desc;
    public String categoryHtmlUrl;
    public String typeCode;
    public String typeName;
    public int targetId;
    public String originalAppletId;
    public String companyAppId;

    public HashMap<String, String> getMatterListData(String houseId) {
        HashMap<String, String> map = super.getReqData();
        APICode = "1908304";
        map.put("ownerID", "" + LocalStoreSingleton.getInstance().OwnerID);
        map.put("houseID", houseId);
        map.put("precinctID", LocalStoreSingleton.getInstance().PrecinctID + "");

        return map;
    }
}
