/*
 * Carries the user's push-receive flag and builds the request that turns it on or off.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class B_PushSwitch extends BBase {
    public boolean	IsReceivePush;


    public B_PushSwitch() {

    }

    //8067
    public HashMap<String,String> getSwitchReqData(boolean isOpen) {
        APICode = "8067";
        HashMap<String, String> reqparams = super.getReqData();
        // The flag is sent as "1" for true and "0" for false.
        reqparams.put("IsReceivePush", Integer.toString(isOpen?1:0));
        return reqparams;
    }
}
