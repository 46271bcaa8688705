/*
 * Adds a left-side label to a normal TextView. The constructor reads the label's text, colour and
 * size, using the view's own colour and size as defaults. onMeasure widens a non-exact width by
 * the label's width, and onDraw paints the label after the text, vertically centred and past any
 * left drawable. setTagText requests both a new layout and a redraw, because the label changes the
 * width.
 */
package cn.gallevel.bbfowner.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.brirador.sgwy.R;

/**
 * 带标签文字的TextView：标签（app:tagText 或 setTagText）画在左侧、垂直居中，
 * 普通文字按gravity显示（设置行里通常靠右）。标签颜色、字号默认与正文相同。
 */
public class XTextView extends AppCompatTextView {
    private final TextPaint mTagPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String mTagText;

    public XTextView(Context context) {
        this(context, null);
    }

    public XTextView(Context context, AttributeSet attrs) {
        // Passing textViewStyle makes the theme's default TextView style apply, as for a plain
        // TextView.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public XTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XTextView);
        mTagText = a.getString(R.styleable.XTextView_tagText);
        // The defaults are captured at construction, so a later text colour or size change does
        // not affect the label.
        mTagPaint.setColor(a.getColor(R.styleable.XTextView_tagTextColor, getCurrentTextColor()));
        mTagPaint.setTextSize(a.getDimension(R.styleable.XTextView_tagTextSize, getTextSize()));
        a.recycle();
    }

    public void setTagText(String tagText) {
        mTagText = tagText;
        requestLayout();
        invalidate();
    }

    public String getTagText() {
        return mTagText;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        // An exact width is kept as given, and the label simply draws within it. A missing or
        // empty label changes nothing.
        if (mTagText == null || mTagText.isEmpty() || mode == MeasureSpec.EXACTLY) {
            return;
        }
        // wrap_content leaves room for the tag beside the text
        int width = getMeasuredWidth() + (int) Math.ceil(mTagPaint.measureText(mTagText));
        // Example: text measured at 200 plus a 57.3px label gives 200 + 58 = 258, then the AT_MOST
        // limit of 240 caps it at 240.
        if (mode == MeasureSpec.AT_MOST) {
            width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
        }
        setMeasuredDimension(width, getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTagText == null || mTagText.isEmpty()) {
            return;
        }
        // scrollX and scrollY are added because the canvas is in scrolled coordinates; this keeps
        // the label fixed in place.
        float x = getPaddingLeft() + getScrollX();
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // Index 0 is the left drawable; the label starts after it and its padding.
            x += left.getBounds().width() + getCompoundDrawablePadding();
        }
        Paint.FontMetrics fm = mTagPaint.getFontMetrics();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f + getScrollY();
        // Same centring as the digits elsewhere: the baseline is the centre minus the mean of
        // ascent and descent.
        canvas.drawText(mTagText, x, centerY - (fm.ascent + fm.descent) / 2f, mTagPaint);
    }
}
