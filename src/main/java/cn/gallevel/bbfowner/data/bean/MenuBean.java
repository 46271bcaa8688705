/*
 * Holds a menu entry's name and int icon value, and is Serializable so it can be passed wherever
 * that is required.
 */
package cn.gallevel.bbfowner.data.bean;

import java.io.Serializable;

/**
 * Description: 菜单bean
 **/
public class MenuBean implements Serializable {
    public String menuName;
    public int menuIcon;
    public MenuBean(String menuName, int menuIcon) {
        this.menuName = menuName;
        this.menuIcon = menuIcon;
    }

    @Override
    public String toString() {
        return "MenuBean{" +
                "menuName='" + menuName + '\'' +
                ", menuIcon=" + menuIcon +
                '}';
    }
}
