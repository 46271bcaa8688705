/*
 * Provides AES encryption and decryption of UTF-8 text with Base64 as the encrypted form, plus a
 * salted MD5 hex digest. aesEncrypt and aesDecrypt undo each other when given the same password
 * string, whose bytes are used directly as the key; md5 hashes code followed by salt.
 */
package com.brirador.sdk.pay.android;

import com.alipay.sdk.pay.demo.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {

 	// used for AES encrypt or decrypt	
	public static String aesEncrypt(String content, String passwdStr) throws Exception {
		// Null content or password returns null rather than throwing.
		if (content == null || passwdStr == null)
			return null;
		
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

		// The UTF-8 password bytes are the key itself, so they must be 16, 24 or 32 bytes long or
		// init throws.
		SecretKeySpec key = new SecretKeySpec(passwdStr.getBytes("utf-8"), "AES");

		cipher.init(Cipher.ENCRYPT_MODE, key);
		
		// PKCS5 padding fills to whole 16-byte blocks, so 5 input bytes give 16 encrypted bytes
		// and 16 input bytes give 32.
		byte[] encrypted = cipher.doFinal(content.getBytes("utf-8"));
		
		String encode = Base64.encode(encrypted);
		
		return encode;
	}

	public static String aesDecrypt(String content, String passwdStr)  throws Exception {
		if (content == null || passwdStr == null)
			return null;
		
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		
		SecretKeySpec key = new SecretKeySpec(passwdStr.getBytes("utf-8"), "AES");

		cipher.init(Cipher.DECRYPT_MODE, key);

		byte[] encrypted = Base64.decode(content);
		
		// A wrong key or altered data usually fails the padding check here and throws.
		byte [] original = cipher.doFinal(encrypted);
		
		String originalStr = new String(original, "utf-8");
		
		return originalStr;
	}
	
	public static final String md5(String code, String salt) {  
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',  
                'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n',  
                'o', 'p', 'q', 'r', 's', 't', 'u', 'v' };  
        try {  
            // Uses the platform default charset, while the AES methods fix UTF-8.
            byte[] btInput = (code + salt).getBytes();  
            // 获得MD5摘要算法的 MessageDigest 对象  
            MessageDigest mdInst = MessageDigest.getInstance("MD5");  
            // 使用指定的字节更新摘要  
            mdInst.update(btInput);  
            // 获得摘要  
            byte[] md = mdInst.digest();  
            // 把摘要转换成十六进制的字符串形式  
            int j = md.length;  
            char str[] = new char[j * 2];  
            int k = 0;  
            for (int i = 0; i < j; i++) {  
                byte byte0 = md[i];  
                // Each byte gives two characters, high nibble first; masking with 0xf drops
                // sign-extended bits, so 0xAB gives "ab". The 16 MD5 bytes give 32 characters, and
                // only hexDigits 0 to f are ever used.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];  
                str[k++] = hexDigits[byte0 & 0xf];  
            }  
            return new String(str);  
        } catch (Exception e) {  
            e.printStackTrace();  
            // Any failure prints the stack trace and returns null instead of throwing.
            return null;  
        }  
    }  

}
