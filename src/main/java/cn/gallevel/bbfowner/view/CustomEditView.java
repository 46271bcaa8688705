/*
 * EditText with a clear marker and optional emoji blocking. The marker is the right or end
 * drawable captured at construction, or one set later, and it shows only while the field has focus
 * and text. updateMarker recomputes this after every text change and focus change, and a touch
 * released over the shown marker clears the text. setDisableEmoji adds or removes one InputFilter
 * that strips emoji-range characters from typed or pasted input.
 */
package cn.gallevel.bbfowner.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 输入框：
 * - 右侧标记（布局中的drawableRight，或setRightMarkerDrawable设置的图标）只在获得焦点且有内容时显示，点击它清空内容；
 * - setDisableEmoji(true)后不能输入表情符号。
 */
public class CustomEditView extends AppCompatEditText {
    private Drawable mRightMarker;
    private boolean mDisableEmoji;

    /**
     * There is one instance per view, so setDisableEmoji can find the same object and remove it
     * again.
     */
    private final InputFilter mEmojiFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // kept stays null until the first emoji char. It then starts with the chars before
            // that emoji and collects only the non-emoji chars after it. Example: "a", U+2600, "b"
            // becomes "ab", while plain "ab" returns null and is accepted unchanged.
            StringBuilder kept = null;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (isEmojiChar(c)) {
                    if (kept == null) {
                        kept = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (kept != null) {
                    kept.append(c);
                }
            }
            // null keeps the input as typed; otherwise the emoji-free text replaces it
            return kept;
        }
    };

    public CustomEditView(Context context) {
        super(context);
        init();
    }

    public CustomEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Drawable[] drawables = getCompoundDrawablesRelative();
        // The relative drawables are checked first, so a drawableEnd from the layout also counts
        // as the marker; otherwise the plain right drawable is used.
        mRightMarker = drawables[2] != null ? drawables[2] : getCompoundDrawables()[2];
        // init ends with updateMarker, so the layout's drawable stays hidden until the field has
        // both focus and text.
        prepareMarker();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateMarker();
            }
        });
        updateMarker();
    }

    public void setDisableEmoji(boolean disableEmoji) {
        // A repeated call with the same value returns early, so the filter is never added twice.
        if (mDisableEmoji == disableEmoji) {
            return;
        }
        mDisableEmoji = disableEmoji;
        // Existing filters, such as a length limit from the layout, are kept; only mEmojiFilter is
        // added or removed.
        List<InputFilter> filters = new ArrayList<>(Arrays.asList(getFilters()));
        if (disableEmoji) {
            filters.add(mEmojiFilter);
        } else {
            filters.remove(mEmojiFilter);
        }
        setFilters(filters.toArray(new InputFilter[0]));
    }

    /**
     * 设置右侧清除标记的图标，null表示不显示标记
     */
    public void setRightMarkerDrawable(Drawable drawable) {
        mRightMarker = drawable;
        prepareMarker();
        updateMarker();
    }

    private void prepareMarker() {
        // setCompoundDrawables draws a drawable with the bounds it already has. A drawable given
        // in code may have empty bounds, so these are filled with its intrinsic size.
        if (mRightMarker != null && mRightMarker.getBounds().isEmpty()) {
            mRightMarker.setBounds(0, 0, mRightMarker.getIntrinsicWidth(), mRightMarker.getIntrinsicHeight());
        }
    }

    private void updateMarker() {
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = mRightMarker != null && hasFocus() && length() > 0 ? mRightMarker : null;
        // setCompoundDrawables is called only on a real change, so the drawables are not reset on
        // every keystroke.
        if (drawables[2] != right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateMarker();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable shown = getCompoundDrawables()[2];
        if (shown != null && event.getAction() == MotionEvent.ACTION_UP) {
            // The tap zone runs from the marker's left edge to the view's right edge. Example:
            // width 600, right padding 20 and a 48 px marker give markerLeft 532, so a release at
            // x >= 532 clears the text.
            int markerLeft = getWidth() - getPaddingRight() - shown.getBounds().width();
            if (event.getX() >= markerLeft) {
                // Clearing fires afterTextChanged, which hides the marker again because the length
                // is now 0.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 表情符号：代理对（U+1F000以上的表情都在其中）以及常见的杂项符号、装饰符号区
     */
    private static boolean isEmojiChar(char c) {
        // Any surrogate half matches, so every character above U+FFFF is removed. U+FE0F is the
        // emoji variation selector and U+200D the zero-width joiner used in emoji sequences.
        return Character.isSurrogate(c)
                || (c >= 0x2600 && c <= 0x27BF)
                || c == 0xFE0F || c == 0x200D;
    }
}
