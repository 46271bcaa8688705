/*
 * Subclass of the X5 SDK WebView that only forwards the three standard constructors, so layouts
 * can declare it by this class name.
 */
package cn.gallevel.bbfowner.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 腾讯X5内核的WebView（X5内核不可用时X5 SDK自动使用系统WebView），页面的设置与回调由使用它的Activity配置。
 */
public class X5WebView extends WebView {
    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public X5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
