/*
 * Holds one component's settings plus four lists of nested beans. It also builds request maps for
 * two calls, which differ in API code and in whether a houseId is added.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomizeBean extends BBase {
    public int authFlag;
    public String componentName;
    public String componentCode;
    public int status;
    public int id;
    public int precinctId;
    public int orderId;
    public int componentType;

    /**
     * All four lists start empty rather than null, so code can iterate them without a null check
     * unless something replaces them with null.
     */
    public List<CusModuleBean> module = new ArrayList<>();
    public List<CusGlobalStyleBean> global = new ArrayList<>();
    public List<CusModuleStyleBean> styleList = new ArrayList<>();
    public List<CusModuleDataBean> data = new ArrayList<>();

    public HashMap<String, String> getHomeData(String houseId) {
        APICode = "21071201";
        HashMap<String, String> map = super.getReqData();
        map.put("houseId", houseId);
        return map;
    }

    public HashMap<String, String> getMyData() {
        APICode = "21071202";
        return super.getReqData();
    }
}
