/*
 * Loads a picture in two passes: the first reads only its size, the second decodes pixels at a
 * sample size chosen from that size and the screen's.
 */
package cn.gallevel.bbfowner.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap loading and QR pictures.
 */
public class BitmapUtils {

    /**
     * Decodes a picture file scaled down (by powers of two) to about the screen's size; null if the
     * file is no picture.
     */
    public static Bitmap decodeSampledBitmapFromFile(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int reqWidth = context.getResources().getDisplayMetrics().widthPixels;
        int reqHeight = context.getResources().getDisplayMetrics().heightPixels;
        int sampleSize = 1;
        // sampleSize doubles while even the halved result would still reach the screen in either
        // dimension: a 4000x3000 file on a 1080x2340 screen stops at 2 (4000/4 = 1000 < 1080,
        // 3000/4 = 750 < 2340), giving 2000x1500.
        while (options.outWidth / (sampleSize * 2) >= reqWidth || options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** A size x size QR code of the text (QRCodeUtil.generateBitmap). */
    public static Bitmap getBitmapFromQrCodeStr(String content, int size) {
        return QRCodeUtil.generateBitmap(content, size, size);
    }
}
