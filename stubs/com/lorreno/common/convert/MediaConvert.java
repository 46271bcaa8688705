// Stand-in for the open SDK's native media converter (com.lorreno.common.convert.MediaConvert, JNI):
// no converter object can be created, so every call reports an invalid handle.
package com.lorreno.common.convert;

import com.lorreno.opensdk.LCOpenSDK_ConvertListener;
import com.lorreno.opensdk.LCOpenSDK_ConvertOsdInfo;
import com.lorreno.opensdk.LCOpenSDK_Define;

/**
 * Every argument, the handle included, is ignored: createObject gives 0 and the three void calls
 * do nothing, so a listener set here is never called.
 */
public class MediaConvert {
    private static final int NO_CONVERTER = LCOpenSDK_Define.ConvertError.CONVERT_ERROR_INVALID_HANDLE;

    public static long createObject() {
        return 0;
    }

    public static void destroyObject(long handle) {
    }

    public static void setIndex(int index, long handle) {
    }

    public static void setListener(LCOpenSDK_ConvertListener listener, long handle) {
    }

    public static int startConvert(String srcPath, String dstPath, int convertType, long handle) {
        return NO_CONVERTER;
    }

    public static int startConvertReal(int convertType, String rule, long handle) {
        return NO_CONVERTER;
    }

    public static int stopConvert(long handle) {
        return NO_CONVERTER;
    }

    public static int putData(byte[] buffer, long handle) {
        return NO_CONVERTER;
    }

    public static int putDataWithOsdOpt(byte[] buffer, int length, LCOpenSDK_ConvertOsdInfo osdInfo, long handle) {
        return NO_CONVERTER;
    }
}
