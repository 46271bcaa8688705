/*
 * Plain data holder for a maintenance plan record, covering equipment, building, staff, schedule
 * and recheck fields, all public and with no logic or validation; unlike its neighbours it is not
 * Serializable.
 */
package cn.gallevel.bbfowner.data.entity.common;

public class MaintainPlanE {
    //ID
    public long ID;
    public long ServiceID;
    //班组名称
    public String TypeName;
    //班组值
    public String ClassCycValue;
    public String ClassCycName;
    //周期值
    public String CycClassName;
    //楼栋名称
    public String HouseName;
    //设备编号
    public String EquipCode;
    //设备名称
    public String EquipName;
    //设备状态
    public short EquipStatus;
    //进度名称
    public String StatusName;
    public String Comment;
    //设备位置
    public String Location;
    //是否上传
    public short IsUpload;
    //巡视内容
    public String MonitorContent;
    //巡视时间
    public String MonitorDate;

    //最近开始时间
    public String BeginDate;
    //预计完工时间
    public String CompletedDate;

    //复查状态
    public int ReCheckStatus;
    //复查文件ID
    public int ReCheckFileID;
    //复查文件数量
    public int ReCheckFileCount;

    /**
     * From here the fields carry no inline notes; the three ID and name pairs keep a user's ID and
     * display name side by side for the charge, monitor and maintain roles.
     */
    public String AncestorName;
    public long EquipID;
    public double ManHour;
    public String MaintainContent;
    public String Remark;
    public long HouseID;
    public int IsReCheckPass;
    public long ChargeUserID;
    public String ChargeUserName;
    public long MonitorUserID;
    public String MonitorUserName;
    public long MaintainUserID;
    public String MaintainUserName;
    public String Status;
    public int FileCount;

    public String CheckerName;

    public long FileID;
}
