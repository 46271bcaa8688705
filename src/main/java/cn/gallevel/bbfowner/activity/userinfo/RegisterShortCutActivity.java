/*
 * Registers an account in one step from data the caller already holds. Phone, customer name, house
 * name and house id arrive as intent extras and are shown in plain text views, so the user only
 * types a password. The button posts registerShortcutRunanble on mHandler, which checks the
 * password and sends a registration request through HttpTask. Success closes the screen; failure
 * shows the error message.
 */
package cn.gallevel.bbfowner.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.data.bean.BAccountRegister;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.TitleBar;

import com.brirador.sgwy.R;

public class RegisterShortCutActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTvAddress;
	private TextView mTvUserName;
	private TextView mTvUserNo;
	private EditText mEditPwd;
	private Button mBtnRegister;
	private TitleBar mTitleBar;

	private Handler mHandler = new Handler();

	private String userno;
	private String username;
	private String address;
	private long HouseID;
	
	private String userPwd;
	
	/**
	 * Intent extra keys read in initData; a missing string stays null and its view keeps the
	 * layout text, while a missing house id becomes 0.
	 */
	public static final String MOBILE_PHONE = ".MOBILE_PHONE";
	public static final String CUSTEOMER_NAME = ".CUSTEOMER_NAME";
	public static final String HOUSE_NAME = ".HOUSE_NAME";
	public static final String HOUSE_ID = ".HOUSE_ID";
	
	private static final String TAG = "。RegisterShortCutActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register_shortcut);
		initView();
		initData();
	}

	private void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.user_registerBar);
		mTitleBar.setRightBtnVisible(View.GONE);
		mTitleBar.setTitleMessage("注册");
		mTvAddress = (TextView) findViewById(R.id.a_register_tv_address);
		mTvUserName = (TextView) findViewById(R.id.a_register_tv_username);
		mTvUserNo = (TextView) findViewById(R.id.a_register_tv_user_no);
		mEditPwd = (EditText) findViewById(R.id.a_register_edit_pwd);
		mBtnRegister = (Button) findViewById(R.id.a_register_btn_login);
		
		mBtnRegister.setOnClickListener(this);
	}

	private void initData() {
		final Intent intent = getIntent();
		address = intent.getStringExtra(HOUSE_NAME);
		username = intent.getStringExtra(CUSTEOMER_NAME);
		userno = intent.getStringExtra(MOBILE_PHONE);
		HouseID = intent.getLongExtra(HOUSE_ID, 0);
		if(address != null) {
			mTvAddress.setText(address);
		}
		if(username != null) {
			mTvUserName.setText(username);
		}
		if(userno != null) {
			mTvUserNo.setText(userno);
		}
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a_register_btn_login:
			if (null != mHandler) {
				// Removing before posting keeps at most one run queued; with zero delay it runs on
				// a later pass of the handler's looper, so each tap that reaches it sends its own
				// request.
				mHandler.removeCallbacks(registerShortcutRunanble);
				mHandler.postDelayed(registerShortcutRunanble, 0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	Runnable registerShortcutRunanble = new Runnable() {
		@Override
		public void run() {
			// Only emptiness is checked here, with no length or format rule; because of the trim,
			// a password of only spaces is rejected.
			userPwd = mEditPwd.getText().toString().trim();
			if (userPwd == null || userPwd.length() <= 0) {
				toastShow("密码不可为空");
				return;
			}
			HttpTaskReq<BAccountRegister> mTaskReq = new HttpTaskReq<BAccountRegister>();
			BAccountRegister b = new BAccountRegister();
			mTaskReq.t = b;
			// Passes no SMS code, unlike RegisterPSDActivity, and sends the house id and address
			// from the extras together with the customer name.
			mTaskReq.Data = b.getReqData(userno, null, userPwd,HouseID,address,username);
			HttpTask<BAccountRegister> mTaskRegister = new HttpTask<BAccountRegister>(new IHttpResponseHandler<BAccountRegister>() {
				@Override
				public void onSuccess(HttpTaskRes<BAccountRegister> mResp) {
					Log.i(TAG, "go into mTaskRegister onSuccess");
					toastShow("注册成功,请登录", Toast.LENGTH_SHORT);
					// Finishes without calling setResult, so the caller receives RESULT_CANCELED.
					finish();
				}

				@Override
				public void onFailure(Error error) {
					Log.i(TAG, "go into mTaskRegister onFailture error===" + error);
					toastShow(error.getMessage(), Toast.LENGTH_SHORT);
				}
			});
			mTaskRegister.execute(mTaskReq);
		}
	};

}
