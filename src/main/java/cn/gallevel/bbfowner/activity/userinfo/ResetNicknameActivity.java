/*
 * Lets the user edit their nickname, prefilled from the cached account info, with a clear button
 * shown only while the field holds text. The title bar's action calls resetNickname, which rejects
 * blank input and hands the rest to updateNickname. That method sends the request. On success it
 * stores the name locally, updates the cached account info and returns the name to the caller. On
 * failure it keeps the screen open for another try.
 */
package cn.gallevel.bbfowner.activity.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.activity.activity.UserInfoActivity;
import cn.gallevel.bbfowner.data.bean.BAccountInfo;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.TitleBar;

import com.brirador.sgwy.R;

public class ResetNicknameActivity extends BaseActivity {

	private TitleBar titleBar;
	private EditText input;
	/**
	 * Hides the keyboard on back and before sending, and brings it back after clearing or after a
	 * failed request.
	 */
	private InputMethodManager inputManager;
	private ImageButton clear;
	private final String TAG = "ResetNicknameActivity";

	@Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_reset_nickname);
        inputManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
    }

	private void initView() {
        titleBar = (TitleBar)findViewById(R.id.userNicknameResetBar);
        titleBar.setTitleMessage("修改昵称");
        titleBar.setActionMessage("提交");
        input = (EditText) findViewById(R.id.nicknameInput);
		clear = (ImageButton) findViewById(R.id.clear);
		
		// When no account info is cached the field starts empty. The success handler writes
		// to bAccountInfo only when it is cached.
		if(LocalStoreSingleton.bAccountInfo != null){
			input.setText(LocalStoreSingleton.bAccountInfo.NickName);
			input.setSelection(input.length());
		}

		// Sets the clear button's first state here, because the watcher below only reacts to later
		// edits.
		if(input.getText().length() > 0){
			clear.setVisibility(View.VISIBLE);
		}else{
			clear.setVisibility(View.GONE);
		}

        titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
			
			@Override
			public void onBack() {
				inputManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
				ResetNicknameActivity.this.finish();
			}
		});
        
        titleBar.setOnRightIconActionListener(new TitleBar.RightIconActionListener() {
			
			@Override
			public void onAction() {
				resetNickname();
			}
		});
        
        input.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				Log.d(TAG, "text="+s.toString());
				if(s.toString().length()>0){
					clear.setVisibility(View.VISIBLE);
				}else{
					clear.setVisibility(View.GONE);
				}
			}

		});
        
        clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Emptying the field fires afterTextChanged, which hides this clear button.
				input.setText("");
				inputManager.showSoftInput(input, 0);
			}
		});
	}

	private void resetNickname() {
		String nickname = input.getText().toString().trim();
		// Trimming first means a nickname made only of spaces counts as empty and is never sent.
		if(nickname == null || nickname.length() == 0){
			toastShow("昵称不能为空", Toast.LENGTH_SHORT);
			input.requestFocus();
			return;
		}
		updateNickname(nickname);
	}

	/**
	 * 修改昵称
	 */
	private void updateNickname(final String nickName) {
		inputManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
		HttpTaskReq<BAccountInfo> mTaskReq = new HttpTaskReq<BAccountInfo>();
		BAccountInfo b = new BAccountInfo();
		mTaskReq.t = b;
		mTaskReq.Data = b.getUpdateReqData(nickName);
		// Both callbacks dismiss the loading dialog, so it closes whether the request succeeds or
		// fails.
		showLoadingDialog();
        @SuppressWarnings({ "unchecked", "rawtypes" })
		HttpTask<BAccountInfo> mTaskUpdateNickname = new HttpTask<BAccountInfo>(new IHttpResponseHandler<BAccountInfo>() {
			@Override
			public void onSuccess(HttpTaskRes<BAccountInfo> mResp) {
				// Reads the field again instead of using nickName; both are trimmed the same way,
				// so they match unless the text changed while the request ran.
				String name = input.getText().toString().trim();
				LocalStoreSingleton.getInstance().storeUserNickName(name);
				if(LocalStoreSingleton.bAccountInfo != null){
					LocalStoreSingleton.bAccountInfo.NickName = name;
				}
				dismissLoadingDialog();
				Intent data = new Intent();
				// Returns the new name with RESULT_OK under UserInfoActivity.NICK_NAME.
				data.putExtra(UserInfoActivity.NICK_NAME, name);
				setResult(RESULT_OK, data);
				ResetNicknameActivity.this.finish();
			}

			@Override
			public void onFailure(Error error) {
				dismissLoadingDialog();
				toastShow(error.getMessage(), Toast.LENGTH_SHORT);
				Log.d(TAG, "go into updateNickname onFailture error===" + error);
				// Refocuses the field and forces the keyboard open again, since updateNickname hid
				// it before sending.
				input.requestFocus();
				inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
        mTaskUpdateNickname.execute(mTaskReq);
	}



}
