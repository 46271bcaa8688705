/*
 * Makes camera photos upright. readPictureDegree turns the EXIF orientation tag into 0, 90, 180 or
 * 270 degrees. amendRotatePhoto rotates the decoded photo by that amount and saves it as a JPEG in
 * the cache folder. Any failure falls back to returning the original path.
 */
package cn.gallevel.bbfowner.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns camera photos upright.
 */
public class PhotoBitmapUtils {

    /**
     * Path of an upright copy of the photo: the photo itself when its EXIF data asks for no
     * rotation, otherwise a rotated JPEG written to the app's cache folder. The original path when
     * the photo cannot be read or written.
     */
    public static String amendRotatePhoto(String path, Context context) {
        int degree = readPictureDegree(path);
        if (degree == 0) {
            return path;
        }
        // The whole photo is decoded at full size, since it has to be rotated and saved again.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return path;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The filter flag smooths the result; at 90 or 270 degrees the copy's width and height are
        // swapped.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The copy is named after the original, so rotating the same file again overwrites the
        // earlier copy.
        File out = new File(context.getCacheDir(), "rotate_" + new File(path).getName());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            rotated.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            return out.getAbsolutePath();
        } catch (IOException e) {
            Log.e("PhotoBitmapUtils", "amendRotatePhoto", e);
            return path;
        }
    }

    private static int readPictureDegree(String path) {
        try {
            // A missing tag reads as normal; mirrored orientations fall to the default case and
            // stay unrotated.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
