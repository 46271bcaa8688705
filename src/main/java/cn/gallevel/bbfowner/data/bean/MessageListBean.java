/*
 * Holds one message's fields and builds two requests: one for an owner's message list and one that
 * updates the read count of one message. Each method sets APICode before calling super.getReqData,
 * then adds its IDs as strings.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class MessageListBean extends BBase {
    public int id;

    public String createTime;
    public int msgType;
    public String msgTitle;
    public String msgUrl;
    public int ownerID;
    public int readCount;
    public int way;


    public HashMap<String, String> getListData(int ownerId) {
        APICode = "191211";
        HashMap<String, String> map = super.getReqData();
        map.put("ownerId", "" + ownerId);
        return map;
    }

    public HashMap<String, String> addReadNum(int ownerId, int messageId) {
        APICode = "191210";
        HashMap<String, String> map = super.getReqData();
        map.put("ownerId", "" + ownerId);
        map.put("messageId", "" + messageId);
        return map;
    }

}
