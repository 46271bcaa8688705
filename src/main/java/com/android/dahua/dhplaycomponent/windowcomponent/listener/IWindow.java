/*
 * Contract for one play window: its SurfaceView for display, a replaceable toolbar, open, refresh
 * and replay buttons with show/hide calls, play and stop, a Bitmap image, a wait indicator, view
 * type and stream size.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.listener;

import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public interface IWindow{

	SurfaceView getDispalyView();
	
	RelativeLayout getToolBar();
	
	void setToolBar(RelativeLayout ToolBar);


	ImageView getOpenView();
	
	void hideOpenBtn();

	void showOpenBtn();
	
	void hideRefreshBtn();

	void showRefreshBtn();
	
	ImageView getRefreshView();
	
	void showReplayBtn();
	void hideReplayBtn();
	ImageView getReplayView();

	void playVideo();

	void stopVideo();
	
	void setWindowImage(Bitmap bm);
	
	void showWaitProgress();
	
	void hideWaitProgress();

	int getViewType();
	
	void setViewType(int streamtype);
	
	void setStreamSize(int width, int height);
}
