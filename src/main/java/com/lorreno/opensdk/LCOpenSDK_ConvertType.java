/*
 * Immutable wrapper: the constructor fixes the target type without checking it, and the type is
 * only read back through getConvertType.
 */
package com.lorreno.opensdk;

/**
 * Target format of a conversion, one of LCOpenSDK_Define.MediaConvertType.
 */
public class LCOpenSDK_ConvertType {
    private final int convertType;

    public LCOpenSDK_ConvertType(int convertType) {
        this.convertType = convertType;
    }

    public int getConvertType() {
        return convertType;
    }
}
