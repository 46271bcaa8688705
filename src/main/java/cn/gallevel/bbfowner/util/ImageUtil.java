/*
 * Rounds bitmap corners by drawing through a mask, and loads head pictures into an ImageView with
 * Glide. Both head loaders use shared circle-crop options whose placeholder and error image are
 * the app icon. The URL variant uses Glide's normal caches, while the Uri variant bypasses them.
 */
package cn.gallevel.bbfowner.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.widget.ImageView;

import com.brirador.sgwy.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Bitmap rounding and round head pictures.
 */
public class ImageUtil {

    /** A copy of the bitmap with its corners rounded by radius pixels. */
    public static Bitmap toRoundCorner(Bitmap bitmap, int radius) {
        // ARGB_8888 keeps an alpha channel, so the cut-off corners stay transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The rounded rectangle is drawn first as the mask. With SRC_IN, the bitmap drawn next
        // keeps only the pixels where the mask is opaque, so swapping these two steps would leave
        // the picture square.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /** Shows the picture at url cropped to a circle; the app icon while loading or on failure. */
    public static void setCircleHead(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(headOptions()).into(imageView);
    }

    /**
     * Shows a local picture cropped to a circle. It is read again every time, because the same
     * file is rewritten when the user picks a new head picture.
     */
    public static void setCircleHead(Context context, Uri uri, ImageView imageView) {
        // Skipping both the memory cache and the disk cache makes Glide decode the file anew each
        // time, at the cost of a full read on every call.
        Glide.with(context).load(uri)
                .apply(headOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(imageView);
    }

    private static RequestOptions headOptions() {
        return RequestOptions.circleCropTransform().placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher);
    }
}
