/*
 * Upload target for a head picture: once FilePath, UploadFile, BusinessFlag and FileID are filled,
 * getUrl builds the upload URL.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;
import java.util.UUID;

public class BAccountInfoUploadHeadPic extends BBase {
    public String FilePath;

    public int UploadFile;

    public int BusinessFlag;

    public long FileID;

    public BAccountInfoUploadHeadPic() {
        APICode = "8027";
    }

    public HashMap<String, String> getUploadReqData() {
        HashMap<String, String> map = super.getReqData();
        return map;
    }

    public String getUrl() {
        // A new random UUID is used as the file name, so each call yields a distinct .png name.
        UUID uuid = UUID.randomUUID();
        LocalStoreSingleton.getInstance();
        // FilePath is the base and the other fields follow as query parameters, e.g.
        // FilePath?UploadFile=1&BusinessFlag=2&FileName=<uuid>.png&FileID=3.
        String url = String.format("%s?UploadFile=%s&BusinessFlag=%s&FileName=%s.png&FileID=%s",FilePath,UploadFile,BusinessFlag,uuid.toString(),FileID);
        return url;
    }
}
