/*
 * Describes one shop category node, with its id, name, order, parent and level. The constructor
 * fixes APICode, so getDetailReqData only returns the base request map.
 */
package cn.gallevel.bbfowner.data.bean;

import java.util.HashMap;

public class B_Shop_Cagtegory extends BBase {
    public int	ID;
    public String	TypeName;
    public String	OrderID;
    public int	ParentID;
    public int	Level;


    public B_Shop_Cagtegory() {

        APICode = "8058";
    }

    //8058
    public HashMap<String,String> getDetailReqData() {
        return super.getReqData();
    }
}
