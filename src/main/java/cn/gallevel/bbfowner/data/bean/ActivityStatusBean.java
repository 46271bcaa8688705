/*
 * Builds the request that looks up a parameter value's status and holds the response, whose
 * Data.Record is a plain list of strings. The type id is fixed at 801, so only the value id varies
 * between calls.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;
import java.util.List;

public class ActivityStatusBean extends BBase {

    public ResponseBean Response;

    public HashMap<String, String> getActivityStatus(String paramValueId) {
        APICode = "201103";
        HashMap<String, String> params = super.getReqData();
        params.put("ParamValueID", paramValueId);
        params.put("ParamTypeID", "801");
        return params;
    }

    public static class ResponseBean {

        public HeadBean Head;
        public DataBean Data;

        public static class HeadBean {
            public String NWCode;
            public String NWVersion;
            public String NWExID;
            public String NWGUID;
        }

        public static class DataBean {
            public String NWErrMsg;
            public String NWRespCode;
            public int RecordCount;
            /**
             * Records are read as plain strings; this class does no further parsing of them.
             */
            public List<String> Record;
        }
    }
}
