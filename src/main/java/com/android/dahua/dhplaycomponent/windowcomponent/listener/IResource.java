/*
 * Supplies the look of play windows to the code that builds them: border color, paddings and gaps,
 * open-image scaling, toolbar height, position and marquee, progress and delete views, image
 * resource IDs, and background setters.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.listener;

import android.view.View;
import android.widget.TextView;

public interface IResource {

	public abstract int getCellBorderColor();
	
	public abstract int getTextPaddingLeft();
	
	public abstract int getImageBtnGap();
	
	public abstract int getImageBtnPaddingRight();
	
	public abstract double getOpenImageScaling();
	
	public abstract View getProgressView();
	
	public abstract View getDeleteView();
	
	public abstract int getWindowMoveFlag();
	
	public abstract int getToolbarHeight();

	public abstract boolean isToolbarTextMarquee();
	
	public abstract boolean getToolbarPosFlag();
	
	
	public abstract int getResourceID(int index);
	
	public abstract int getToolbarImageID(int controlID, String imageName, boolean bDetect);
	
	public abstract void setControlImage(int controlID, View view);
	
	public abstract void setToolbarProperty(TextView textView);	
	
	/**
	 * Normal and focus setters come in pairs, letting a window switch its surface and toolbar
	 * between the two states.
	 */
	public abstract void setSurfaceNormalBackground(View view);
	
	public abstract void setSurfaceFocusBackground(View view);
	
	public abstract void setPlayWinBackground(View view);

	public abstract void setToolbarNormalBackground(View view);
	
	public abstract void setToolbarFocusBackground(View view);
}
