package com.android.dahua.dhplaycomponent.camera.inner;

import java.io.Serializable;

/**
 * 录像文件信息类
 */
public class DPSRecordFile implements Serializable {
    /** 录像的文件名 */
    private String fileName;
    /** 文件句柄 */
    private long fileHandler;
    /** 服务器Id */
    private String ssID;
    /** 录像磁盘的Id */
    private String diskID;
    /** 录像的源 */
    private int recordSource;
    /** 录像的起始时间 */
    private int beginTime;
    /** 录像的结束时间 */
    private int endTime;
    /** 录像的大小 */
    private long fileLength;

    /**
     * 获取录像文件名
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * 设置录像文件名
     *
     * @param fileName 录像文件名
     */
    public void setFileName(String fileName) {
        // userName and pwd are kept in plain fields and serialized with the object.
        this.fileName = fileName;
    }

    /**
     * 获得服务器ID
     */
    public String getSsId() {
        return ssID;
    }

    /**
     * 设置服务器ID
     *
     * @param ssId 服务器ID
     */
    public void setSsId(String ssId) {
        this.ssID = ssId;
    }

    /**
     * 获取录像文件句柄
     */
    public long getFileHandler() {
        return fileHandler;
    }

    /**
     * 设置录像文件句柄
     *
     * @param fileHandler 文件句柄
     */
    public void setFileHandler(long fileHandler) {
        this.fileHandler = fileHandler;
    }

    /**
     * 获取磁盘ID
     */
    public String getDiskId() {
        return diskID;
    }

    /**
     * 设置磁盘ID
     *
     * @param diskID 磁盘ID
     */
    public void setDiskId(String diskID) {
        this.diskID = diskID;
    }

    /**
     * 获取录像源
     */
    public int getRecordSource() {
        return recordSource;
    }

    /**
     * 设置录像源
     *
     * @param recordSource 录像源
     */
    public void setRecordSource(int recordSource) {
        this.recordSource = recordSource;
    }

    /**
     * 获取录像开始时间
     */
    public int getBeginTime() {
        return beginTime;
    }

    /**
     * 设置录像开始时间
     *
     * @param beginTime 录像开始时间
     */
    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    /**
     * 获取录像结束时间
     */
    public int getEndTime() {
        return endTime;
    }

    /**
     * 设置录像结束时间
     *
     * @param endTime 录像结束时间
     */
    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    /**
     * 获取录像文件的大小
     */
    public long getFileLength() {
        return fileLength;
    }

    /**
     * 设置录像文件大小
     *
     * @param fileLength 录像文件大小
     */
    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }


}
