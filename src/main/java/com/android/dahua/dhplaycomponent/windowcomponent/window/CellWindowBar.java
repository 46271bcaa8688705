/*
 * Builds and drives the toolbar strip of one playback cell window: a full-size inner layout holds
 * three image buttons packed from the right edge, an extra info text to their left and a
 * single-line title text filling the rest. Button images and the title come from the parent
 * window's page handle: the window position gives its index, the index gives its toolbar text, and
 * the resource provider turns that text into image IDs and styling. A button can be lit steadily
 * or made to blink; for blinking, a per-button daemon Timer posts ticks to a Handler that flips
 * the button's state. reInit swaps the resource provider and reloads images and text, while
 * showDefaultView stops every blink and restores the idle look.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.window;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dahua.dhplaycomponent.windowcomponent.entity.FlashMode;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IResource;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.CommonUtils;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.UCImageView;
import com.velvara.logmodule.LogHelperEx;

import java.util.Timer;
import java.util.TimerTask;

public class CellWindowBar extends RelativeLayout {
    /**
     * Supplies image IDs, backgrounds, paddings and text styling. Assigned in the constructor from
     * the parent window and replaced by reInit.
     */
    private IResource mResource;
    CellWindow mParentWin;

    UCImageView mButton1;
    UCImageView mButton2;
    UCImageView mButton3;
    TextView mTextView;
    TextView mExTextView;

    /**
     * Fixed view IDs that exist so the RelativeLayout rules can chain the children: button2 sits
     * left of button1, button3 left of button2, the extra text left of button3 and the title left
     * of the extra text.
     */
    final int textID = 0x5f000001;
    final int button1ID = 0x5f000002;
    final int button2ID = 0x5f000003;
    final int button3ID = 0x5f000004;
    final int exTextID = 0x5f000005;

    /**
     * One blink timer per button index 0 to 2. A stopped timer is cancelled but stays in its slot
     * until startShining replaces it.
     */
    Timer[] mTimer = new Timer[3];

    /**
     * Inner layout that holds every child view; focus changes restyle only this background.
     */
    RelativeLayout mBarBG;

    // Toggles the button state on each timer tick to make it blink
    final Handler handler = new Handler() {
        // msg.what carries the button index set by BtnTimerTask. The no-arg Handler is bound to
        // the Looper of the thread that built this bar, so the views are changed on that thread
        // rather than on the Timer's background thread.
        public void handleMessage(Message msg) {
            UCImageView button = getBtnByIndex(msg.what);
            if(button != null){
                if(button.isFocus()){
                    button.setNormalState();
                }else{
                    button.setFocusState();
                }
            }
        }
    };

    /**
     * Maps 0, 1 and 2 to the three buttons; any other index yields null, which callers skip.
     */
    private UCImageView getBtnByIndex(int index){
        switch (index) {
            case 0:
                return mButton1;
            case 1:
                return mButton2;
            case 2:
                return mButton3;
            default:
                return null;
        }
    }
    /**
     * Runs on the Timer thread and only posts its index, leaving the view change to the handler.
     */
    class BtnTimerTask extends TimerTask {
        int mIndex;

        BtnTimerTask(int index) {
            mIndex = index;
        }

        @Override
        public void run() {
            Message m = new Message();
            m.what = mIndex;
            handler.sendMessage(m);
        }
    }

    public CellWindowBar(Context context, CellWindow win) {
        super(context);
        mParentWin = win;
        mResource = win.getCusResource();
        initCellWindowBar(context);
    }

    protected void showFocus() {
        if (null != mBarBG){
            mResource.setToolbarFocusBackground(mBarBG);
        }
    }

    protected void lostFocus() {
        if (null != mBarBG){
            mResource.setToolbarNormalBackground(mBarBG);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    
    /**
     * Index 0 to 2 selects a button and nVisible is passed straight to setVisibility. Indices
     * above 2 return early; negative ones reach the final else; both only log.
     */
    public void setToolbarImageVisible(int nIndex, int nVisible){
        if(nIndex > 2){
            LogHelperEx.d("apptest", "setToolbarImageVisible fail");
            return;
        }
        if(nIndex == 0)
            mButton1.setVisibility(nVisible);
        else if(nIndex == 1)
            mButton2.setVisibility(nVisible);
        else if(nIndex == 2)
            mButton3.setVisibility(nVisible);
        else
            LogHelperEx.d("apptest", "setToolbarImageVisible fail " + nIndex);
    }

    /**
     * Replaces only the normal-state image; the focus image keeps whatever reLoadResource or
     * construction set. The image ID is looked up even for an index outside 0 to 2, which then
     * changes nothing.
     */
    public void setToolbarImage(int nIndex, String imageName){
        int toolbarImageID = mResource.getToolbarImageID(nIndex, imageName, true);
        switch (nIndex){
            case 0:
                mButton1.setNormalSrc(CommonUtils.loadBitmap(getContext(), toolbarImageID));
                break;
            case 1:
                mButton2.setNormalSrc(CommonUtils.loadBitmap(getContext(), toolbarImageID));break;
            case 2:
                mButton3.setNormalSrc(CommonUtils.loadBitmap(getContext(), toolbarImageID));break;
            default: break;
        }
    }

    public void setToolbarExInfo(String info){
        mExTextView.setText(info);
    }

    /**
     * Indices above 2 return false. Normal mode lights the button once and leaves it lit. Any
     * other mode blinks it.
     */
    public boolean startShining(int nIndex, FlashMode eMode) {
        if (nIndex > 2) {
            return false;
        }

        if (eMode == FlashMode.Normal) {
            UCImageView button = getBtnByIndex(nIndex);
            if(button != null){
                button.setFocusState();
            }
        } else {
            // Cancelling the previous timer keeps one ticker per button; two would both toggle the
            // same button and break the steady blink.
            if (mTimer[nIndex] != null) {
                mTimer[nIndex].cancel();
            }

            // Daemon timer with no initial delay and a 500 ms period, so the first toggle happens
            // at once and a full on/off cycle takes 1 s.
            mTimer[nIndex] = new Timer(true);
            mTimer[nIndex].schedule(new BtnTimerTask(nIndex), 0, 500);
        }

        return true;
    }

    /**
     * Mirrors startShining: indices above 2 return false, and both branches end with the button in
     * normal state. The blinking branch also cancels that index's timer.
     */
    public boolean stopShining(int nIndex, FlashMode eMode) {
        if (nIndex > 2) {
            return false;
        }

        if (eMode == FlashMode.Normal) {
            UCImageView button = getBtnByIndex(nIndex);
            if(button != null){
                button.setNormalState();
            }
        } else {
            if (mTimer[nIndex] != null) {
                mTimer[nIndex].cancel();
            }
            UCImageView button = getBtnByIndex(nIndex);
            if(button != null){
                button.setNormalState();
            }
        }

        return true;
    }

    /**
     * Returns 0 while the bar has no parent, which is always the case while the constructor runs,
     * so the images loaded during construction get ID 0 until reLoadResource runs. Otherwise the
     * toolbar text of this window is used as the image type for button nIndex, with isNormal
     * choosing the normal or focus image.
     */
    private int getResourceID(int nIndex, boolean isNormal) {
        if (getParent() == null) {
            return 0;
        }
        int pos = mParentWin.getPosition();
        int index = mParentWin.getPageHandle().getWinIndexByPostion(pos);
        String imageType = mParentWin.getPageHandle().getToolbarText(index);
        int toolbarImageID = mResource.getToolbarImageID(nIndex, // 0,1,2
                imageType, isNormal);
        return toolbarImageID;
    }

    /**
     * Rightmost button. Its right padding keeps it off the bar's edge; the other two use the
     * button gap instead.
     */
    private void AddButton1(Context context, RelativeLayout parent){
        mButton1 = new UCImageView(context);

        mButton1.setId(button1ID);
        RelativeLayout.LayoutParams paramBtn1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramBtn1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        paramBtn1.addRule(RelativeLayout.CENTER_VERTICAL);
        mButton1.setLayoutParams(paramBtn1);

        mButton1.setPadding(0, 0, mResource.getImageBtnPaddingRight(), 0);
        mButton1.setNormalSrc(CommonUtils.loadBitmap(context, getResourceID(0, true)));
        mButton1.setFocusSrc(CommonUtils.loadBitmap(context, getResourceID(0, false)));
        mButton1.setTouchEnable(false);
        parent.addView(mButton1);
    }

    private void AddButton2(Context context, RelativeLayout parent){
        mButton2 = new UCImageView(context);

        mButton2.setId(button2ID);
        RelativeLayout.LayoutParams paramBtn2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramBtn2.addRule(RelativeLayout.LEFT_OF, button1ID);
        paramBtn2.addRule(RelativeLayout.CENTER_VERTICAL);
        mButton2.setLayoutParams(paramBtn2);

        mButton2.setPadding(0, 0, mResource.getImageBtnGap(), 0);
        mButton2.setNormalSrc(CommonUtils.loadBitmap(context, getResourceID(1, true)));
        mButton2.setFocusSrc(CommonUtils.loadBitmap(context, getResourceID(1, false)));
        mButton2.setTouchEnable(false);
        parent.addView(mButton2);
    }

    private void AddButton3(Context context, RelativeLayout parent){
        mButton3 = new UCImageView(context);

        mButton3.setId(button3ID);
        RelativeLayout.LayoutParams paramBtn3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramBtn3.addRule(RelativeLayout.LEFT_OF, button2ID);
        paramBtn3.addRule(RelativeLayout.CENTER_VERTICAL);
        mButton3.setLayoutParams(paramBtn3);

        mButton3.setPadding(0, 0, mResource.getImageBtnGap(), 0);
        mButton3.setNormalSrc(CommonUtils.loadBitmap(context, getResourceID(2, true)));
        mButton3.setFocusSrc(CommonUtils.loadBitmap(context, getResourceID(2, false)));
        mButton3.setTouchEnable(false);
        parent.addView(mButton3);
    }

    /**
     * Reapplies the text styling and sets the title to this window's toolbar text. Without a page
     * handle the title is cleared to an empty string.
     */
    public void refreshToolbar() {
        mResource.setToolbarProperty(mTextView);
        int pos = mParentWin.getPosition();
        if (mParentWin.getPageHandle() != null) {
            int index = mParentWin.getPageHandle().getWinIndexByPostion(pos);
            mTextView.setText(mParentWin.getPageHandle().getToolbarText(index));
        } else {
            mTextView.setText("");
        }
    }

    /**
     * MATCH_PARENT width is cut back by the LEFT_OF rule, so the title takes whatever space the
     * extra text and buttons leave.
     */
    private void AddText(Context context, RelativeLayout parent) {
        RelativeLayout.LayoutParams paramText = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        paramText.addRule(RelativeLayout.LEFT_OF, exTextID);
        paramText.addRule(RelativeLayout.CENTER_VERTICAL);

        mTextView = new TextView(context);
        mTextView.setId(textID);
        mResource.setToolbarProperty(mTextView);
        mTextView.setPadding(mResource.getTextPaddingLeft(), 0, 0, 0);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);

        mTextView.setLayoutParams(paramText);

        mTextView.setSingleLine();

        // A marquee TextView scrolls only while it is focused or selected, hence focusable in
        // touch mode. A repeat limit of -1 makes it scroll without end.
        if (mResource.isToolbarTextMarquee()) {
            mTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            mTextView.setMarqueeRepeatLimit(-1);
            mTextView.setFocusableInTouchMode(true);
        }

        parent.addView(mTextView);
    }

    /**
     * Wraps its content and is padded by the button gap on both sides, separating it from the
     * title and from button3.
     */
    private void AddExText(Context context, RelativeLayout parent){
        RelativeLayout.LayoutParams param_ex_text = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        param_ex_text.addRule(RelativeLayout.LEFT_OF, button3ID);
        param_ex_text.addRule(RelativeLayout.CENTER_VERTICAL);

        mExTextView = new TextView(context);
        mExTextView.setId(exTextID);
        mResource.setToolbarProperty(mExTextView);
        mExTextView.setPadding(mResource.getImageBtnGap(), 0, mResource.getImageBtnGap(), 0);
        mExTextView.setGravity(Gravity.CENTER_VERTICAL);

        mExTextView.setLayoutParams(param_ex_text);

        mExTextView.setSingleLine();

        parent.addView(mExTextView);
    }

    private void initCellWindowBar(Context context) {

        // The 1 px inset on left, right and bottom lets the play window background set on this
        // view show around the inner layout.
        setPadding(1, 0, 1, 1);

        mResource.setPlayWinBackground(this);

        mBarBG = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams bgGrid = ((LayoutParams) new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        mBarBG.setLayoutParams(bgGrid);
        addView(mBarBG);

        // The order of these adds does not affect placement, because RelativeLayout resolves the
        // LEFT_OF rules by view ID.
        AddButton1(context, mBarBG);
        AddButton2(context, mBarBG);
        AddButton3(context, mBarBG);
        AddText(context, mBarBG);
        AddExText(context, mBarBG);
    }

    /**
     * Fetches normal and focus images again for all three buttons, which yields real IDs once the
     * bar is attached, and then reapplies the outer background.
     */
    public void reLoadResource() {
        mButton1.setNormalSrc(CommonUtils.loadBitmap(getContext(), getResourceID(0, true)));
        mButton1.setFocusSrc(CommonUtils.loadBitmap(getContext(), getResourceID(0, false)));

        mButton2.setNormalSrc(CommonUtils.loadBitmap(getContext(), getResourceID(1, true)));
        mButton2.setFocusSrc(CommonUtils.loadBitmap(getContext(), getResourceID(1, false)));

        mButton3.setNormalSrc(CommonUtils.loadBitmap(getContext(), getResourceID(2, true)));
        mButton3.setFocusSrc(CommonUtils.loadBitmap(getContext(), getResourceID(2, false)));
        mResource.setPlayWinBackground(this);
    }

    /**
     * Cancels all three timers and forces every button to normal state, so both steady and
     * blinking highlights end. It then resets the title in the same way refreshToolbar does, but
     * without restyling it.
     */
    public void showDefaultView() {
        for(int i = 0; i < 3; i ++){
            if(mTimer[i] != null){
                mTimer[i].cancel();
            }
        }

        mButton1.setNormalState();
        mButton2.setNormalState();
        mButton3.setNormalState();

        int pos = mParentWin.getPosition();
        if (mParentWin.getPageHandle() != null) {
            int index = mParentWin.getPageHandle().getWinIndexByPostion(pos);
            mTextView.setText(mParentWin.getPageHandle().getToolbarText(index));
        } else {
            mTextView.setText("");
        }
    }

    /**
     * The field is set first because reLoadResource and refreshToolbar both read it; the parameter
     * shadows the field, hence the this qualifier.
     */
    protected void reInit(Context context, IResource mResource) {
        this.mResource = mResource;
        reLoadResource();
        refreshToolbar();
    }

}
