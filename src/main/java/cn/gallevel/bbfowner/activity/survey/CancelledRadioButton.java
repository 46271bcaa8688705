/*
 * RadioButton that can be unchecked by tapping it again, unlike the stock button, which only ever
 * checks itself on tap.
 */
package cn.gallevel.bbfowner.activity.survey;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class CancelledRadioButton extends RadioButton {
    public CancelledRadioButton(Context context) {
        super(context);
    }

    public CancelledRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CancelledRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CancelledRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());

        // After unchecking, a RadioGroup parent is told to clear its check, so its checked id
        // becomes -1 and it no longer reports this button; other parents are left alone.
        if (!isChecked()) {
            ViewParent p = getParent();
            if (p instanceof RadioGroup) {
                ((RadioGroup)p).clearCheck();
            }
        }
    }

}
