/*
 * Checks whether a phone number already belongs to a registered house and sends the user to the
 * matching sign-up screen. A tap on the verify button posts getCheckCodeRunnabe on mhandler. The
 * runnable validates the number and sends a BAccountRegister request through HttpTask. Its success
 * handler opens either RegisterActivity with the number or RegisterShortCutActivity with the house
 * details, then finishes this screen. The house fields are filled by that handler and read again
 * by confirm(), so confirm() only carries real values after a successful lookup.
 */
package cn.gallevel.bbfowner.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.data.bean.BAccountRegister;
import cn.gallevel.bbfowner.data.bean.BWebLink;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.TitleBar;

import com.brirador.sgwy.R;

/**
 * Acts as its own click listener for the verify button, the agreement checkbox and the agreement
 * text, which onClick tells apart by view id, and as the dialog listener whose confirm() reuses
 * the stored house data.
 */
public class VerifyActivity extends BaseActivity implements View.OnClickListener, BaseActivity.OnDialogListener {
    private static final String TAG = "RegisterActivity";
    private EditText mEditUserPhoneNo;
    private Button mBtnUserVertify;
    private CheckBox registerAgreementCheckbox;
    private TextView registerAgreementContent;
    private TitleBar mTitleBar;
    /**
     * Trimmed number last read by the runnable; the success handler forwards it to
     * RegisterActivity.
     */
    private String phoneNo;

    /**
     * Filled from the server record only when HouseID is non-zero, then passed as extras to
     * RegisterShortCutActivity both by the success handler and by confirm().
     */
    private String HouseName;
    private String MobilePhone;
    private String CustomerName;
    /**
     * A value of 0 in the response is treated the same as a missing record: the number counts as
     * unregistered.
     */
    private long HouseID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_verify);
        initView();
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.user_registerBar);
        mTitleBar.setRightBtnVisible(View.GONE);
        mTitleBar.setTitleMessage("注册");
        mEditUserPhoneNo = (EditText) findViewById(R.id.a_edit_user_phone);
        registerAgreementCheckbox = (CheckBox) findViewById(R.id.register_agreement_checkbox);
        registerAgreementContent = (TextView) findViewById(R.id.register_agreement_content);
        mBtnUserVertify = (Button) findViewById(R.id.a_btn_user_verify);
        mBtnUserVertify.setClickable(true);
        mBtnUserVertify.setOnClickListener(this);
        registerAgreementCheckbox.setOnClickListener(this);
        registerAgreementContent.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                VerifyActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_btn_user_verify:
                runRunable();
                break;

            case R.id.register_agreement_content: {
                Intent intent = new Intent(this, CommonWebView.class);
                intent.putExtra("CommonWebView_Url", BWebLink.getUrl(1));
                intent.putExtra("CommonWebView_Title", "用户注册协议");
                startActivity(intent);
            }
            break;

            case R.id.register_agreement_checkbox:

                // A CheckBox click listener runs after the box has toggled, so the verify button
                // is enabled exactly while the agreement is checked.
                if (!registerAgreementCheckbox.isChecked()) {
                    mBtnUserVertify.setEnabled(false);
                } else {
                    mBtnUserVertify.setEnabled(true);
                }

                break;

            default:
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
        super.onDestroy();
    }

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread and may touch views.
     */
    private Handler mhandler = new Handler();
    Runnable getCheckCodeRunnabe = new Runnable() {
        @Override
        public void run() {
            // Read when the posted runnable runs, not at tap time.
            phoneNo = mEditUserPhoneNo.getText().toString().trim();
            // The pattern requires 11 digits starting with 1. For example, 13812345678 passes: 1,
            // then 3 from the bracket class, then 8, then eight more digits. Anything else shows a
            // toast, moves focus back to the field and sends nothing.
            if (!phoneNo.matches("^1[3|4|5|6|7|8|9][0-9]\\d{8}$")) {
                toastShow("手机号码格式有误,不能获取验证码", Toast.LENGTH_SHORT);
                mEditUserPhoneNo.requestFocus();
                return;
            }

            HttpTaskReq reqData = new HttpTaskReq<BAccountRegister>();
            BAccountRegister register = new BAccountRegister();
            reqData.t = register;
            reqData.Data = register.getShortcutReqData(phoneNo);
            HttpTask<BAccountRegister> mTaskGetCode = new HttpTask<BAccountRegister>(
                    new IHttpResponseHandler<BAccountRegister>() {

                        @Override
                        public void onSuccess(HttpTaskRes<BAccountRegister> response) {
                            BAccountRegister record = response.record;
                            // A missing record or a HouseID of 0 goes to RegisterActivity with the
                            // number under ".PHONENO"; any other HouseID goes to
                            // RegisterShortCutActivity. Each path finishes this screen after
                            // starting the next one.
                            if (record != null) {
                                HouseID = record.HouseID;
                                if (HouseID == 0) {
                                    Intent i = new Intent(VerifyActivity.this, RegisterActivity.class);
                                    i.putExtra(".PHONENO", phoneNo);
                                    startActivity(i);
                                    VerifyActivity.this.finish();
                                    return;
                                }

                                /*已注册,取房屋数据*/
                                HouseName = record.HouseName;
                                MobilePhone = record.MobilePhone;
                                CustomerName = record.CustomerName;

                                Intent i = new Intent(VerifyActivity.this, RegisterShortCutActivity.class);
                                // The receiving screen must read these exact keys,
                                // ".CUSTEOMER_NAME" included.
                                i.putExtra(".HOUSE_ID", HouseID);
                                i.putExtra(".HOUSE_NAME", HouseName);
                                i.putExtra(".MOBILE_PHONE", MobilePhone);
                                i.putExtra(".CUSTEOMER_NAME", CustomerName);
                                startActivity(i);
                                VerifyActivity.this.finish();
                            } else {
                                /*未注册*/
                                Intent i = new Intent(VerifyActivity.this, RegisterActivity.class);
                                i.putExtra(".PHONENO", phoneNo);
                                startActivity(i);
                                VerifyActivity.this.finish();
                            }
                        }

                        @Override
                        public void onFailure(Error error) {
                            // On failure the screen stays open and shows the error text, so verify
                            // can be tapped again.
                            Log.i(TAG, "go into mTaskGetCheckCode onFailture error===" + error);
                            toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                        }
                    });

            mTaskGetCode.execute(reqData);

        }

    };

    /**
     * Removing before posting keeps at most one copy queued when verify is tapped repeatedly. A
     * delay of 0 still defers the run to a later pass of the main loop. A request that has already
     * been sent is unaffected.
     */
    public void runRunable() {
        if (mhandler != null) {
            mhandler.removeCallbacks(getCheckCodeRunnabe);
            mhandler.postDelayed(getCheckCodeRunnabe, 0 * 1000);
        }

    }

    /**
     * Uses the same extras as the success path, taken from the house fields the last successful
     * lookup stored; before any lookup they are null and HouseID is 0.
     */
    @Override
    public void confirm() {
        Intent i = new Intent(this, RegisterShortCutActivity.class);
        i.putExtra(".HOUSE_ID", HouseID);
        i.putExtra(".HOUSE_NAME", HouseName);
        i.putExtra(".MOBILE_PHONE", MobilePhone);
        i.putExtra(".CUSTEOMER_NAME", CustomerName);
        startActivity(i);
        this.finish();
    }

    @Override
    public void cancel() {
        // Only closes the dialog held by the base activity; the user stays on this screen.
        alertDialog.dismiss();
    }
}
