/*
 * Builds a plain-text send intent from a title, a link and an optional image link, and starts the
 * system chooser from the application context.
 */
package cn.gallevel.bbfowner.util;

import android.content.Intent;

import cn.gallevel.bbfowner.application.BriraDorApplication;

/**
 * Shares a link through the system share sheet.
 */
public class ShareUtils {

    /**
     * Offers "title url" as text to the apps that take shared text. imageUrl, when given, is added
     * on its own line.
     */
    public static void share(String title, String url, String imageUrl) {
        StringBuilder text = new StringBuilder();
        if (title != null) {
            text.append(title).append(' ');
        }
        // Example: title "A", url "u" and imageUrl "i" give "A u" with "i" on the next line; a
        // null url adds nothing.
        text.append(url == null ? "" : url);
        if (imageUrl != null) {
            text.append('\n').append(imageUrl);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(send, "分享到");
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; without
        // it Android throws.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BriraDorApplication.getInstance().startActivity(chooser);
    }
}
