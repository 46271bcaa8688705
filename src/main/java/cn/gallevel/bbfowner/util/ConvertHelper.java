/*
 * Maps SQLite rows by reflection: each row gets a new instance from the class's no-argument
 * constructor, and each column is matched to a public instance field and read with the Cursor
 * getter for that field's type. cursor2VOList leaves the cursor open for its caller; sql2VO runs
 * its own query and always closes it.
 */
package cn.gallevel.bbfowner.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps query rows onto objects: each column goes into the public field of the same name (case
 * ignored). Columns with no such field, and null values, are skipped.
 */
public class ConvertHelper {

    /** One object of class cZ per remaining row of the cursor. */
    public static List cursor2VOList(Cursor cursor, Class cZ) {
        List<Object> list = new ArrayList<Object>();
        // moveToNext starts from the cursor's current position: a fresh cursor yields every row,
        // one already moved yields only the rest; the cursor is not closed here.
        while (cursor.moveToNext()) {
            list.add(row2VO(cursor, cZ));
        }
        return list;
    }

    /** The first row of the query as an object of class cZ; null when there is no row. */
    public static Object sql2VO(SQLiteDatabase db, String sql, Class cZ) {
        // The query takes no selection arguments, so every value must already be written into sql.
        Cursor cursor = db.rawQuery(sql, null);
        try {
            return cursor.moveToFirst() ? row2VO(cursor, cZ) : null;
        } finally {
            // Closing in finally releases the cursor even when mapping throws.
            cursor.close();
        }
    }

    private static Object row2VO(Cursor cursor, Class cZ) {
        try {
            // A class without an accessible no-argument constructor makes the whole call fail with
            // the RuntimeException below.
            Object vo = cZ.getDeclaredConstructor().newInstance();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                Field field = findField(cZ, cursor.getColumnName(i));
                // A null column leaves the field at its initial value, such as 0, false or null.
                if (field != null && !cursor.isNull(i)) {
                    setField(vo, field, cursor, i);
                }
            }
            return vo;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot map a row onto " + cZ.getName(), e);
        }
    }

    private static Field findField(Class cZ, String column) {
        // getFields also returns public fields inherited from superclasses; names match ignoring
        // case, so column USER_NAME fills user_name but not userName.
        for (Field field : cZ.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && field.getName().equalsIgnoreCase(column)) {
                return field;
            }
        }
        return null;
    }

    private static void setField(Object vo, Field field, Cursor cursor, int i) throws IllegalAccessException {
        Class<?> type = field.getType();
        // Fields of any other type, such as char or Date, stay unset; primitive and boxed forms
        // share a branch because Field.set unboxes or stores the boxed value as the field needs.
        if (type == String.class) {
            field.set(vo, cursor.getString(i));
        } else if (type == int.class || type == Integer.class) {
            field.set(vo, cursor.getInt(i));
        } else if (type == long.class || type == Long.class) {
            field.set(vo, cursor.getLong(i));
        } else if (type == double.class || type == Double.class) {
            field.set(vo, cursor.getDouble(i));
        } else if (type == float.class || type == Float.class) {
            field.set(vo, cursor.getFloat(i));
        } else if (type == boolean.class || type == Boolean.class) {
            // Booleans come from an integer column: 0 gives false, any other value true.
            field.set(vo, cursor.getInt(i) != 0);
        } else if (type == short.class || type == Short.class) {
            field.set(vo, cursor.getShort(i));
        } else if (type == byte[].class) {
            field.set(vo, cursor.getBlob(i));
        }
    }
}
