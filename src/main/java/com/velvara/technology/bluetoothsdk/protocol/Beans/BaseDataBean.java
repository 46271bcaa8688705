/*
 * Base for reply beans whose fields carry FieldSort tags. toString places the fields returned by
 * UnpackRevDataUtil.getAllFields into slots by their order value. It then prints each field's name
 * followed by its signed byte values, one field per line, flattening nested arrays.
 */
package com.velvara.technology.bluetoothsdk.protocol.Beans;

import com.velvara.technology.bluetoothsdk.protocol.Parser.UnpackRevDataUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;

public abstract class BaseDataBean {

    @Override
    public String toString() {

        StringBuilder content = new StringBuilder();

        ArrayList<Field> fieldArray = UnpackRevDataUtil.getAllFields(this);

        // There is one slot per collected field. A field whose order is at or past the field count
        // is skipped, so orders should run 0..n-1 over the bean's fields.
        Field[] fields = new Field[fieldArray.size()];

        for (int i = 0; i < fieldArray.size(); i++) {
            FieldSort fieldSort = fieldArray.get(i).getAnnotation(FieldSort.class);
            if (fieldSort != null) {
                int order = fieldSort.order();
                if (order < fields.length) {
                    fields[order] = fieldArray.get(i);

                }
            }
        }

        for (int i = 0; i < fields.length; i++) {

            Field field = fields[i];

            try {
                Object fieldValue = field.get(this);

                // Array fields are detected at runtime so that byte[] and byte[][] both go through
                // resolveArrayData.
                if (fieldValue.getClass().isArray()) {
                    int arrayLength = Array.getLength(fieldValue);
                    content.append(field.getName());
                    resolveArrayData(fieldValue, content);
                    content.append("\n");
                } else {
                    // Non-array values are cast straight to byte, so only byte fields print this
                    // way.
                    byte fieldValueByte = (byte) field.get(this);
                    content.append(field.getName() + " " + fieldValueByte);
                    content.append("\n");
                }

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }



        return content.toString();
    }

    /**
     * Recurses into nested arrays row by row: a byte[4][5] field prints 20 values in order.
     */
    private static void resolveArrayData(Object fieldValue, StringBuilder content) {

        if (fieldValue.getClass().isArray()) {
            int arrayLength = Array.getLength(fieldValue);

            for (int i = 0; i < arrayLength; i++) {
                Object value = Array.get(fieldValue, i);
                if (value.getClass().isArray()) {
                    int arrayLength2 = Array.getLength(value);
                    resolveArrayData(value, content);
                } else {
                    content.append(" " + (byte) Array.get(fieldValue, i));
                }
            }
        }
    }
}
