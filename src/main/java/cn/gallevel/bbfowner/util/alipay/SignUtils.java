/*
 * Decodes a Base64 PKCS#8 RSA private key, signs the UTF-8 bytes of the content with SHA1withRSA
 * or SHA256withRSA, and returns the signature as Base64. Any failure is logged and yields null, so
 * callers must check for null before building the signed order text.
 */
package cn.gallevel.bbfowner.util.alipay;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA signing of Alipay order texts with the merchant's PKCS#8 private key (Base64).
 */
public class SignUtils {
    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";
    private static final String SIGN_SHA256RSA_ALGORITHMS = "SHA256WithRSA";

    /** SHA1withRSA ("RSA") signature of content, Base64; null if the key is unusable. */
    public static String sign(String content, String privateKey) {
        return sign(content, privateKey, false);
    }

    /** rsa2: SHA256withRSA ("RSA2") instead of SHA1withRSA. */
    public static String sign(String content, String privateKey, boolean rsa2) {
        // The broad catch handles a malformed key, an unavailable algorithm and null input the
        // same way.
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance(rsa2 ? SIGN_SHA256RSA_ALGORITHMS : SIGN_ALGORITHMS);
            signature.initSign(key);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the signature on one line, with no line breaks inside the order text
            // it is placed into.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e("SignUtils", "sign", e);
            return null;
        }
    }
}
