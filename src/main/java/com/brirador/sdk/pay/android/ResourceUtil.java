/*
 * Resolves resource IDs by name at runtime, always in the calling context's own package, with one
 * helper per resource type: layout, string, drawable, style, id and color.
 */
package com.brirador.sdk.pay.android;

import android.content.Context;

public class ResourceUtil {

	/**
	 * Each helper returns 0 when no resource of that name and type exists, so callers should check
	 * for 0 before using the result.
	 */
	public static int getLayoutId(Context ac, String layout_name) { 
		return ac.getResources().getIdentifier(layout_name, "layout", ac.getPackageName());
	}	
	
	public static int getStringId(Context ac, String string_name) { 
		return ac.getResources().getIdentifier(string_name, "string", ac.getPackageName());
	}
	
	public static int getDrawableId(Context ac, String id_name) { 
		return ac.getResources().getIdentifier(id_name, "drawable", ac.getPackageName());
	}
	 
	public static int getStyleId(Context ac, String id_name) { 
		return ac.getResources().getIdentifier(id_name, "style", ac.getPackageName());
	}

	public static int getId(Context ac, String id_name) { 
		return ac.getResources().getIdentifier(id_name, "id", ac.getPackageName());
	}
	
	public static int getColorId(Context ac, String id_name) { 
		return ac.getResources().getIdentifier(id_name, "color", ac.getPackageName());
	}
}
