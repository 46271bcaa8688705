/*
 * Fills a view holder for one list item at a position, with its dialog.
 */
package cn.gallevel.bbfowner.dialog.listener;

import cn.gallevel.bbfowner.adapter.common.ViewHolder;
import cn.gallevel.bbfowner.dialog.AlertDialog;

public interface OnDialogListListener<T> {

    void convert(ViewHolder viewHolder, T t, int position, AlertDialog dialog);
}
