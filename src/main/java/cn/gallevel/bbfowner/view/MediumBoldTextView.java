/*
 * Thickens text by drawing every glyph both filled and outlined with a thin stroke, just before
 * the normal TextView drawing.
 */
package cn.gallevel.bbfowner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 中粗体文字：在正常字重上加一道细描边，比普通文字粗、比bold细。
 */
public class MediumBoldTextView extends AppCompatTextView {
    /**
     * Raw pixels, not scaled by density, so the same 0.8px outline is used on every screen.
     */
    private static final float STROKE_WIDTH = 0.8f;

    public MediumBoldTextView(Context context) {
        super(context);
    }

    public MediumBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediumBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // getPaint is the paint the TextView draws its text with, so the style set here is what
        // super.onDraw uses. It is reapplied on every draw.
        Paint paint = getPaint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(STROKE_WIDTH);
        super.onDraw(canvas);
    }
}
