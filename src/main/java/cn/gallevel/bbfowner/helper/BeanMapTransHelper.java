/*
 * Static entry point taking a string-keyed map and a target object.
 */
package cn.gallevel.bbfowner.helper;

import java.util.Map;

public class BeanMapTransHelper {
    public static void transMap2Bean(Map<String,Object> map, Object obj) {
    }
}
