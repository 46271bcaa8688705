/*
 * Holds one property service record with its status flow and builds the requests to submit, list,
 * fetch, score and delete such records, plus two image upload URLs. The three submit builders
 * share one code and differ in StyleCatalog and CatalogType; the list builders likewise differ
 * only in StyleCatalog. Optional submit parameters are added only when non-null, so absent values
 * are left out rather than sent empty. Each builder assigns APICode on this instance before
 * extending the base map from super.getReqData().
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class B_WY_Info extends BBase {
    public String WyServiceNo;
    public int ServiceID;


    public String HouseName;
    public String     Status;
    public String     ContactPhone;
    public String     ContactName;
    public String     CreateTime;
    public String     Content;

    public String StatusName;
    public String StyleCatalog;
    public String StyleCatalogName;
    public String CatalogType;
    public String Remark;//评价
    public int Score;//评分
    public String PicUrls;
    /**
     * Base address that getUrl0 and getUrl1 place before the query string.
     */
    public String FilePath;
    /**
     * Sent as FileID in both upload URLs.
     */
    public String PhotoAnnexID;
    public String Message;
    public String WyPhotoAnnexID;
    /**
     * The constructor does not set it, so it is null until filled.
     */
    public ArrayList<B_WY_InfoFlow> Flows;



    public B_WY_Info() {
        // Score starts at 5 and photoUrl at "", so a new record has a full score and a non-null
        // photo.
        Score = 5;
        photoUrl = "";



    }

    public HashMap<String,String> getAddPraiseReqData(String StyleCatalog, String Content, String HouseID, Integer PrecinctID, String ServiceLevel,String Urls,String startExpectVisitTime, String ExpectVisitTime) {
        APICode = "8028";
        HashMap<String, String> reqparams = super.getReqData();
        // CatalogType is always "0" and SuggestFlag "1" beside the caller's StyleCatalog and
        // HouseID. PrecinctID, ServiceLevel, Urls and both visit times are added only when
        // non-null, and PrecinctID becomes text by concatenation, so 12 becomes "12".
        reqparams.put("StyleCatalog",StyleCatalog);
        reqparams.put("CatalogType",Integer.toString(0));
        reqparams.put("Content",Content);
        reqparams.put("HouseID",HouseID);
        reqparams.put("SuggestFlag",Integer.toString(1));

        if (PrecinctID != null)
            reqparams.put("PrecinctID",PrecinctID+"");
        if (ServiceLevel != null)
            reqparams.put("ServiceLevel",ServiceLevel);
        if (Urls != null)
            reqparams.put("Urls",Urls);

        if (startExpectVisitTime != null)
            reqparams.put("startExpectVisitTime",startExpectVisitTime);
        if (ExpectVisitTime != null)
            reqparams.put("ExpectVisitTime",ExpectVisitTime);

        return reqparams;
    }

    public HashMap<String,String> getAddServicesReqData(String Content, int HouseID, String ServiceLevel,String Urls,String startExpectVisitTime, String ExpectVisitTime) {
        APICode = "8028";
        HashMap<String, String> reqparams = super.getReqData();

        // StyleCatalog is fixed to "8" and CatalogType to "0"; HouseID is taken as an int, and no
        // PrecinctID or SuggestFlag is sent.
        reqparams.put("StyleCatalog","8");
        reqparams.put("CatalogType",Integer.toString(0));
        reqparams.put("Content",Content);
        reqparams.put("HouseID",Integer.toString(HouseID));

        if (ServiceLevel != null)
            reqparams.put("ServiceLevel",ServiceLevel);
        if (Urls != null)
            reqparams.put("Urls",Urls);

        if (startExpectVisitTime != null)
            reqparams.put("startExpectVisitTime",startExpectVisitTime);
        if (ExpectVisitTime != null)
            reqparams.put("ExpectVisitTime",ExpectVisitTime);

        return reqparams;
    }

    public HashMap<String,String> getAddRepairReqData(boolean isJ,String Content, String HouseID, Integer precinctID, String ServiceLevel,String Urls,String startExpectVisitTime, String ExpectVisitTime) {
        APICode = "8028";
        HashMap<String, String> reqparams = super.getReqData();

        reqparams.put("StyleCatalog","w");
        // isJ true sends CatalogType "2" and false sends "1", always with StyleCatalog "w".
        reqparams.put("CatalogType", isJ?"2" : "1");
        reqparams.put("Content",Content);
        reqparams.put("HouseID",HouseID);
        if (precinctID != null)
            reqparams.put("PrecinctID",precinctID+"");
        if (ServiceLevel != null)
            reqparams.put("ServiceLevel",ServiceLevel);
        if (Urls != null)
            reqparams.put("Urls",Urls);
        if (startExpectVisitTime != null)
            reqparams.put("startExpectVisitTime",startExpectVisitTime);
        if (ExpectVisitTime != null)
            reqparams.put("ExpectVisitTime",ExpectVisitTime);

        return reqparams;
    }


    //图片上传地址
    public String getUrl0(){
        // A new random UUID names the file on each call, so two calls give two different FileName
        // values. The result is FilePath followed by a query with UploadFile 1, BusinessFlag 5,
        // the fixed folder "Upload/PublicRepair/", the UUID plus ".png", PhotoAnnexID,
        // WyPhotoAnnexID and the singleton's PrecinctID.
        String guid = UUID.randomUUID().toString();
        LocalStoreSingleton.getInstance();
        return String.format("%s?UploadFile=%s&BusinessFlag=%s&FilePath=%s&FileName=%s.png&FileID=%s&WyFileID=%s&PrecinctID=%s",
                FilePath, 1, 5, "Upload/PublicRepair/", guid, PhotoAnnexID,WyPhotoAnnexID,LocalStoreSingleton.getInstance().PrecinctID+"");
    }
    //图片上传地址
    public String getUrl1(){
        String guid = UUID.randomUUID().toString();
        LocalStoreSingleton.getInstance();
        // Same as getUrl0 but without the folder path, WyFileID and PrecinctID.
        return String.format("%s?UploadFile=%s&BusinessFlag=%s&FileName=%s.png&FileID=%s",
                FilePath, 1, 5, guid, PhotoAnnexID);
    }



    //8030
    public HashMap<String,String> getListReqData(boolean isW,String Status, int PageIndex) {
        APICode = "8030";
        HashMap<String, String> reqparams = super.getReqData();
        reqparams.put("Status",Status);

        // isW true sends "w" and false sends "8j"; getListReqData3 and getListReqData4 use "8" and
        // "j".
        reqparams.put("StyleCatalog",isW? "w":"8j");
        reqparams.put("PageIndex", Integer.toString(PageIndex));
        reqparams.put("PageSize", Integer.toString(LocalStoreSingleton.Fetch_PageSize));

        return reqparams;
    }

    //8030
    public HashMap<String,String> getListReqData3(String Status, int PageIndex) {
        APICode = "8030";
        HashMap<String, String> reqparams = super.getReqData();
        reqparams.put("Status",Status);

        reqparams.put("StyleCatalog","8");
        reqparams.put("PageIndex", Integer.toString(PageIndex));
        reqparams.put("PageSize", Integer.toString(LocalStoreSingleton.Fetch_PageSize));

        return reqparams;
    }
    public HashMap<String,String> getListReqData4(String Status, int PageIndex) {
        APICode = "8030";
        HashMap<String, String> reqparams = super.getReqData();
        reqparams.put("Status",Status);

        reqparams.put("StyleCatalog","j");
        reqparams.put("PageIndex", Integer.toString(PageIndex));
        reqparams.put("PageSize", Integer.toString(LocalStoreSingleton.Fetch_PageSize));

        return reqparams;
    }
    //8029
    public HashMap<String,String> getDetailReqData( int ServiceID) {
        APICode = "8029";
        HashMap<String, String> reqparams = super.getReqData();
        reqparams.put("ServiceID", Integer.toString(ServiceID));
        return reqparams;
    }

    //评价
    //8032
    public HashMap<String,String> getScoreReqData( int ServiceID,int Score, String Remark,String Urls) {
        APICode = "8032";
        HashMap<String, String> reqparams = super.getReqData();

        reqparams.put("ServiceID",Integer.toString(ServiceID));
        reqparams.put("Score",Integer.toString(Score));
        // Remark is always put, even when null, while Urls is added only when non-null.
        reqparams.put("Remark",Remark);
        if (Urls  != null){
            reqparams.put("Urls",Urls);
        }

        return reqparams;
    }

    //8031
    public HashMap<String,String> getDeleteReqData( int ServiceID) {
        APICode = "8031";
        HashMap<String, String> reqparams = super.getReqData();


        reqparams.put("ServiceID", Integer.toString(ServiceID));
        return reqparams;
    }

    /**
     * Set to "" by the constructor and read per item by getPhotoUrls.
     */
    public String photoUrl;
    /**
     * Ignores this object's own photoUrl and returns the photoUrl of each item in bys, in list
     * order. An empty list gives an empty result, and a null list throws NullPointerException in
     * the loop.
     */
    public List<String> getPhotoUrls(List<B_WY_Info> bys) {
        List<String> photos = new ArrayList<>();
        for (B_WY_Info ac : bys){
            photos.add(ac.photoUrl);
        }
        return photos;
    }

    /**
     * First entry of PicUrls split on commas, or "" for null or empty; an all-comma string such as
     * ",," splits to nothing and is returned unchanged.
     */
    public String getPicurl() {
        if (PicUrls == null || PicUrls.length() == 0){
            return "";
        } else {
            String[] picStr  = PicUrls.split(",");
            if (picStr.length > 0){
                return picStr[0];
            }   else{
                return PicUrls;
            }
        }
    }

    public String[] getPicurls() {
        if (PicUrls == null || PicUrls.length() == 0){
            return new String[]{};
        } else {
            // The split result is returned as is, so "a,b," gives two elements and ",," gives an
            // empty array.
            return PicUrls.split(",");
        }
    }
}
