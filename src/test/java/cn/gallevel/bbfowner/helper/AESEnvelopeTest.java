/*
 * Checks that AESHelper's encrypt produces what a plain JVM reads as base64 of AES/ECB with PKCS5
 * padding over the UTF-8 JSON envelope, and that decrypt reverses it. The envelope is decrypted
 * independently with javax.crypto, then with AESHelper itself. A second test expects decrypting
 * under a different key to throw.
 */
package cn.gallevel.bbfowner.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** The request body every job sends is the AES encryption of its JSON envelope, and a reply decrypts back. */
@RunWith(RobolectricTestRunner.class)
public class AESEnvelopeTest {
    /**
     * 32 ASCII characters give a 32-byte key, which means AES-256 when used as raw UTF-8 bytes.
     */
    private static final String KEY = "01234567890123456789012345678901";

    @Test
    public void envelopeIsAesEcbOfTheJsonAndDecryptsBack() throws Exception {
        String envelope = "{\"Request\":{\"Head\":{\"NWCode\":\"8003\",\"NWVersion\":\"1\"},\"Data\":{\"Account\":\"13800000000\"}}}";
        String body = AESHelper.encrypt(envelope, KEY);
        assertNotEquals(envelope, body);

        // What a server on a plain JVM sees: AES/ECB with PKCS#5/7 padding over base64.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key is used as its raw UTF-8 bytes, with no derivation step.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        // The MIME decoder accepts line breaks inside the base64 text.
        String seen = new String(cipher.doFinal(Base64.getMimeDecoder().decode(body)), StandardCharsets.UTF_8);
        JSONObject head = JSON.parseObject(seen).getJSONObject("Request").getJSONObject("Head");
        assertEquals("8003", head.getString("NWCode"));

        // The helper's decrypt must return the exact original string.
        assertEquals(envelope, AESHelper.decrypt(body, KEY));
    }

    @Test(expected = Exception.class)
    public void replyUnderAnotherKeyIsRefused() throws Exception {
        // Any exception passes the test; decrypting must not silently return text.
        AESHelper.decrypt(AESHelper.encrypt("{\"Response\":{}}", KEY), "abcdefghijabcdefghijabcdefghij12");
    }
}
