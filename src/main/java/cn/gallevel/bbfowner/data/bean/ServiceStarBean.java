/*
 * Builds the request parameters for API code 21022203 and describes that call's response as nested
 * classes with public fields. A response has a head block and a data block. The data block holds
 * an error message, a response code, a record count and one paged record. The record carries
 * paging figures and a list of entries, and each entry carries its own list of comment entries.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;
import java.util.List;

public class ServiceStarBean extends BBase {
    /**
     * APICode is assigned before the base getReqData call, so the map is built while this object
     * holds 21022203. The map is returned with no keys added.
     */
    public HashMap<String, String> getServiceStar(){
        APICode = "21022203";
        return super.getReqData();
    }

    public ResponseBean Response;

    public static class ResponseBean {
        public HeadBean Head;
        public DataBean Data;

        public static class HeadBean {
            public String NWCode;
            public String NWExID;
            public String NWGUID;
            public String NWVersion;
        }

        public static class DataBean {
            public String NWErrMsg;
            public RecordBean Record;
            public int RecordCount;
            public String NWRespCode;

            /**
             * Paging block: total, pageNum, pageSize and the row and page bounds sit beside the
             * current page's entries in list and a list of page numbers in navigatepageNums.
             */
            public static class RecordBean {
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
                public int lastPage;
                public List<ListBean> list;
                public List<Integer> navigatepageNums;
                public int firstPage;

                public static class ListBean {
                    public int criticismNum;
                    public String comment;
                    public String startTime;
                    public long headPicId;
                    public String picUrls;
                    public int id;
                    public String name;
                    public String post;
                    public int praiseNum;
                    public int ranking;
                    public int type;
                    public String endTime;
                    public String phone;
                    public List<CommentsInfoVosBean> commentsInfoVos;

                    public static class CommentsInfoVosBean {
                        public int systemStarId;
                        public String comments;
                        public String typeDesc;
                        public int type;
                        public String createTime;
                        public String commentUserName;
                        public int commentUserId;
                    }
                }
            }
        }
    }
}
