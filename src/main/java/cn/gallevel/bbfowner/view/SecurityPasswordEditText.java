/*
 * Digit entry drawn as a row of boxes. The constructor reads the box count and colour, caps input
 * at that many digits and attaches a watcher. onDraw draws each box and the digit at that index
 * itself, in place of EditText's text drawing. The watcher calls the listener whenever an edit
 * leaves exactly that many digits; the listener can be set at any time and may stay null.
 */
package cn.gallevel.bbfowner.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.brirador.sgwy.R;

/**
 * 分格数字输入框（银行卡号等）：宽度均分成 app:numLength 个格子，每格画一位数字；
 * 输满这些位数时回调 SecurityEditCompleListener.onNumCompleted。
 */
public class SecurityPasswordEditText extends AppCompatEditText {
    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mNumLength;
    private SecurityEditCompleListener mListener;

    public SecurityPasswordEditText(Context context) {
        this(context, null);
    }

    public SecurityPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SecurityPasswordEditText);
        // At least 1, so the box width below never divides by zero; 19 when the attribute is
        // absent.
        mNumLength = Math.max(1, a.getInt(R.styleable.SecurityPasswordEditText_numLength, 19));
        mBoxPaint.setColor(a.getColor(R.styleable.SecurityPasswordEditText_boxColor, 0xFFCCCCCC));
        a.recycle();
        mBoxPaint.setStyle(Paint.Style.STROKE);
        // A stroke one dp wide.
        mBoxPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces any filters from XML, so the text can never outgrow the boxes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mNumLength)});
        // The caret and long-press menu are turned off, since only the boxes show the content.
        setCursorVisible(false);
        setLongClickable(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == mNumLength && mListener != null) {
                    mListener.onNumCompleted(s.toString());
                }
            }
        });
    }

    public void setSecurityEditCompleListener(SecurityEditCompleListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The boxes and digits replace EditText's own text drawing; the scroll offsets keep them
        // fixed when the hidden text scrolls.
        float left = getScrollX() + getPaddingLeft();
        float top = getScrollY() + getPaddingTop();
        float bottom = getScrollY() + getHeight() - getPaddingBottom();
        // Each box gets an equal share of the content width: 380px across 19 boxes gives 20px
        // each.
        float box = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) mNumLength;
        // Each outline is inset by half the stroke width, so it lies wholly inside its own cell.
        float half = mBoxPaint.getStrokeWidth() / 2;
        Paint textPaint = getPaint();
        // Shares EditText's text paint in its current colour. Centre alignment makes x the middle
        // of the cell.
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting their mean centres the glyph on
        // the midline. For example, a midline of 50 with ascent -30 and descent 8 gives a baseline
        // of 61.
        float baseline = (top + bottom) / 2 - (fm.ascent + fm.descent) / 2;
        CharSequence text = getText();
        int length = text == null ? 0 : text.length();
        for (int i = 0; i < mNumLength; i++) {
            float x = left + i * box;
            canvas.drawRect(x + half, top + half, x + box - half, bottom - half, mBoxPaint);
            // Cells past the typed length stay as empty boxes.
            if (i < length) {
                canvas.drawText(text, i, i + 1, x + box / 2, baseline, textPaint);
            }
        }
    }

    public interface SecurityEditCompleListener {
        void onNumCompleted(String number);
    }
}
