// Stand-in for the open SDK's native stream decrypter (com.lorreno.common.crypt.Decrypter, JNI):
// nothing can be decrypted; every call reports an internal error.
package com.lorreno.common.crypt;

import com.lorreno.opensdk.LCOpenSDK_Define;

public class Decrypter {
    private static final int NO_DECRYPTER = LCOpenSDK_Define.DecryptResult.DEC_INTERNAL_ERROR;

    public void initDecrypter(int cryptRule) {
    }

    public int decryptDataWithHead(byte[] srcBuf, int srcBufLen, String password, byte[] dstBuf, int[] dstBufLen) {
        return NO_DECRYPTER;
    }

    public int decryptDataWithoutHead(byte[] srcBuf, int srcBufLen, String password, byte[] dstBuf, int[] dstBufLen) {
        return NO_DECRYPTER;
    }
}
