/*
 * Holds one product record from the server and builds the request maps for product lists, system
 * lists, detail and two parameterless lists. Image fields hold comma-separated URL lists, and the
 * getters split them on demand without changing the stored strings. Each request builder assigns
 * APICode on this instance, then takes the base map from super.getReqData() and adds its own keys,
 * so the last builder called decides the code the object carries.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class B_Product extends BBase {
    public int ProductID;
    public String ProductName;
    public float Price;
    public String PicUrl;
    /**
     * Comma-separated list of image URLs, read through getPicurl and getPicurls.
     */
    public String PicsUrl;
    /**
     * Comma-separated list read by getThumbUrl and getThumbUrls.
     */
    public String ThumbsUrl;
    public int ShopID;
    public int ShopType;
    public String Type;
    public String Abstract;
    public int DealCount;
    public String MainPicUrl;
    public String ShopName;
    public int ProductCount;
    public float OriginalPrice;
    public int CommentCount;
    public int RecommendIndex;
    public int ProductCategoryID;
    public int PayType;
    public String ShopCustoCatetoryName;
    public int ShopCustomCagtegoryID;
    public String ProductCategoryName;
    public String ContactPhone;
    public int PointPrice;
    public int PayMold;

    public B_Product() {

    }

    /**
     * Returns the first entry of ThumbsUrl, or "" when it is null or empty; "t1.jpg,t2.jpg" gives
     * "t1.jpg". A string made only of commas, such as ",,", splits to no elements, and then
     * PicsUrl is returned instead.
     */
    public String getThumbUrl(){
        if (ThumbsUrl == null || ThumbsUrl.length() == 0){
            return "";
        } else {
            String[] picStr  = ThumbsUrl.split(",");
            if (picStr.length > 0){
                return picStr[0];
            }   else{
                return PicsUrl;
            }
        }
    }
    /**
     * Same rule on PicsUrl: "a.jpg,b.jpg" gives "a.jpg", a leading comma as in ",a.jpg" gives the
     * empty first element "", and an all-comma string is returned unchanged.
     */
    public String getPicurl() {
        if (PicsUrl == null || PicsUrl.length() == 0){
            return "";
        } else {

            String[] picStr  = PicsUrl.split(",");
            if (picStr.length > 0){
                return picStr[0];
            }   else{
                return PicsUrl;
            }
        }

    }
    /**
     * Returns every element of ThumbsUrl split on commas; split drops trailing empty entries, so
     * "t1,t2," gives two elements, and null, empty or all-comma input gives a new empty array.
     */
    public String[] getThumbUrls() {
        if (ThumbsUrl == null || ThumbsUrl.length() == 0){
            return new String[]{};
        } else {
            String[] picStr  = ThumbsUrl.split(",");
            if (picStr.length > 0){
                return picStr;
            }   else{
                return new String[]{};
            }
        }

    }

    /**
     * Same as getThumbUrls but over PicsUrl.
     */
    public String[] getPicurls() {
        if (PicsUrl == null || PicsUrl.length() == 0){
            return new String[]{};
        } else {
            String[] picStr  = PicsUrl.split(",");
            if (picStr.length > 0){
                return picStr;
            }   else{
                return new String[]{};
            }
        }

    }

    //8045
    public HashMap<String,String> getListReqData(int shopID, int shopCagtegoryID, int pageIndex, String keyword, int orderby) {
        APICode = "8045";
        HashMap<String, String> reqparams = super.getReqData();
        // Page size is not a parameter here; like every paged builder in these beans it comes from
        // LocalStoreSingleton.Fetch_PageSize.
        reqparams.put("ShopID", Integer.toString(shopID));
        reqparams.put("ShopCustomCategoryID", Integer.toString(shopCagtegoryID));
        reqparams.put("PageIndex", Integer.toString(pageIndex));
        reqparams.put("PageSize", Integer.toString(LocalStoreSingleton.Fetch_PageSize));
        // The keyword is stored as given, so a null keyword becomes a null map value rather than a
        // missing key.
        reqparams.put("Keyword", keyword);
        reqparams.put("OrderBy", Integer.toString(orderby));
        return reqparams;
    }

    public HashMap<String,String> getListReqData(int shopID, int shopCagtegoryID, int pageIndex, String keyword, int orderby,int noticeID) {
        APICode = "8045";
        HashMap<String, String> reqparams = super.getReqData();
        // With noticeID above zero the request is filtered by NoticeID and leaves out ShopID and
        // ShopCustomCategoryID; with 0 or a negative value it sends the same keys as the
        // five-argument overload.
        if (noticeID > 0){
            reqparams.put("NoticeID", Integer.toString(noticeID));
        } else {
            reqparams.put("ShopID", Integer.toString(shopID));
            reqparams.put("ShopCustomCategoryID", Integer.toString(shopCagtegoryID));

        }
        reqparams.put("PageIndex", Integer.toString(pageIndex));
        reqparams.put("PageSize", Integer.toString(LocalStoreSingleton.Fetch_PageSize));
        reqparams.put("Keyword", keyword);
        reqparams.put("OrderBy", Integer.toString(orderby));
        return reqparams;
    }

    //8046
    public HashMap<String,String> getSystemListReqData( int productCategoryID, int pageIndex, String keyword, int orderby) {
        APICode = "8046";
        HashMap<String, String> reqparams = super.getReqData();
        // Filters by ProductCategoryID alone, with no shop keys.
        reqparams.put("ProductCategoryID", Integer.toString(productCategoryID));
        reqparams.put("PageIndex", Integer.toString(pageIndex));
        reqparams.put("PageSize", Integer.toString(LocalStoreSingleton.Fetch_PageSize));
        reqparams.put("Keyword", keyword);
        reqparams.put("OrderBy", Integer.toString(orderby));
        return reqparams;
    }

    //8047
    public HashMap<String,String> getDetailReqData( int productID) {
        APICode = "8047";
        HashMap<String, String> reqparams = super.getReqData();
        // Only the product id is added to the base map.
        reqparams.put("ProductID", Integer.toString(productID));
        return reqparams;
    }

    /**
     * APICode = "8076"
     */
    public HashMap<String,String> getRobPreListReqData() {
        APICode = "8076";
        // Nothing beyond the base map is added; only the assigned code sets this request apart.
        HashMap<String, String> reqparams = super.getReqData();

        return reqparams;
    }

    /**
     * APICode = "8110"
     * 积分商品列表
     */
    public HashMap<String,String> getPointProductListReqData() {
        APICode = "8110";
        // Same shape as getRobPreListReqData, with no keys of its own.
        HashMap<String, String> reqparams = super.getReqData();
        return reqparams;
    }
}
