/*
 * Builds a paged request for a goods list and holds the reply: app identifiers plus a list of
 * GoodsListBean items.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class GoodsBean extends BBase {
    public String appId;
    public String companyAppId;
    /**
     * goodsList has no initializer, so it stays null until assigned and must be checked before
     * iterating.
     */
    public List<GoodsListBean> goodsList;

    /**
     * Both paging numbers are converted with String.valueOf, so getGoodsList(2, 20) adds pageNum
     * "2" and pageSize "20". No range check is made, and zero or negative values are sent as
     * given.
     */
    public HashMap<String, String> getGoodsList(int pageNum, int pageSize) {
        APICode = "2021052603";
        HashMap<String, String> map = super.getReqData();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        return map;
    }

    public static class GoodsListBean {
        public int id;
        public long goodsId;
        public String goodsName;
        public String goodsPrice;
        public String presentPrice;
        public String goodsUrl;
        public String goodsPicUrl;
        public Date createDate;
        public Date updateDate;

        @Override
        public String toString() {
            return "GoodsBean{" +
                    "id=" + id +
                    ", goodsId=" + goodsId +
                    ", goodsName='" + goodsName + '\'' +
                    ", goodsPrice='" + goodsPrice + '\'' +
                    ", presentPrice='" + presentPrice + '\'' +
                    ", goodsUrl='" + goodsUrl + '\'' +
                    ", goodsPicUrl='" + goodsPicUrl + '\'' +
                    ", createDate=" + createDate +
                    ", updateDate=" + updateDate +
                    '}';
        }
    }
}
