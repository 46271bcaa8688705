/*
 * Makes a ListView measure itself at the full height of all its rows instead of the height its
 * parent offers.
 */
package com.brirador.sdk.pay.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 按全部内容高度测量的ListView
 */
public class BriraDorListView extends ListView {
    public BriraDorListView(Context context) {
        super(context);
    }

    public BriraDorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BriraDorListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Any parent height spec is replaced with AT_MOST Integer.MAX_VALUE >> 2 (536870911), which
     * fits in the 30 size bits MeasureSpec leaves below its two mode bits; AT_MOST makes ListView
     * add up its rows up to that bound, while the width spec passes through untouched.
     */
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Integer.MAX_VALUE >> 2 使用很大的高度!
        heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }
}
