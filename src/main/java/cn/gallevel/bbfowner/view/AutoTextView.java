/*
 * Single-line text switcher that shows one notice at a time and reports taps. The switcher builds
 * its two TextViews through makeView. next() installs slide-up animations, and the following
 * setText plays them: the new text enters from below while the old text leaves upward. A tap
 * anywhere on the view goes to the registered onTextClickListener, if one is set.
 */
package cn.gallevel.bbfowner.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * 上下滚动的单行公告文字：next()之后再setText，新文字从下方滚入、旧文字向上滚出。
 * 点击时回调 onTextClickListener。
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private static final long DURATION = 500;
    private onTextClickListener mOnTextClickListener;

    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFactory has to run before any text is set, because ViewSwitcher obtains its two child
        // views from makeView at this point.
        setFactory(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTextClickListener != null) {
                    mOnTextClickListener.onClick();
                }
            }
        });
    }

    @Override
    public View makeView() {
        TextView tv = new TextView(getContext());
        tv.setSingleLine(true);
        // Long notices are cut to one row ending in an ellipsis instead of wrapping.
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return tv;
    }

    /**
     * 下一次setText时向上滚动切换
     */
    public void next() {
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /**
     * Offsets are fractions of the child's own height: slide(1f, 0f) moves from one full height
     * below into place, and slide(0f, -1f) moves from place to one height above. Both run for
     * DURATION, 500 ms.
     */
    private static Animation slide(float fromY, float toY) {
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        anim.setDuration(DURATION);
        return anim;
    }

    public void setOnTextClickListener(onTextClickListener listener) {
        mOnTextClickListener = listener;
    }

    public interface onTextClickListener {
        void onClick();
    }
}
