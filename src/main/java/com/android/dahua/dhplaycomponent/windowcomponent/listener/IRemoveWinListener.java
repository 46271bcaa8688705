/*
 * Callback that receives the index of a window to remove.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.listener;

public interface IRemoveWinListener {
	public void onRemoveWindow(int index);
}
