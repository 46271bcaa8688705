/*
 * Builds request maps for fetching and for submitting the activity items of one activity, and
 * holds the parsed response. Each builder sets APICode on the bean, then extends the base map from
 * BBase with the activity id and the owner id from the local store as createUserID. The nested
 * classes mirror a Head and Data envelope whose Data.Record is one record carrying both its own
 * fields and paging fields with a list of records of the same shape.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;
import java.util.List;

public class ActivityInfoBean extends BBase {

    public ResponseBean Response;

    public HashMap<String, String> getCommunityData(int activityId) {
        APICode = "21012701";
        // APICode is set first and stays on the bean; it is not put into the map itself.
        HashMap<String, String> params = super.getReqData();
        // The int becomes its decimal text, e.g. activityId 7 is sent as "7".
        params.put("activityId", activityId + "");
        // createUserID repeats the owner id under its own key, next to the OwnerID the base map
        // already holds.
        params.put("createUserID", LocalStoreSingleton.getInstance().getOwnerID() + "");
        return params;
    }

    public HashMap<String, String> submitCommunity(int activityId, String activityItems) {
        APICode = "21012702";
        HashMap<String, String> params = super.getReqData();
        params.put("activityId", activityId + "");
        params.put("createUserID", LocalStoreSingleton.getInstance().getOwnerID() + "");
        // activityItems goes in unchanged; a null argument is stored as a null value, which
        // HashMap allows.
        params.put("activityItems", activityItems);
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
             * Record is a single object, not a list; further records of the same fields sit in its
             * list field.
             */
            public RecordBean Record;

            public static class RecordBean {
                public int id;
                public int precinctId;
                public int activityId;
                public String createTime;
                public String updateTime;
                public int status;
                public String activityItems;
                public int createUserID;
                public String precinctName;

                public int total;
                public int pageNum;
                public int pageSize;
                public int size;
                public int startRow;
                public int endRow;
                public int pages;
                public int prePage;
                public int nextPage;
                public boolean isFirstPage;
                public boolean isLastPage;
                public boolean hasPreviousPage;
                public boolean hasNextPage;
                public int navigatePages;
                public List<Integer> navigatepageNums;
                public int firstPage;
                public int lastPage;
                /**
                 * Each list entry has the same fields as the record's own top part, without the
                 * paging data.
                 */
                public List<ListBean> list;

                public static class ListBean {
                    public int id;
                    public int precinctId;
                    public int activityId;
                    public String createTime;
                    public String updateTime;
                    public int status;
                    public String activityItems;
                    public int createUserID;
                    public String precinctName;
                }
            }
        }
    }
}
