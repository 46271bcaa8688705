/*
 * Draws one dashed line through the middle of the view along its longer side, with a stroke as
 * thick as the shorter side. The color, dash length and gap are read once in the constructor from
 * the DividerView styleable attributes. onDraw rebuilds the path from the current size on every
 * draw.
 */
package cn.gallevel.bbfowner.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.brirador.sgwy.R;

/**
 * 虚线分割线：沿View较长的方向、在中线上画一条虚线。
 * 线色、线段长、间隔取自 app:dividerColor / app:dashLength / app:dashGap。
 */
public class DividerView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public DividerView(Context context) {
        this(context, null);
    }

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DividerView);
        // Defaults when the attributes are absent: light gray, 4 dp dashes and 3 dp gaps.
        int color = a.getColor(R.styleable.DividerView_dividerColor, 0xFFDDDDDD);
        float dash = a.getDimension(R.styleable.DividerView_dashLength, 4 * density);
        float gap = a.getDimension(R.styleable.DividerView_dashGap, 3 * density);
        // All values are read before recycling, because the TypedArray must not be used after
        // recycle.
        a.recycle();
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(new DashPathEffect(new float[]{dash, gap}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        mPath.reset();
        // Example: a 300 x 2 view counts as horizontal, so the stroke is 2 px thick along y = 1. A
        // square view also takes this branch.
        if (w >= h) {
            mPaint.setStrokeWidth(h);
            mPath.moveTo(0, h / 2f);
            mPath.lineTo(w, h / 2f);
        } else {
            mPaint.setStrokeWidth(w);
            mPath.moveTo(w / 2f, 0);
            mPath.lineTo(w / 2f, h);
        }
        canvas.drawPath(mPath, mPaint);
    }
}
