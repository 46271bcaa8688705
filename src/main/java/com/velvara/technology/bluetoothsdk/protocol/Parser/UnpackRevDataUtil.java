/*
 * Turns raw bytes received from a device into payloads and Java objects. decriptAndUnpack decrypts
 * a frame through Utils, checks it with isFrameValid and returns the payload; dataToObject and
 * dataToList then fill objects by reflection, walking fields marked with FieldSort in their order
 * and consuming bytes for byte fields, byte arrays and nested objects. combine joins packet bodies
 * into one buffer when they share the id in byte 1, each body length coming from byte 0 through
 * Utils.resolveDataLength. All methods are static and keep no state.
 */
package com.velvara.technology.bluetoothsdk.protocol.Parser;

import com.velvara.technology.bluetoothsdk.protocol.Base.Device;
import com.velvara.technology.bluetoothsdk.protocol.Base.Utils;
import com.velvara.technology.bluetoothsdk.protocol.Beans.FieldSort;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class UnpackRevDataUtil {

    /**
     * A frame that fails the check raises LockException with code 2, the value of ERROR_DATA.
     */
    public static byte[] decriptAndUnpack(Device device, byte[] value) throws LockException {
        value = Utils.decryptValue(device, value);
        if (!isFrameValid(value)) {
            throw new LockException(2);
        } else {
            // Byte 4 is the payload length, read unsigned; for example 0x03 copies bytes 5 to 7,
            // which isFrameValid has already made sure exist.
            int len = value[4] & 255;
            byte[] unpackData = new byte[len];
            System.arraycopy(value, 5, unpackData, 0, len);
            return unpackData;
        }
    }

    /**
     * Splits data from offSet into consecutive records of structLen bytes, each filled into a
     * fresh instance of cls; returns null if cls cannot be instantiated.
     */
    public static List dataToList(int offSet, byte[] data, Class cls, int structLen) {
        try {
            List list = new ArrayList();
            Object obj = cls.newInstance();
            byte[] buff = new byte[structLen];
            byte[] clear = new byte[structLen];

            // position advances by what dataToObject reports, while the copy window advances by i
            // * structLen, so the two stay aligned only when each record consumes exactly
            // structLen bytes; for example 10 bytes, offSet 2 and structLen 4 give records from
            // bytes 2 and 6, ending at position 10.
            for(int i = 0, position = offSet; position < data.length; obj = cls.newInstance()) {
                // Clears buff before each copy so a short final record is zero-padded instead of
                // keeping bytes from the previous one.
                System.arraycopy(clear, 0, buff, 0, structLen);
                System.arraycopy(data, i * structLen + offSet, buff, 0, Math.min(structLen, data.length - (i * structLen + offSet)));
                position += dataToObject(0, buff, obj);
                ++i;
                // obj is added before the loop update creates the next instance, so each list
                // element is a distinct object.
                list.add(obj);
            }

            return list;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fills obj from data starting at offSet and returns the offset just past the last byte
     * consumed. Fields are placed into slots by FieldSort.order, and the slot array is as long as
     * the number of annotated fields, so each order must fall below that count.
     */
    public static int dataToObject(int offSet, byte[] data, Object obj) {
        ArrayList<Field> dataFields = getAllFields(obj);
        Field[] fields = new Field[dataFields.size()];

        int k;
        for(k = 0; k < dataFields.size(); ++k) {
            FieldSort fieldSort = (FieldSort)((Field)dataFields.get(k)).getAnnotation(FieldSort.class);
            if (fieldSort != null) {
                int index = fieldSort.order();
                // An order at or beyond the field count is dropped rather than placed.
                if (index < fields.length) {
                    fields[index] = (Field)dataFields.get(k);
                }
            }
        }

        for(k = 0; k < fields.length; ++k) {
            fields[k].setAccessible(true);
            // When data runs out, the remaining fields keep their current values and the offset,
            // now at or past data.length, is returned.
            if (offSet >= data.length) {
                return offSet;
            }

            try {
                Object value = fields[k].get(obj);
                // The field's current value decides the handling: an existing array is filled in
                // place, so array fields must be pre-sized to set how many bytes they take.
                if (value != null && value.getClass().isArray()) {
                    // resolveArrayData returns the index of the last byte read
                    offSet = resolveArrayData(offSet, value, data) + 1;
                } else if (fields[k].getType() == Byte.TYPE) {
                    // A byte field takes exactly one byte.
                    fields[k].set(obj, data[offSet]);
                    ++offSet;
                } else {
                    // Any other field type is created with its no-argument constructor and filled
                    // recursively from the same offset, so nested structures are read inline.
                    Object object = fields[k].getType().newInstance();
                    offSet = dataToObject(offSet, data, object);
                    fields[k].set(obj, object);
                }
            } catch (IllegalAccessException e) {
                // A reflection failure is printed and the field skipped without advancing offSet.
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }

        return offSet;
    }

    /**
     * Copies bytes into a possibly nested array and returns the index of the last byte written.
     * Row number element of a nested array starts at offSet plus element times the row length; for
     * example a byte[2][3] at offset 10 fills bytes 10 to 12 and 13 to 15 and returns 15.
     */
    private static int resolveArrayData(int offSet, Object arrayObj, byte[] data) {
        if (arrayObj.getClass().isArray()) {
            int len = Array.getLength(arrayObj);
            int position = offSet;

            for(int element = 0; element < len; ++element) {
                Object value = Array.get(arrayObj, element);
                if (value.getClass().isArray()) {
                    position = resolveArrayData(Array.getLength(value) * element + offSet, value, data);
                } else {
                    position = offSet + element;
                    // When data ends first, the out-of-range index is returned, so the caller's
                    // next offset lies past data.length and dataToObject stops at its next field.
                    if (position >= data.length) {
                        return position;
                    }

                    Array.set(arrayObj, element, data[position]);
                }
            }

            return position;
        } else {
            return offSet;
        }
    }

    /**
     * Walks the object's class and then each superclass, so subclass fields come first; this list
     * order does not matter because dataToObject reorders by FieldSort.order.
     */
    public static ArrayList<Field> getAllFields(Object object) {
        ArrayList<Field> list = new ArrayList();

        for(Class clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            Field[] fields = clazz.getDeclaredFields();
            int count = fields.length;

            for(int j = 0; j < count; ++j) {
                Field field = fields[j];
                if ((FieldSort)field.getAnnotation(FieldSort.class) != null) {
                    list.add(field);
                }
            }
        }

        return list;
    }

    /**
     * Makes two passes: the first sums each packet's body length to size the result, the second
     * copies each body starting at byte 2. An empty list gives an empty array.
     */
    public static byte[] combine(List<byte[]> list) {
        int index = 0;
        int i = 0;
        int k = 0;

        while(true) {
            if (k >= list.size()) {
                byte[] result = new byte[index];
                int position = 0;

                for(k = 0; k < list.size(); ++k) {
                    if (k == 0) {
                        // Byte 1 of the first packet, read unsigned, is the reference that every
                        // later packet is compared with; a mismatch abandons the partial result.
                        i = list.get(k)[1] & 255;
                        System.arraycopy(list.get(k), 2, result, position, Utils.resolveDataLength(list.get(k)[0]) - 1);
                    } else {
                        // every packet must carry the same sequence id as the first one
                        if (i != (list.get(k)[1] & 255)) {
                            return null;
                        }

                        System.arraycopy(list.get(k), 2, result, position, Utils.resolveDataLength(list.get(k)[0]) - 1);
                    }

                    position += Utils.resolveDataLength(list.get(k)[0]) - 1;
                }

                return result;
            }

            // Body length is the value resolved from byte 0 minus one; for example packets whose
            // byte 0 resolves to 5 and 3 give a result of 4 + 2 = 6 bytes.
            index += Utils.resolveDataLength(((byte[])list.get(k))[0]) - 1;
            ++k;
        }
    }

    public static boolean isFrameValidLength(byte[] frame) {
        // frame must be non-empty; for example a 20-byte packet passes only if byte 0 resolves to
        // 18.
        return Utils.resolveDataLength(frame[0]) == frame.length - 2;
    }

    // frame: header(0xA6), x, 0x06, x, len, data[len], checksum of all preceding bytes
    public static boolean isFrameValid(byte[] value) {
        // A frame needs at least 6 bytes, five header bytes and a checksum, even with an empty
        // payload; null fails here.
        if (value != null && value.length >= 6) {
            if ((value[0] & 255) != 166) {
                return false;
            } else if ((value[2] & 255) != 6) {
                return false;
            } else {
                int len = value[4] & 255;
                // Rejects frames too short for the declared payload plus checksum, so the reads
                // below stay in bounds; extra trailing bytes are allowed.
                if (value.length < 6 + len) {
                    return false;
                }
                int checkSum = 0 + (value[0] & 255);
                checkSum += value[1] & 255;
                checkSum += value[2] & 255;
                checkSum += value[3] & 255;
                checkSum += value[4] & 255;

                for(int i = 5; i < 5 + len; ++i) {
                    checkSum += value[i] & 255;
                }

                // The sum of header and payload bytes is taken modulo 256; for example bytes A6 01
                // 06 00 01 05 sum to 166 + 1 + 6 + 0 + 1 + 5 = 179, so the checksum byte must be
                // 0xB3.
                int checkValue = checkSum >= 256 ? checkSum % 256 : checkSum;
                return checkValue == (value[5 + len] & 255);
            }
        } else {
            return false;
        }
    }
}
