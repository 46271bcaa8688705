/*
 * Callbacks around dragging a PlayWindow to a delete view: attaching it, tracking left/top while
 * moving, showing and hiding it at an x/y point with a boolean result, and removing a window by
 * index.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.listener;

import android.view.View;

import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;

public interface IDeleteViewListener {
	
	public void onAttachToParent(PlayWindow playWindow, View view);
	
	public void onMovingWindow(PlayWindow playWindow, View view, int left, int top);
	
	public void onShowDeleteView(PlayWindow playWindow, View view);
	
	public void onRemoveWindow(int index);

	public boolean onHideDeleteView(PlayWindow playWindow, View view, int x, int y);

}
