/*
 * Callback that passes the dialog and one value of type T.
 */
package cn.gallevel.bbfowner.dialog.listener;

import cn.gallevel.bbfowner.dialog.AlertDialog;

public interface OnDialogActionListener<T> {

    /**
     * 执行操作
     *
     * @param t
     */
    void onAction(AlertDialog dialog, T t);
}
