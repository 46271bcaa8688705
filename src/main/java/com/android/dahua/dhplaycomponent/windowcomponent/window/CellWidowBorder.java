/*
 * Redraws when colour or width changes, and the frame always follows the view's bounds.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.window;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Frame drawn around the selected cell of a page, in the given colour and width (pixels).
 */
public class CellWidowBorder extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Width in pixels; it stays 2 until setWidth is called.
     */
    private int mWidth = 2;

    public CellWidowBorder(Context context, int color) {
        super(context);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
    }

    public void setColorID(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setWidth(int width) {
        mWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStrokeWidth(mWidth);
        // A stroke is centred on its line, so the rectangle is inset by half the width to keep the
        // whole stroke inside the view. For example, width 4 draws from 2 to size minus 2.
        float half = mWidth / 2f;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, mPaint);
    }
}
