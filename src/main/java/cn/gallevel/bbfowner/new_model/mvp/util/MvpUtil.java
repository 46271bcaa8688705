/*
 * Reads the type arguments a class passes to its generic superclass: Foo extends Base<A, B> yields
 * [A, B].
 */
package cn.gallevel.bbfowner.new_model.mvp.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class MvpUtil {
    public static Type[] getSuperClassGenricTypeArray(Class clazz) {
        Type type = clazz.getGenericSuperclass();
        // This cast throws ClassCastException if the superclass has no type arguments.
        ParameterizedType paramType = (ParameterizedType) type;
        Type[] actualTypeArguments = paramType.getActualTypeArguments();
        return actualTypeArguments;
    }
}
