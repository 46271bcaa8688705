/*
 * Static helpers for the lock's BLE protocol. They build and read frame header bytes, derive a
 * per-device AES key, and encrypt or decrypt payloads with it. They also read big-endian unsigned
 * numbers and NUL-terminated UTF-8 text from byte buffers, and format time zone labels. Both
 * encryption paths pass their key through getKey, which mixes a short key with a 16-byte array;
 * decryptValue builds that short key from the device MAC. The readers use fixed offsets without
 * bounds checks, so callers must pass long enough buffers.
 */
package com.velvara.technology.bluetoothsdk.protocol.Base;

import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.view.View;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Utils {


    /**
     * The high bits mark the frame kind (0x80 secure, 0x40 plain) and are added to the payload
     * length plus one; a 5-byte payload gives 0x46 plain or 0x86 secure. resolveDataLength
     * reverses this.
     */
    public static byte computeHeaderByte(byte[] data, boolean ispSecureCommand) {
        byte header = 0;
        if (ispSecureCommand) {
            header = (byte) (0x80 + (0xff & (data.length + 0x01)));
        } else {
            header = (byte) (0x40 + (0xff & (data.length + 0x01)));
        }
        return header;
    }

    /**
     * A null name counts as not encrypted; otherwise the result depends only on whether the name
     * contains the marker substring.
     */
    public static boolean isEncrypt(String devName) {
        return devName != null && devName.contains("DH-ASL81XXE");
    }

    /**
     * Formats the zone's offset with the "ZZZZ" pattern for the current instant and wraps it with
     * BidiFormatter in the default locale's direction, so the offset's signs and digits keep their
     * order in right-to-left layouts. When daylight is true, a space and the long zone name
     * ("zzzz") are appended.
     */
    public static String getTimeZoneText(TimeZone tz, boolean daylight) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("ZZZZ");
        sdf.setTimeZone(tz);
        String gmtText = sdf.format(date);
        BidiFormatter bidiFormatter = BidiFormatter.getInstance();
        boolean trl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) ==
                View.LAYOUT_DIRECTION_RTL;
        gmtText = bidiFormatter.unicodeWrap(gmtText, trl ? TextDirectionHeuristics.RTL :
                TextDirectionHeuristics.LTR);
        String isDaylight = "";
        if (daylight) {
            sdf = new SimpleDateFormat("zzzz");
            sdf.setTimeZone(tz);
            isDaylight = " " + sdf.format(date);
        }
        return gmtText + isDaylight;
    }

    /**
     * Returns null instead of throwing when the key is missing or not exactly 16 bytes. PKCS5
     * padding rounds the output up to the next multiple of 16, so 10 input bytes give 16 and 16
     * input bytes give 32.
     */
    private static byte[] Encrypt(byte[] sSrc, byte[] sKey) throws Exception {

        // 判断Key是否正确
        if (sKey == null) {

            return null;
        }
        // 判断Key是否为16位
        if (sKey.length != 16) {

            return null;
        }

        byte[] raw = sKey;
        byte[] data = new byte[sSrc.length];

        for (int i = 0; i < sSrc.length; i++) {
            data[i] = sSrc[i];
        }
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(data);


        return encrypted;
    }

    /**
     * Uses the same key rules as Encrypt, but any failure, including cipher errors, returns null
     * instead of propagating.
     */
    private static byte[] Decrypt(byte[] sSrc, byte[] sKey) throws Exception {
        try {
            // 判断Key是否正确
            if (sKey == null) {
                return null;
            }
            // 判断Key是否为16位
            if (sKey.length != 16) {
                return null;
            }


            // NoPadding accepts only whole blocks, so trailing bytes past the last full 16-byte
            // block are dropped; a 20-byte input decrypts only its first 16 bytes. Padding is not
            // stripped, so the output is exactly that truncated length.
            int encrypted_len = (int) (sSrc.length / 16) * 16;
            byte[] encrypted = new byte[encrypted_len];
            byte[] raw = sKey;
            for (int i = 0; i < encrypted_len; i++) {
                encrypted[i] = sSrc[i];
            }
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] originalBytes = cipher.doFinal(encrypted);
            return originalBytes;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Each result byte is imei[i] XORed with key[unsigned imei[i] % 6]; for example, imei[i] =
     * 0x0A selects key[4] because 10 % 6 = 4. imei needs at least 16 bytes and key at least 6,
     * otherwise an index exception is thrown.
     */
    private static byte[] getKey(byte[] key, byte[] imei) {

        byte[] reselutkey = new byte[16];

        for (int i = 0; i < 16; i++) {
            reselutkey[i] = (byte) (imei[i] ^ key[(int) (imei[i] & 0x00ff) % 6]);
        }

        return reselutkey;
    }


    /**
     * Key derivation runs inside the try, so a short key or imei prints a stack trace and returns
     * null, just as a cipher failure does.
     */
    public static byte[] encrypt(byte[] key, byte[] imei, byte[] encryptBytes) {

        try {
            return Encrypt(encryptBytes, getKey(key, imei));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * The short key is the device's GATT MAC, reversed by gennerateDeviceSecretKey, and is mixed
     * with device.getKey(). Failures inside Decrypt give null, but an exception while deriving the
     * key falls back to returning the input unchanged.
     */
    public static byte[] decryptValue(Device device, byte value[]) {

        byte[] decryptValue = null;

        try {
            decryptValue = Decrypt(value, getKey(gennerateDeviceSecretKey
                    (device.getGatt().getDevice().getAddress()), device.getKey()));

        } catch (Exception ex) {
            ex.printStackTrace();
            decryptValue = value;
        }

        return decryptValue;
    }

    /**
     * Splits on colons and parses each part as hex, storing the parts in reverse order:
     * "01:02:03:04:05:06" becomes bytes 06 05 04 03 02 01. A non-hex part throws
     * NumberFormatException.
     */
    public static byte[] gennerateDeviceSecretKey(String mac) {

        String macSplit[] = mac.split(":");
        byte[] key = new byte[macSplit.length];

        for (int i = 0; i < macSplit.length; i++) {
            int macbyte = Integer.parseInt(macSplit[i], 16);
            key[macSplit.length - i - 1] = (byte) macbyte;
        }

        return key;
    }

    /**
     * Reads big-endian, with buf[pos] as the most significant byte: 00 00 01 02 gives 258.
     */
    public static long unsigned4BytesToInt(byte[] buf, int pos) {
        int firstByte = 0;
        int secondByte = 0;
        int thirdByte = 0;
        int fourthByte = 0;
        int index = pos;
        firstByte = (0x000000FF & ((int) buf[index]));
        secondByte = (0x000000FF & ((int) buf[index + 1]));
        thirdByte = (0x000000FF & ((int) buf[index + 2]));
        fourthByte = (0x000000FF & ((int) buf[index + 3]));
        // The int shift can come out negative; masking with 0xFFFFFFFFL restores the unsigned
        // value, so FF FF FF FF gives 4294967295 rather than -1.
        return ((long) (firstByte << 24 | secondByte << 16 | thirdByte << 8 | fourthByte)) & 0xFFFFFFFFL;
    }


    /**
     * Reads big-endian in the range 0..65535: 01 02 gives 258.
     */
    public static long unsigned2BytesToInt(byte[] buf, int pos) {
        int firstByte = 0;
        int secondByte = 0;

        int index = pos;
        firstByte = (0x000000FF & ((int) buf[index]));
        secondByte = (0x000000FF & ((int) buf[index + 1]));

        return ((long) (firstByte << 8 | secondByte)) & 0xFFFFFFFFL;
    }

    /**
     * Reads only the first four bytes, big-endian. Masking each byte keeps the long unsigned.
     */
    public static long byteArrayToLong(byte[] byteArray) {
        long value = 0;
        for (int i = 0; i < 4; i++) {
            value = value << 8 | byteArray[i] & 0x000000FF;
        }
        return value;
    }

    /**
     * Decodes data[start, end) as UTF-8 and stops at the first NUL character, so a zero-padded
     * fixed buffer yields only its text. end < start throws NegativeArraySizeException.
     */
    public static String byte2String(byte[] data, int start, int end) {
        byte[] tmp = new byte[end - start];
        for (int i = start; i < end; i++) {
            tmp[i - start] = data[i];
        }
        String name = "";
        try {
            name = new String(tmp, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int index = name.indexOf(0);
        if (index == -1) {
            return name;
        } else {
            return name.substring(0, index);
        }

    }


    /**
     * The * quantifier lets an empty string match. Only ASCII digits pass, and null throws.
     */
    public static boolean isNumberPassword(String psw) {

        String regExp = "^[0-9]*$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(psw);
        return m.matches();

    }

    /**
     * Reverses computeHeaderByte: a header with bit 7 set is negative as a byte and has 128 taken
     * off; any other header has 64 taken off. Both 0x86 and 0x46 give 6, which is the payload
     * length plus one.
     */
    public static int resolveDataLength(byte value) {

        if (value < 0) {
            return (value & 0xff) - 128;
        }

        return (value & 0xff) - 64;

    }
}
