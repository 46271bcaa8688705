/*
 * Serializable holder for one named global style, with its code and its list of child module data.
 * The list starts empty rather than null.
 */
package cn.gallevel.bbfowner.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CusGlobalStyleBean implements Serializable {

    public String styleName;
    public String styleCode;
    public List<CusModuleDataBean> childStyleList = new ArrayList<>();

    @Override
    public String toString() {
        // The child list is printed through each element's own toString.
        return "CusGlobalStyleBean{" +
                "styleName='" + styleName + '\'' +
                ", styleCode='" + styleCode + '\'' +
                ", childStyleList=" + childStyleList +
                '}';
    }
}
