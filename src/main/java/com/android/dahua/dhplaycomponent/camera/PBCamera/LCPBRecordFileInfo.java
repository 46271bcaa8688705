/*
 * Read-only record entry with no setters or constructor arguments. Its values can arrive only by
 * reflection, such as deserialisation, and otherwise read as null and 0.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import java.io.Serializable;

/**
 * One LeChange record: its id, type, and begin and end in seconds.
 */
public class LCPBRecordFileInfo implements Serializable {
    private String recordID;
    private int recordType;
    private int beginTime;
    private int endTime;

    public String getRecordID() {
        return recordID;
    }

    public int getRecordType() {
        return recordType;
    }

    public int getBeginTime() {
        return beginTime;
    }

    public int getEndTime() {
        return endTime;
    }
}
