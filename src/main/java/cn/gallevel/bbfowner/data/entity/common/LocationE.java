/*
 * Serializable holder for a location's project, function, name and address strings, with no logic.
 */
package cn.gallevel.bbfowner.data.entity.common;

import java.io.Serializable;

public class LocationE implements Serializable {
    public String projectName;//项目名
    public String functionName;//功能名
    public String Name;//名称
    public String Addr;//地址
}
