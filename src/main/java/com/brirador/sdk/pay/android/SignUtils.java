/*
 * Decodes the key, builds a Signature for the chosen algorithm, feeds it the UTF-8 bytes of the
 * content and returns the result Base64-encoded.
 */
package com.brirador.sdk.pay.android;

import com.alipay.sdk.pay.demo.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Signs Alipay order text with the merchant's RSA private key (PKCS#8, Base64): SHA256withRSA
 * for RSA2, SHA1withRSA otherwise.
 */
public class SignUtils {

    /**
     * Returns the Base64 signature, or null when the key is missing or not a valid key.
     */
    public static String sign(String content, String privateKey, boolean rsa2) {
        try {
            // The key text is Base64-decoded into a PKCS#8 spec, the form KeyFactory takes for a
            // private key.
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey)));
            Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encode(signature.sign());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
