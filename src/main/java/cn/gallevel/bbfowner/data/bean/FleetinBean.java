/*
 * Builds the request map for API code 201206, keyed by the user's phone number. It models the
 * reply as a Response holding a Head part and a Data part.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;
import java.util.List;

public class FleetinBean extends BBase {
    public ResponseBean Response;

    public HashMap<String, String> getData() {
        HashMap<String, String> map;
        APICode = "201206";
        map = super.getReqData();
        // The phone number is read from LocalStoreSingleton when getData runs, so the map reflects
        // whichever account is stored at that moment.
        map.put("MobilePhone", LocalStoreSingleton.getInstance().getUserAccount());
        return map;
    }

    public static class ResponseBean {
        public HeadBean Head;
        public DataBean Data;

        public static class HeadBean {
            public String NWGUID;
            public String NWVersion;
            public String NWCode;
            public String NWExID;
        }

        public static class DataBean {
            public int RecordCount;
            public String NWRespCode;
            public String NWErrMsg;
            public List<String> Record;
        }
    }
}
