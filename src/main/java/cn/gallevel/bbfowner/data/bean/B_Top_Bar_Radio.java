/*
 * Describes one status filter tab (name, status value, count) and builds the requests for the
 * order filter bar and the property filter bar.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class B_Top_Bar_Radio extends BBase {
    public int Count;
    public String StatusName;
    public String Status;

    public B_Top_Bar_Radio() {
    }

    //订单顶部的筛选
    //8079
    public HashMap<String,String> getOrderTopBarReqData() {
        APICode = "8079";
        HashMap<String, String> reqparams = super.getReqData();
        return reqparams;
    }

    //获取物业的顶部筛选
    //8078
    public HashMap<String,String> getPropertyTopBarReqData(boolean isWStyle) {
        APICode = "8078";
        HashMap<String, String> reqparams = super.getReqData();
        // isWStyle true sends StyleCatalog "w" and false sends "8j"; getPropertyTopBarReqData3 and
        // getPropertyTopBarReqData4 send "8" and "j" alone under the same code.
        reqparams.put("StyleCatalog", isWStyle? "w":"8j");
        return reqparams;
    }
    //8078
    public HashMap<String,String> getPropertyTopBarReqData3() {
        APICode = "8078";
        HashMap<String, String> reqparams = super.getReqData();
        reqparams.put("StyleCatalog", "8");
        return reqparams;
    }
    //8078
    public HashMap<String,String> getPropertyTopBarReqData4() {
        APICode = "8078";
        HashMap<String, String> reqparams = super.getReqData();
        reqparams.put("StyleCatalog", "j");
        return reqparams;
    }


}
