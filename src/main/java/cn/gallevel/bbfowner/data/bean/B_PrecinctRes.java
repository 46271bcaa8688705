/*
 * Holds one precinct search hit with its distance, and builds the search request by city and
 * keyword.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class B_PrecinctRes extends BBase {

    public int CityID;
    public int HouseID;
    public String PrecinctName;
    public String AreaName;
    public int Distance;

    public HashMap<String, String> getReqData(String cityID, String keyWord, int pageIndex) {
        APICode = "8002";
        HashMap<String, String> map = getReqData();
        map.put("CityID", cityID);
        map.put("KeyWord", keyWord);
        map.put("PageIndex", Integer.toString(pageIndex));
        // Page size is fixed at 99 rather than taken from a parameter or the shared page size.
        // cityID and keyWord are sent as given.
        map.put("PageSize", Integer.toString(99));
        return map;
    }
}
