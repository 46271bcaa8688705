/*
 * Only passes its three constructors through to ListViewOnScrollView, so layouts can use this
 * class name and keep the parent's measuring.
 */
package cn.gallevel.bbfowner.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.gallevel.bbfowner.activity.survey.ListViewOnScrollView;

/**
 * 按全部内容高度测量的ListView（放在ScrollView中使用），测量方式见 ListViewOnScrollView。
 */
public class MyListView extends ListViewOnScrollView {
    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
