/*
 * Vertical wheel picker that draws the items of mData around a centred selection and lets the user
 * drag them. Touch moves add to mOffset through moveBy, which shifts mSelected by whole rows
 * whenever the offset passes half a row. Releasing the touch runs settle, which animates the
 * offset back to zero. onDraw places, sizes and fades each nearby row from mSelected and mOffset,
 * then draws the optional unit beside the selected value.
 */
package cn.gallevel.bbfowner.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动选择一项，松手后对齐到最近的一项。选中项居中、字大色深，离中心越远越小越淡；
 * setText设置的单位（如"年"）画在选中项右侧。
 */
public class MPickerView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private static final int SELECTED_COLOR = 0xFF333333;

    private final List<String> mData = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mItemHeight;
    private final float mMaxTextSize;
    private final float mMinTextSize;
    private int mSelected;
    /** 拖动的偏移，向下为正，绝对值不超过半个条目高度（超过即换选中项） */
    private float mOffset;
    private float mLastY;
    private String mUnit;
    private ValueAnimator mSettleAnimator;

    public MPickerView(Context context) {
        this(context, null);
    }

    public MPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Row height and text sizes are converted to pixels once: 40 dp rows, with text from 14 sp
        // at the edges to 20 sp at the centre.
        mItemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        mMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // New data always resets the selection to the first item.
        mSelected = 0;
        mOffset = 0;
        invalidate();
    }

    /**
     * 选中等于value的一项；没有这一项时保持当前选择
     */
    public void setDefaultValue(String value) {
        int index = mData.indexOf(value);
        if (index >= 0) {
            mSelected = index;
            mOffset = 0;
            invalidate();
        }
    }

    /**
     * 选中项右侧的单位文字
     */
    public void setText(String unit) {
        mUnit = unit;
        invalidate();
    }

    public String getSelectValue() {
        // Returns null when there is no data; otherwise the item at the centre, even while a drag
        // or settle is still running.
        return mData.isEmpty() ? null : mData.get(mSelected);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 2: rows are 80 px, so the preferred height is 400 px plus padding.
        int height = resolveSize((int) (mItemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any settling, so the offset stays where the finger caught it.
                if (mSettleAnimator != null) {
                    mSettleAnimator.cancel();
                }
                mLastY = event.getY();
                // Parents are kept from intercepting, so vertical drags are not taken by a
                // scrolling container.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getY() - mLastY);
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveBy(float dy) {
        mOffset += dy;
        // Example with 80 px rows: an offset of 100 moves the selection to the previous item and
        // leaves 20. Dragging down brings earlier items to the centre.
        while (mOffset > mItemHeight / 2 && mSelected > 0) {
            mSelected--;
            mOffset -= mItemHeight;
        }
        while (mOffset < -mItemHeight / 2 && mSelected < mData.size() - 1) {
            mSelected++;
            mOffset += mItemHeight;
        }
        // The first and last items cannot be dragged further than half a row past the centre.
        mOffset = Math.max(-mItemHeight / 2, Math.min(mItemHeight / 2, mOffset));
        invalidate();
    }

    private void settle() {
        // The animation starts from the current offset, which moveBy keeps within half a row, so
        // settling always returns to the selected item and never changes it.
        mSettleAnimator = ValueAnimator.ofFloat(mOffset, 0);
        mSettleAnimator.setDuration(150);
        mSettleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSettleAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData.isEmpty()) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float halfSpan = mItemHeight * VISIBLE_ITEMS / 2f;
        // Three rows are drawn on each side: two visible ones plus one extra that covers rows
        // sliding in during a drag.
        int range = VISIBLE_ITEMS / 2 + 1;
        for (int i = -range; i <= range; i++) {
            int index = mSelected + i;
            if (index < 0 || index >= mData.size()) {
                continue;
            }
            float y = centerY + i * mItemHeight + mOffset;
            // scale falls from 1 at the centre to 0 at halfSpan away. Example with 80 px rows:
            // halfSpan is 200, so a row 80 px off centre gets scale 0.6, a text size 60 percent of
            // the way from 14 sp to 20 sp, and alpha 80 + 175 * 0.6 = 185.
            float scale = Math.max(0f, 1f - Math.abs(y - centerY) / halfSpan);
            mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
            mPaint.setColor(Color.argb((int) (80 + 175 * scale), Color.red(SELECTED_COLOR),
                    Color.green(SELECTED_COLOR), Color.blue(SELECTED_COLOR)));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Subtracting the average of ascent and descent centres the text vertically on y.
            canvas.drawText(mData.get(index), centerX, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
        if (mUnit != null) {
            mPaint.setTextSize(mMinTextSize);
            mPaint.setColor(SELECTED_COLOR);
            // The metrics are taken at the small size so the unit is centred on the centre line at
            // its own size.
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            mPaint.setTextSize(mMaxTextSize);
            float valueHalfWidth = mPaint.measureText(mData.get(mSelected)) / 2;
            mPaint.setTextSize(mMinTextSize);
            // The unit sits right of the selected value, measured at full size, with half the
            // small text size as a gap. unitX is the unit's centre because the paint is
            // centre-aligned.
            float unitX = centerX + valueHalfWidth + mPaint.measureText(mUnit) / 2 + mMinTextSize / 2;
            canvas.drawText(mUnit, unitX, centerY - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }
}
