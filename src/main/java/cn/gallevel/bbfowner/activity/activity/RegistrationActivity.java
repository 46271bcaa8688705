/*
 * Lets the user sign up for the event whose id arrives in the ACTIVITY_ID extra. On create it
 * prefills the phone and name from local storage and posts getActivityDetailRunable, whose request
 * fills in the icon, title and price. Tapping the submit button reads and checks the fields, then
 * posts registerRunable, which sends the registration and opens MyEventActivity on success. Both
 * runnables go through mHandler, so a pending post can be dropped before it is queued again or
 * when the screen is left.
 */
package cn.gallevel.bbfowner.activity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.data.bean.B_Event;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.TitleBar;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RegistrationActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "AddBankCardActivity";

	private TitleBar mTitleBar;
	private EditText mEditPhoneNo; //预留手机号码
	private EditText mEditContactPerson;  //预留姓名
	private EditText mEditRemark;  //备注
	private Button mBtnVertify; //立即报名

	/**
	 * Created on the main thread, so both runnables, and the dialogs they show, run on the UI
	 * thread.
	 */
	private final Handler mHandler = new Handler();

	private ImageView mImgActivity;
	private TextView mTvActivityTitle;
	private TextView mTvActivityPrice;

	/**
	 * Set to -1 when the launching intent has no ACTIVITY_ID extra, and sent to both requests as
	 * it is.
	 */
	private int mCurrentActivityID;
    private String mCurrentMobileNo;
	private String mCurrentName;
	private String mCurrentActivityPrice;
	private String mCurrentRemark;
	private String mCurrentActivityTitle;
	private String mCurrentActivityIcon;
	public static final String ACTIVITY_ID = "ACTIVITY_ID";

	private void notifyView(B_Event baseResponInfo) {
		// Pic is a comma-separated list and only its first entry is shown, so "a.jpg,b.jpg"
		// displays a.jpg.
		mCurrentActivityIcon = baseResponInfo.Pic.split(",")[0];
		mCurrentActivityTitle = baseResponInfo.Title;
		mCurrentActivityPrice = String.valueOf(baseResponInfo.Price);
		ImageLoader.getInstance().displayImage(mCurrentActivityIcon,mImgActivity,imageOptions);
		mTvActivityTitle.setText(mCurrentActivityTitle);
		mTvActivityPrice.setText(mCurrentActivityPrice);
	}

	private Runnable getActivityDetailRunable = new Runnable() {
		@Override
		public void run() {
			showLoadingDialog();
			HttpTaskReq<B_Event> req = new HttpTaskReq<>();
			B_Event eventDetailsData = new B_Event();
			req.t = eventDetailsData;
			// The request body is built from the event id, and the response record goes to
			// notifyView.
			req.Data = eventDetailsData.getEventDetailsData(mCurrentActivityID);
			(new HttpTask<B_Event>(new IHttpResponseHandler<B_Event>() {
				@Override
				public void onSuccess(HttpTaskRes<B_Event> response) {
					dismissLoadingDialog();
					B_Event baseResponInfo = response.record;
					notifyView(baseResponInfo);
				}

				@Override
				public void onFailure(Error error) {
					dismissLoadingDialog();
					toastShow(error.getMessage(), Toast.LENGTH_SHORT);
					Log.d(TAG, "go into mTaskGetHomeOpersData onFailture error===" + error);
				}
			})).execute(req);
		}

	};
	private Runnable registerRunable = new Runnable() {
		@Override
		public void run() {
			showLoadingDialog();
			HttpTaskReq<B_Event> req = new HttpTaskReq<>();
			B_Event eventRegisterData = new B_Event();
			req.t = eventRegisterData;
			// Uses the trimmed field values that onClick captured just before posting this
			// runnable.
			req.Data = eventRegisterData.getEventRegisterData(mCurrentActivityID, mCurrentMobileNo, mCurrentName,mCurrentRemark);
			(new HttpTask<B_Event>(new IHttpResponseHandler<B_Event>() {
				@Override
				public void onSuccess(HttpTaskRes<B_Event> response) {
					dismissLoadingDialog();
					// This screen is not finished, so it stays behind MyEventActivity in the back
					// stack.
					toastShow("报名成功");
					Intent intent = new Intent(RegistrationActivity.this,MyEventActivity.class);
					startActivity(intent);
				}

				@Override
				public void onFailure(Error error) {
					dismissLoadingDialog();
					toastShow(error.getMessage(), Toast.LENGTH_SHORT);
					Log.d(TAG, "go into mTaskGetHomeOpersData onFailture error===" + error);
				}
			})).execute(req);

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_registration);
		initView();
		initData();
	}

	private void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.titlebar);
		mTitleBar.setTitleMessage("报名");
		mTitleBar.setBackMessage("   ");
		mTitleBar.setRightBtnVisible(View.GONE);
		mTitleBar.setRightImageGone(View.GONE);

		mImgActivity = (ImageView) findViewById(R.id.activity_icon);
		mTvActivityPrice = (TextView) findViewById(R.id.activity_price);
		mTvActivityTitle = (TextView) findViewById(R.id.activity_title);
		mTvActivityPrice = (TextView) findViewById(R.id.activity_price);
		mEditContactPerson = (EditText) findViewById(R.id.contact_person);
		mEditPhoneNo = (EditText) findViewById(R.id.phoneNO);
		mEditRemark = (EditText) findViewById(R.id.remark);
		mBtnVertify = (Button) findViewById(R.id.vertify);
		mImgActivity.setOnClickListener(this);
		mBtnVertify.setOnClickListener(this);
	}

	private void initData() {
		mCurrentActivityID = getIntent().getIntExtra(ACTIVITY_ID, -1);
		// Prefills the phone with the stored account and the contact with the stored nickname; the
		// user may edit both.
		mEditPhoneNo.setText(LocalStoreSingleton.getInstance().getUserAccount());
		mEditContactPerson.setText(LocalStoreSingleton.getInstance().getUserNickName());
		runRunnable();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Leaving by the title bar drops a registration post that has not yet run. The detail post
		// is left queued.
		mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
			@Override
			public void onBack() {
				if (mHandler != null)
					mHandler.removeCallbacks(registerRunable);
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Same cleanup as the title-bar back button.
		if (mHandler != null) {
			mHandler.removeCallbacks(registerRunable);
		}
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
			case R.id.vertify:
				// Values are trimmed before validation, so a name made only of spaces counts as
				// empty.
				mCurrentMobileNo = mEditPhoneNo.getText().toString().trim();
				mCurrentName = mEditContactPerson.getText().toString().trim();
				mCurrentRemark = mEditRemark.getText().toString().trim();
				if (isValid()) {
					if (mHandler != null) {
						// Removing before posting keeps at most one registration queued when the
						// button is tapped again before the post runs.
						mHandler.removeCallbacks(registerRunable);
						mHandler.postDelayed(registerRunable, 0);
					}
				}
				break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure, which shows a toast and focuses that
	 * field. The phone must match the 11-character pattern below, for example 13912345678, and the
	 * contact name must not be empty.
	 */
	private boolean isValid() {
		if (!mCurrentMobileNo.matches("^1[3|4|5|6|7|8|9][0-9]\\d{8}$")) {
			toastShow("手机号码格式有误,不能获取验证码", Toast.LENGTH_SHORT);
			mEditPhoneNo.requestFocus();
			return false;
		} else if (mCurrentMobileNo == null || mCurrentMobileNo.length() == 0) {
			toastShow("手机号码不可为空", Toast.LENGTH_SHORT);
			mEditPhoneNo.requestFocus();
			return false;
		}else if (mCurrentName == null || mCurrentName.length() == 0) {
			toastShow("联系人不可为空", Toast.LENGTH_SHORT);
			mEditContactPerson.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Any pending detail post is removed first, so only one detail request is queued.
	 */
	private void runRunnable() {
		removeRunnable();
		mHandler.postDelayed(getActivityDetailRunable, 0);
	}

	private void removeRunnable() {
		mHandler.removeCallbacks(getActivityDetailRunable);
	}
}
