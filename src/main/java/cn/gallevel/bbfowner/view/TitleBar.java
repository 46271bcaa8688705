/*
 * A custom title bar that inflates its layout into itself and offers a back text, a title, a right
 * text action, a right image and a left finish text. The attribute constructor finds these
 * children and makes this bar the click listener for four of them, and onClick dispatches by view
 * id to the listener registered for that child. Back clicks reach their listener through the tag
 * on the back view; the other three go through fields. Text setters replace null with a fallback
 * text.
 */
package cn.gallevel.bbfowner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.sgwy.R;

public class TitleBar extends LinearLayout implements View.OnClickListener{
	private static final String TAG = "TitleBar";

	private View view;
	private TextView back;
	
	private TextView title;
	
	public TextView action;
	private LeftBackListener mLeftBackListener;
	private RightIconActionListener mRightIconActionListener;
	private RightImageActionListener mRightImageActionListener;
	private Context context;

	private ImageView rightImage;
	
	private TextView mLeftFinish;
	private LeftFinishActionListener mLeftFinishActionListener;

	public TitleBar(Context context) {
		super(context);
		this.context = context;
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Inflating with this as the root attaches the layout's views as children of this bar, so
		// the findViewById calls below search inside it.
		view = LayoutInflater.from(context).inflate(R.layout.bar_title, this);
		back = (TextView) view.findViewById(R.id.titleBack);
		title = (TextView) view.findViewById(com.vivo.push.R.id.title);
		action = (TextView) view.findViewById(R.id.titleRegister);
		rightImage = (ImageView) view.findViewById(R.id.titleRightImage);
		mLeftFinish = (TextView) findViewById(R.id.tv_title_left_finish);

		// The right image starts with a search icon as its background until
		// setRightImageBackground replaces it.
		rightImage.setBackgroundResource(R.drawable.search_red_icon);
		// All four children share one listener, this bar, so onClick has to tell them apart by id.
		back.setOnClickListener(this);
		action.setOnClickListener(this);
		rightImage.setOnClickListener(this);
		mLeftFinish.setOnClickListener(this);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	@Override
	public void onClick(View v) {
		// Each case does nothing while its listener is unset, and a view id with no case is
		// ignored.
		switch (v.getId()) {
		case R.id.titleBack:
			// the back listener is kept in the view's tag
			if (back.getTag() != null) {
				((LeftBackListener) back.getTag()).onBack();
			}
			break;
		case R.id.titleRegister:
			if(mRightIconActionListener != null) {
				mRightIconActionListener.onAction();
			}
			break;
		case R.id.titleRightImage:
			if(mRightImageActionListener != null) {
				mRightImageActionListener.onAction();
			}
			break;
			case R.id.tv_title_left_finish:
					if (mLeftFinishActionListener != null) {
						mLeftFinishActionListener.onAction();
					}
				break;
		}
	}
	public void setLeftFinishActionListener(LeftFinishActionListener listener){
		mLeftFinishActionListener = listener;
	}

	public void setBackMessage(String msg) {
	    if (msg != null  ) {
	    	back.setText(msg);
	    } else {
	    	// Passing null resets the back label to a fixed default text rather than clearing it.
	    	back.setText("返回");
	    }
	  
	}

	public void setTitleMessage(String msg) {
	    if (msg != null) {
	    	title.setText(msg);
	    } else {
	    	// Passing null falls back to the app name string resource.
	    	title.setText(context.getString(R.string.config_app_name));
	    }
	}
	
	public String getTitleMessage(){
		// title stays null when the bar is built with the one-argument constructor, which skips
		// inflation, so the app name is returned instead.
		if(title!= null ){
			return title.getText().toString();
		}else{
			return context.getString(R.string.config_app_name);
		}
	}
	
	public void setRightImageVisible() {
		rightImage.setVisibility(View.VISIBLE);
		// The text action is set to GONE, so it also gives up its layout space.
		action.setVisibility(View.GONE);
	}
	public ImageView getRightImage(){
		return rightImage;
	}
	public void setLeftFinishVisible(int status){
		mLeftFinish.setVisibility(status);
	}
	public void setRightImageGone(final int status) {
		rightImage.setVisibility(status);
	}

	public void setRightImageBackground(int resId) {
		rightImage.setBackgroundResource(resId);
	}
	
	public void setActionMessage(String msg) {
	    if (msg != null) {
	    	action.setText(msg);
	    } else {
	    	// Passing null writes a two-space string rather than an empty one.
	    	action.setText("  ");
	    }
	}
	
	public TextView getTitleView(){
		return title;
	}

	public TextView getRightAction(){
		return action;
	}
	
	public void setActionImage(int resId){
		action.setBackgroundResource(resId);
	}

	public void setBackBtnVisibleGone() {
		back.setVisibility(View.GONE);
	}
	public void setBackBtnVisible() {
		back.setVisibility(View.VISIBLE);
	}

	public void setRightBtnVisible(int visibility) {
		if (action != null) {
			action.setVisibility(visibility);
		} else {
			Log.e(TAG, "do action visible, but action is null");
		}
	}
	
	public void setOnRightIconActionListener(RightIconActionListener listener) {
		mRightIconActionListener = listener;
		// The listener is also stored in the action view's tag, but onClick calls it through the
		// field.
		action.setTag(listener);
	}
	
	public void setOnLeftBackListener(LeftBackListener listener) {
		mLeftBackListener = listener;
		// onClick takes the back listener from this tag, so passing null stops back clicks from
		// calling anything.
		back.setTag(listener);
	}
	
	public void setOnRightImageActionListener(RightImageActionListener listener) {
		mRightImageActionListener = listener;
		rightImage.setTag(listener);
	}
	
	public interface LeftBackListener {
		public void onBack();
	}
	
	public interface RightIconActionListener {
		void onAction();
	}
	public interface LeftFinishActionListener {
		void onAction();
	}
	public interface RightImageActionListener{
		public void onAction();
	}
 }
