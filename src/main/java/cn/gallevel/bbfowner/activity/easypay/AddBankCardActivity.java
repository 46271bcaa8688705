/*
 * Collects a cardholder's name, ID card number, phone number, bank card number and SMS code, asks
 * the server to verify the card, and on success passes the details to PayVerifyActivity. Pressing
 * the code button posts VertifyRunable to mHandler and starts a Timer that ticks once a second.
 * The ticks reach the main-thread handler, which shows the countdown and, at the end, cancels the
 * timer and re-enables the button. A successful verify stores the server's card ID in BankCardID,
 * and the next button won't continue while that ID is still 0. getBankInfo re-reads and validates
 * the fields before both the request and the hand-off.
 */
package cn.gallevel.bbfowner.activity.easypay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.data.bean.B_Easypay;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.SecurityPasswordEditText;
import cn.gallevel.bbfowner.view.TitleBar;

import com.brirador.sgwy.R;

import java.util.Timer;
import java.util.TimerTask;

public class AddBankCardActivity extends BaseActivity implements View.OnClickListener,SecurityPasswordEditText.SecurityEditCompleListener {

    private final static String TAG = "AddBankCardActivity";

    private Button mBtnNext;
    private Button mBtnSecurityCode;

    //ConstantAccess
    public final static String ORDER_ID = ".ORDER_ID";

    //View
    private TitleBar mTitleBar;
    /**
     * Used only to queue VertifyRunable; both back paths remove it, so a verify still in the queue
     * doesn't start after the screen is left.
     */
    private final Handler mHandler = new Handler();
    private EditText mEditName;
    private EditText mEditIDCard;
    private EditText mEditPhoneNum;
    private EditText mEditSecurityCode;
    private SecurityPasswordEditText mEditBankCardNo;

    //Data
    private String PersonName;
    private String IDCardNo;
    private String PhoneNo;
    private String CertCode;
    private String BankCardNo;
    /**
     * Bank type sent with every verify request; nothing on this screen changes it.
     */
    private String BankType = "ABC";
    private int orderID;
    /**
     * Server ID of the verified card; it stays 0 until a verify response with a record arrives,
     * and the next button checks it.
     */
    private int BankCardID;
    /**
     * Countdown timer and its task. Both are null when no countdown is running: onClick creates
     * new ones in that case, and the handler's reset sets them back to null.
     */
    Timer timer;
    TimerTask task;
    private Boolean isSecondCalled;
    /**
     * Seconds left in the countdown. The timer thread decrements it and the handler resets it to
     * 10.
     */
    private int SecondInMinute = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_add_bank_card);
        initView();
        initData();
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setTitleMessage("添加银行卡");
        mTitleBar.setBackMessage("   ");
        mTitleBar.setRightBtnVisible(View.GONE);
        mTitleBar.setRightImageGone(View.GONE);
        mEditName = (EditText) findViewById(R.id.name);
        mEditIDCard = (EditText) findViewById(R.id.idcard);
        mEditPhoneNum = (EditText) findViewById(R.id.phone_num);
        mEditSecurityCode = (EditText) findViewById(R.id.edit_security_code);
        mBtnSecurityCode = (Button) findViewById(R.id.btn_security_code);
        mBtnNext = (Button) findViewById(R.id.next);
        mEditBankCardNo = (SecurityPasswordEditText) findViewById(R.id.bank_card_num1);

        mBtnSecurityCode.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mEditBankCardNo.setSecurityEditCompleListener(this);
    }

    /**
     * Copies the inputs into the fields, trimming all but the code, then checks them in a fixed
     * order and toasts the first problem found. Returns true only when name, ID, card number and
     * phone are present and phone and ID are well formed; the code itself isn't checked.
     */
    private boolean getBankInfo() {
        PersonName = mEditName.getText().toString().trim();
        IDCardNo = mEditIDCard.getText().toString().trim();
        PhoneNo = mEditPhoneNum.getText().toString().trim();
        CertCode = mEditSecurityCode.getText().toString();
        BankCardNo = mEditBankCardNo.getText().toString().trim();
        if (TextUtils.isEmpty(PersonName)) {
            toastShow("姓名不可为空");
            return false;
        }

        if (TextUtils.isEmpty(IDCardNo)) {
            toastShow("身份证不可为空");
            return false;
        }
        if (TextUtils.isEmpty(BankCardNo)) {
            toastShow("银行卡号不可为空");
            return false;
        }
        if (TextUtils.isEmpty(PhoneNo)) {
            toastShow("手机号码不可为空");
            return false;
        }
        // Eleven characters: a 1, one character from the bracket class, then nine digits. For
        // example 13812345678 passes, while 1381234567 (ten characters) fails.
        if (!PhoneNo.matches("^1[3|4|5|6|7|8|9][0-9]\\d{8}$")) {
            toastShow("手机号码格式有误,不能获取验证码",0);
            return false;
        }
        // The length must be exactly 18. The pattern is matched against an upper-cased copy so
        // lower-case letters are judged the same way, while the stored IDCardNo keeps its case.
        if (IDCardNo.length() != 18 || !(IDCardNo.toUpperCase()).matches(Constants.ID_CARD)) {
            toastShow("身份格式有误,不能获取验证码",0);
            return false;
        }

        Log.d(TAG, "身份格式正确能获取验证码");

        return true;
    }

    private void initData() {
        // A missing extra gives 0, which is then sent as the order ID in verify requests and to
        // PayVerifyActivity.
        orderID = getIntent().getIntExtra(ORDER_ID, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title bar's back button drops a queued verify before closing, the same as
        // onBackPressed.
        mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                if (mHandler != null) {
                    mHandler.removeCallbacks(VertifyRunable);
                }
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (mHandler != null) {
            mHandler.removeCallbacks(VertifyRunable);
        }
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_security_code:
                // The verify is posted, not run, so it starts after this click handler has
                // scheduled the timer; if validation then fails, its reset message stops that
                // timer.
                runRunable();
                    // Stays disabled until the handler's reset, so a second click can't schedule
                    // the running task again.
                    mBtnSecurityCode.setClickable(false);
                    if (timer == null) {
                        timer = new Timer();
                    }
                    if (task == null) {
                        task = new TimerTask() {
                            @Override
                            public void run() {
                                SecondInMinute = SecondInMinute - 1;
                                if (SecondInMinute < 1) {
                                    toastShow("请重新发送验证码");
                                    handler.sendEmptyMessage(0);
                                } else {
                                    handler.sendEmptyMessage(1);
                                }
                            }
                        };
                    }

                    // First tick after one second, then every second. Starting from 10, the button
                    // shows 9 down to 1, and the tenth tick reaches 0 and sends the reset.
                    timer.schedule(task, 1000, 1000);
                break;
            case R.id.next:
                if (!getBankInfo()) {
                    break;
                }
                // 0 means no verify has succeeded yet on this screen.
                if (BankCardID == 0) {
                    toastShow("请先获取验证码");
                    break;
                }
                Intent intent = new Intent(AddBankCardActivity.this, PayVerifyActivity.class);

                // These fields are set only by getBankInfo or onNumCompleted. They are re-read
                // above, and BankCardID is nonzero only after a verification succeeded.
                intent.putExtra("BANK_CARD_NO", BankCardNo);
                intent.putExtra("PERSON_NAME", PersonName);
                intent.putExtra("PHONE_NO", PhoneNo);
                intent.putExtra("ID_CARD_NO", IDCardNo);
                intent.putExtra("CERT_CODE", CertCode);
                intent.putExtra("ORDER_ID", orderID);
                intent.putExtra("BANK_CARD_ID", BankCardID);

                startActivity(intent);
                // Finishing removes the form from the back stack, so going back from the verify
                // screen doesn't return here.
                AddBankCardActivity.this.finish();
                break;
        }
    }

    /**
     * Created on the main thread, so messages from the timer thread are handled where the button
     * can be updated. Message 1 shows the remaining seconds; message 0 stops and clears the timer
     * and task, then restores the button and the count of 10.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mBtnSecurityCode.setText("" + SecondInMinute);
                    break;
                case 0:
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (task != null) {
                        task.cancel();
                        task = null;
                    }
                    mBtnSecurityCode.setText("获取验证码");
                    mBtnSecurityCode.setClickable(true);
                    SecondInMinute = 10;
                    break;
                default:
                    break;
            }
        }
    };

    private Runnable VertifyRunable = new Runnable() {
        @Override
        public void run() {
            showLoadingDialog();
            HttpTaskReq<B_Easypay> req;
            req = new HttpTaskReq<>();
            final B_Easypay easypay = new B_Easypay();
            req.t = easypay;

            // Validation runs after the loading dialog appears. On failure the dialog is closed
            // and message 0 ends the countdown begun in onClick.
            if (!getBankInfo()) {
                dismissLoadingDialog();
                handler.sendEmptyMessage(0);
                return;
            }

            // CertCode may be empty here because getBankInfo doesn't check it; BankCardID is sent
            // too, and is 0 on the first attempt.
            req.Data = easypay.getBankVerifyData(BankCardNo, PersonName, PhoneNo, IDCardNo, CertCode, BankType, orderID, BankCardID);

            new HttpTask<>(new IHttpResponseHandler<B_Easypay>() {
                @Override
                public void onSuccess(HttpTaskRes<B_Easypay> aRes) {
                    dismissLoadingDialog();
                    B_Easypay data = aRes.record;
                    if (data == null)
                        return;
                    // Only a non-null record updates BankCardID. A null record or a failure keeps
                    // the previous value, so the next button stays blocked until one verify
                    // succeeds.
                    BankCardID = data.ID;
                }

                @Override
                public void onFailure(Error error) {
                    dismissLoadingDialog();
                    toastShow(error.getMessage(), 0);
                    Log.d(TAG, "go into mTaskGetHomeOpersData onFailture error===" + error);
                }
            }).execute(req);
        }
    };

    /**
     * Removing first keeps at most one verify in the queue at a time.
     */
    public void runRunable() {
        if (mHandler != null) {
            mHandler.removeCallbacks(VertifyRunable);
            mHandler.postDelayed(VertifyRunable, 0);
        }
    }

    @Override
    public void onNumCompleted(String number) {
        // Holds the number reported by the custom field, but getBankInfo overwrites it from
        // getText before each use.
        BankCardNo = number;
    }
}
