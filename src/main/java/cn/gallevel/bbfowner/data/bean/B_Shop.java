/*
 * Holds one shop record as listed or shown by the server, builds the requests for shop list,
 * detail, distribution and a parameterless shop query, and formats the stored distance for
 * display. Each builder assigns APICode on this instance before extending the base map from
 * super.getReqData().
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class B_Shop extends BBase {
    public int ShopID;
    public String ShopName;
    public int ShopProductCount;
    public int ShopSalesCount;
    public String CategoryName;
    public String StreetAddress;
    public int CommentCount;
    public String DistributionWayTypeName;
    /**
     * Distance in metres, as formatted by getDistance.
     */
    public int Distance;
    public String LogoUrl;
    public String ContactPhone;
    public int ShopType;
    public String RunInfo;
    public int RecommendIndex;
    public boolean CanCOD;
    public int DistributionWayFee;
    public String   MainDescription;
    public String ShopSalesInfo;
    public int data = 0;

    //8040
    public HashMap<String,String> getListReqData( int ShopCategoryID, int PageIndex, String SearchStr, int distance, String ShopWeather) {
        APICode = "8040";
        HashMap<String, String> reqparams = super.getReqData();
        // ShopCategoryID goes under "ShopCategory", the distance under "Distace", and the
        // ShopWeather string is sent unchanged as "OrderBy"; a null SearchStr is stored as a null
        // value.
        reqparams.put("ShopCategory", Integer.toString(ShopCategoryID));
        reqparams.put("PageIndex", Integer.toString(PageIndex));
        reqparams.put("PageSize", Integer.toString(LocalStoreSingleton.Fetch_PageSize));
        reqparams.put("Keyword", SearchStr);
        reqparams.put("Distace", Integer.toString(distance));
        reqparams.put("OrderBy", ShopWeather);
        return reqparams;
    }
    //8041
    public HashMap<String,String> getDetailReqData(int shopID) {
        APICode = "8041";
        HashMap<String, String> reqparams = super.getReqData();
        reqparams.put("ShopID", Integer.toString(shopID));
        return reqparams;
    }

    //8070
    public HashMap<String,String> getShopDistributionReqData( int shopID) {
        APICode = "8070";
        HashMap<String, String> reqparams = super.getReqData();
        reqparams.put("ShopID", Integer.toString(shopID));
        return reqparams;
    }

    public HashMap<String,String> getQueryShopReqData() {
        APICode = "20210625";
        HashMap<String,String> reqparams = super.getReqData();
        return reqparams;
    }

    public   String getDistance(){
        // Distances above 999 take this branch and show kilometres cut to one decimal: 1500 gives
        // "1.5km", 1999 gives "1.9km" and 12345 gives "12.3km". Anything up to 999, including 0
        // and negatives, is shown as whole metres, such as "850m".
        if (Distance > 999){
            return ""+(Distance/1000) + "."+(Distance % 1000 / 100) +"km";
        } else if (Distance > 9999){
            return Distance/1000 + "km";
        } else{
            return Distance + "m";
        }
    }
}
