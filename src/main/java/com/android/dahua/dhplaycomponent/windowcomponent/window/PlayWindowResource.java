/*
 * Reads play-window appearance settings from a layout's XML attributes once, at construction, and
 * serves them to views through IResource. Each attribute arrives as a raw string. It is either a
 * resource name that getResourceID resolves against the app package, or a literal that is parsed
 * as a number, dimension or colour. Many settings keep a pair of a resource ID and a literal
 * fallback, and their getters use the literal only when the ID is 0. Control images use numeric
 * IDs shared by getResourceID(int) and setControlImage, while toolbar button images sit in a
 * string-keyed map that the constructor fills before any lookup.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.window;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.dahua.dhplaycomponent.R;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IResource;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.CommonUtils;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.ControlColor;

import java.util.HashMap;
import java.util.Map;

public class PlayWindowResource  implements IResource {
    /**
     * Layout resource ID resolved from "Progress_View", or 0 when the attribute is missing or does
     * not resolve; with 0, getProgressView returns null.
     */
    int mProgress_View;

	/**
	 * mContext and mBtnimage are assigned first because getResourceID resolves through mContext
	 * rather than its parameter, and tryReadToolbarImageProperty writes into the map.
	 */
	PlayWindowResource(Context context, AttributeSet attrs)
	{
		mContext = context;
		mBtnimage = new HashMap<String, Integer>();
		tryReadControlImageProperty(context, attrs);
		tryReadProgressViewProperty(context, attrs);
		tryReadCloudImageProperty(context, attrs);
		tryReadWinColorProperty(context, attrs);
		
		tryReadToolbarImageProperty(context, attrs);
		tryReadToolbarTextProperty(context, attrs);
		tryReadWindowPolicyProperty(context, attrs);
		
		// The delete view is read through the declared styleable instead of the raw string lookup;
		// -1 marks an unset attribute, so the default layout in mDeleteView is kept.
		TypedArray deleteTypedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.play_com_style, 0, 0);
		int deleteViewID = deleteTypedArray.getResourceId(R.styleable.play_com_style_delete_view, -1);
	    if (deleteViewID != -1){
	    	mDeleteView = deleteViewID;
	    }
	}
	
	/**
	 * Surface and toolbar colours take separate normal and focus strings with Color.GRAY as the
	 * fallback argument, while the play window passes the same string for both states with
	 * Color.LTGRAY.
	 */
	public void tryReadWinColorProperty(Context context, AttributeSet attrs)
	{
        mSurfaceColor.setColor(context, CommonUtils.getAttrValue(attrs, "Normal_SurfaceBG"),
                                              CommonUtils.getAttrValue(attrs, "Focus_SurfaceBG"),
                                              Color.GRAY);
		
		mToolbarColor.setColor(context, CommonUtils.getAttrValue(attrs, "Normal_ToolbarBG"),
                                              CommonUtils.getAttrValue(attrs, "Focus_ToolbarBG"),
                                              Color.GRAY);
		
		mPlayWinColor.setColor(context, CommonUtils.getAttrValue(attrs, "PlayWinBG"),
                                               CommonUtils.getAttrValue(attrs, "PlayWinBG"),
                                               Color.LTGRAY);
		
		String cellBorderString = CommonUtils.getAttrValue(attrs, "CellBorderColor");
		mIDCellBorderColor = getResourceID(cellBorderString, context);
		
		// A 0 ID means the string did not name a resource, so it is parsed as a colour literal; a
		// string ControlColor does not accept gives the blue rgb(56, 149, 253) default.
		if (mIDCellBorderColor == 0){
		   mCellBorderColor = getColorByString(cellBorderString, Color.rgb(56, 149, 253));
		}
	}

    /**
     * Each image resolves to a resource ID, or 0 when the attribute is absent or unresolved;
     * getResourceID(int) serves these under IDs 1, 2 and 3.
     */
    public void tryReadControlImageProperty(Context context, AttributeSet attrs)
    {
    	String drawable = CommonUtils.getAttrValue(attrs, "Reflash_Image");
		mReflash_Image = getResourceID(drawable, context);
    	
    	drawable = CommonUtils.getAttrValue(attrs, "Open_Image");
    	mOpen_Image = getResourceID(drawable, context);
    	
    	// A missing or unparseable value leaves the scaling at 0.0; for example "1.5" gives 1.5,
    	// and "big" hits the catch and gives 0.0.
    	drawable = CommonUtils.getAttrValue(attrs, "Open_Image_Scaling");
    	if (drawable == null){
    		mOpen_Image_Scaling = 0.0;
    	}else{
    		try{
    			mOpen_Image_Scaling = Double.parseDouble(drawable);
    		}
    	    catch (Exception e) {
    	    	mOpen_Image_Scaling = 0.0;
			}
    	}


    	drawable = CommonUtils.getAttrValue(attrs, "Replay_Image");
    	mReplay_Image = getResourceID(drawable, context);
    }
    
    public void tryReadProgressViewProperty(Context context, AttributeSet attrs){

        String dr = CommonUtils.getAttrValue(attrs, "Progress_View");
        mProgress_View = getResourceID(dr, context);
    }

    /**
     * Each of the ten images resolves independently to an ID or to 0, and getResourceID(int) later
     * serves them under IDs 9 to 16, 7 and 8.
     */
    public void tryReadCloudImageProperty(Context context, AttributeSet attrs)
	{
	    	String drawable = CommonUtils.getAttrValue(attrs, "Cloud_LeftImage");
		    mCloud_LeftImage = getResourceID(drawable, context);
		    
	        	drawable = CommonUtils.getAttrValue(attrs, "Cloud_LeftUpImage");
		    mCloud_LeftUpImage = getResourceID(drawable, context);
		    
	        	drawable = CommonUtils.getAttrValue(attrs, "Cloud_LeftDownImage");
		    mCloud_LeftDownImage = getResourceID(drawable, context);
		    
	        	drawable = CommonUtils.getAttrValue(attrs, "Cloud_RightImage");
		    mCloud_RightImage = getResourceID(drawable, context);
		    
	        	drawable = CommonUtils.getAttrValue(attrs, "Cloud_RightUpImage");
		    mCloud_RightUpImage = getResourceID(drawable, context);
		    
	        	drawable = CommonUtils.getAttrValue(attrs, "Cloud_RightDownImage");
		    mCloud_RightDownImage = getResourceID(drawable, context);
		    
	        	drawable = CommonUtils.getAttrValue(attrs, "Cloud_UpImage");
		    mCloud_UpImage = getResourceID(drawable, context);
		    
	        	drawable = CommonUtils.getAttrValue(attrs, "Cloud_DownImage");
		    mCloud_DownImage = getResourceID(drawable, context);
		    
	        	drawable = CommonUtils.getAttrValue(attrs, "Cloud_InImage");
		    mCloud_InImage = getResourceID(drawable, context);
		    
	        	drawable = CommonUtils.getAttrValue(attrs, "Cloud_OutImage");
		    mCloud_OutImage = getResourceID(drawable, context);

	}
	
	/**
	 * The move flag goes through getIntByString with default 0, so "2" gives 2 and "2dp" gives a
	 * density-scaled pixel count.
	 */
	public void tryReadWindowPolicyProperty(Context context, AttributeSet attrs)
	{
		String val = CommonUtils.getAttrValue(attrs, "Win_MoveFlag");
		
		mMovePolicy = getIntByString(val, 0);
		
		val = CommonUtils.getAttrValue(attrs, "Win_ToolbarPos");
		// Only "top", in any letter case, puts the toolbar on top; a missing or other value leaves
		// it off the top.
		if (val != null && val.compareToIgnoreCase("top") == 0)
		{
			mToolbarOnTop = true;
		}else{
			mToolbarOnTop = false;
		}
	}
	
	@Override
	public int getWindowMoveFlag() {
		return mMovePolicy;
	}

	@Override
	public boolean getToolbarPosFlag() {
		return mToolbarOnTop;
	}
	
	/**
	 * All six button keys are stored even when a name does not resolve, with value 0. Every
	 * default key therefore exists after construction, and the fallback lookups in getBtnImageID
	 * depend on that.
	 */
	public void tryReadToolbarImageProperty(Context context, AttributeSet attrs)
	{
		String lpkey = "DH_ImageBtn1_Normal";
		String value = CommonUtils.getAttrValue(attrs, lpkey);
		mBtnimage.put(lpkey, getResourceID(value, context));
		
		lpkey = "DH_ImageBtn1_Focus";
		value = CommonUtils.getAttrValue(attrs, lpkey);
		mBtnimage.put(lpkey, getResourceID(value, context));
		
		lpkey = "DH_ImageBtn2_Normal";
		value = CommonUtils.getAttrValue(attrs, lpkey);
		mBtnimage.put(lpkey, getResourceID(value, context));
		
		lpkey = "DH_ImageBtn2_Focus";
		value = CommonUtils.getAttrValue(attrs, lpkey);
		mBtnimage.put(lpkey, getResourceID(value, context));
		
		lpkey = "DH_ImageBtn3_Normal";
		value = CommonUtils.getAttrValue(attrs, lpkey);
		mBtnimage.put(lpkey, getResourceID(value, context));
		
		lpkey = "DH_ImageBtn3_Focus";
		value = CommonUtils.getAttrValue(attrs, lpkey);
		mBtnimage.put(lpkey, getResourceID(value, context));
		
		// Padding and gap follow the same pair rule: a resource name wins, and otherwise a literal
		// such as "4dp" is converted through getIntByString with default 0.
		value = CommonUtils.getAttrValue(attrs, "DH_ImageBtn_PaddingRight");
		mIDBtnMarginRight = getResourceID(value, context);
		if (mIDBtnMarginRight == 0){
			mBtnMarginRight = getIntByString(value, 0);
		}
		
		value = CommonUtils.getAttrValue(attrs, "DH_ImageBtn_Gap");
		mIDBtnGap = getResourceID(value, context);
		if (mIDBtnGap == 0){
			mBtnGap = getIntByString(value, 0);
		}
	}
	
	/**
	 * Replaces one of the six default entries or adds a new key, which getToolbarImageID can then
	 * find through its key argument.
	 */
	public void setToolbarImage(String key, int drawable)
	{
		mBtnimage.put(key, drawable);
	}
	
	/**
	 * Reads the integer resource when the padding named one, else the parsed literal;
	 * getTextPaddingLeft and getImageBtnGap use the same rule.
	 */
	@Override
	public int getImageBtnPaddingRight(){
		return 	getInteger(mIDBtnMarginRight, mBtnMarginRight);
	}
	
	@Override
	public int getTextPaddingLeft()
	{
		return 	getInteger(mIDTextMarginLeft, mTextMarginLeft);
	}

	@Override
	public int getImageBtnGap()
	{
		return 	getInteger(mIDBtnGap, mBtnGap);
	}
	/**
	 * Missing text colour, height and size fall back to black, 22 and 8. A name that resolves
	 * stores only the ID, and the getters read that resource instead of the literal.
	 */
	public void tryReadToolbarTextProperty(Context context, AttributeSet attrs)
	{
		String value = CommonUtils.getAttrValue(attrs, "DH_Text");
		mIDTextString = getResourceID(value, context);

		value = CommonUtils.getAttrValue(attrs, "DH_Toolbar_TextColor");
		mIDTextColor = getResourceID(value, context);
		if (mIDTextColor == 0){
			mTextColor = getColorByString(value, Color.BLACK);
		}
		
		value = CommonUtils.getAttrValue(attrs, "DH_Toolbar_Height");
		mIDToolbarHeight = getResourceID(value, context);
		if (mIDToolbarHeight == 0){
			mToolbarHeight = getIntByString(value, 22);
		}
		
		value = CommonUtils.getAttrValue(attrs, "DH_Toolbar_TextSize");
		mIDTextSize = getResourceID(value, context);
		if (mIDTextSize == 0){
			mTextSize = getFloatByString(value, 8);
		}
		
		// A missing value defaults to 1, so the marquee is on unless the attribute parses to 0 or
		// less, such as "0".
		value = CommonUtils.getAttrValue(attrs, "DH_Toolbar_TextMarquee");
		int iTextMarquee = getIntByString(value, 1);
		if (0 < iTextMarquee)
		{
			isToolbarMarquee = true;
		}
		else
		{
			isToolbarMarquee = false;
		}
		
		
		value = CommonUtils.getAttrValue(attrs, "DH_Text_PaddingLeft");
		mIDTextMarginLeft = getResourceID(value, context);
		if (mIDTextMarginLeft == 0){
			mTextMarginLeft = getIntByString(value, 0);
		}
	}

	/**
	 * With a null type, the name must carry its type, as in "drawable/icon", and is looked up in
	 * the app package. getIdentifier returns 0 when nothing matches. The context argument is
	 * ignored in favour of mContext.
	 */
	public int getResourceID(String key, Context context)
	{
		if (key == null)
		{
			return 0;
		}
		
		return mContext.getResources().getIdentifier(key, null, mContext.getPackageName());
	}

	
	/**
	 * Returns true for "true" in any case or for an integer of at least 1, so "3" gives true;
	 * null, "0", negatives and non-numbers give false.
	 */
	public boolean getResourceValue(String key, Context context)
	{
		if (key == null)
		{
			return false;
		}
		
		if (key.compareToIgnoreCase("true") == 0)
		{
			return true;
		}else{
			try{
				int value = Integer.parseInt(key);
				if (1 <= value)
				{
					return true;
				}
			}catch (NumberFormatException e) {
				return false;
			}
		}
		
		return false;
	}
	
	
	/**
	 * An explicit key found in the map wins. Otherwise the default normal or focus key is used,
	 * and that key is present because tryReadToolbarImageProperty stores all six.
	 */
	private int getBtnImageID(String key, boolean isNormal, String strTuples, String strFocuse)
	{
		if (null != key && mBtnimage.containsKey(key))
		{
			return mBtnimage.get(key);
		}else{
			if (isNormal)
			{
				String picKey = strTuples;
				return mBtnimage.get(picKey);
			}else{
				String picKey = strFocuse;
				return mBtnimage.get(picKey);
			}
		}
	}
	
	/**
	 * Button indices 0 to 2 map to ImageBtn1 to ImageBtn3; any other index returns 0 without
	 * looking at the key.
	 */
	@Override
	public int getToolbarImageID(int imageBtnID, String key, boolean isNormal)
	{
		if (imageBtnID == 0)
		{
			return getBtnImageID(key, isNormal, "DH_ImageBtn1_Normal", "DH_ImageBtn1_Focus");
		}else if (imageBtnID == 1)
		{
			return getBtnImageID(key, isNormal, "DH_ImageBtn2_Normal", "DH_ImageBtn2_Focus");
		}else if (imageBtnID == 2)
		{
			return getBtnImageID(key, isNormal, "DH_ImageBtn3_Normal", "DH_ImageBtn3_Focus");
		}else{
			return 0;
		}
	}
	
	/**
	 * IDs 1 to 3 and 7 to 16 are images, 4 and 18 are layouts, and any other value, such as 5, 6
	 * or 17, returns 0.
	 */
	@Override
	public int getResourceID(int uID)
	{
		switch (uID) {
		case 1: return mReflash_Image;
		case 2: return mOpen_Image;
		case 3: return mReplay_Image;
	    case 9: return mCloud_LeftImage;
	    case 10: return mCloud_LeftUpImage;
	    case 11: return mCloud_LeftDownImage;
	    case 12: return mCloud_RightImage;
	    case 13: return mCloud_RightUpImage;
	    case 14: return mCloud_RightDownImage;
	    case 15: return mCloud_UpImage;
	    case 16: return mCloud_DownImage;
	    case 7: return mCloud_InImage;
	    case 8: return mCloud_OutImage;
        case 4: return mProgress_View;
        case 18: return mDeleteView;

		}
		
		return 0;
	}
	
	/**
	 * Clearing the resource ID makes getToolbarHeight return the given literal even if the
	 * attributes named an integer resource.
	 */
	protected void setToolbarHeight(int height)
	{
		mIDToolbarHeight = 0;
		mToolbarHeight = height;
	}
	
	@Override
	public int getToolbarHeight(){
		if (mIDToolbarHeight == 0)
		{
			return mToolbarHeight;
		}else{
			return mContext.getResources().getInteger(mIDToolbarHeight);
		}
	}
	
	/**
	 * Uses the same IDs as getResourceID(int) except 4 and 18, which are layouts inflated
	 * elsewhere; unknown IDs leave the view untouched.
	 */
	@Override
	public void setControlImage(int uID, View view){
	    switch (uID) {
		case 1: setReflashImage(view); break;
		case 2: setOpenImage(view); break;
		case 3: setReplayImage(view); break;
	    case 9: setLeftImage(view); break;
	    case 10: setLeftUpImage(view); break;
	    case 11: setLeftDownImage(view); break;
	    case 12: setRightImage(view); break;
	    case 13: setRightUpImage(view); break;
	    case 14: setRightDownImage(view); break;
	    case 15: setUpImage(view); break;
	    case 16: setDownImage(view); break;
	    case 7: setInImage(view); break;
	    case 8: setOutImage(view); break;
		}
	}
	
	/**
	 * A 0 ID means no resource was named, so the stored literal is returned instead of reading
	 * resources.
	 */
	private int getInteger(int valID, int valDef)
	{
		if (valID == 0)
		{
			return valDef;
		}else{
			return mContext.getResources().getInteger(valID);
		}
	}
	
	/**
	 * Uses the single-argument Resources.getColor, which reads the colour without a theme.
	 */
	private int getColor(int valID, int valDef)
	{
		if (valID == 0)
		{
			return valDef;
		}else{
			return mContext.getResources().getColor(valID);
		}
	}
	
	/**
	 * A resource is read as a dimension and converted to scaled points. The literal fallback is
	 * passed through as parsed.
	 */
	private float getTextSize(int valID, float valDef)
	{
		if (valID == 0)
		{
			return valDef;
		}else{
			// The dimension arrives in pixels and is divided back by scaledDensity; for example 24
			// px at a scaledDensity of 3 gives 8.
			return mContext.getResources().getDimension(valID) / mContext.getResources().getDisplayMetrics().scaledDensity;
		}
	}
	
	@Override
	public void setToolbarProperty(TextView textView)
	{
		// TextView.setTextSize(float) treats the value as sp, which matches the sp value produced
		// by getTextSize.
		textView.setTextSize(getTextSize(mIDTextSize, mTextSize));
		textView.setTextColor(getColor(mIDTextColor, mTextColor));
	}
	
	@Override
	public void setSurfaceNormalBackground(View container)
	{
		mSurfaceColor.setNormalBackground(container);
	}
	
	@Override
	public void setSurfaceFocusBackground(View container)
	{
		mSurfaceColor.setFocusBackground(container);
	}
	
	@Override
	public void setToolbarFocusBackground(View container)
	{
		mToolbarColor.setFocusBackground(container);
	}
	
	@Override
	public void setToolbarNormalBackground(View container)
	{
		mToolbarColor.setNormalBackground(container);
	}
	
	@Override
	public void setPlayWinBackground(View container)
	{
		mPlayWinColor.setNormalBackground(container);
	}
	
	/**
	 * Each image setter changes the background only when an image resolved; with 0 the view keeps
	 * whatever background it had.
	 */
	private void setReflashImage(View view){
		if (getResourceID(1) != 0)
		{
			view.setBackgroundResource(getResourceID(1));
	    }
	}

	private void setReplayImage(View view){
		if (getResourceID(3) != 0)
		{
			view.setBackgroundResource(getResourceID(3));
	    }
	}
	
	private void setOpenImage(View view){
		if (getResourceID(2) != 0)
		{
			view.setBackgroundResource(getResourceID(2));
	    }
	}
	
	private void setInImage(View view){
		if (getResourceID(7) != 0)
		{
			view.setBackgroundResource(getResourceID(7));
	    }
	}
	
	private void setOutImage(View view){
		if (getResourceID(8) != 0)
		{
			view.setBackgroundResource(getResourceID(8));
	    }
	}
	
	private void setLeftImage(View view){
		if (getResourceID(9) != 0)
		{
			view.setBackgroundResource(getResourceID(9));
	    }
	}

	private void setLeftUpImage(View view){
		if (getResourceID(10) != 0)
		{
			view.setBackgroundResource(getResourceID(10));
	    }
	}
	
	private void setLeftDownImage(View view){
		if (getResourceID(11) != 0)
		{
			view.setBackgroundResource(getResourceID(11));
	    }
	}

	private void setRightImage(View view){
		if (getResourceID(12) != 0)
		{
			view.setBackgroundResource(getResourceID(12));
	    }
	}

	private void setRightUpImage(View view){
		if (getResourceID(13) != 0)
		{
			view.setBackgroundResource(getResourceID(13));
	    }
	}
	
	private void setRightDownImage(View view){
		if (getResourceID(14) != 0)
		{
			view.setBackgroundResource(getResourceID(14));
	    }
	}

	private void setUpImage(View view){
		if (getResourceID(15) != 0)
		{
			view.setBackgroundResource(getResourceID(15));
	     }
    }

	private void setDownImage(View view){
		if (getResourceID(16) != 0)
		{
			view.setBackgroundResource(getResourceID(16));
	     }
	}
	
	/**
	 * A "dip" or "dp" suffix is stripped and the number is converted to pixels with that method's
	 * rounding. A "sp" suffix is only stripped, so "10sp" gives 10.0. With a density of 2, "8dip"
	 * gives 16.5 truncated to 16.
	 */
	protected float getFloatByString(String value, float def)
	{
		float ret = def;
		if (value == null)
		{
			return ret;
		}else{
			
			if (value.indexOf("dip") != -1){
				value = value.replace("dip", "");
				ret = dip2px(mContext,Float.valueOf(value));
			}else if (value.indexOf("dp") != -1){
				value = value.replace("dp", "");
				ret = dp2px(mContext, Float.valueOf(value));
			}else{
				if (value.indexOf("sp") != -1){
					value = value.replace("sp", "");
				}
				try{
					ret = Float.valueOf(value);
				}catch (NumberFormatException e) {
					return def;
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Works like getFloatByString, but a plain number is truncated, so "12.7" gives 12. "sp" is
	 * not stripped here, so "10sp" fails to parse and returns def.
	 */
	protected int getIntByString(String value, int def)
	{
		if (value == null)
		{
			return def;
		}else{
			
			if (value.indexOf("dip") != -1){
				value = value.replace("dip", "");
				return dip2px(mContext,Float.valueOf(value));
			}else if (value.indexOf("dp") != -1){
				value = value.replace("dp", "");
				return  dp2px(mContext, Float.valueOf(value));
			}else{
				float ret;
				try{
					ret = Float.valueOf(value);
				}catch (NumberFormatException e) {
					return def;
				}
				return (int)ret;
			}
		}
	}

	/**
	 * Defers the colour syntax to ControlColor; any string it rejects yields def.
	 */
	protected int getColorByString(String strCol, int def)
	{
		if (ControlColor.isColorValue(strCol))
		{
			return ControlColor.getColorValue(strCol);
		}else{
			return def;
		}
	}
	
	/** dp转px */
	public int dp2px(Context context, float dpVal) 
	{
		// Scales by densityDpi over 160 and truncates; for example 1.5 at 240 dpi gives 2.25,
		// which becomes 2.
		return (int)(dpVal*((float)(context.getResources().getDisplayMetrics().densityDpi)/160.0f));
	}

	/** dip转px */
	public int dip2px(Context context, float dipVal) 
	{
		// Scales by density and rounds half up; for example 3 at a density of 1.5 gives 4.5 plus
		// 0.5, which is 5.
		return (int)(dipVal*context.getResources().getDisplayMetrics().density+0.5f);
	}
	
	/** px转dip */
	public int px2dip(Context context, float pxVal) 
	{
	    // Divides by density and rounds half up; for example 45 px at a density of 3 gives 15.5,
	    // which truncates to 15.
	    return (int)(pxVal/context.getResources().getDisplayMetrics().density+0.5f);
	}
	
	@Override
	public boolean isToolbarTextMarquee(){
		return isToolbarMarquee;
	}
	
	@Override
	public double getOpenImageScaling(){
		return mOpen_Image_Scaling;
	}
	
	/**
	 * A resolved colour resource takes precedence; otherwise the literal parsed in
	 * tryReadWinColorProperty is returned.
	 */
	@Override
	public int getCellBorderColor(){
		if (mIDCellBorderColor == 0)
		{
			return mCellBorderColor;
		}else{
			return getColor(mIDCellBorderColor, 0);
		}
	}

    /**
     * Inflates a fresh, parentless view on every call, so callers own the result; it returns null
     * when no progress layout resolved.
     */
    @Override
    public View getProgressView() {
        View view = null;
        if(getResourceID(4) != 0){
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(getResourceID(4), null);
        }
        return view;
    }

    /**
     * The delete view defaults to play_com_default_delete_view, so this returns a view unless the
     * ID was set to 0.
     */
    @Override
    public View getDeleteView(){
    	View view=null;
    	if(getResourceID(18)!=0){
    		LayoutInflater layoutInflater=LayoutInflater.from(mContext);
    		view=layoutInflater.inflate(getResourceID(18), null);
    	}
		return view;
    }
    
    /**
     * Takes effect on the next getDeleteView call; passing 0 makes getDeleteView return null.
     */
    public void setDeleteView(int id){
    	mDeleteView=id;
    }

	int mBtnGap = 0;

	/**
	 * A nonzero value makes getToolbarHeight read this integer resource and ignore mToolbarHeight.
	 */
	int mIDToolbarHeight = 0;

	int mIDBtnMarginRight = 0;

	int mIDBtnGap = 0;

	double mOpen_Image_Scaling;

	int mTextColor = Color.BLACK;
	
	/**
	 * Maps the six DH_ImageBtn keys, plus any key added through setToolbarImage, to drawable IDs,
	 * with 0 for unresolved names.
	 */
	Map<String, Integer> mBtnimage ;

	Context mContext;

	int mBtnMarginRight = 0;

	int mToolbarHeight = 22;

	int mMovePolicy = 0;

	boolean mToolbarOnTop = false;
	
	int mOpen_Image;
	
	int mReflash_Image;
	
	int mReplay_Image;
	
	int mCloud_LeftImage;
	
	int mCloud_LeftUpImage;
	
	int mCloud_LeftDownImage;
	
	int mCloud_RightImage;
	
	int mCloud_RightUpImage;
	
	int mCloud_RightDownImage;
	
	int mCloud_UpImage;
	
	int mCloud_DownImage;
	
	int mCloud_InImage;
	
	int mCloud_OutImage;
	
	int mIDTextString;
	
	int mIDTextSize = 0;
	
	float mTextSize = 8.0f;
	
	boolean isToolbarMarquee = false;//跑马灯
	
	/**
	 * Used unless the styleable delete_view attribute or setDeleteView replaces it.
	 */
	int mDeleteView = R.layout.play_com_default_delete_view;
	
	int mCellBorderColor;
	
	/**
	 * When nonzero, getCellBorderColor reads this colour resource instead of mCellBorderColor.
	 */
	int mIDCellBorderColor;

	int mIDTextColor = 0;

	/**
	 * Set with the same string for normal and focus, and only its normal background is ever
	 * applied.
	 */
	ControlColor mPlayWinColor = new ControlColor();

	ControlColor mToolbarColor = new ControlColor();

	ControlColor mSurfaceColor = new ControlColor();

	int mIDTextMarginLeft = 0;

	int mTextMarginLeft = 0;

}
