/*
 * Holds a message total and builds its request from an empty map instead of super.getReqData,
 * adding only APICode and the current owner ID.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class MessageBean extends BBase {
    /**
     * total : 4
     */
    public int total;

    @Override
    public HashMap<String, String> getReqData() {
        HashMap<String, String> map = new HashMap<>();
        APICode = "191227";
        map.put("ownerId", "" + LocalStoreSingleton.getInstance().getOwnerID());
        return map;
    }
}
