/*
 * Shows a screen without a title bar that places a ClassifyFragment in its content frame and
 * closes when the back label is tapped.
 */
package cn.gallevel.bbfowner.activity.product;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.gallevel.bbfowner.fragment.ClassifyFragment;

import com.brirador.sgwy.R;

public class ProductClassify extends FragmentActivity{
	/** 撑内容的 BaseFragment */
	private FrameLayout content;
	private TextView titleBack;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private RatingBar recommend;
	private final String TAG = "ProductCommentActivity";
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		// Must run before setContentView, because the window no longer accepts feature requests
		// once its content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_product_classify);  
		content = (FrameLayout) findViewById(R.id.content);
		titleBack = (TextView) findViewById(R.id.titleBack);
		
		ClassifyFragment classifyFragment = new ClassifyFragment();
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		// The fragment is added only on first creation; after recreation the restored
		// instance is kept in the container.
		if (savedInstanceState == null) {
			// The frame's view id is used as the container, so the fragment lands inside the
			// layout's content frame.
			fragmentTransaction.add(content.getId(),classifyFragment);
			fragmentTransaction.commit();
		}
		titleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back only finishes this screen and sets no result for the caller.
				finish();
			};
		});
	}  
	
}
