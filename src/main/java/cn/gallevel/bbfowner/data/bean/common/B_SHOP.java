/*
 * A serializable item pairing a precinct id with a category name and a url; all three are set only
 * through the constructor.
 */
package cn.gallevel.bbfowner.data.bean.common;

import java.io.Serializable;

public class B_SHOP implements Serializable {
    public int PrecinctID;
    public String Url;
    public String CategoryName;

    public B_SHOP(int PrecinctID ,String  CategoryName,String Url ) {
        this.PrecinctID=PrecinctID;
        this.CategoryName=CategoryName;
        this.Url=Url;

    }
}
