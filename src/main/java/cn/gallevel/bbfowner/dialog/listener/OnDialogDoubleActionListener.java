/*
 * Callback that receives two values of independent types, without a dialog.
 */
package cn.gallevel.bbfowner.dialog.listener;

public interface OnDialogDoubleActionListener<T, E> {

    /**
     * 执行操作
     *
     * @param t
     */
    void onAction(T t, E e);
}
