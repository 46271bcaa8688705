/*
 * A title bar that reads its settings from XML attributes in the constructor, keeps them in
 * fields, and applies them in onFinishInflate after inflating its inner layout and finding the
 * back button, title, right text and right image views. The chainable setters work on those child
 * views, so they rely on onFinishInflate having already run. When the cover flag is set,
 * setLayoutParams makes room for the status bar. Pressing back calls a custom listener if one was
 * given, and otherwise finishes the hosting Activity.
 */
package cn.gallevel.bbfowner.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import cn.gallevel.bbfowner.new_model.utils.StatusBarHelper;

import com.brirador.zao2o.R;

/**
 * 自定义页面title控件
 */
public class CommonTitleView extends FrameLayout {

    private RelativeLayout rlContainer;
    private FrameLayout flPageBack;
    private ImageView ivPageBack;
    private TextView tvPageTitle;
    private TextView tvPageRight;
    private RelativeLayout rlPageRight;
    private ImageView ivPageRight;


    /**
     * Starts empty, so onFinishInflate leaves the layout's own title text unless an attribute
     * supplied one.
     */
    private String mTitle="";
    private String mRightText = "";
    private ColorStateList mTitleColor;
    /**
     * -1 means no style attribute was given, and onFinishInflate then leaves the title typeface
     * alone.
     */
    private int mTitleStyleIndex = -1;
    private int mTitleSize;
    private Drawable mTitleDrawableLeft;
    private Drawable mTitleDrawableRight;
    private int mTitleDrawablePadding;
    private Drawable mSrcDrawable;
    private Drawable mSrcBackground;
    /**
     * -1 here and in the next field means "not set", and onFinishInflate skips applying the value.
     */
    private int mRightTextColor = -1;
    private int mRightTextSize = -1;
    private boolean isCoverToolbar = false;//跟view重叠显示
    /**
     * Height produced by the last growth in setLayoutParams, used to recognise params that have
     * already been grown.
     */
    private int mCoverHeight;
    /**
     * Set once the status bar padding has been added, so repeated setLayoutParams calls do not
     * stack padding.
     */
    private boolean mCoverPadded = false;
    /**
     * Checked when back is clicked, so it can be set before or after inflation.
     */
    private OnClickListener mOnBackClickListener;

    public CommonTitleView(Context context) {
        super(context);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Each value is read only when its attribute is present, so the field defaults above
        // survive otherwise.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleView);
        if (typedArray.hasValue(12)) {
            mTitle = typedArray.getString(12);
        }
        if (typedArray.hasValue(11)) {
            mRightText = typedArray.getString(11);
        }
        if (typedArray.hasValue(9)) {
            mRightTextColor = typedArray.getColor(9, mRightTextColor);
        }
        if (typedArray.hasValue(10)) {
            mRightTextSize = typedArray.getDimensionPixelSize(10, mRightTextSize);
        }
        if (typedArray.hasValue(4)) {
            // Both this index and index 12 write mTitle; when both are present this one wins
            // because it is read later.
            mTitle = typedArray.getString(4);
        }
        if (typedArray.hasValue(2)) {
            mTitleColor = typedArray.getColorStateList(2);
        }
        if (typedArray.hasValue(0)) {
            mTitleSize = typedArray.getDimensionPixelSize(0, mTitleSize);
        }
        if (typedArray.hasValue(1)) {
            mTitleStyleIndex = typedArray.getInt(1, mTitleStyleIndex);
        }
        if (typedArray.hasValue(5)) {
            mTitleDrawableLeft = typedArray.getDrawable(5);
        }
        if (typedArray.hasValue(6)) {
            mTitleDrawableRight = typedArray.getDrawable(6);
        }
        if (typedArray.hasValue(7)) {
            mTitleDrawablePadding = typedArray.getDimensionPixelSize(7, mTitleDrawablePadding);
        }

        if (typedArray.hasValue(3)) {
            mSrcDrawable = typedArray.getDrawable(3);
        }

        if (typedArray.hasValue(13)) {
            mSrcBackground = typedArray.getDrawable(13);
        }
        // Read without hasValue, because getBoolean falls back to the current field value when the
        // attribute is absent.
        isCoverToolbar = typedArray.getBoolean(8, isCoverToolbar);
        // The TypedArray must be recycled after reading; every value is already copied into a
        // field at this point.
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated with attachToRoot false and then added by hand, so rlContainer holds the
        // inflated root rather than this view.
        rlContainer = (RelativeLayout) LayoutInflater.from(getContext()).inflate(com.brirador.sgwy.R.layout.common_title_layout,this,false);
        // When this view has its own background, the container is made transparent so it does not
        // cover that background.
        if (getBackground() != null) {
            rlContainer.setBackgroundColor(Color.TRANSPARENT);
        }

        addView(rlContainer);

        flPageBack = rlContainer.findViewById(com.brirador.sgwy.R.id.fl_page_back);
        ivPageBack = rlContainer.findViewById(com.brirador.sgwy.R.id.iv_page_back);
        tvPageTitle = rlContainer.findViewById(com.brirador.sgwy.R.id.tv_page_title);
        tvPageRight = rlContainer.findViewById(com.brirador.sgwy.R.id.tv_page_right);
        rlPageRight = rlContainer.findViewById(com.brirador.sgwy.R.id.rl_page_right);
        ivPageRight = rlContainer.findViewById(com.brirador.sgwy.R.id.iv_page_right);

        // A custom listener replaces the default finish(). Without one, a back press in a
        // non-Activity context does nothing.
        flPageBack.setOnClickListener(v -> {
            if (mOnBackClickListener != null) {
                mOnBackClickListener.onClick(v);
                return;
            }

            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });

        if (!TextUtils.isEmpty(mTitle)) {
            tvPageTitle.setText(mTitle);
        }

        if (mTitleColor != null) {
            tvPageTitle.setTextColor(mTitleColor);
        }

        // getDimensionPixelSize returned pixels, so the size is set in PX units to avoid scaling
        // it a second time.
        if (mTitleSize > 0) {
            tvPageTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
        }

        if (mTitleStyleIndex != -1) {
            // The right text's typeface is the base, with the style from getTypeface applied on
            // top; for example, index 3 gives BOLD_ITALIC.
            tvPageTitle.setTypeface(tvPageRight.getTypeface(), getTypeface(mTitleStyleIndex));
        }

        if (mTitleDrawablePadding > 0) {
            tvPageTitle.setCompoundDrawablePadding(mTitleDrawablePadding);
        }

        // Starts from the drawables already set, so the top and bottom slots from the layout are
        // kept.
        Drawable[] dra = tvPageTitle.getCompoundDrawables();

        if (mTitleDrawableRight != null) {
            // setCompoundDrawables does not set bounds, so the intrinsic size is given here;
            // without it the drawable would not show.
            mTitleDrawableRight.setBounds(0, 0, mTitleDrawableRight.getIntrinsicWidth(), mTitleDrawableRight.getIntrinsicHeight());
            dra[2] = mTitleDrawableRight;
        }

        if (mTitleDrawableLeft != null) {
            mTitleDrawableLeft.setBounds(0, 0, mTitleDrawableLeft.getIntrinsicWidth(), mTitleDrawableLeft.getIntrinsicHeight());
            dra[0] = mTitleDrawableLeft;
        }

        tvPageTitle.setCompoundDrawables(dra[0], dra[1], dra[2], dra[3]);

        if (mSrcDrawable != null) {
            ivPageBack.setImageDrawable(mSrcDrawable);
        }

        if (mSrcBackground != null) {
            flPageBack.setBackgroundDrawable(mSrcBackground);
        }

        // Only a non-empty attribute text shows the view. Otherwise it keeps its layout visibility
        // until the check at the end.
        if (!TextUtils.isEmpty(mRightText)) {
            tvPageRight.setVisibility(VISIBLE);
            tvPageRight.setText(mRightText);
        }

        if (mRightTextSize != -1) {
            tvPageRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightTextSize);
        }

        if (mRightTextColor != -1) {
            tvPageRight.setTextColor(mRightTextColor);
        }

        // Hides the right text whenever its final text is blank after trimming, including blank
        // text that comes from the layout itself.
        if (TextUtils.isEmpty(tvPageRight.getText().toString().trim())) {
            tvPageRight.setVisibility(GONE);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Grows the height by the status bar height and pads the top by the same amount, so the
        // title content sits below the status bar while the background extends under it. Params
        // already grown here are not grown again, and the padding is added only once.
        if (isCoverToolbar) {//跟toolbar重合
            // Used both for the height growth and the top padding, so the two stay equal.
            int statusbarHeight = StatusBarHelper.getStatusbarHeight(getContext());
            // With MATCH_PARENT (-1) or WRAP_CONTENT (-2) the height is left as is; the top
            // padding alone makes room for the status bar.
            if (params.height > 0 && !(params == getLayoutParams() && params.height == mCoverHeight)) {
                // For example, a 48px height with a 24px status bar becomes 72. If the same params
                // object comes back still at 72, it is not grown again.
                params.height = params.height + statusbarHeight;//增加toolbar高度，被statusbarHeight占住
                mCoverHeight = params.height;
            }
            if (!mCoverPadded) {
                mCoverPadded = true;
                setPadding(0, getPaddingTop() + statusbarHeight, getPaddingRight(), getPaddingBottom());//通过顶部padding让出增加的statusbarHeight
            }
        }
        // Always called, so params are applied even when the cover flag is off or nothing changed.
        super.setLayoutParams(params);
    }

    public CommonTitleView setTitle(CharSequence title) {
        tvPageTitle.setText(title);
        return this;
    }

    public CommonTitleView setTitleColor(int color) {
        // Expects a color resource id rather than a color value, and resolves it through the
        // resources.
        tvPageTitle.setTextColor(getContext().getResources().getColor(color));
        return this;
    }

    public CommonTitleView setTitleTypeface(Typeface typeface) {
        tvPageTitle.setTypeface(typeface);
        return this;
    }

    public String getTitle() {
        // Trims the text, so a title that is only whitespace reads as empty.
        return tvPageTitle.getText().toString().trim();
    }

    /**
     * 标题的点击事件,可点击标题
     */
    public CommonTitleView setTitleClickListener(OnClickListener onClickListener){
        tvPageTitle.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * 标题右边的Drawable，可控制箭头方向
     */
    public CommonTitleView setTitleDrawableRight(int mResId){
        // Only the right slot is replaced and the other three are kept. If the resource resolves
        // to null, the title is left unchanged.
        Drawable drawable = ContextCompat.getDrawable(getContext(),mResId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            Drawable[] drawables = tvPageTitle.getCompoundDrawables();
            drawables[2] = drawable;
            tvPageTitle.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
        return this;
    }
    /**
     * 标题左边的Drawable，可控制箭头方向
     */
    public CommonTitleView setTitleDrawableLeft(int resId){
        // Same as setTitleDrawableRight but for the left slot (index 0).
        Drawable drawable = ContextCompat.getDrawable(getContext(),resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            Drawable[] drawables = tvPageTitle.getCompoundDrawables();
            drawables[0] = drawable;
            tvPageTitle.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
        return this;
    }

    /**
     * 设置右侧文字
     */
    public CommonTitleView setRightText(CharSequence text) {
        // Visibility follows emptiness; a null text is treated as short.
        tvPageRight.setVisibility(TextUtils.isEmpty(text)? GONE:VISIBLE);
        tvPageRight.setText(text);
        // Text of three or more characters gets 12sp and shorter text gets 14sp; for example,
        // "abc" gives 12sp and "ab" gives 14sp. This overrides any size from the attributes.
        if(text != null && text.length()>=3){
            tvPageRight.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        }else{
            tvPageRight.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        }
        return this;
    }

    /**
     * 设置右侧文字监听
     * @param l 点击监听
     */
    public CommonTitleView setRightTextClickListener(OnClickListener l) {
        tvPageRight.setOnClickListener(l);
        return this;
    }

    /**
     * 隐藏右侧文字
     */
    public CommonTitleView hintRightText(){
        tvPageRight.setVisibility(View.GONE);
        return this;
    }

    /**
     * 设置是否显示返回按钮
     */
    public CommonTitleView showBack(boolean show) {
        // INVISIBLE rather than GONE, so the back button keeps its space in the layout when
        // hidden.
        flPageBack.setVisibility(show ? VISIBLE : INVISIBLE);
        return this;
    }

    /**
     * 修改返回按钮的icon
     */
    public CommonTitleView setBackIcon(@DrawableRes int id) {
        ivPageBack.setImageResource(id);
        return this;
    }

    /**
     * 设置返回按钮背景颜色
     */
    public CommonTitleView setBackBackground(@ColorRes int id){
        // Takes a color resource id and resolves it to a color before setting it.
        flPageBack.setBackgroundColor(getContext().getResources().getColor(id));
        return this;
    }
    /**
     * 设置返回按钮背景
     */
    public CommonTitleView setBackBackground(Drawable drawable){
        flPageBack.setBackground(drawable);
        return this;
    }



    /**
     * 设置标题栏右图标
     */
    public CommonTitleView setRightImage(@DrawableRes int id) {
        // Only sets the image. The right image container becomes visible only through
        // setRightImageClickListener.
        ivPageRight.setImageResource(id);
        return this;
    }

    /**
     * 右侧图标监听
     */
    public CommonTitleView setRightImageClickListener(OnClickListener l) {
        // Setting a listener also shows the right image container, so a listener-less icon stays
        // at its layout visibility.
        rlPageRight.setVisibility(View.VISIBLE);
        rlPageRight.setOnClickListener(l);
        return this;
    }

    /**
     * 隐藏右侧图标
     */
    public CommonTitleView hintRightImage() {
        rlPageRight.setVisibility(View.GONE);
        return this;
    }

    /**
     * 自定义返回按钮事件
     */
    public CommonTitleView setBackClickListener(OnClickListener l) {
        // Stored rather than set on the view, because the click handler from onFinishInflate reads
        // it at click time.
        mOnBackClickListener = l;
        return this;
    }


    //设置字体样式
    private int getTypeface(int index) {
        // Maps the attribute value: 1 to BOLD, 2 to ITALIC, 3 to BOLD_ITALIC, and any other value
        // to NORMAL.
        switch (index) {
            case 1:
                return Typeface.BOLD;
            case 2:
                return Typeface.ITALIC;
            case 3:
                return Typeface.BOLD_ITALIC;
            default:
                return Typeface.NORMAL;
        }
    }

}
