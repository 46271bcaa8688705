/*
 * Builds ACTION_SEND intents and opens them through a chooser. showShare sends link text.
 * showShareForDoor writes the bitmap as a PNG in the cache folder and shares it as a content uri
 * from FileProvider7. Both go through start, which turns a missing target app into a toast.
 */
package cn.gallevel.bbfowner.wxapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.FileProvider7;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Sharing through the system share sheet (WeChat among the targets when it is installed): a page
 * link with its title, or a picture of the door password.
 */
public class Util {

    public static void showShare(String url, Activity activity, String title) {
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(activity, "没有可分享的链接", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // With an empty title the text is just the url; otherwise it is the title, a newline and
        // the url.
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(title) ? url : title + "\n" + url);
        start(activity, intent);
    }

    public static void showShareForDoor(Activity activity, Bitmap bitmap) {
        // The name is fixed, so each door share overwrites the previous picture.
        File file = new File(activity.getCacheDir(), "door_share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(activity, "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider7.getUriForFile(activity, file));
        // The read grant lets the receiving app open the content uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(activity, intent);
    }

    private static void start(Activity activity, Intent intent) {
        try {
            // Without any app that can handle the intent, ActivityNotFoundException becomes a
            // toast instead of a crash.
            activity.startActivity(Intent.createChooser(intent, "分享到"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可用于分享的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
