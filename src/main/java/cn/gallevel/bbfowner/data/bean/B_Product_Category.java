/*
 * Describes one product category node, with its id, name, order, parent and level. The constructor
 * fixes APICode, so getDetailReqData only returns the base request map.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class B_Product_Category extends BBase {
    public int	ID;
    public String	TypeName;
    public String	OrderID;
    public int	ParentID;
    public int	Level;


    public B_Product_Category() {

        APICode = "8059";
    }

    //8059
    public HashMap<String,String> getDetailReqData() {
        return super.getReqData();
    }
}
