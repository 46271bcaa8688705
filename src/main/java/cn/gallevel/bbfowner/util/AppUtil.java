/*
 * Groups small activity helpers that share no state. The consent dialog builds its message as
 * styled text with two clickable titles. Each title opens CommonWebView with the address BWebLink
 * gives for its link type and the title without its brackets. Either button closes the dialog;
 * only the agree button stores consent through LocalStoreSingleton.
 */
package cn.gallevel.bbfowner.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.data.bean.BWebLink;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;

/**
 * App-level helpers: version, dialling and the privacy-consent dialog.
 */
public class AppUtil {

    /** Result of the privacy-consent dialog. */
    public interface OnRequestPrivacyListener {
        void onPrivacyGranted();

        void onPrivacyDenied();
    }

    public static String getVersionName(Context context) {
        return Utils.getVersion(context);
    }

    /** Opens the dialler with the number filled in; the user places the call. */
    public static void callPhone(Activity activity, String number) {
        // ACTION_DIAL only opens the dialler, so no call permission is needed; the number goes
        // into the tel: URI exactly as given.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        activity.startActivity(intent);
    }

    public static void showServicePrivacyDialog(Activity activity, OnRequestPrivacyListener listener) {
        showServicePrivacyDialog(activity, listener, "同意", "不同意");
    }

    /**
     * Asks the user to accept the service agreement and the privacy policy (each opens in the web
     * screen). Accepting is stored, so the dialog is not shown again, and then reported; refusing
     * is only reported.
     */
    public static void showServicePrivacyDialog(final Activity activity, final OnRequestPrivacyListener listener,
                                                String agreeText, String refuseText) {
        SpannableStringBuilder text = new SpannableStringBuilder(
                "感谢您使用本应用！我们非常重视您的个人信息和隐私保护。在使用前，请您仔细阅读");
        // Titles go through appendLink so each becomes a link; the numbers are the link types
        // passed on to BWebLink.getUrl.
        appendLink(activity, text, "《用户服务协议》", 1);
        text.append("和");
        appendLink(activity, text, "《用户隐私政策》", 5);
        text.append("，了解我们收集、使用、存储您个人信息的情况以及您享有的权利。如您同意，请点击“")
                .append(agreeText).append("”开始使用我们的服务。");

        TextView message = new TextView(activity);
        // A TextView stands in for setMessage so its movement method can be set; padding is 20 dp
        // at the sides, half that on top and none below.
        int padding = Utils.dp2px(activity, 20);
        message.setPadding(padding, padding / 2, padding, 0);
        message.setText(text);
        // Without LinkMovementMethod the ClickableSpans are drawn, but taps on them never reach
        // onClick.
        message.setMovementMethod(LinkMovementMethod.getInstance());

        // Not cancelable, so back presses and outside taps do not close it; it ends only through
        // one of the two buttons.
        new AlertDialog.Builder(activity)
                .setTitle("服务协议和隐私政策")
                .setView(message)
                .setCancelable(false)
                .setPositiveButton(agreeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Consent is stored even when listener is null, and before the callback
                        // runs.
                        LocalStoreSingleton.getInstance().storeServicePrivacyStatus();
                        if (listener != null) {
                            listener.onPrivacyGranted();
                        }
                    }
                })
                .setNegativeButton(refuseText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onPrivacyDenied();
                        }
                    }
                })
                .show();
    }

    private static void appendLink(final Activity activity, SpannableStringBuilder text, final String title, final int linkType) {
        // start is the length before the title is added, so the span covers exactly the title's
        // characters.
        int start = text.length();
        text.append(title);
        // EXCLUSIVE_EXCLUSIVE keeps text appended afterwards, such as the following 和, out of the
        // link.
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, CommonWebView.class);
                intent.putExtra("CommonWebView_Url", BWebLink.getUrl(linkType));
                // The first and last characters are dropped, so 《用户服务协议》 becomes 用户服务协议 as the web
                // screen's title.
                intent.putExtra("CommonWebView_Title", title.substring(1, title.length() - 1));
                activity.startActivity(intent);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
