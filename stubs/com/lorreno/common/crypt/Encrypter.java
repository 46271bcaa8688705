// Stand-in for the open SDK's native stream encrypter (com.lorreno.common.crypt.Encrypter, JNI):
// nothing can be encrypted or verified; every call reports an internal error.
package com.lorreno.common.crypt;

import com.lorreno.opensdk.LCOpenSDK_Define;

public class Encrypter {
    private static final int NO_ENCRYPTER = LCOpenSDK_Define.EncryptResult.ENC_INTERNAL_ERROR;

    public void initEncrypter(int cryptRule) {
    }

    public void destroyEncrypter() {
    }

    public int encryptData(byte[] srcBuf, int srcBufSize, String password, int startIndex,
                           int maxEncryptedSize, byte[] dstBuf, int[] errorCode) {
        if (errorCode != null && errorCode.length > 0) {
            errorCode[0] = NO_ENCRYPTER;
        }
        return NO_ENCRYPTER;
    }

    public int verifyCrypt(String pwdFlag, String password, byte[] passKey, int[] keyLen) {
        return NO_ENCRYPTER;
    }

    public boolean computeSecretKey(String encPassword, byte[] dstKey, int[] dstKeyLen) {
        return false;
    }
}
