/*
 * Click callback that receives both the dialog and the clicked view.
 */
package cn.gallevel.bbfowner.dialog.listener;

import android.view.View;

import cn.gallevel.bbfowner.dialog.AlertDialog;

public interface OnDialogClickListener {

    /**
     * 点击回调接口
     *
     * @param dialog
     * @param view
     */
    void onClick(AlertDialog dialog, View view);
}
