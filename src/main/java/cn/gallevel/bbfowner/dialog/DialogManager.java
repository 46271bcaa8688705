/*
 * Single eager instance whose methods each build a dialog, show it and return it, so the caller
 * can dismiss it later. The loading and list dialogs use the app's own AlertDialog with fixed
 * layouts; the list rows reuse the list-view ViewHolder and are filled by the caller's listener.
 * The confirm dialog uses the platform AlertDialog builder.
 */
package cn.gallevel.bbfowner.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.gallevel.bbfowner.adapter.common.ViewHolder;
import cn.gallevel.bbfowner.dialog.listener.OnDialogListListener;

import com.brirador.sgwy.R;

import java.util.List;

/**
 * Makes and shows the app's common dialogs.
 */
public class DialogManager {
    private static final DialogManager instance = new DialogManager();

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        return instance;
    }

    /**
     * Shows a loading dialog with the message (its view is R.id.tv_dialog_message). Back closes
     * it; a touch outside does not.
     */
    public AlertDialog showLoading(Context context, String message) {
        AlertDialog dialog = new AlertDialog(context, R.layout.dialog_core_loading);
        ((TextView) dialog.getView(R.id.tv_dialog_message)).setText(message);
        // Dialogs are cancelable by default, which is why Back still closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Shows a titled list of items, each item's layout filled by the listener, which also gets the
     * dialog so an item can close it.
     */
    public <T> AlertDialog showListDialog(final Context context, final List<T> data, final int itemLayoutId,
                                          String title, final OnDialogListListener<T> listener) {
        final AlertDialog dialog = new AlertDialog(context, R.layout.dialog_core_list);
        ((TextView) dialog.getView(R.id.tv_dialog_core_title)).setText(title);
        ListView listView = dialog.getView(R.id.lv_dialog_core_list);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // A null list shows no rows; getItem and getView are then never called, so they
                // need no null check.
                return data == null ? 0 : data.size();
            }

            @Override
            public Object getItem(int position) {
                return data.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // All rows share itemLayoutId, so a recycled row view always matches and its
                // holder is reused.
                ViewHolder holder = ViewHolder.get(context, convertView, parent, itemLayoutId, position);
                listener.convert(holder, data.get(position), position, dialog);
                return holder.getConvertView();
            }
        });
        dialog.show();
        // Returned already showing; the caller dismisses it, or a row does so through the
        // listener.
        return dialog;
    }

    /** Shows a message with a confirm and a cancel button. */
    public android.app.AlertDialog showConfirmDialog(Context context, String message, String okText, String cancelText,
                                                     boolean cancelable, DialogInterface.OnClickListener okListener,
                                                     DialogInterface.OnClickListener cancelListener) {
        // show() both builds and displays the dialog. A button click always dismisses it after
        // calling its listener, and a null listener just dismisses it. With cancelable false, Back
        // does not close it.
        return new android.app.AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener)
                .show();
    }
}
