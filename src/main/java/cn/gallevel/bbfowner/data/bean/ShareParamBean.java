/*
 * Carries one file id; toString renders it as ShareParamBean{fileId=...}.
 */
package cn.gallevel.bbfowner.data.bean;

/**
 * 共享参数辅助类
 */
public class ShareParamBean {
    public long fileId;   // 文件id

    @Override
    public String toString() {
        return "ShareParamBean{" +
                "fileId=" + fileId +
                '}';
    }
}
