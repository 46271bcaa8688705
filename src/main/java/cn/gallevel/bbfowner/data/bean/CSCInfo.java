/*
 * Holds the connection details returned for a video service (addresses, ports, stream URL, token)
 * and builds its three requests, each assigning APICode before extending the base map.
 */
package cn.gallevel.bbfowner.data.bean;

import java.io.Serializable;
import java.util.HashMap;

public class CSCInfo extends BBase implements Serializable {
    public String extIp;
    public String extPort;
    public String ip;
    public String port;
    public String rtspUrl;
    public String token;

    @Override
    public String toString() {
        // Only extIp is wrapped in quotes; the other values are printed bare.
        return "CSCInfo{" +
                "extIp='" + extIp + '\'' +
                ", extPort=" + extPort +
                ", ip=" + ip +
                ", port=" + port +
                ", rtspUrl=" + rtspUrl +
                ", token=" + token +
                '}';
    }

    public HashMap<String,String> getCSCInfoData(){
        APICode = "888803";
        HashMap<String,String> reqParams = super.getReqData();
        // Phone comes from the stored user account, not from a parameter.
        reqParams.put("Phone", LocalStoreSingleton.getInstance().getUserAccount());
        return reqParams;
    }

    public HashMap<String,String> getVideoConsult(String callNum){
        APICode = "888804";
        HashMap<String,String> reqParams = super.getReqData();
        reqParams.put("CallNum", callNum);
        return reqParams;
    }


    /**
     * Takes the same CallNum parameter as getVideoConsult; only the code differs.
     */
    public HashMap<String,String> openDoorData(String callNum){
        APICode = "888805";
        HashMap<String,String> reqParams = super.getReqData();
        reqParams.put("CallNum", callNum);
        return reqParams;
    }
}
