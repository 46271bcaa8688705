/*
 * Draws nothing until coordinate data is set, and redraws whenever the data is set or cleared.
 * Each draw strokes every region polygon of the fish-eye map at 2 px, then one rectangle from the
 * sub-window table for the selected id. Colours come from the info's id-to-colour map, with green
 * as the fallback.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.android.dahua.dhplaycomponent.windowcomponent.entity.WinCoordinateInfo;

import java.util.Map;

/**
 * Layer over a fish-eye cell: outlines each child window's region inside the main window in that
 * child's colour, and frames the selected sub-window (thicker when it is the main window).
 */
public class CellWidowFishEyeCoordiater extends View {
    /**
     * Null means there is nothing to draw. setCoordinateData sets it and reInit clears it, and
     * both request a redraw.
     */
    private WinCoordinateInfo mInfo;
    /**
     * One paint serves every shape. Stroke style is set once, while width and colour are reset
     * before each shape.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CellWidowFishEyeCoordiater(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setCoordinateData(WinCoordinateInfo info) {
        mInfo = info;
        invalidate();
    }

    public void reInit() {
        mInfo = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mInfo == null) {
            return;
        }
        Map<Integer, int[][]> regions = mInfo.getFishEyeCoordinate();
        if (regions != null) {
            mPaint.setStrokeWidth(2.0f);
            for (Map.Entry<Integer, int[][]> region : regions.entrySet()) {
                Path path = outline(region.getValue());
                if (path != null) {
                    mPaint.setColor(colorOf(region.getKey()));
                    canvas.drawPath(path, mPaint);
                }
            }
        }
        int[][] subWins = mInfo.getSubWinCoordinateMap();
        int selected = mInfo.isSelectMainWindow() ? mInfo.getMainWinID() : mInfo.getChildID();
        // An id outside the table, negative ones included, draws no frame instead of throwing.
        if (subWins != null && selected >= 0 && selected < subWins.length) {
            int[] r = subWins[selected];
            mPaint.setStrokeWidth(mInfo.isSelectMainWindow() ? 4.0f : 2.0f);
            mPaint.setColor(colorOf(selected));
            // Each row is read as: index 1 left, 2 top, 3 width, 4 height; index 0 is not used.
            // For example, {0, 10, 20, 100, 50} frames 10,20 to 110,70.
            canvas.drawRect(r[1], r[2], r[1] + r[3], r[2] + r[4], mPaint);
        }
    }

    private int colorOf(int winId) {
        Map<Integer, Integer> colors = mInfo.getColorIDMap();
        Integer color = colors == null ? null : colors.get(winId);
        return color == null ? Color.GREEN : color;
    }

    /** Closed path through the points; trailing (0, 0) entries are unused slots. */
    private static Path outline(int[][] points) {
        if (points == null) {
            return null;
        }
        Path path = null;
        for (int[] p : points) {
            // Every (0, 0) point is skipped wherever it sits, and each point must hold at least
            // two numbers.
            if (p[0] == 0 && p[1] == 0) {
                continue;
            }
            if (path == null) {
                path = new Path();
                path.moveTo(p[0], p[1]);
            } else {
                path.lineTo(p[0], p[1]);
            }
        }
        // Returns no path for an empty array or one whose points are all (0, 0), and that region
        // is then not drawn.
        if (path != null) {
            path.close();
        }
        return path;
    }
}
