/*
 * Lets the logged-in user replace the account phone number in two server round trips. First a
 * verification code is requested for the new number, then the number change is submitted with that
 * code. Tapping the code button checks both numbers, then sendMsg enforces a 120-second cooldown,
 * starts a per-second countdown on the button and sends the SMS request. The title-bar action
 * checks the new number and the code and calls updatePhone, which on success rewrites the locally
 * stored account and returns the new number to the caller.
 */
package cn.gallevel.bbfowner.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.activity.activity.UserInfoActivity;
import cn.gallevel.bbfowner.data.bean.BAccountInfo;
import cn.gallevel.bbfowner.data.bean.BAccountSMS;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.TitleBar;

import com.brirador.sgwy.R;

import java.util.Timer;
import java.util.TimerTask;

public class ResetPhoneActivity extends BaseActivity {
    private final String TAG = "ResetPhoneActivity";
    private EditText oldPhone;
    private EditText newPhone;
    private EditText checkcode;
    private TextView user_get_checkcode;
    private TitleBar titleBar;
    /**
     * Seconds left in the visible countdown, seeded from time1 by sendMsg and then read and
     * decremented only inside the UI-thread runnable.
     */
    private int index;
    /**
     * Owned by the latest sendMsg call and cancelled when the countdown passes zero, when the SMS
     * request fails, and in onDestroy.
     */
    private java.util.Timer timer;

    /**
     * Cooldown length in seconds, used both for the resend gate (120 * 1000 = 120000 ms) and as
     * the countdown's starting value.
     */
    private Integer time1 = 120;
    /**
     * Zero means no code is pending, so the next sendMsg is allowed; the failure handler and
     * onDestroy reset it to zero.
     */
    private long time = 0;//上次发送验证码的时间


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_reset_phone);
        initView();
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.userPhoneResetBar);
        oldPhone = (EditText) findViewById(R.id.phone_input_old);
        newPhone = (EditText) findViewById(R.id.phone_input_new);
        checkcode = (EditText) findViewById(R.id.phone_input_checkcode);
        // The old number is prefilled from the stored login account, but the code request still
        // checks whatever text the field holds at tap time.
        oldPhone.setText(LocalStoreSingleton.getInstance().getUserAccount());
        user_get_checkcode = (TextView) findViewById(R.id.user_get_checkcode);
        titleBar.setTitleMessage("更换手机号");
        titleBar.setActionMessage("提交");
        titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                ResetPhoneActivity.this.finish();
            }
        });
        titleBar.setOnRightIconActionListener(new TitleBar.RightIconActionListener() {
            @Override
            public void onAction() {
                resetPhone();
            }
        });
        user_get_checkcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                String mphone = oldPhone.getText().toString().trim();
                String newphone = newPhone.getText().toString().trim();
                // The pattern accepts 11 digits starting with 1: 13812345678 passes, while the
                // 10-digit 1381234567 fails.
                if (!mphone.matches("^1[3|4|5|6|7|8|9][0-9]\\d{8}$")) {
                    toastShow("原号码格式有误,不能获取验证码", Toast.LENGTH_SHORT);
                    return;
                }
                if (!newphone.matches("^1[3|4|5|6|7|8|9][0-9]\\d{8}$")) {
                    toastShow("新号码格式有误,不能获取验证码", Toast.LENGTH_SHORT);
                    newPhone.requestFocus();
                    return;
                }

                // Both numbers are compared after trim, so trailing spaces cannot make equal
                // numbers look different.
                if (mphone.equals(newphone)) {
                    toastShow("新号码不能与原号码相同", Toast.LENGTH_SHORT);
                    newPhone.requestFocus();
                    return;
                }
                // The code is sent to the new number, not the old one.
                sendMsg(newphone);

            }
        });
    }


    private void sendMsg(String phone) {

        if (time != 0) {// 已经发送验证码
            // A second tap within the cooldown returns silently. For example, a tap 30 s after
            // sending gives 30000 < 120000, so nothing is sent and the countdown keeps running.
            if (System.currentTimeMillis() - time < (time1 * 1000)) {
                return;
            }
        }
        // The send time is recorded before the request completes, so rapid taps are blocked even
        // while the request is still in flight.
        time = System.currentTimeMillis();
        timer = new java.util.Timer();
        index = time1;
        // 启动定时器
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Timer runs its task on its own background thread, so the button text has to be
                // changed on the UI thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // With index starting at 120, the button shows 120 down to 0 over 121
                        // ticks; the next tick shows the resend text and stops the timer.
                        if (index > -1) {
                            user_get_checkcode.setText(index + "秒后重发");
                            index--;
                        }else {
                            user_get_checkcode.setText("重新发送");
                            timer.cancel();
                        }
                    }
                });
            }
        }, 0, 1000);
        HttpTaskReq mTaskGetCheckCodeReq = new HttpTaskReq<>();
        BAccountSMS accountSMS = new BAccountSMS();
        mTaskGetCheckCodeReq.t = accountSMS;
        mTaskGetCheckCodeReq.Data = accountSMS.getReqData(phone, true);
        new HttpTask<>(new IHttpResponseHandler<BAccountSMS>() {

            @Override
            public void onSuccess(HttpTaskRes<BAccountSMS> response) {
                toastShow("验证码发送成功,请注意查收", Toast.LENGTH_LONG);
            }

            @Override
            public void onFailure(Error error) {
                toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                Log.d(TAG, "go into mTaskGetCheckCode onFailture error===" + error);
                user_get_checkcode.setText("获取验证码");
                // Clearing time lets the user request a code again at once instead of waiting out
                // the cooldown.
                time = 0;// 重置发送时间
                if (timer != null) {
                    timer.cancel(); // 关闭计时器
                }
            }
        }).execute(mTaskGetCheckCodeReq);
    }

    /**
     * 提交更换手机号
     */
    private void resetPhone() {

        String phone = newPhone.getText().toString().trim();
        if (!phone.matches("^1[3|4|5|6|7|8|9][0-9]\\d{8}$")) {
            toastShow("新号码格式有误", Toast.LENGTH_SHORT);
            newPhone.requestFocus();
            return;
        }
        String code = checkcode.getText().toString().trim();
        // Only emptiness is checked here; whether the code is correct is left to the server.
        if (code == null || code.length() == 0) {
            toastShow("验证码输入有误", Toast.LENGTH_SHORT);
            return;
        }
        updatePhone(code);
    }

    private void updatePhone(final String checkcode) {
        final String newMobilePhone = newPhone.getText().toString().trim();
        // The old number sent to the server comes from local storage, not from the editable
        // old-number field.
        String oldMobilePhone = LocalStoreSingleton.getInstance().getUserAccount();
        HttpTaskReq mTask = new HttpTaskReq<>();
        BAccountInfo accountInfo = new BAccountInfo();
        mTask.t = accountInfo;
        mTask.Data = accountInfo.getChangeMobliePhoneReqData(oldMobilePhone, newMobilePhone, checkcode);
        showLoadingDialog();
        new HttpTask<>(new IHttpResponseHandler<BAccountInfo>() {

            @Override
            public void onSuccess(HttpTaskRes<BAccountInfo> response) {
                dismissLoadingDialog();
                // Both the account-only store and the account-plus-password store are updated,
                // keeping the saved password paired with the new account. The cached account info
                // is also patched, so other screens see the new number without fetching it again.
                LocalStoreSingleton.getInstance().storeLoginUserInfo(newMobilePhone);
                // 重新缓存用户信息
                LocalStoreSingleton.getInstance().storeLoginUserInfo(newMobilePhone,
                        LocalStoreSingleton.getInstance().getUserPwd());
                LocalStoreSingleton.bAccountInfo.MobilePhone = newMobilePhone;
                Intent intent = new Intent();
                // The caller receives the new number under UserInfoActivity.PHONE with RESULT_OK;
                // on failure the screen stays open and no result is set.
                intent.putExtra(UserInfoActivity.PHONE, newMobilePhone);
                setResult(RESULT_OK,intent);
                ResetPhoneActivity.this.finish();
            }

            @Override
            public void onFailure(Error error) {
                toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                dismissLoadingDialog();
                Log.d(TAG, "go into updatePhone onFailture error===" + error);
            }
        }).execute(mTask);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the timer thread from posting text updates to an activity that has
        // been destroyed.
        time = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

}
