/*
 * Symmetric AES helpers that turn a string into Base64 ciphertext and back, in two independent
 * pairs. encrypt/decrypt use the key string's bytes directly as the AES key with PKCS7 padding,
 * while encryptAES5/decryptAES5 build a 128-bit key from a SecureRandom seeded with the password
 * and use PKCS5 padding. Because key handling differs, each pair can only read what its own
 * partner wrote. All four use ECB mode and Android Base64 with DEFAULT flags.
 */
package cn.gallevel.bbfowner.helper;

import android.util.Base64;
import android.util.Log;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESHelper {

    /**
     * * 加密解密算法 执行流程如下： 1.获取Cipher实例.创建SecretKeySpec对象. 2.根据的Cipher对象的doFinal()方法完成加密或解密操作.
     * 3.对目标数据进行base64编码.
     */

    // 加密
    public static String encrypt( String sSrc ,String KEY) {
        byte[] encrypted = null;
        try {
            // The raw key bytes must be 16, 24 or 32 long for AES, or init throws. The
            // 32-character key in AESHelperTest gives a 256-bit key. Any failure in this block is
            // only logged, not rethrown.
            SecretKeySpec skeySpec = new SecretKeySpec(KEY.getBytes(), "AES");
            // "算法/模式/补码方式"
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            // sSrc.getBytes() uses the platform default charset, and decrypt turns bytes back into
            // text with the same default, so both ends must run with matching charsets.
            encrypted = cipher.doFinal(sSrc.getBytes());
        } catch (Exception e) {
            Log.d("encrypt", e.toString());
        }
        // The Base64 DEFAULT encoding may wrap lines. decrypt decodes with the same DEFAULT flag,
        // and the result is also written to the debug log.
        String result = new String(Base64.encodeToString(encrypted, Base64.DEFAULT));
        Log.d("MMM", result);
        return result;
    }

    // 解密
    public static String decrypt(String sSrc,String KEY) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(KEY.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] encrypted1 = Base64.decode(sSrc, Base64.DEFAULT);// 先用base64解码
        byte[] original = cipher.doFinal(encrypted1);
        String originalString =  new String(original);
        return originalString;
    }

    /**
     * AES加密字符串
     *
     * @param password 加密需要的密码
     * @param content 需要加密的内容
     */
    public static String encryptAES5(String content, String password) throws Exception {
        // 创建AES秘钥
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        // decryptAES5 repeats these exact steps, so decryption only works if the same password
        // yields the same generated key there. Content is encoded as UTF-8 here and decoded as
        // UTF-8 there.
        kgen.init(128, new SecureRandom(password.getBytes()));

        // 根据秘钥创建AES密码器
        SecretKey secretKey = kgen.generateKey();
        byte[] enCodeFormat = secretKey.getEncoded();
        SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);// 使用加密模式初始化密码器

        // 加密后返回
        byte[] result = cipher.doFinal(content.getBytes("utf-8"));

        return new String(Base64.encodeToString(result, Base64.DEFAULT));
    }

    /**
     * AES解密
     */
    public static String decryptAES5(String content, String password) throws Exception {
        // 创建AES秘钥
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        kgen.init(128, new SecureRandom(password.getBytes()));

        // 根据秘钥创建AES密码器
        SecretKey secretKey = kgen.generateKey();
        byte[] enCodeFormat = secretKey.getEncoded();
        SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");// 创建密码器

        cipher.init(Cipher.DECRYPT_MODE, key);// 使用解密模式初始化密码器

        // 解密后返回
        byte[] result = cipher.doFinal(Base64.decode(content, Base64.DEFAULT));

        return new String(result,"utf-8");
    }



}
