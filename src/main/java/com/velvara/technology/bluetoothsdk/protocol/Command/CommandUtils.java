/*
 * Helpers for the guard protocol: building an open-guard frame from a hex identification string,
 * and AES-128 in ECB mode for encrypting payloads and decrypting keys. GuardCommand uses Decrypt
 * to recover its key and Encrypt to cipher its data before framing. Both cipher methods return
 * null when the key is null or not 16 bytes long.
 */
package com.velvara.technology.bluetoothsdk.protocol.Command;

import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CommandUtils {

    private static final String TAG = "CommandUtils";
    /**
     * GuardCommand passes this as the command byte of every encrypted frame.
     */
    public static final int CIPHER_TEXT = 14;
    public static final int GUARD_FRAME_HEADER = 0x5A;
    public static final int FRAME_LENGTH = 0x10;
    public static final int FRAME_MAX_DATA_LENGTH = 0x0e;
    /**
     * Added to the data byte count to form the lead byte of the last guard frame.
     */
    public static final int TRANSLATE_END = 0x80;
    public static final int TRANSLATE_BYTE = 0x51;
    public static final byte[] DECRYPT_KEY = new byte[]{
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    /**
     * identification must be an even-length hex string, two characters per byte; an odd length
     * throws StringIndexOutOfBoundsException and non-hex text throws NumberFormatException.
     * Example: "A1B2" gives a 7-byte frame 5A 0E 03 00 A1 B2 BE.
     */
    public static byte[] generateOpenGuardCommandData(String identification) {
        int length = identification.getBytes().length / 2;
        // header(4) + data + checksum(1)
        byte[] frameData = new byte[length + 5];
        frameData[0] = (byte) GUARD_FRAME_HEADER;
        frameData[1] = 0x0e;
        // The third byte is the data length plus one.
        frameData[2] = (byte) (length + 1);
        frameData[3] = 0;
        byte[] identificationBytes = identification.getBytes();
        for (int i = 0, index = 0; i < identificationBytes.length; i += 2, index++) {
            String tmp = "" + identification.charAt(i) + identification.charAt(i + 1);
            frameData[index + 4] = (byte) Integer.parseInt(tmp, 16);
        }
        frameData[frameData.length - 1] = 0;
        // Compound addition on a byte wraps modulo 256, so the last byte ends up as the low eight
        // bits of the sum of every earlier byte.
        for (int i = 0; i < frameData.length - 1; i++) {
            frameData[frameData.length - 1] += frameData[i];
        }
        frameData[frameData.length - 1] &= 0xff;
        return frameData;
    }


    /**
     * AES加密
     *
     * @param data 原始数据
     * @param key  秘钥
     * @return
     * @throws Exception
     */
    public static byte[] Encrypt(byte[] data, byte[] key) throws Exception {

        if (key == null) {
            return null;
        }
        //判断Key是否为16位
        if (key.length != 16) {
            return null;
        }

        byte[] raw = key;
        // A null data throws here. With PKCS5 padding the output is always a whole number of
        // 16-byte blocks, and a full extra block is added when the input is already aligned: 16
        // bytes in gives 32 out.
        byte[] input = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            input[i] = data[i];
        }
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        //"算法/模式/补码方式"
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(input);


        return encrypted;
    }

    /**
     * AES解密
     *
     * @param encrypt 原始密码数据
     * @param key     秘钥
     * @return
     * @throws Exception
     */
    public static byte[] Decrypt(byte[] encrypt, byte[] key) throws Exception {
        // Every exception, including a null encrypt, is logged and ends in a null return, so this
        // method never actually throws to its caller.
        try {
            if (key == null) {
                return null;
            }
            // 判断Key是否为16位
            if (key.length != 16) {
                return null;
            }
            // NoPadding rejects partial blocks, so the input is cut down to whole 16-byte blocks.
            // For example, 20 bytes decrypts only the first 16, and under 16 bytes leaves nothing
            // to decrypt.
            int length = encrypt.length / 16;
            length = length * 16;
            byte[] newEncrypt = new byte[length];
            for (int i = 0; i < length; i++) {
                newEncrypt[i] = encrypt[i];
            }
            byte[] raw = key;
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");//"算法/模式/补码方式"
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            try {
                Log.d(TAG, "length: " + length);
                byte[] decrypted = cipher.doFinal(newEncrypt);
                return decrypted;
            } catch (Exception e1) {
                Log.d(TAG, e1.toString());
            }
        } catch (Exception e2) {
            Log.d(TAG, e2.toString());
        }
        return null;
    }
}
