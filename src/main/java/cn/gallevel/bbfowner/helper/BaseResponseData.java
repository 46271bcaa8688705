/*
 * Response payload holding a record count, an update time and records as fastjson objects. It also
 * holds a result code that the boolean checks compare case-insensitively against fixed codes.
 */
package cn.gallevel.bbfowner.helper;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BaseResponseData {

    public Integer RecordCount;
    public String LastUpdateTime;
    public List<JSONObject> Record = new ArrayList<>();

    public String NWRespCode;
    public String NWErrMsg;

    public boolean isSuccess() {
        // Both "0000" and "000" count as success. A null NWRespCode throws NullPointerException
        // here and in the other instance checks.
        Boolean success = (NWRespCode.equalsIgnoreCase("0000") || NWRespCode.equalsIgnoreCase("000"));
        return success;
    }

    public boolean isSuccessOfEasypay() {
        Boolean success = (NWRespCode.equalsIgnoreCase("1000"));
        return success;
    }

    public boolean isInvalid() {
        Boolean invalid = NWRespCode.equalsIgnoreCase("-998");
        return invalid;
    }

    /**
     * Unlike the instance check, this returns false for a null code.
     */
    public static boolean isInvalid(String nwRespCode) {
        if (nwRespCode == null) {
            return false;
        }
        Boolean invalid = nwRespCode.equalsIgnoreCase("-998");
        return invalid;
    }

    public void dataIsChanged() {
    }
}
