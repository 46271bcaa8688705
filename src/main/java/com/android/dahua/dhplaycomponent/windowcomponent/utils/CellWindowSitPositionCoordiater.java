/*
 * A View that draws a selection rectangle while the user drags across a cell. setPointStart fixes
 * the first corner, setPointRect moves the opposite corner and requests a layout pass, and
 * clearDate resets both corners to the origin. onDraw orders the corners, so the rectangle comes
 * out right whichever way the drag goes.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 用于画选择区中矩形的坐标
 */
public class CellWindowSitPositionCoordiater extends View {

    /**矩形起始点的x坐标**/
    private float pointXStart;
    /**矩形起始点的y坐标**/
    private float pointYStart;
    /**矩形终点x坐标**/
    private float pointX;
    /**矩形终点y坐标**/
    private float pointY;

    public CellWindowSitPositionCoordiater(Context context) {
        super(context);
    }

    public void setPointStart(float xStart, float yStart) {
        this.pointXStart = xStart;
        this.pointYStart = yStart;
    }

    public void setPointRect(float x, float y) {
        this.pointX = x;
        this.pointY = y;
        requestLayout();
    }

    public void clearDate() {
        pointX = 0;
        pointY = 0;
        pointXStart = 0;
        pointYStart = 0;
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The smaller coordinate becomes left or top and the larger becomes right or bottom. For
        // example, start (100,80) with point (40,120) draws (40,80,100,120).
        canvas.drawRect(
                pointX > pointXStart ? pointXStart : pointX,
                pointY > pointYStart ? pointYStart : pointY,
                pointX > pointXStart ? pointX : pointXStart,
                pointY > pointYStart ? pointY : pointYStart, createPaint());
    }

    /**
     * A new Paint is built on each draw: a 2px green anti-aliased stroke, so only the outline is
     * drawn.
     */
    private Paint createPaint() {
        Paint p = new Paint();
        p.setAntiAlias(true);// 消除锯齿
        p.setStyle(Paint.Style.STROKE); // 绘制空心矩形
        p.setStrokeWidth(2.0f);
        p.setColor(Color.GREEN);
        return p;
    }

}
