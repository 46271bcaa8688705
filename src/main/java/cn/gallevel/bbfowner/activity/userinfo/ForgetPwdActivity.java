/*
 * Lets a user reset a forgotten password by phone number. One button requests an SMS verification
 * code and starts a countdown on its own label. Another button validates the phone, the code and
 * the new password, then sends the reset request. Both requests are built the same way: a bean is
 * stored in a HttpTaskReq as t, and the bean's getReqData output is stored as Data. Each request
 * is run by HttpTask, and its result comes back in IHttpResponseHandler callbacks. The countdown
 * state (time, timer, index) is shared by the click handler, the timer thread and onDestroy, which
 * stops the timer.
 */
package cn.gallevel.bbfowner.activity.userinfo;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.data.bean.BAccountReset;
import cn.gallevel.bbfowner.data.bean.BAccountSMS;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.TitleBar;

import com.brirador.sgwy.R;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar mTitleBar;
    private EditText userNameInput, userCheckCodeInput, userPwdInput;
    private TextView userGetCheckCode;
    private Button userResetPwdrBtn;
    private String userName, userPwd, userCheckCode;

    /**
     * Time of the last accepted code request in milliseconds, or 0 if there has been none. It
     * blocks repeat requests for two minutes and is cleared in onDestroy.
     */
    private long time = 0;
    private Timer timer;
    /**
     * Seconds left on the countdown label. It is set to 120 on each accepted request and lowered
     * by one per timer tick on the main thread.
     */
    private int index;
    private static final String TAG = "ForgetPwdActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_forget_pwd);
        initView();
        initData();
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.userForgetPwdBar);
        mTitleBar.setActionMessage("   ");
        mTitleBar.setTitleMessage("重置密码");

        userNameInput = (EditText) findViewById(R.id.user_name_input);
        // A phone number passed in the "phone" extra is filled in for the user. If the extra is
        // null or empty, the field stays blank.
        String phoneFromIntent = getIntent().getStringExtra("phone");
        if (null != phoneFromIntent && phoneFromIntent.length() != 0) {
            userNameInput.setText(phoneFromIntent);
        }
        userCheckCodeInput = (EditText) findViewById(R.id.user_checkcode_input);
        userGetCheckCode = (TextView) findViewById(R.id.user_get_checkcode);
        userPwdInput = (EditText) findViewById(R.id.user_pwd_input);
        userResetPwdrBtn = (Button) findViewById(R.id.user_resetPwd_btn);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are attached on every resume. setOnClickListener replaces the previous
        // listener, so resuming several times does not stack handlers.
        mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {

            @Override
            public void onBack() {
                finish();
            }
        });

        userGetCheckCode.setOnClickListener(this);
        userResetPwdrBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_get_checkcode://获取验证码
                userName = userNameInput.getText().toString().trim();
                // Requires 11 digits that start with 1, followed by one of 3 to 9. For example,
                // "13812345678" passes, "12812345678" fails on its second digit, and a 10-digit
                // number fails on length.
                if (!userName.matches("^1[3|4|5|6|7|8|9][0-9]\\d{8}$")) {
                    toastShow("手机号码格式有误,不能获取验证码", Toast.LENGTH_SHORT);
                    userNameInput.requestFocus();
                    return;
                }
                // A click within 120000 ms of the last accepted request does nothing. For example,
                // a click 90 seconds later returns here, and the label keeps counting down.
                if (time != 0 && System.currentTimeMillis() - time < 2 * 60 * 1000) {
                    return;
                }
                time = System.currentTimeMillis();
                timer = new Timer();
                index = 120;
                // Runs at once and then every 1000 ms on the Timer's own thread. Over 121 ticks
                // the label shows 120 down to 0. On the next tick index is -1, so the label
                // switches to the resend text and the timer cancels itself.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Views may only be changed on the main thread, so each tick posts its
                        // label update there. The read and decrement of index happen on that
                        // thread too.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (index > -1) {
                                    userGetCheckCode.setText(index + "秒后重发");
                                    index--;
                                } else {
                                    userGetCheckCode.setText("重新发送");
                                    timer.cancel();
                                }
                            }
                        });
                    }
                }, 0, 1000);
                HttpTaskReq<BAccountSMS> reqData = new HttpTaskReq<BAccountSMS>();
                BAccountSMS bAccount = new BAccountSMS();
                reqData.t = bAccount;
                reqData.Data = bAccount.getReqData(userName,false);
                new HttpTask<BAccountSMS>(new IHttpResponseHandler<BAccountSMS>() {
                    @Override
                    public void onSuccess(HttpTaskRes<BAccountSMS> result) {
                        toastShow("验证码发送成功,请注意查收", Toast.LENGTH_LONG);

                    }

                    @Override
                    public void onFailure(Error error) {
                        toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                        Log.d(TAG, "go into mTaskGetCheckCode onFailture error===" + error);
                        // When sending fails, the countdown is stopped early and the label reset.
                        // The user then sees the resend text instead of the remaining seconds.
                        userGetCheckCode.setText("重新发送");
                        if (timer != null) {
                            timer.cancel();
                        }
                    }
                }).execute(reqData);
                break;
            case R.id.user_resetPwd_btn://重置密码

                // All three fields are read again at submit time. The phone number may have been
                // edited after the code was requested.
                userName = userNameInput.getText().toString().trim();
                userCheckCode = userCheckCodeInput.getText().toString().trim();
                userPwd = userPwdInput.getText().toString().trim();

                if (!userName.matches("^1[3|4|5|6|7|8|9][0-9]\\d{8}$")) {
                    toastShow("手机号码格式有误", Toast.LENGTH_SHORT);
                    userNameInput.requestFocus();
                    return;
                }
                // The code must be exactly six digits. For example, "123456" passes, while "12345"
                // or "12a456" fails.
                if (!userCheckCode.matches("^[0-9]{6}$")) {
                    toastShow("验证码格式有误", Toast.LENGTH_SHORT);
                    userCheckCodeInput.requestFocus();
                    return;
                }
                // The new password must be 6 to 20 characters with no whitespace, checked after
                // trimming. For example, "abc123" passes, and "abc 12345" fails because of its
                // inner space.
                if (!userPwd.matches("^[^\\s]{6,20}$")) {
                    toastShow("密码格式有误", Toast.LENGTH_SHORT);
                    userPwdInput.requestFocus();
                    return;
                }

                HttpTaskReq<BAccountReset> mReqReset = new HttpTaskReq<BAccountReset>();
                BAccountReset mAccountReset = new BAccountReset();
                mReqReset.t = mAccountReset;
                mReqReset.Data = mAccountReset.getReqData(userName, userCheckCode, userPwd);

                new HttpTask<BAccountReset>(new IHttpResponseHandler<BAccountReset>() {
                    @Override
                    public void onSuccess(HttpTaskRes<BAccountReset> result) {
                        toastShow("重置成功", Toast.LENGTH_LONG);
                        // Once the server accepts the reset, the screen closes and returns the
                        // user to whatever opened it.
                        finish();
                    }

                    @Override
                    public void onFailure(Error error) {
                        toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                        Log.d(TAG, "go into user_resetPwd_btn onFailture error===" + error);
                        dismissLoadingDialog();
                    }
                }).execute(mReqReset);

                break;

            default:
                break;
        }
    }

    private void initData() {

    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so no more ticks post label updates for a destroyed screen. It
        // also clears the last request time.
        time = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        finish();
        super.onDestroy();
    }
}
