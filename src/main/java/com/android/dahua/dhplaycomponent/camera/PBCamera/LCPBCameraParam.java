/*
 * Playback parameters on top of LCBaseCameraParam: a record file list, start and end times, a file
 * index, a time offset, and flags for by-file, by-time and cloud playback. Values are stored as
 * given, with defaults of 0, false or null.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.LCBaseCameraParam;

import java.util.List;

public class LCPBCameraParam extends LCBaseCameraParam {

    private boolean isByFile;

    private List<LCPBRecordFileInfo> recordFilelist;

    private int startTime;
    private int endTime;
    private int fileIndex;
    //用来指定选取的时间偏移
    private int offsetTime;

    private boolean isCloud;

    private boolean isByTime;

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getStartTime() {
        return startTime;
    }


    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getEndTime() {
        return endTime;
    }

    /**
     * The list is kept by reference, not copied, so edits to it change the result of isEmpty.
     */
    public void setRecordFilelist(List<LCPBRecordFileInfo> recordFilelist) {
        this.recordFilelist = recordFilelist;
    }

    public List<LCPBRecordFileInfo> getRecordFilelist() {
        return recordFilelist;
    }


    public void setFileIndex(int fileIndex) {
        this.fileIndex = fileIndex;
    }

    public int getFileIndex() {
        return fileIndex;
    }


    public void setOffsetTime(int offsetTime) {
        this.offsetTime = offsetTime;
    }

    public int getOffsetTime() {
        return offsetTime;
    }


    public void setIsByFile(boolean isByFile) {
        this.isByFile = isByFile;
    }

    public boolean getIsByFile() {
        return isByFile;
    }

    public void setIsCloud(boolean isCloud) {
        this.isCloud = isCloud;
    }

    public boolean getIsCloud() {
        return isCloud;
    }

    public void setIsByTime(boolean isByTime) {
        this.isByTime = isByTime;
    }

    public boolean getIsByTime() {
        return isByTime;
    }

    /**
     * Only the record file list is checked; times, index and flags do not count, so a param with a
     * start time but a null list is still empty.
     */
    public boolean isEmpty() {
        return this.recordFilelist == null || this.recordFilelist.isEmpty();
    }
}
