/*
 * Placeholder screen for a feature not yet open. Its title comes from the "Trans_Info" extra, or
 * "即将开通" when that extra is absent, the right button is hidden, and back finishes the activity.
 */
package cn.gallevel.bbfowner.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.view.TitleBar;

import com.brirador.sgwy.R;

/**
 *  即将开通的占位界面
 */
public class UpcomingOpeningActivity extends BaseActivity  {

	private TitleBar mTitleBar;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_upcoming_opening);

		mTitleBar = findViewById(R.id.UpcomingOpeningbar);
		Intent intent = getIntent();
		// Only null triggers the default title, so an empty string is shown as an empty title.
		String value = intent.getStringExtra("Trans_Info");
		if (value != null)
			mTitleBar.setTitleMessage(value);
		else
			mTitleBar.setTitleMessage("即将开通");
		mTitleBar.setRightBtnVisible(View.GONE);

	}


	@Override
	protected void onResume() {
		super.onResume();
		mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
			@Override
			public void onBack() {
				finish();
			}
		});
	}
}
