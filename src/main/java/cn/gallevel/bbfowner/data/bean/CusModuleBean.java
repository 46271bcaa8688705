/*
 * Serializable description of one configurable module: its ids, name, code, precinct, type,
 * status, auth flag and order, plus its style and data lists. Both lists start empty, so a new
 * instance never has null lists. toString prints every field in declaration order, quotes
 * componentName and componentCode, and prints the lists through their elements' own toString.
 */
package cn.gallevel.bbfowner.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CusModuleBean implements Serializable {

    @Override
    public String toString() {
        return "CusModuleBean{" +
                "id=" + id +
                ", componentName='" + componentName + '\'' +
                ", componentCode='" + componentCode + '\'' +
                ", precinctId=" + precinctId +
                ", componentType=" + componentType +
                ", status=" + status +
                ", authFlag=" + authFlag +
                ", orderId=" + orderId +
                ", styleList=" + styleList +
                ", data=" + data +
                '}';
    }

    public int id;
    public String componentName;
    public String componentCode;
    public int precinctId;
    public int componentType;
    public int status;
    public int authFlag;
    public int orderId;
    public List<CusModuleStyleBean> styleList = new ArrayList<>();
    public List<CusModuleDataBean> data = new ArrayList<>();

}
