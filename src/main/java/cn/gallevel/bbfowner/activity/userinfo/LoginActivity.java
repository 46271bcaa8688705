/*
 * Drives the sign-in screen: it brands the layout per app package, restores saved credentials and
 * may log in at once, and checks the typed phone number and password before sending them. Every
 * login path (auto-login in onCreate, the login button, a finished registration or password reset)
 * sets the userName and userPsd fields first and then calls runLogin, which sends the request
 * asynchronously. On success it stores the returned account data and opens either the main screen
 * or a location chooser, based on PrecinctID. A hidden tap sequence and a tap on the logo both
 * open server settings after storage permissions are granted; returning from there clears the
 * inputs.
 */
package cn.gallevel.bbfowner.activity.userinfo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.activity.MainActivity;
import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.BAccountLogin;
import cn.gallevel.bbfowner.data.bean.BWebLink;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.helper.PermissionHelper;
import cn.gallevel.bbfowner.new_model.utils.ToastUtil;
import cn.gallevel.bbfowner.util.ContinuousClickUtils;
import cn.gallevel.bbfowner.util.Utils;

import com.gyf.immersionbar.ImmersionBar;
import com.igexin.sdk.PushManager;
import com.brirador.sgwy.R;

/**
 * @desc: 登录界面
 */
public class LoginActivity extends BaseActivity {

    private final static String TAG = "LoginActivity";

    /**
     * Result-extra keys that onActivityResult reads back when the registration screen (request
     * code 1) returns RESULT_OK.
     */
    public static final String EXTRA_REGISTER_USERNAME = "extra_register_user_name";
    public static final String EXTRA_REGISTER_PASSWORD = "extra_register_password";

    private EditText userNameInput;//手机号输入框
    private EditText userPwdInput;//密码输入框
    private Button userLoginBtn;//登录按钮
    private TextView userForgetPwd;//忘记密码
    private Button userRegisterBtn;//注册
    private TextView       tvShopAgreement;//商城服务协议
    private RelativeLayout rlImg;
    private CheckBox       mCheckBox;

    /**
     * Field kept separate from the input box because runLogin builds its request from this value,
     * not from the EditText.
     */
    private String userName = "";//用户名
    private String userPsd = "";//密码

    private ImageView mImgLogin;

    /**
     * Request code for ServerSettingActivity; onActivityResult checks it to clear both inputs when
     * that screen returns RESULT_OK.
     */
    private final int SET_SERVER   = 10;    //触发设置代码

    /**
     * Storage permissions that must be granted before either entry point opens server settings.
     */
    private String[] mPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * onCreate:
     * 1、判断是否登录  跳转主页面
     * 2、获取用户信息
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login);

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        //个推
        String clientid = PushManager.getInstance().getClientid(getApplicationContext());
        // Saves the push client ID on every creation of this screen, before any login attempt.
        LocalStoreSingleton.getInstance().storePushClientID(clientid);

        initView();

        // Resets the inherited username on each creation, so initData fills the name box only if
        // something sets it again before onResume.
        username = "";

        // userName starts as "" and nothing assigns it before this point, so this branch always
        // runs on creation.
        if (userName == null || userName.length() <= 0) {
            String userNameString = LocalStoreSingleton.getInstance().getUserAccount();
            String userPwdString = LocalStoreSingleton.getInstance().getUserPwd();
            // Prefilling needs both a saved account and a saved password; if either is empty the
            // fields stay blank and no auto-login happens.
            if (userNameString.length() > 0 && userPwdString.length() > 0) {
                userNameInput.setText(userNameString);//默认名称和密码
                userNameInput.setSelection(userNameString.length());
                userPwdInput.setText(userPwdString);
                userName = userNameInput.getText().toString().trim();
                userPsd = userPwdInput.getText().toString().trim();
                // Auto-login also needs the stored logged-in flag and a privacy status of 1;
                // otherwise the fields are only prefilled and the user must tap login.
                if (LocalStoreSingleton.getInstance().isLogin() && LocalStoreSingleton.getInstance().getServicePrivacyStatus() == 1) {
                    runLogin();
                }
            }
        }

        setHiddenConfig();
    }

    private void initView() {
        rlImg = (RelativeLayout) findViewById(R.id.rl_img);
        userNameInput = (EditText) findViewById(R.id.user_name_input);
        userPwdInput = (EditText) findViewById(R.id.user_pwd_input);
        userForgetPwd = (TextView) findViewById(R.id.user_forget_pwd);
        userLoginBtn = (Button) findViewById(R.id.user_login_btn);
        userRegisterBtn = (Button) findViewById(R.id.user_register_btn);
        tvShopAgreement = findViewById(R.id.tv_shop_agreement);
        mImgLogin = findViewById(R.id.a_login_img_logo);
        LinearLayout layMask =findViewById(R.id.mask_layout);
        mCheckBox = findViewById(R.id.checkbox_agree);
        // Agreement box starts checked, so the login button proceeds unless the user unchecks it.
        mCheckBox.setChecked(true);
        mImgLogin.setImageResource(R.drawable.user_logo);

        // Background chosen by the first matching package check, in the order HSH, BriraDor,
        // ZheShang, then a default image.
        if (BriraDorApplication.getInstance().isPackageHSH()) {
            rlImg.setBackground(getResources().getDrawable(R.drawable.hsh_login_bg));
        } else if (BriraDorApplication.getInstance().isPackageBriraDor()){
            rlImg.setBackground(getResources().getDrawable(R.drawable.brirador_login_bg));
        } else if (BriraDorApplication.getInstance().isPackageZheShang()) {
            rlImg.setBackground(getResources().getDrawable(R.drawable.login_bg_zheshang));
        } else {
            rlImg.setBackground(getResources().getDrawable(R.drawable.login_bg));
        }

        if (BriraDorApplication.getInstance().isPackageDMC() || BriraDorApplication.getInstance().isPackageShengGao()
                || BriraDorApplication.getInstance().isPackageLanDun()) {
        } else if (BriraDorApplication.getInstance().isPackageBinJiang()) {
        }
        // Every package except ZheShang gets the translucent white mask over the background.
        if (!mApplication.isPackageZheShang()) {
            layMask.setBackgroundColor(Color.parseColor("#99ffffff"));
        }
    }

    private void initData() {
        Log.d(TAG, "username :" + username);
        // Copies the inherited username into both the field and the input, so a later runLogin
        // uses it.
        if (username.length() > 0) {
            userName = username;
            userNameInput.setText(username);
        }

    }


    private void setHiddenConfig() {
        View viewConfig1 = findViewById(R.id.viewHiddenConfig1);
        View viewConfig2 = findViewById(R.id.viewHiddenConfig2);
        // Passes the four views as a click sequence (view 1, view 2, view 1, view 2) with the
        // runnable, which asks for storage permissions and opens server settings.
        new ContinuousClickUtils(new View[] { viewConfig1, viewConfig2, viewConfig1, viewConfig2 }, new Runnable() {

            @Override
            public void run() {
                PermissionHelper.requestPermission(LoginActivity.this, mPermissions, new PermissionHelper.OnRequestPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Intent intent = new Intent(mContext, ServerSettingActivity.class);
                        startActivityForResult(intent, SET_SERVER);
                    }

                    @Override
                    public void onPermissionDenied() {

                    }
                });
            }

        }).setDefaultListener();
    }

    /**
     * 1、用户信息文件 存在 赋值
     * 2、注册事件监听
     */
    @Override
    protected void onResume() {
        super.onResume();

        initData();

        // Listeners are set on every resume; each call replaces the previous listener on the same
        // view, so handlers never stack.
        findViewById(R.id.tv_service_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, CommonWebView.class);
                // Link index 1 gives the user service agreement URL and index 5 below the privacy
                // policy, both shown in CommonWebView.
                intent.putExtra("CommonWebView_Url", BWebLink.getUrl(1));
                intent.putExtra("CommonWebView_Title", "用户服务协议");
                startActivity(intent);
            }
        });

        findViewById(R.id.tv_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, CommonWebView.class);
                intent.putExtra("CommonWebView_Url", BWebLink.getUrl(5));
                intent.putExtra("CommonWebView_Title", "用户隐私政策");
                startActivity(intent);
            }
        });

        mImgLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionHelper.requestPermission(LoginActivity.this, mPermissions, new PermissionHelper.OnRequestPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Intent intent = new Intent(mContext, ServerSettingActivity.class);
                        startActivityForResult(intent, SET_SERVER);
                    }

                    @Override
                    public void onPermissionDenied() {

                    }
                });
            }
        });

        userRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                // Type 1 opens RegisterActivity for sign-up; Type 2 below reuses it for password
                // reset, passing the typed phone number.
                intent.putExtra("Type", 1);
                startActivityForResult(intent, 1);
            }

        });

        userForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = userNameInput.getText().toString().trim();
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                intent.putExtra("phone", phone);
                intent.putExtra("Type", 2);
                startActivityForResult(intent, 2);
            }
        });

        userLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is blocked with a toast while the agreement box is unchecked; no check or
                // request is made then.
                if (mCheckBox.isChecked()) {
                    doLogin();
                } else {
                    ToastUtil.show("请阅读并同意服务条款后登录/注册");
                }
            }
        });

        tvShopAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, CommonWebView.class);
                intent.putExtra("CommonWebView_Url", BWebLink.getUrl(9));
                intent.putExtra("CommonWebView_Title", "商城服务协议");
                startActivity(intent);
            }
        });
    }



    private void isAgree() {
    }

    /**
     * 创建 登录判断
     */
    private void doLogin() {
        // Trims both inputs before checking, so leading or trailing spaces never make a password
        // fail.
        userName = userNameInput.getText().toString().trim();
        userPsd = userPwdInput.getText().toString().trim();

        // Accepts 11 digits that start with 1; for example "13812345678" passes, while
        // "12812345678" (second digit 2) and a 10-digit number fail.
        String regexPhone = "^1[3|4|5|6|7|8|9][0-9]\\d{8}$";

        if (!userName.matches(regexPhone)) {
            toastShow("手机号码格式有误", Toast.LENGTH_SHORT);
            userNameInput.requestFocus();
            return;
        }

        // Password must be 6 to 20 characters with no whitespace: "abc123" passes, "abc 123" and
        // "abc12" fail.
        String regex = "^[^\\s]{6,20}$";
        if (!userPsd.matches(regex)) {
            toastShow("密码格式有误", Toast.LENGTH_SHORT);
            userPwdInput.requestFocus();
            return;
        }

        runLogin();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to PermissionHelper, which invokes the granted or denied callbacks
        // passed to requestPermission.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            // After sign-up, the returned account and password fill both inputs and log in at
            // once; if either is empty a toast is shown and no request is sent.
            if (requestCode == 1) {
                userName = data.getStringExtra(EXTRA_REGISTER_USERNAME);
                userPsd = data.getStringExtra(EXTRA_REGISTER_PASSWORD);
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPsd)) {
                    userNameInput.setText(userName);
                    userPwdInput.setText(userPsd);
                    runLogin();
                } else {
                    Toast.makeText(this, "注册的账号或密码错误", Toast.LENGTH_SHORT).show();
                }
            }

            if (requestCode == 2) {
                // After a reset, the password comes from the inherited userpsd; userName keeps its
                // last value, and nothing happens when userpsd is empty.
                if (userpsd.length() > 0) {
                    userPsd = userpsd;
                    userPwdInput.setText(userPsd);
                    //重置密码后自动登录
                    runLogin();
                }
            }

            // Returning from server settings clears both inputs so the next login is typed against
            // the new server setting.
            if (requestCode == SET_SERVER) {
                userNameInput.setText("");
                userPwdInput.setText("");
                userNameInput.requestFocus();
            }

        }
    }

    ////////////////////////////////////////////////
    //////////////登录
    void runLogin() {

        //定位初始化
        BriraDorApplication.getInstance().mLocationClient.start();

        // Request payload is built from the userName and userPsd fields as they are now, so
        // callers must set both before calling.
        HttpTaskReq<BAccountLogin> req = new HttpTaskReq<BAccountLogin>();
        req.t = new BAccountLogin();
        req.Data = req.t.getReqData(userName, userPsd);

        // Loading dialog is dismissed in both onSuccess and onFailure, so it never stays open
        // after the response.
        showLoadingDialog("登录中");

        HttpTask<BAccountLogin> httpTask = new HttpTask<BAccountLogin>(new IHttpResponseHandler<BAccountLogin>() {
            @Override
            public void onSuccess(HttpTaskRes<BAccountLogin> response) {

                dismissLoadingDialog();

                // Each value from the response record is stored below before navigation, so the
                // next screen can read the account data.
                BAccountLogin alogin = response.record;

                //更新配置：OwnerID
                LocalStoreSingleton.getInstance().updateUserInfo(alogin.OwnerID);

                //储存配置：用户信息
                LocalStoreSingleton.getInstance().storeLoginUserInfo(userName, userPsd);

                //储存配置：小区信息
                LocalStoreSingleton.getInstance().updateChoosePrecinct(alogin.PrecinctID, alogin.PrecinctName);

                //更新配置：用户昵称
                LocalStoreSingleton.getInstance().storeUserNickName(alogin.NickName);

                //用户信息实体类
                LocalStoreSingleton.getInstance().storeUserInfo(alogin);

                LocalStoreSingleton.getInstance().storeIsReceivePush(alogin.IsReceivePush);


                //保存8034配置信息
                //后台服务电话
                LocalStoreSingleton.getInstance().saveConfiInfo("8034_ServiceCall", alogin.ServiceCall);

                //公司联系电话
                LocalStoreSingleton.getInstance().saveConfiInfo("8034_CompanyCall", alogin.ContactPhone);
                //客服中心 loco url
                LocalStoreSingleton.getInstance().saveConfiInfo("8034_ServiceCallLogo", alogin.ServiceCallLogo);

                // Both static flags are reset on every successful login, before the next screen
                // starts.
                BriraDorApplication.goOperInvalidReq = false;
                LocalStoreSingleton.isNeedupDate = true;

                // Runs on a separate thread that is never awaited; navigation goes on at once,
                // whatever that call does.
                new Thread(new Runnable() {
                    public void run() {
                        Utils.runB_APP_Luanch(LoginActivity.this, 0);
                    }
                }).start();

                Log.d(TAG, "alogin.PrecinctID :" + alogin.PrecinctID);
                // A non-zero PrecinctID means a community is already bound, so the main screen
                // opens; zero sends the user to choose one.
                if (alogin.PrecinctID != 0) {
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    // Finishing removes the login screen, so Back from the next screen does not
                    // return here.
                    LoginActivity.this.finish();
                } else {
                    Intent intent = new Intent();
                    // HSH packages choose by location, others by city list; both get
                    // fromLogin=true so they can tell they were opened after login.
                    if (BriraDorApplication.getInstance().isPackageHSH()) {
                        intent.setClass(LoginActivity.this, LocationActivity.class);
                    } else {
                        intent.setClass(LoginActivity.this, CitySelectActivity.class);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("fromLogin", true);
                    startActivity(intent);
                    LoginActivity.this.finish();
                }
            }

            @Override
            public void onFailure(Error error) {
                // Shows the error's message as a toast; the inputs are left as they were so the
                // user can retry.
                toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                Log.d(TAG, "go into mTaskLogin onFailture error===" + error);

                dismissLoadingDialog();
            }
        }, this);

        httpTask.execute(req);
    }
}
