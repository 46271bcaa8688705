/*
 * Holds a neighbourhood-circle note with its reply and like lists, and builds the request maps for
 * listing, publishing, reading, replying, liking and deleting. Each builder sets APICode on this
 * instance, starts from getReqData and adds its own keys. getUrl separately builds a file-upload
 * URL from the shared server address and this note's upload fields.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;
import java.util.UUID;

public class B_Linliquan extends BBase {

    //linli item
    public int ID;

    //linli note item
    public String Title;
    public String Content;
    public String FilePath;
    public int FileID;
    public String CreateTime;
    public int ReplySum;
    public String OwnerName;
    public String OwnerHeadPic;
    public int TypeID;
    public String TypeName;
    public String TypePic;
    public String TypeDescription;
    public int CommendSum;
    public int IsCommend;
    public int BusinessFlag;
    public int UploadFile;
    public String Pic;
    public String ContentDescription;
    /**
     * Reply and like lists are arrays of B_Linliquan_Reply and stay null until a response fills
     * them.
     */
    public B_Linliquan_Reply[] CommunityTopicReplyList;
    public B_Linliquan_Reply[] CommunityTopicCommendList;

    /**
     * Each call draws a fresh random UUID as the png file name, so repeated calls give different
     * names. The ints and FilePath are inserted with %s, so UploadFile 1 and FileID 0 appear as
     * UploadFile=1 and FileID=0 in the query.
     */
    public String getUrl() {
        String uuid = UUID.randomUUID().toString();
        LocalStoreSingleton ls = LocalStoreSingleton.getInstance();
        String toret = String.format("%s?UploadFile=%s&BusinessFlag=%s&FilePath=%s&FileName=%s.png&FileID=%s", ls.ServerUrl, UploadFile, BusinessFlag, FilePath, uuid, FileID);
        return toret;
    }

    // 取得邻里圈曾经发布过的资料列表
    public HashMap<String, String> getLinliListReqData(int isSelf, int pageIndex, int pageSize, int typeId) {
        APICode = "8094";
        HashMap<String, String> map = getReqData();
        map.put("IsSelf", String.valueOf(isSelf));
        map.put("PageIndex", String.valueOf(pageIndex));
        map.put("PageSize", String.valueOf(pageSize));
        map.put("TypeID", String.valueOf(typeId));
        return map;
    }

    // 获取邻里圈笔记类别列表
    public HashMap<String, String> getLinliNoteTypeReqData() {
        APICode = "8095";
        HashMap<String, String> map = getReqData();
        return map;
    }


    //发布笔记
    public HashMap<String, String> getPublishReqData(int typeId, String title, String content) {
        APICode = "8096";
        HashMap<String, String> map = getReqData();
        map.put("TypeID", String.valueOf(typeId));
        map.put("Title", title);
        map.put("Content", content);

        return map;
    }


    /**
     * 笔记详细
     * @param topicId topicId
     * @return HashMap<String, String>
     */
    public HashMap<String, String> getNoteDetailReqData(int topicId) {
        APICode = "8097";
        HashMap<String, String> map = getReqData();
        map.put("TopicID", String.valueOf(topicId));

        return map;
    }


    /**
     * 为笔记或者回复添加回复
     * @param topicID 笔记主键ID
     * @param replyID 回复主键ID
     * @return  HashMap<String, String>
     */
    public HashMap<String, String> getAddCommentReqData(int topicID, int replyID,String content) {
        // For a String argument, String.valueOf picks the Object overload, so a null content is
        // sent as the text null rather than as a null map value, unlike the other string fields
        // here.
        APICode = "8098";
        HashMap<String, String> map = getReqData();
        map.put("TopicID", String.valueOf(topicID));
        map.put("ReplyID", String.valueOf(replyID));
        map.put("Content", String.valueOf(content));

        return map;
    }


    /**
     * 点赞或者取消点赞
     * @param topicId 笔记主键ID
     * @param IsCommend 是否点赞
     * @return  HashMap<String, String>
     */
    public HashMap<String, String> getCommendReqData(int topicId, int IsCommend) {
        APICode = "8099";
        HashMap<String, String> map = getReqData();
        map.put("TopicID", String.valueOf(topicId));
        map.put("IsCommend", String.valueOf(IsCommend));

        return map;
    }


    /**
     * Sends both the owner ID and the topic ID. The comment-delete builder below does the same
     * with ReplyID.
     */
    public HashMap<String, String> getDeleteNoteReqData(int ownerId, int topicId) {
        APICode = "8103";
        HashMap<String, String> map = getReqData();
        map.put("OwnerID", String.valueOf(ownerId));
        map.put("TopicID", String.valueOf(topicId));

        return map;
    }

    public HashMap<String, String> getDeleteCommentReqData(int ownerId, int replyId) {
        APICode = "8104";
        HashMap<String, String> map = getReqData();
        map.put("OwnerID", String.valueOf(ownerId));
        map.put("ReplyID", String.valueOf(replyId));

        return map;
    }
}
