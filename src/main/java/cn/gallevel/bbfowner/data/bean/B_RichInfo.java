/*
 * Wraps a rich text body and builds its fetch request, with APICode fixed when the object is
 * created.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class B_RichInfo extends BBase {
    public String Content;


    public B_RichInfo() {

        APICode = "8048";
    }


    //8048
    public HashMap<String,String> getReqData(int BizCatalog, int TargetID) {
        HashMap<String, String> reqparams = super.getReqData();
        // BizCatalog is sent under the key "Type", not under its own name, together with TargetID.
        reqparams.put("Type", Integer.toString(BizCatalog));
        reqparams.put("TargetID", Integer.toString(TargetID));
        return reqparams;
    }
}
