/*
 * Holds one order line item; B_Order.customParse fills one of these from each OrderDetail element.
 */
package cn.gallevel.bbfowner.data.bean;

public class B_OrderDetail extends BBase {
    public String Type;
    public int ProductID;
    public String ProductName;
    public String MainPicUrl;
    public float Price;
    public int Count;
    public int IsCommented;
    public int PointPrice;
}
