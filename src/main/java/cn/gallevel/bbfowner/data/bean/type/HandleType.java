/*
 * Lists processing states with display labels and numeric codes; the codes are not contiguous,
 * since evaluated is 9 and whole uses -1 for all states.
 */
package cn.gallevel.bbfowner.data.bean.type;

import java.util.Arrays;
import java.util.List;

public enum HandleType {
    pending("待处理",0),
    processing("处理中",1),
    completed("已完成",2),
    evaluated("已评价",9),
    whole("全部",-1);

    public String typeName;
    public int code;
    HandleType(String typeName, int code) {
        this.typeName = typeName;
        this.code = code;
    }

    public static List<HandleType> getPageEvaluateType() {
        return Arrays.asList(HandleType.values());
    }
}
