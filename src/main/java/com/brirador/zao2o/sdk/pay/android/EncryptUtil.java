/*
 * Provides AES encryption in ECB mode with PKCS5 padding, whose ciphertext travels as Base64 text,
 * and a matching decryption. It also provides an MD5 hex digest of a string joined with a key.
 */
package com.brirador.zao2o.sdk.pay.android;

import com.alipay.sdk.pay.demo.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {

	/**
	 * AES加密
	 * @param sSrc 源字符串
	 * @param sKey 密钥
	 * @return 加密后Base64编码字符串
	 * @throws Exception
	 */
    public static String aesEncrypt(String sSrc, String sKey) throws Exception {
        // A null text or key yields null instead of an exception. Other failures, such as a bad
        // key length, propagate to the caller.
        if (sSrc == null || sKey == null)
            return null;
        
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes are used directly, so they must number 16, 24 or 32, or init
        // throws. A 32-character ASCII key gives AES-256.
        SecretKeySpec keySpec = new SecretKeySpec(sKey.getBytes("utf-8"), "AES");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));
        return Base64.encode(encrypted);
    }

    /**
     * AES解密
     * @param sSrc Base64编码字符串
     * @param sKey 密钥
     * @return 解密后的字符串
     * @throws Exception
     */
    public static String aesDecrypt(String sSrc, String sKey) throws Exception {  
        if (sSrc == null || sKey == null)
            return null;
        
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");  
        SecretKeySpec keySpec = new SecretKeySpec(sKey.getBytes("utf-8"), "AES");
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        // Decoding the Base64 first reverses the last step of aesEncrypt. doFinal then strips the
        // PKCS5 padding and throws if the padding is malformed.
        byte[] encrypted1 = Base64.decode(sSrc);
        byte[] original = cipher.doFinal(encrypted1);
        return new String(original,"utf-8");
    }
    
    /**
     * 对src+key做MD5，输出小写十六进制字符串，出错时返回null
     */
    public final static String md5(String src, String key) {  
    	char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',  
                'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v' };
    	try {  
            byte[] strTemp = (src+key).getBytes();  
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");  
            mdTemp.update(strTemp);  
            byte[] md = mdTemp.digest();  
            int j = md.length;  
            char str[] = new char[j * 2];  
            int k = 0;  
            for (int i = 0; i < j; i++) {  
                byte byte0 = md[i];  
                // The byte is sign-extended to an int, so the mask keeps only the high nibble. For
                // example, 0xA3 becomes 0xFFFFFFA3, shifts to 0x0FFFFFFA, masks to 10 and maps to
                // 'a'. Only indexes 0 to 15, that is '0' to 'f', are ever reached.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];  
                str[k++] = hexDigits[byte0 & 0xf];  
            }  
            return new String(str);  
        } catch (Exception e) {  
            e.printStackTrace(); 
        }  
        return null;
    }  
}
