/*
 * Defines three profile entries, each with a label, a background drawable and an icon, and returns
 * them as lists for a page.
 */
package cn.gallevel.bbfowner.data.bean.type;

import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum UserInfoType {
    visitor("访客记录",R.drawable.mine_visitor_bg,R.drawable.ic_visitor),
    property("报事报修",R.drawable.mine_property_bg,R.drawable.ic_property),
    family("我的家庭", R.drawable.mine_family_bg, R.drawable.ic_family);

    public String styleName;
    public int background;
    public int icon;

    UserInfoType(String styleName, int background, int icon) {
        this.styleName = styleName;
        this.background = background;
        this.icon = icon;
    }

    public static List<UserInfoType> getPageUserInfoType() {
        return new ArrayList<>(Arrays.asList(UserInfoType.values()));
    }

    /**
     * Returns only property and family, leaving out visitor; like the method above, it gives a new
     * mutable ArrayList on each call, so callers may edit it freely.
     */
    public static List<UserInfoType> getZhongAnPageUserInfoType() {
        return new ArrayList<>(Arrays.asList(UserInfoType.property,family));
    }
}
