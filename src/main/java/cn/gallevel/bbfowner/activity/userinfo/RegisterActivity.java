/*
 * Runs the first registration step: the user enters a mobile number, requests an SMS code, and
 * after typing a matching code moves on to RegisterPSDActivity, whose returned password is handed
 * back with the number to this screen's caller. Tapping the get-code view, or launching with Type
 * 2 and a valid "phone" extra, posts getCheckCodeRunnable, which starts a one-second countdown
 * Timer and sends the SMS request. mTaskGetCheckCode then stores the returned code or rolls the
 * countdown back. The fields time, timer, index, isInTime and SMSCode link the countdown, the
 * phone-field watcher and the register check.
 */
package cn.gallevel.bbfowner.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.BAccountSMS;
import cn.gallevel.bbfowner.data.bean.BWebLink;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;

import com.lidroid.xutils.util.LogUtils;
import com.brirador.sgwy.R;

import java.util.Timer;
import java.util.TimerTask;

/** 注册1 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "RegisterActivity";
	/**
	 * Extra key under which the confirmed phone number is passed to RegisterPSDActivity.
	 */
	public static final String PHONENO = ".PHONENO";
	// 用户输入的手机号码
	private String userPhone = "";
	/**
	 * Seconds left in the resend countdown, set to 120 at each send and decremented once per timer
	 * tick until it passes 0.
	 */
	private int index;
	private LinearLayout rlImg;
	// 声明控件
	// 手机号
	private EditText etPhoneNum;
	// 验证码
	private EditText userCheckCodeInput;
	// 获取验证码
	private TextView userGetCheckCode;
	// 验证码
	private String SMSCode = "mfmd";
	// 是否同意注册协议
	private CheckBox registerAgreementCheckbox;
	// 注册协议
	private TextView registerAgreementContent;
	// 登陆
	private Button user_login_btn;
	// 注册
	private Button userRegisterBtn;
	private Timer timer;
	private TextView tvServiceProtocol, tvPrivacyPolicy, tvShopgreement;
	private LinearLayout llLayout;
	/**
	 * Read from the "Type" extra with default 1; it picks the getReqData flag, is forwarded as
	 * "TYPE", and is reused as the request code checked in onActivityResult.
	 */
	private int Type = 1;
	/**
	 * Set true only when a code has been sent successfully, and cleared when the countdown ends;
	 * while it is true the text watcher leaves the get-code background alone.
	 */
	private boolean isInTime = false;

	/**
	 * Start time in milliseconds of the last send; 0 means no send is blocking, so the next tap
	 * sends at once.
	 */
	private long time = 0;
	private Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.user_register);

		initView();
		initData();
	}

	private void initView() {
		rlImg = (LinearLayout) findViewById(R.id.rl_img);
		if (getIntent().hasExtra("phone")) {
			userPhone = getIntent().getStringExtra("phone");
		}
		Type = getIntent().getIntExtra("Type", 1);
		etPhoneNum = (EditText) findViewById(R.id.user_phone_input);
		userCheckCodeInput = (EditText) findViewById(R.id.user_checkcode_input);
		userGetCheckCode = (TextView) findViewById(R.id.user_get_checkcode);
		registerAgreementCheckbox = (CheckBox) findViewById(R.id.register_agreement_checkbox);
		registerAgreementContent = (TextView) findViewById(R.id.register_agreement_content);
		userRegisterBtn = (Button) findViewById(R.id.user_register_btn);
		user_login_btn = (Button) findViewById(R.id.user_login_btn);
		llLayout = (LinearLayout) findViewById(R.id.ll_layout);
		tvServiceProtocol = (TextView) findViewById(R.id.tv_service_protocol);
		tvPrivacyPolicy = (TextView) findViewById(R.id.tv_privacy_policy);
		tvShopgreement = (TextView) findViewById(R.id.tv_shop_agreement);

		etPhoneNum.setText(userPhone);
		if(BriraDorApplication.getInstance().isPackageZheShang()){
			rlImg.setBackground( getResources().getDrawable(R.drawable.login_bg_zheshang));
		}

		if (Type == 2) {
			// Accepts only an 11-character string beginning with 1 that fits the pattern, for
			// example "13812345678"; any other value leaves the code unrequested.
			if (userPhone.matches("^1[3|4|5|6|7|8|9][0-9]\\d{8}$") == true) {
				etPhoneNum.setText(userPhone);
				if (mHandler != null) {
					// 移除
					mHandler.removeCallbacks(getCheckCodeRunnable);
					// A zero delay still queues the send on the main looper, so it runs after
					// onCreate has finished.
					mHandler.postDelayed(getCheckCodeRunnable, 0);
				}
			}
			changeSMSCodeBtnBg(userPhone);
		}

		etPhoneNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Any edit to the number discards a previously received code, so a code can only
				// be used with the number it was sent to.
				if (!SMSCode.equals("mfmd")) {
					SMSCode = "mfmd";
					Toast.makeText(RegisterActivity.this, "号码变动，请重新获取验证码",
							Toast.LENGTH_SHORT).show();
				}
				// During the countdown the background is left as it is; it is refreshed from the
				// current text when the countdown ends.
				if (!isInTime) {
					changeSMSCodeBtnBg(s.toString().trim());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void initData() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		userGetCheckCode.setOnClickListener(this);
		registerAgreementCheckbox.setOnClickListener(this);
		registerAgreementContent.setOnClickListener(this);
		userRegisterBtn.setOnClickListener(this);
		user_login_btn.setOnClickListener(this);

		tvServiceProtocol.setOnClickListener(this);
		tvPrivacyPolicy.setOnClickListener(this);
		tvShopgreement.setOnClickListener(this);
	}

	// 定时器，用来定时回调和修改控件的状态
	Runnable getCheckCodeRunnable = new Runnable() {

		@Override
		public void run() {
			// 在这个地方首先判断时间已经过了两分钟，才执行下面的操作
			if (time == 0
					|| System.currentTimeMillis() - time >= 120000L) {
				// The two-minute gate: if the last send began at t and another tap comes at
				// t+30000, the difference is below 120000 and nothing happens.
				time = System.currentTimeMillis();
				timer = new Timer();
				index = 120;
				// Fires at once and then every 1000 ms on the Timer thread, so each UI change is
				// posted through runOnUiThread.
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						// 这里更改UI界面需要用一个runOnUiThread的方法
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Displays 120 down to 0, one value per tick; on the tick after
								// index reaches -1 the button resets, about 121 seconds after the
								// send.
								if (index > -1) {
									userGetCheckCode.setText(index
											+ "秒后重发");
									index--;
								} else {
									isInTime = false;
									changeSMSCodeBtnBg(etPhoneNum.getText()
											.toString().trim());
									userGetCheckCode.setText("重新发送");
									if (timer != null) {
										timer.cancel();
									}
								}
							}
						});
					}
				}, 0, 1000);

				// 执行获取验证码的方法，这里执行获取验证码的网络请求
				HttpTaskReq<BAccountSMS> req = new HttpTaskReq<BAccountSMS>();
				BAccountSMS params = new  BAccountSMS();
				req.t = params;
				if (Type == 1) {
					req.Data = params.getReqData(userPhone, true);
				}
				if (Type == 2) {
					req.Data = params.getReqData(userPhone, false);
				}
				new HttpTask<BAccountSMS>(mTaskGetCheckCode)
						.execute(req);
			}
		}
	};

	// 获取验证码的回调
	IHttpResponseHandler<BAccountSMS> mTaskGetCheckCode = new IHttpResponseHandler<BAccountSMS>() {
		@Override
		public void onSuccess(HttpTaskRes<BAccountSMS> res) {

			Log.i(TAG,
					"go into mTaskGetCheckCode onSuccess:"
							+ res.toString());
			BAccountSMS result = res.record;
			// This code is what the register button later compares against the user's input.
			SMSCode = (result).SMSCode;
			isInTime = true;
			userCheckCodeInput.requestFocus();
			toastShow("验证码发送成功,请注意查收", Toast.LENGTH_LONG);
		}

		@Override
		public void onFailure(Error error) {
			Log.i(TAG, "go into mTaskGetCheckCode onFailture error==="
					+ error);
			toastShow(error.getMessage(), Toast.LENGTH_SHORT);
			// Clearing time lifts the two-minute gate, so a failed request can be retried straight
			// away instead of waiting out the countdown.
			time = 0;
			userGetCheckCode.setText("获取验证码");
			if (timer != null) {
				timer.cancel();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 获取验证码
			case R.id.user_get_checkcode:
				// Re-reads the field so that the number sent is the one currently typed, not the
				// launch extra.
				userPhone = etPhoneNum.getText().toString().trim();
				if (userPhone.matches("^1[3|4|5|6|7|8|9][0-9]\\d{8}$") == true) {
					runRunnable();
				} else {
					return;
				}

				break;
			// 注册界面的注册协议
			case R.id.register_agreement_content:
				Intent intent0 = new Intent(this, CommonWebView.class);
				intent0.putExtra("CommonWebView_Url", BWebLink.getUrl(1));
				intent0.putExtra("CommonWebView_Title", "用户注册协议");
				startActivityForResult(intent0, Type);
				break;
			// 勾选注册协议的按钮
			case R.id.register_agreement_checkbox:
				// The register button is enabled only while the agreement box is ticked.
				if (registerAgreementCheckbox.isChecked() == false) {
					userRegisterBtn.setEnabled(false);
				} else {
					userRegisterBtn.setEnabled(true);
				}
				break;
			// 点击注册按钮的点击事件
			case R.id.user_register_btn:
				// 判断用户输入的手机验证码与接收到的验证码是否相等。
				String userCheckCodeInputStr = userCheckCodeInput.getText()
						.toString().trim();
				// Exact string match after trimming the input; on a mismatch the break stays on
				// this screen.
				if (this.SMSCode.equals(userCheckCodeInputStr)) {
					userPhone = etPhoneNum.getText().toString().trim();
				} else {
					toastShow("验证码不正确,请重输", Toast.LENGTH_SHORT);
					break;
				}
				Intent intent = new Intent(RegisterActivity.this,
						RegisterPSDActivity.class);
				intent.putExtra(PHONENO, userPhone);
				intent.putExtra("TYPE", Type);
				intent.putExtra("SMSCode", SMSCode);
				// Started with Type as the request code so that onActivityResult can forward the
				// result.
				startActivityForResult(intent, Type);
				break;
			// 点击右上角登陆按钮的点击事件
			case R.id.user_login_btn:
				// Stops the countdown before leaving so that no later tick updates views on a
				// finished screen.
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				finish();
				break;
			case R.id.tv_service_protocol:// 用户服务协议

				Intent itService = new Intent(RegisterActivity.this,
						CommonWebView.class);
				itService.putExtra("CommonWebView_Url", BWebLink.getUrl(1));
				itService.putExtra("CommonWebView_Title", "用户服务协议");
				startActivity(itService);

				break;
			case R.id.tv_privacy_policy:// 用户隐私政策

				Intent itPrivacy = new Intent(RegisterActivity.this,
						CommonWebView.class);
				itPrivacy.putExtra("CommonWebView_Url", BWebLink.getUrl(5));
				itPrivacy.putExtra("CommonWebView_Title", "用户隐私政策");
				startActivity(itPrivacy);

				break;
			case R.id.tv_shop_agreement:// 商城服务协议

				Intent itAgreement = new Intent(RegisterActivity.this,
						CommonWebView.class);
				itAgreement.putExtra("CommonWebView_Url", BWebLink.getUrl(9));
				itAgreement.putExtra("CommonWebView_Title", "商城服务协议");
				startActivity(itAgreement);

				break;

		}
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Resets the gate and cancels the Timer, so that no runOnUiThread updates are queued after
		// the screen is destroyed.
		time = 0;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		finish();
		super.onDestroy();
	}


	/**
	 * 点击按钮进行运行
	 */
	public void runRunnable() {
		if (mHandler != null) {
			// 移除
			mHandler.removeCallbacks(getCheckCodeRunnable);
			mHandler.postDelayed(getCheckCodeRunnable, 0);
		}
	}

	// 跳转Activity的返回值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			// Any request started with Type as its code that returns RESULT_OK ends this screen,
			// passing back the trimmed field value and the "extra_register_password" extra.
			if (requestCode == Type) {
				String userName = etPhoneNum.getText().toString().trim();
				String password = data
						.getStringExtra("extra_register_password");

				LogUtils.e("userPhone = " + userName);

				Intent intent = new Intent();
				intent.putExtra("extra_register_user_name", userName);
				intent.putExtra("extra_register_password", password);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	void changeSMSCodeBtnBg(String text) {
		// Shows one background for a number that fits the pattern and the other for anything else,
		// including an empty field.
		if (!text.toString().matches("^1[3|4|5|6|7|8|9][0-9]\\d{8}$")) {
			userGetCheckCode.setBackgroundResource(R.drawable.cornor8);
		} else {
			userGetCheckCode.setBackgroundResource(R.drawable.cornor4);
		}
	}
}
