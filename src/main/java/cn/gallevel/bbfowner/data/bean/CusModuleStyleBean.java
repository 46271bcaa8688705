/*
 * Holds a named style with its child style entries, and builds the request map for fetching global
 * styles for one precinct.
 */
package cn.gallevel.bbfowner.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CusModuleStyleBean extends BBase implements Serializable {
    public String styleName;
    public String styleCode;
    public List<CusModuleStyleChildBean> childStyleList = new ArrayList<>();

    /**
     * Sets the API code, then adds precinctId to the map from getReqData. If that map already
     * holds a precinctId key, put overwrites it. The argument is stored as given, and a null is
     * accepted because HashMap allows null values.
     */
    public HashMap<String, String> getGlobalStyles(String precinctId) {
        APICode = "21071204";
        HashMap<String, String> data = super.getReqData();
        data.put("precinctId", precinctId);
        return data;
    }

    @Override
    public String toString() {
        return "CusModuleStyleBean{" +
                "styleName='" + styleName + '\'' +
                ", styleCode='" + styleCode + '\'' +
                ", childStyleList=" + childStyleList +
                '}';
    }
}
