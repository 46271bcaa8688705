/*
 * A ListView that always measures its height against an effectively unbounded AT_MOST limit, while
 * keeping the parent's width spec unchanged.
 */
package com.brirador.zao2o.sdk.pay.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class BriraDorListView extends ListView {

	public BriraDorListView(Context context)
	{
		super(context);
	}



	public BriraDorListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}



	public BriraDorListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}



	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int widthSpec = widthMeasureSpec;

		// 以AT_MOST最大高度测量，使列表完整展开所有条目
		int heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);

		super.onMeasure(widthSpec, heightSpec);

	}

}
