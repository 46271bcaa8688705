/*
 * JUnit checks that run the AES helpers on fixed inputs; they pass unless a call throws. The
 * constructor also runs testDecrypt and prints any failure.
 */
package cn.gallevel.bbfowner.helper;

import org.junit.Test;

public class AESHelperTest {

    @Test
    public void testEncrypt() throws Exception {
        String value = "12345";
        String encryptedValue = AESHelper.encrypt(value, "01234567890123456789012345678901");
    }

    @Test
    public void testDecrypt() throws Exception {
        String encryptedValue = "UIG1Qfz8uwKGJzsYMCuWRA==";
        // Uses the password-derived pair, so encrypt's output would not decode here.
        String value = AESHelper.decryptAES5(encryptedValue, "01234567890123456789012345678901");

    }

    public AESHelperTest() {

        try {
            testDecrypt();
        } catch (Exception pE) {
            pE.printStackTrace();
        }

    }
}
