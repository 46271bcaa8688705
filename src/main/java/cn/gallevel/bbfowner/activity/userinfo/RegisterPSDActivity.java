/*
 * Finishes either account sign-up or a password reset. The phone number and SMS code come in as
 * intent extras, along with a mode flag. initView reads the extras and adapts the screen to the
 * mode, initData adds package-specific fields, and onResume wires up the clicks. Pressing the main
 * button checks the name and both passwords. Register mode then goes through the privacy dialog
 * and the agreement checkbox before register(), while reset mode calls reset() directly. Both
 * build a request, send it through HttpTask and react in its success or failure callback.
 */
package cn.gallevel.bbfowner.activity.userinfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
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
import cn.gallevel.bbfowner.data.bean.BAccountRegister;
import cn.gallevel.bbfowner.data.bean.BAccountReset;
import cn.gallevel.bbfowner.data.bean.BWebLink;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.new_model.utils.ToastUtil;
import cn.gallevel.bbfowner.util.AppUtil;

import com.brirador.sgwy.R;

import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterPSDActivity extends BaseActivity implements View.OnClickListener{
	
	private String userPhone;
	private String userSMS;
	
	private String userPSD;
	private String userPSDAgain;

	private EditText etUserName;
	private EditText user_psd_input;
	private EditText user_psdagain_input;

	private TextView web_action;
	private Button user_register_btn;
	private Button user_back_btn;
	
	private static final String TAG = "RegisterActivity";
	
	/**
	 * Intent extra keys read in initView; if PHONENO or SMSCode is missing, the field stays null
	 * and is passed to getReqData as null.
	 */
	public static final String TYPE = "TYPE";
	public static final String PHONENO = ".PHONENO";
	public static final String SMSCode = "SMSCode";
	
	//1表示注册,2表示重置密码
	private int Type = 1;

	private TextView tvShopgreement;

	private CheckBox mCheckBox;//同意协议checkbox

	private LinearLayout rlImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register_psd);
		initView();
		initData();
	}

	private Timer timer;
	private int index;

	private void initView() {
		rlImg = (LinearLayout)findViewById(R.id.rl_img);

		// A TYPE other than 1 or 2 keeps the button text from the layout and hides nothing, and
		// onClick then validates but sends no request.
		Type = getIntent().getIntExtra(TYPE, 1);
		userPhone = getIntent().getStringExtra(PHONENO);
		userSMS = getIntent().getStringExtra(SMSCode);
		etUserName = (EditText) findViewById(R.id.user_name_input);
		user_psd_input = (EditText)findViewById(R.id.user_psd_input);
		user_psdagain_input = (EditText)findViewById(R.id.user_psdagain_input);
		web_action = (TextView) findViewById(R.id.web_action);
		user_register_btn = (Button)findViewById(R.id.user_register_btn);
		user_back_btn = (Button)findViewById(R.id.user_back_btn);
		tvShopgreement = findViewById(R.id.tv_shop_agreement);
		mCheckBox = findViewById(R.id.checkbox_agree);
		if (BriraDorApplication.getInstance().isPackageZheShang()) {
			rlImg.setBackground(getResources().getDrawable(R.drawable.login_bg_zheshang));
		}

		// Register mode keeps the agreement views; reset mode hides the checkbox and all three
		// agreement links, since doRegister, the only reader of the checkbox, never runs in that
		// mode.
		if(Type == 1){
			user_register_btn.setText("同意服务协议并注册");
		}
		if(Type == 2){
			mCheckBox.setVisibility(View.GONE);
			findViewById(R.id.tv_shop_agreement).setVisibility(View.GONE);
			findViewById(R.id.tv_privacy_policy).setVisibility(View.GONE);
			findViewById(R.id.tv_service_protocol).setVisibility(View.GONE);
			user_register_btn.setText("重置密码");
		}

		web_action.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		web_action.getPaint().setAntiAlias(true);
		
	}

	/**
	 * Accepts an insertion only when every character lies in the CJK range U+4E00 to U+9FA5:
	 * returning "" drops the whole insertion and null keeps it unchanged. Typing "张" passes, while
	 * "a" or a paste of "张a" is dropped; a deletion has an empty source, which fails the match but
	 * inserts nothing, so erasing still works.
	 */
	InputFilter typeFilter = new InputFilter() {
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			String speChat = "[\u4E00-\u9FA5]+";
			Pattern pattern = Pattern.compile(speChat);
			Matcher matcher = pattern.matcher(source.toString());
			if (!matcher.matches()) {
				return "";
			}
			return null;
		}
	};

	private void initData(){

		// The name field and its filter appear only for the AKH package in register mode, and
		// onClick checks the name under the same condition.
		if(BriraDorApplication.getInstance().isPackageAKH() && Type == 1){
			etUserName.setVisibility(View.VISIBLE);
			etUserName.setFilters(new InputFilter[]{ typeFilter });
		}

		if(BriraDorApplication.getInstance().isPackageAKH() && Type == 2){
			etUserName.setVisibility(View.GONE);
		}

		// Runs after initView, so for these packages the shop agreement link is shown again even
		// in reset mode, where initView hid it.
		if(BriraDorApplication.getInstance().isPackageDMC() || BriraDorApplication.getInstance().isPackageShengGao() || BriraDorApplication.getInstance().isPackageBinJiang()){
			tvShopgreement.setVisibility(View.VISIBLE);
		}
	}

	private  String getUserName(){
		return etUserName.getText().toString().trim();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// These listeners are set on every resume; setOnClickListener replaces the previous
		// listener, so they do not pile up.
		findViewById(R.id.tv_service_protocol).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(RegisterPSDActivity.this, CommonWebView.class);
				intent.putExtra("CommonWebView_Url", BWebLink.getUrl(1));
				intent.putExtra("CommonWebView_Title", "用户服务协议");
				startActivity(intent);
			}
		});
		findViewById(R.id.tv_privacy_policy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(RegisterPSDActivity.this, CommonWebView.class);
				intent.putExtra("CommonWebView_Url", BWebLink.getUrl(5));
				intent.putExtra("CommonWebView_Title", "用户隐私政策");
				startActivity(intent);
			}
		});
		findViewById(R.id.tv_shop_agreement).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(RegisterPSDActivity.this, CommonWebView.class);
				intent.putExtra("CommonWebView_Url", BWebLink.getUrl(9));
				intent.putExtra("CommonWebView_Title", "商城服务协议");
				startActivity(intent);
			}
		});

		web_action.setOnClickListener(this);
		user_register_btn.setOnClickListener(this);
		user_back_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.web_action:
				// Opens link index 1, the same page as the service protocol link, but under a
				// different title.
				Intent intent = new Intent(RegisterPSDActivity.this, CommonWebView.class);
				intent.putExtra("CommonWebView_Url", BWebLink.getUrl(1));
				intent.putExtra("CommonWebView_Title", "用户注册协议");
				startActivity(intent);
				break;
			case R.id.user_register_btn:

				// Both inputs are trimmed, so leading or trailing spaces never count toward the
				// length rule.
				userPSD = user_psd_input.getText().toString().trim();
				userPSDAgain = user_psdagain_input.getText().toString().trim();

				if (BriraDorApplication.getInstance().isPackageAKH() && Type == 1 && (TextUtils.isEmpty(getUserName()))){
					toastShow("请输入姓名", Toast.LENGTH_SHORT);
					return;
				}

				// Length is counted in chars after trimming: "张三李四" (4) passes, while a
				// five-character name is rejected.
				if (BriraDorApplication.getInstance().isPackageAKH() && Type == 1 && getUserName().length() > 4){
					toastShow("姓名不能超过4个字哟", Toast.LENGTH_SHORT);
					return;
				}

				// The password must be 6 to 20 non-whitespace characters: "abc12" fails on length
				// and "abc 123" on the inner space. Format is tested before equality, so a short
				// first password gets the format message even when the two fields differ.
				if(!userPSD.matches("^[^\\s]{6,20}$")){    
					toastShow("密码格式有误", Toast.LENGTH_SHORT);
					user_psd_input.requestFocus();   
	            	return;		           
				}else if(!userPSD.equals(userPSDAgain)){
					toastShow("两次密码不一致,请重设", Toast.LENGTH_SHORT);
					return;
				}else if(!userPSDAgain.matches("^[^\\s]{6,20}$")){
					toastShow("密码格式有误", Toast.LENGTH_SHORT);
					user_psdagain_input.requestFocus();   
	            	return;	
				}
				
				if(Type == 1){
					// Any stored status other than 1 shows the privacy dialog first; if it is
					// denied nothing happens, and the user can press the button again.
					if (LocalStoreSingleton.getInstance().getServicePrivacyStatus() != 1) {
						AppUtil.showServicePrivacyDialog(this, new AppUtil.OnRequestPrivacyListener() {
							@Override
							public void onPrivacyGranted() {
								doRegister();
							}

							@Override
							public void onPrivacyDenied() {

							}
						});
					} else {
						doRegister();
					}
				}

				if (Type == 2) {
					reset();
				}
				
				break;
			case R.id.user_back_btn:
				finish();
				break;
		}
		
	}

	/**
	 * The agreement checkbox is checked last, after the password rules and privacy consent, so an
	 * unchecked box only shows a toast and sends nothing.
	 */
	private void doRegister() {
		if(mCheckBox.isChecked()){
			register();
		}else{
			ToastUtil.show("请阅读并同意服务条款后登录/注册");
		}
	}

	private long time = 0;
	@Override
	public void onBackPressed() {
		RegisterPSDActivity.this.finish();
		super.onBackPressed();
	}


	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}

	/**
	 * Sends the phone, SMS code and new password. On success the phone and new password are stored
	 * locally as login info, and a dialog leads to LoginActivity; this screen closes only when the
	 * dialog button is pressed. On failure the error message is shown and the screen stays open
	 * for another attempt.
	 */
	void reset() {
		HttpTaskReq<BAccountReset> mTaskReq = new HttpTaskReq<BAccountReset>();
		BAccountReset b = new BAccountReset();
		mTaskReq.t = b;
		mTaskReq.Data = b.getReqData(userPhone, userSMS, userPSD);
		HttpTask<BAccountReset> mTaskReset = new HttpTask<BAccountReset>(new IHttpResponseHandler<BAccountReset>() {
			@Override
			public void onSuccess(HttpTaskRes<BAccountReset> mResp) {
				Log.i(TAG, "go into mTaskRegister onSuccess");
				LocalStoreSingleton.getInstance().storeLoginUserInfo(userPhone, userPSD);
				AlertDialog.Builder builder = new AlertDialog.Builder(RegisterPSDActivity.this);
				builder.setMessage("重置成功,请重新登录").setNegativeButton("确定", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {	      	

			            Intent intent = new Intent();
			            intent.setClass(RegisterPSDActivity.this,LoginActivity.class);
			            startActivity(intent);
			            dialog.dismiss();
			            finish();
			        }
			    }).show();
				
			}

			@Override
			public void onFailure(Error error) {
				Log.i(TAG, "go into mTaskRegister onFailture error===" + error);
				toastShow(error.getMessage(), Toast.LENGTH_SHORT);
			}
		});
		mTaskReset.execute(mTaskReq);
	}
	
	/**
	 * Sends house id 0 and a null address, together with the trimmed name, which is empty unless
	 * the AKH name field was shown.
	 */
	void register() {
		HttpTaskReq<BAccountRegister> mTaskReq = new HttpTaskReq<BAccountRegister>();
		BAccountRegister b = new BAccountRegister();
		mTaskReq.t = b;
		mTaskReq.Data = b.getReqData(userPhone, userSMS, userPSD,0,null,getUserName());
		HttpTask<BAccountRegister> mTaskRegister = new HttpTask<BAccountRegister>(new IHttpResponseHandler<BAccountRegister>() {
			@Override
			public void onSuccess(HttpTaskRes<BAccountRegister> mResp) {
				Log.i(TAG, "go into mTaskRegister onSuccess");
				toastShow("注册成功,请登录", Toast.LENGTH_SHORT);			
				username = userPhone;
				userpsd = userPSD;
				Intent intent = new Intent();
                // The password is read again from the input field and returned with RESULT_OK
                // under "extra_register_password".
                intent.putExtra("extra_register_password",user_psd_input.getText().toString().trim());
				setResult(RESULT_OK,intent);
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
}
