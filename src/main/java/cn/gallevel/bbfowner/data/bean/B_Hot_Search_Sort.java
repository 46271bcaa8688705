/*
 * Holds one hot-search term, and every instance starts with APICode 8111.
 */
package cn.gallevel.bbfowner.data.bean;

public class B_Hot_Search_Sort extends BBase {
    public String HotSearchName;

    public B_Hot_Search_Sort(){
        this.APICode = "8111";

    }

}
