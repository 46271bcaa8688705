/*
 * Carries paging, filter and sort settings for DatabaseHelperBase.getByQuery and getCountByQuery.
 * Every constructor goes through init, which defaults to page 0, page size 9999 and an empty
 * condition and order.
 */
package cn.gallevel.bbfowner.data.bean.common;

public class GetListByQueryE {
    public int PageSize = 9999;
    public int PageIndex = 0;
    public String Condition = "";
    public String OrderStr = "";
    public long HouseID = 0;

    public int totalCount = 0;

    public GetListByQueryE() {
        init(0, 9999, "", "");
    }

    public GetListByQueryE(int PageIndex, int PageSize, String Condition) {
        init(PageIndex, PageSize, Condition, "");

    }

    public GetListByQueryE(int PageIndex, int PageSize, String Condition, String OrderStr) {
        init(PageIndex, PageSize, Condition, OrderStr);
    }

    public GetListByQueryE(String Condition, String OrderStr) {
        init(0, 9999, Condition, OrderStr);
    }

    public GetListByQueryE(String Condition) {
        init(0, 9999, Condition, "");
    }

    /**
     * init leaves HouseID and totalCount at 0. getByQuery skips PageSize * PageIndex rows, so
     * PageIndex 2 with PageSize 20 reads rows 40 to 59.
     */
    private void init(int PageIndex, int PageSize, String Condition, String OrderStr) {
        this.PageSize = PageSize;
        this.PageIndex = PageIndex;
        this.Condition = Condition;
        this.OrderStr = OrderStr;
    }

}
