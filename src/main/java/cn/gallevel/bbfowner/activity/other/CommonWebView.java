/*
 * BrowserActivity under another name, plus a static helper that opens a local file in another app.
 * The helper guesses the MIME type from the file's extension and hands the file over through
 * FileProvider7 with read access only.
 */
package cn.gallevel.bbfowner.activity.other;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.FileProvider7;

import java.io.File;
import java.util.Locale;

/**
 * The in-app web page screen the app starts by this name, with the extras CommonWebView_Url,
 * CommonWebView_Title, CommonWebView_IsNeedURLTitle and More. It is BrowserActivity, which reads
 * those same extras; CommonWebView_IsShare, CommonWebView_ShowClose and CommonWebView_IsNeedNexID
 * are not used by it.
 */
public class CommonWebView extends BrowserActivity {

    /**
     * Opens a downloaded file in an app that can show it (chosen by its extension; any viewer
     * when the type is unknown).
     */
    public static void open(Context context, File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The viewer only reads the file, so no write grant is added.
        FileProvider7.setIntentDataAndType(context, intent, type == null ? "*/*" : type, file, false);
        // The context may not be an Activity, and starting an activity from such a context needs a
        // new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
