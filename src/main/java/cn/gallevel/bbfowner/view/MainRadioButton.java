/*
 * Draws a red dot over a radio button to flag something unread. setShowSmallDot stores the flag
 * and asks for a redraw, and onDraw paints the dot after the normal button drawing. The dot goes
 * at the top-right corner of the top compound icon, or inside the top-right padding when there is
 * no top icon.
 */
package cn.gallevel.bbfowner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 底部导航按钮，可在顶部图标的右上角显示一个小红点（有未读消息时）。
 */
public class MainRadioButton extends RadioButton {
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius in pixels, 4dp times the screen density: 12px at density 3.
     */
    private final float mDotRadius;
    private boolean mShowSmallDot;

    public MainRadioButton(Context context) {
        this(context, null);
    }

    public MainRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDotPaint.setColor(Color.RED);
        mDotRadius = 4 * context.getResources().getDisplayMetrics().density;
    }

    public void setShowSmallDot(boolean showSmallDot) {
        // Redraws only on a real change, so repeated calls with the same value do nothing.
        if (mShowSmallDot != showSmallDot) {
            mShowSmallDot = showSmallDot;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mShowSmallDot) {
            return;
        }
        // getCompoundDrawables returns left, top, right, bottom, so index 1 is the icon above the
        // text.
        Drawable top = getCompoundDrawables()[1];
        float cx;
        float cy;
        // cx lands on the icon's right edge: a 300px-wide button with a 60px icon gives 150 + 30 =
        // 180. cy puts the dot's top on the top padding line.
        if (top != null) {
            // The top icon is drawn centred horizontally below the top padding.
            cx = getWidth() / 2f + top.getBounds().width() / 2f;
            cy = getPaddingTop() + mDotRadius;
        } else {
            // Without a top icon the dot is inset by one radius from the right and top padding, so
            // the whole circle stays inside the content area.
            cx = getWidth() - getPaddingRight() - mDotRadius;
            cy = getPaddingTop() + mDotRadius;
        }
        // Drawn after super.onDraw, so the dot sits on top of the icon and text.
        canvas.drawCircle(cx, cy, mDotRadius, mDotPaint);
    }
}
