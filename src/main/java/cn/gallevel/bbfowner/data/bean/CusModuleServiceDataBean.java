/*
 * Groups an int type with one CusModuleDataBean and a list of them, and toString nests each bean's
 * own toString.
 */
package cn.gallevel.bbfowner.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CusModuleServiceDataBean implements Serializable {
    public int type = -1;

    /**
     * data and datas start non-null, so readers need no null check unless a caller reassigns them.
     */
    public CusModuleDataBean data = new CusModuleDataBean();
    public List<CusModuleDataBean> datas = new ArrayList<>();

    @Override
    public String toString() {
        return "CusModuleServiceDataBean{" +
                "type=" + type +
                ", data=" + data +
                ", datas=" + datas +
                '}';
    }
}
