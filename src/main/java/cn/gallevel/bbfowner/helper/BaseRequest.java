/*
 * Header plus parameter map; after construction the map starts empty, never null.
 */
package cn.gallevel.bbfowner.helper;

import java.util.HashMap;

public class BaseRequest {
    public BaseReqHead Head;
    public HashMap<String,String> Data;
    public BaseRequest()
    {
        Data=new HashMap<String,String>();
    }

}
