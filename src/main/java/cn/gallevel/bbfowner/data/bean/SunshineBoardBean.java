/*
 * A serializable value for one top label, holding a type, an int icon value, a name and a count;
 * toString lists all four.
 */
package cn.gallevel.bbfowner.data.bean;

import java.io.Serializable;

/**
 * 阳光厅 - 顶部标签
 */
public class SunshineBoardBean implements Serializable {
    public int type;       // 类型
    public int icon;       // 图标
    public String name;    // 名称
    /**
     * The count is a float, so toString prints it with a decimal part, for example 3.0.
     */
    public float count;    // 个数


    public SunshineBoardBean() {
    }

    public SunshineBoardBean(int type, int icon, String name, float count) {
        this.type = type;
        this.icon = icon;
        this.name = name;
        this.count = count;
    }

    @Override
    public String toString() {
        return "SunshineBoardBean{" +
                "type=" + type +
                ", icon=" + icon +
                ", name='" + name + '\'' +
                ", count=" + count +
                '}';
    }
}
