/*
 * Encodes text as a QR code with ZXing and copies the module matrix into an RGB_565 bitmap, one
 * pixel at a time.
 */
package cn.gallevel.bbfowner.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * QR code pictures.
 */
public class QRCodeUtil {

    /** A width x height QR code of the text, black on white; null if it cannot be encoded. */
    public static Bitmap generateBitmap(String content, int width, int height) {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        // UTF-8 keeps non-ASCII text intact, and a margin of 1 leaves a narrow quiet zone around
        // the code.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // ZXing throws IllegalArgumentException for empty content or a negative size; both
            // cases end in null, as a WriterException does.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // The pixels are row-major: column x of row y sits at y * width + x, so x 3, y 2 in a
            // 100-wide code lands at 203.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // RGB_565 is enough for two colors and takes half the memory of ARGB_8888.
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException | IllegalArgumentException e) {
            Log.e("QRCodeUtil", "generateBitmap", e);
            return null;
        }
    }
}
