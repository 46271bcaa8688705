/*
 * Holds one shared constant, the type code string "SERVER".
 */
package cn.gallevel.bbfowner.logic;

public class HomeFragmentCommonLogic {

    public static final String TYPE_CODE_SERVER = "SERVER";
}
