/*
 * Wraps Dialog so callers can fill a layout without a custom subclass: the constructor sets up the
 * window and content, and getView finds child views once and keeps them in a sparse array.
 */
package cn.gallevel.bbfowner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;

/**
 * The app's dialog: a window without title or frame that shows one layout and gives its views by
 * id. Made by DialogManager.
 */
public class AlertDialog extends Dialog {
    private final SparseArray<View> mViews = new SparseArray<View>();

    public AlertDialog(Context context, int layoutId) {
        super(context);
        // Must come before setContentView; requesting a window feature after the content is set
        // throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own shape and corners show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** The view with this id in the dialog's layout (looked up once). */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }
}
