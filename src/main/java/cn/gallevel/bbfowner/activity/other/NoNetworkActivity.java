/*
 * Shows a no-network screen that reuses the user_news layout, sets its title bar text, hides the
 * right button, and finishes when the bar's back arrow is tapped.
 */
package cn.gallevel.bbfowner.activity.other;

import android.os.Bundle;
import android.view.View;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.view.TitleBar;

import com.brirador.sgwy.R;

public class NoNetworkActivity extends BaseActivity {
	
	private TitleBar mTitleBar;///标题
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_news);
		
		mTitleBar = (TitleBar)findViewById(R.id.user_newsbar);
		mTitleBar.setTitleMessage("无网络");
		mTitleBar.setRightBtnVisible(View.GONE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume, replacing any earlier listener.
		mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
			@Override
			public void onBack() {
				finish();
			}
		});
	}

}
