/*
 * Runs online payment for a bill whose price, house, precinct, contract and callback URL arrive as
 * Intent extras, using Alipay or WeChat. Choosing a method sets payType; the confirm button then
 * fetches merchant configuration for the precinct into the public config fields. For the ShengGao
 * package it next requests a 5101 order and opens an Alipay or WeChat mini program; otherwise it
 * places a 5102 order and starts the Alipay SDK or sends a signed WeChat PayReq. After success,
 * some packages poll the server every three seconds through runnable and mHandler before opening
 * the success page, and the rest open it at once.
 */
package com.alipay.sdk.pay.demo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskForAlipay;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.util.AntiShakeUtils;
import cn.gallevel.bbfowner.util.MD5;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.sdk.pay.android.AKHPay5101Bean;
import com.brirador.sdk.pay.android.ActivityMsgBean;
import com.brirador.sdk.pay.android.OrderInfoUtil2_0;
import com.brirador.sdk.pay.android.ShouldPayE3;
import com.brirador.sdk.pay.android.ShouldPayE4;
import com.brirador.sgwy.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * 在线支付页
 */
public class PaymentActivity extends BaseActivity {

    /**
     * Intent extra keys; the four old/pre pay amount and month keys are read back as double and
     * int and forwarded unchanged to getActivityMsg and to the success page.
     */
    public static final String EXTRA_PRICE = "extra_price";
    public static final String EXTRA_HOUSE_NAME = "extra_house_name";
    public static final String EXTRA_PRECINCT_ID = "extra_precinct_id";
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_CONTRACT_NO = "extra_contract_no";
    public static final String EXTRA_SUBJECT = "extra_subject";
    public static final String EXTRA_PRECINCT_NAME = "extra_precinct_name";
    public static final String EXTRA_OLD_PAY_AMOUNT = "extra_old_pay_amount";
    public static final String EXTRA_OLD_PAY_MONTH = "extra_old_pay_month";
    public static final String EXTRA_PRE_PAY_AMOUNT = "extra_pre_pay_amount";
    public static final String EXTRA_PRE_PAY_MONTH = "extra_pre_pay_month";

    private static final int REQUEST_CODE_FINISH = 100;

    private Button btnOk;
    private ImageView ivClose, ivPayWeChat, ivPayAliPay;
    private LinearLayout llWeChat, llAliPay;
    private TextView tvPrice, tvSymbol;
    /**
     * Package flags read once in onCreate; they choose the button styling, whether Alipay is
     * offered, the forced channel and whether success is confirmed by polling or trusted directly.
     */
    private boolean isDMC, isShengGao, isHSH, isBinJiang, isZhongAn;

    /** 支付配置参数 */
    public String PARTNER;
    /**
     * Filled only by getConfigureMsg; APPID serves as the Alipay app id, the WeChat app id and
     * orgMerCode, and KEY is both the WeChat signing key and orgTermNo.
     */
    public String SELLER;
    public String APPID;
    public String KEY;
    public String MCHID;
    public String MerchantId;
    /** 其他参数 */
    private String mPrice;
    private String houseName;
    private String precinctID;
    /**
     * Starts empty, so pay() sees length 0 and picks the non-RSA2 flag unless configuration
     * replaced it.
     */
    private String RSA_PRIVATE = "";
    /**
     * -1 means nothing chosen and blocks the confirm button; 0 is Alipay and 1 is WeChat.
     */
    private int payType = -1;
    private String serverURl;
    private String contractNo;//合同编码
    private String subject;//商品名称
    private String precinctShortName;
    /**
     * Set by launchPay; read by the polling runnable and by jump() for the order number.
     */
    private ShouldPayE4 payInfoObj;// 下单返回传值

    /**
     * Created in initWeChat, which must run before launchPay uses msgApi, req and wxAppInstalled
     * on the WeChat branch.
     */
    private IWXAPI msgApi; // 微信
    private PayReq req;
    private boolean wxAppInstalled;
    /**
     * Sent with both order requests; this class never changes it from zero.
     */
    private double scoreBankPaid = 0D;
    /**
     * Polling step: it queries payment status until runnableNum passes 5, then gives up and opens
     * the success page anyway.
     */
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_payment);
        // The package flags must be set before initView, because initView reads isBinJiang and
        // isHSH.
        isDMC = BriraDorApplication.getInstance().isPackageDMC();
        isShengGao = BriraDorApplication.getInstance().isPackageShengGao();
        isHSH = BriraDorApplication.getInstance().isPackageHSH();
        isBinJiang = BriraDorApplication.getInstance().isPackageBinJiang();
        isZhongAn = BriraDorApplication.getInstance().isPackageZhongAn();
        initView();
        initListener();
        initData();
        // Built after initData so that payInfoObj and tvPrice exist by the time it is posted.
        runnable = new Runnable() {
            @Override
            public void run() {
                // runnableNum rises by one per unpaid or failed query, so queries run at counts 0
                // through 5 and the seventh run, at count 6, jumps.
                if (runnableNum > 5) {
                    dismissLoadingDialog();
                    mHandler.removeCallbacks(runnable);
                    jump();
                } else if (payInfoObj != null) {
                    getActivityMsg(tvPrice.getText().toString().trim(),
                            getIntent().getDoubleExtra(EXTRA_OLD_PAY_AMOUNT, 0),
                            getIntent().getIntExtra(EXTRA_OLD_PAY_MONTH, 0),
                            getIntent().getDoubleExtra(EXTRA_PRE_PAY_AMOUNT, 0),
                            getIntent().getIntExtra(EXTRA_PRE_PAY_MONTH, 0),
                            payInfoObj.OrderNo);
                }
            }
        };
    }

    /**
     * 获取真实渠道，生高固定为4
     */
    private int selRealChannel(int payChannel) {
        // The selected payType is passed through as the channel, except under ShengGao, where 4 is
        // always sent whichever method was chosen.
        if (isShengGao) {
            payChannel = 4;
        }
        return payChannel;
    }

    private void initView() {
        ivClose = findViewById(R.id.iv_close);
        tvSymbol = findViewById(R.id.tv_symbol);
        tvPrice = findViewById(R.id.tv_price);
        ivPayWeChat = findViewById(R.id.iv_pay_weChat);
        ivPayAliPay = findViewById(R.id.iv_pay_aliPay);
        llWeChat = findViewById(R.id.ll_weChat);
        llAliPay = findViewById(R.id.ll_aliPay);
        // BinJiang hides the Alipay row, so only WeChat can be chosen there.
        if (isBinJiang) {
            llAliPay.setVisibility(View.GONE);
        }
        btnOk = findViewById(R.id.btn_ok);
        // Starts in the grey style; setPayWay switches to the package's active style once a method
        // is chosen.
        btnOk.setBackground(getResources().getDrawable(R.drawable.bg_eaeaea_rectangle));
        btnOk.setTextColor(getResources().getColor(R.color.color_333333));
        if (isHSH) {
            ivClose.setBackground(getResources().getDrawable(R.drawable.close));
        } else {
            ivClose.setBackground(getResources().getDrawable(R.drawable.jf_close));
        }
    }

    private void initListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 1;
                setPayWay(payType);
            }
        });
        llAliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 0;
                setPayWay(payType);
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks arriving within 800 ms of the last one are ignored, so one tap cannot
                // start two configuration and order requests.
                if (!AntiShakeUtils.isInvalidClick(v, 800)) {
                    if (payType != -1) {
                        getConfigureMsg();
                    } else {
                        toastShow("请选择支付方式!");
                    }
                }
            }
        });
    }

    private void initData() {
        // Reset before the first onResume so that a value of 1 left from an earlier payment cannot
        // trigger a status query or a jump at once.
        isOK = 3;
        mPrice = getIntent().getStringExtra(EXTRA_PRICE);
        houseName = getIntent().getStringExtra(EXTRA_HOUSE_NAME);
        precinctID = getIntent().getStringExtra(EXTRA_PRECINCT_ID);
        serverURl = getIntent().getStringExtra(EXTRA_URL);

        contractNo = getIntent().getStringExtra(EXTRA_CONTRACT_NO);
        subject = getIntent().getStringExtra(EXTRA_SUBJECT);
        precinctShortName = getIntent().getStringExtra(EXTRA_PRECINCT_NAME);

        tvPrice.setText(mPrice);
        // The HTML entity renders as the yen/yuan sign before the price.
        tvSymbol.setText(Html.fromHtml("&yen "));

        LogUtils.d("付款金额：" + mPrice);
        LogUtils.d("付款地址：" + houseName);
        LogUtils.d("付款precinctID：" + precinctID);
        LogUtils.d("付款url：" + serverURl);

        LogUtils.d("付款contractNo：" + contractNo);
        LogUtils.d("付款subject：" + subject);
        LogUtils.d("付款precinctShortName：" + precinctShortName);
    }

    /**
     * 获取配置信息
     */
    private void getConfigureMsg() {
        // Fetches merchant configuration for the precinct and the real channel, then branches to
        // the mini program flow or the direct order flow.
        showLoadingDialog();
        HttpTaskReq<ShouldPayE3> taskReq = new HttpTaskReq<ShouldPayE3>();
        taskReq.t = new ShouldPayE3();
        taskReq.Data = taskReq.t.getSellerData(selRealChannel(payType), precinctID);
        new HttpTaskForAlipay<ShouldPayE3>(new IHttpResponseHandler<ShouldPayE3>() {
            @Override
            public void onSuccess(HttpTaskRes<ShouldPayE3> response) {
                dismissLoadingDialog();
                ShouldPayE3 info = response.record;
                if (info != null) {
                    PARTNER = info.PartnerID;
                    SELLER = info.SellerEmail;
                    APPID = info.AppID;
                    KEY = info.KEY;
                    MCHID = info.MCHID;
                    MerchantId = info.MerchantId;
                    RSA_PRIVATE = info.RSAPrivateKey;
                    // The WeChat API has to be created after APPID is known and before launchPay
                    // builds the PayReq.
                    if (payType == 1) {
                        initWeChat();
                    }
                    // ShengGao skips the direct SDK order and goes through 5101 and a mini program
                    // instead.
                    if (isShengGao) {
                        getReqData5101();
                    } else {
                        launchPay();
                    }
                } else {
                    toastShow("获取配置信息失败");
                }
            }

            @Override
            public void onFailure(Error error) {
                dismissLoadingDialog();
                // A null record reaches the else branch with a fixed toast, while a transport
                // failure shows the error message here.
                Toast.makeText(PaymentActivity.this, error.getMessage() + ":", Toast.LENGTH_SHORT).show();
            }
        }).execute(taskReq);
    }

    /**
     * 获取下单数据5101
     */
    private void getReqData5101() {
        // Places a 5101 order and hands the returned record to the mini program launcher that
        // matches payType.
        HttpTaskReq<AKHPay5101Bean> taskReq = new HttpTaskReq<AKHPay5101Bean>();
        taskReq.t = new AKHPay5101Bean();
        taskReq.Data = taskReq.t.getReqData5101(contractNo, mPrice, subject, precinctShortName,
                houseName, selRealChannel(payType), scoreBankPaid);

        showLoadingDialog();

        new HttpTaskForAlipay<AKHPay5101Bean>(new IHttpResponseHandler<AKHPay5101Bean>() {
            @Override
            public void onSuccess(HttpTaskRes<AKHPay5101Bean> response) {
                dismissLoadingDialog();
                AKHPay5101Bean payInfo = response.record;
                // The record is passed on without a null check, so both launchers read OrderNo and
                // OrderAmount from it directly.
                if (payType == 0) {
                    goAliminiPay(payInfo);
                } else if (payType == 1) {
                    goWxminiPay(payInfo);
                }
            }

            @Override
            public void onFailure(Error error) {
                dismissLoadingDialog();
                toastShow(error.getMessage(), 0);
            }
        }).execute(taskReq);
    }

    /**
     * 去支付宝小程序
     */
    private void goAliminiPay(AKHPay5101Bean payInfo) {
        try {
            // Builds a query of order number, amount in cents, notify URL, RSA type and the
            // merchant ids from configuration.
            String mer_paramsStr = "orderNo=" + payInfo.OrderNo;
            // The amount is scaled to cents and rounded, not truncated, so a product such as
            // 28.999999999999996 becomes 29 instead of 28.
            Double compute = new Double(payInfo.OrderAmount * 100);
            int real_orderAmount = (int) Math.round(compute);

            String temp1 = "&orderAmount=" + real_orderAmount;
            String temp2 = "&notifyUrl=" + serverURl;
            String temp3 = "&payType=" + "RSA";
            String temp4 = "&orgId=" + MerchantId;
            String temp5 = "&orgTermNo=" + KEY;
            String temp6 = "&orgMerCode=" + APPID;

            mer_paramsStr += temp1 + temp2 + temp3 + temp4 + temp5 + temp6;
            // The whole query is encoded so it travels as one query value, with '=' becoming %3D
            // and '&' becoming %26.
            String mer_paramsStr_encode = URLEncoder.encode(mer_paramsStr, "UTF-8");
            String appId = "YOUR_ALIPAY_MINI_APP_ID";
            String minipath = "pages/easePay/easePaySwitch";

            // Opening the alipays scheme URI with ACTION_VIEW hands control to the Alipay app,
            // which starts the fixed mini program page.
            String aliminiUrl = "alipays://platformapi/startapp?appId=" + appId + "&" + "page=" + minipath + "&query=" + mer_paramsStr_encode;
            LogUtils.d("5101url=" + aliminiUrl);
            Uri uri = Uri.parse(aliminiUrl);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 去微信小程序
     */
    private void goWxminiPay(AKHPay5101Bean payInfo) {
        try {
            // The same fields as the Alipay query are appended unencoded to the mini program page
            // path.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("/pages/easePay/easePaySwitch?");
            stringBuilder.append("orderNo=" + payInfo.OrderNo);
            Double dd = new Double(payInfo.OrderAmount * 100);
            int real_orderAmount = (int) Math.round(dd);
            stringBuilder.append("&orderAmount=" + real_orderAmount);
            stringBuilder.append("&notifyUrl=" + serverURl);
            stringBuilder.append("&payType=" + "RSA");
            stringBuilder.append("&orgId=" + MerchantId);
            stringBuilder.append("&orgTermNo=" + KEY);
            stringBuilder.append("&orgMerCode=" + APPID);

            String wxAPPID = "YOUR_WX_APP_ID";
            // This uses the opensdk WXAPIFactory, separate from the com.tencent.mm.sdk instance in
            // msgApi, and is created with the fixed WeChat app id.
            com.tencent.mm.opensdk.openapi.IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, wxAPPID);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_WX_MINI_PROGRAM_ID";
            req.path = stringBuilder.toString();
            LogUtils.d("5101test=" + stringBuilder.toString());
            // Every exception is caught and only printed, so a failed launch leaves the screen as
            // it was.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            iwxapi.sendReq(req);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下单获取支付数据
     */
    private void launchPay() {
        // Places a 5102 order, stores the record in payInfoObj and then starts the Alipay SDK or
        // builds and sends a WeChat PayReq.
        HttpTaskReq<ShouldPayE4> taskReq = new HttpTaskReq<ShouldPayE4>();
        taskReq.t = new ShouldPayE4();
        taskReq.Data = taskReq.t.getReqData5102(contractNo, mPrice, subject, precinctShortName, houseName,
                selRealChannel(payType), scoreBankPaid);

        showLoadingDialog();

        new HttpTaskForAlipay<ShouldPayE4>(new IHttpResponseHandler<ShouldPayE4>() {
            @Override
            public void onSuccess(HttpTaskRes<ShouldPayE4> response) {
                dismissLoadingDialog();
                // 微信时间戳
                Date date = Calendar.getInstance().getTime();
                // Milliseconds are divided by 1000 to get the seconds value placed in both
                // req.timeStamp and the signed map.
                long timeStamp = date.getTime() / 1000;

                payInfoObj = response.record;
                // The null check comes first because pay(), the WeChat request, polling and jump()
                // all read payInfoObj.
                if (payInfoObj == null) {
                    toastShow("下单失败");
                    return;
                }
                if (payType == 0) {
                    pay();
                } else if (payType == 1) {
                    // wxAppInstalled was captured in initWeChat; without WeChat only a toast is
                    // shown and no request is sent.
                    if (wxAppInstalled) {
                        String noncestr = getRandomString(20);
                        req.appId = APPID;
                        req.partnerId = MCHID;
                        req.prepayId = payInfoObj.PrepayId;
                        req.packageValue = "Sign=WXPay";
                        req.nonceStr = noncestr;
                        req.timeStamp = timeStamp + "";
                        // The map holds the same six values as req, keyed by their lowercase wire
                        // names, so the signature covers exactly what is sent.
                        HashMap<String, String> wecharPayMap = new HashMap<String, String>();
                        wecharPayMap.put("appid", APPID);
                        wecharPayMap.put("partnerid", MCHID);
                        wecharPayMap.put("prepayid", payInfoObj.PrepayId);
                        wecharPayMap.put("package", "Sign=WXPay");
                        wecharPayMap.put("noncestr", noncestr);
                        wecharPayMap.put("timestamp", timeStamp + "");

                        // 生成签名
                        Set<String> keysOfMap = wecharPayMap.keySet();
                        // Keys are sorted alphabetically before joining, giving appid, noncestr,
                        // package, partnerid, prepayid, timestamp.
                        List arrayListKeys = new ArrayList<>(keysOfMap);
                        Collections.sort(arrayListKeys);
                        String sign = "";
                        for (int i = 0; i < arrayListKeys.size(); i++) {
                            sign += arrayListKeys.get(i) + "=" + wecharPayMap.get(arrayListKeys.get(i)) + "&";
                        }
                        // For example the string becomes
                        // appid=A&noncestr=N&package=Sign=WXPay&partnerid=M&prepayid=P&timestamp=T&key=K,
                        // and its uppercased MD5 becomes req.sign.
                        sign += "key=" + KEY;
                        LogUtils.i(MD5.GetMD5Code(sign).toUpperCase());
                        req.sign = MD5.GetMD5Code(sign).toUpperCase();
                        // The app id is registered again from the fetched configuration and copied
                        // into the shared Constants.APP_ID before sending.
                        msgApi.registerApp(APPID);
                        Constants.APP_ID = APPID;
                        msgApi.sendReq(req);
                    } else {
                        toastShow("您手机暂未安装微信或版本过低哟!");
                    }
                }
            }

            @Override
            public void onFailure(Error error) {
                dismissLoadingDialog();
                toastShow(error.getMessage(), 0);
            }
        }).execute(taskReq);
    }

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    private void pay() {
        // A private key longer than 1000 characters turns on the RSA2 flag for both building the
        // order parameters and signing them.
        boolean isRsa2 = (RSA_PRIVATE.length() > 1000);
        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(APPID, isRsa2,
                payInfoObj.OrderNo, subject, mPrice, serverURl);
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
        LogUtils.i(orderParam);

        String privateKey = RSA_PRIVATE;
        String sign = OrderInfoUtil2_0.getSign(params, privateKey, isRsa2);
        // The signed order string is the encoded parameters, an ampersand and the sign part
        // returned by getSign.
        final String authInfo = orderParam + "&" + sign;
        LogUtils.i(authInfo);
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                // 调用支付接口，获取支付结果
                PayTask payTask = new PayTask(PaymentActivity.this);
                // payV2 blocks until the Alipay flow ends, so it runs on its own thread and posts
                // the result map back instead of returning it.
                Map<String, String> result = payTask.payV2(authInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Message codes for mHandler; only SDK_PAY_FLAG is sent by pay() in this class.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Created on the main thread with the no-argument constructor, so results posted from the
     * payment thread and the polling runnable are handled on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    LogUtils.d("支付宝返回结果：" + resultStatus);
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(PaymentActivity.this, "支付成功!", Toast.LENGTH_SHORT).show();
                        // DMC, ShengGao and BinJiang confirm with the server by starting the
                        // polling runnable at once from count 0; HSH and ZhongAn jump straight
                        // away.
                        if (isDMC || isShengGao || isBinJiang) {
                            /** 联网判断订单是否支付 */
                            runnableNum = 0;
                            mHandler.postDelayed(runnable, 0);
                        } else if (isHSH || isZhongAn) {
                            jump();
                        }
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        Toast.makeText(PaymentActivity.this, "订单支付失败!", Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 该笔订单已取消
                        Toast.makeText(PaymentActivity.this, "取消支付成功!", Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        Toast.makeText(PaymentActivity.this, "您手机暂未安装支付宝或版本过低哟", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(PaymentActivity.this, "支付失败!", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;
                }
                // Authorization results are only reported in a toast; neither branch changes page
                // state.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(PaymentActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(PaymentActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();

                    }
                    break;
                }

                default:
                    break;
            }
        }

    };

    private void initWeChat() {
        // Created with a null app id and then registered with APPID, which getConfigureMsg has
        // just set.
        msgApi = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(APPID);
        wxAppInstalled = msgApi.isWXAppInstalled();
        LogUtils.d("wxAppInstalled--->" + wxAppInstalled);
        // A fresh PayReq per configuration fetch; launchPay fills every field and signs it.
        req = new PayReq();
    }

    /**
     * Picks each of the length characters uniformly from lowercase letters and digits; length 0
     * returns an empty string.
     */
    public static String getRandomString(int length) { // length表示生成字符串的长度
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            stringBuffer.append(base.charAt(number));
        }
        return stringBuffer.toString();
    }

    /**
     * Shared static status: this class only ever sets it to 3, and onResume acts only when it
     * equals 1.
     */
    public static int isOK = 3; // 1成功,3什么也不做

    /**
     * 设置支付方式
     */
    private void setPayWay(int type) {
        // Styles the confirm button as active for the package, then marks only the chosen method's
        // check box; any type other than 0 or 1 leaves the boxes unchanged.
        if (isDMC || isShengGao || isBinJiang || isZhongAn) {
            btnOk.setBackground(getResources().getDrawable(R.drawable.bg_gradient_01));
            btnOk.setTextColor(getResources().getColor(R.color.color_333333));
        } else if (isHSH) {
            btnOk.setBackground(getResources().getDrawable(R.drawable.bg_f48c5e_rectangle));
            btnOk.setTextColor(getResources().getColor(R.color.white));
        }
        switch (type) {
            case 1:
                ivPayWeChat.setImageResource(R.drawable.select_box_choose_min);
                ivPayAliPay.setImageResource(R.drawable.select_box_unchoose_min);
                break;
            case 0:
                ivPayWeChat.setImageResource(R.drawable.select_box_unchoose_min);
                ivPayAliPay.setImageResource(R.drawable.select_box_choose_min);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i("微信返回isOK===>" + isOK);
        // Polling always restarts from count 0 when the page returns to the foreground.
        runnableNum = 0;
        // Same split as the Alipay success branch: polling packages query the server and the
        // others jump directly.
        if (isDMC || isShengGao || isBinJiang) {
            if (isOK == 1) {
                /** 联网判断订单是否支付 */
                mHandler.postDelayed(runnable, 0);
            }
        } else if (isHSH || isZhongAn) {
            if (isOK == 1) {
                jump();
            }
        }
    }

    /**
     * 支付成功跳转
     */
    private void jump() {
        // Opens the success page with the displayed price, the order number and the forwarded pay
        // extras, then closes this page so Back does not return to it.
        Intent intent = new Intent(PaymentActivity.this, PropertyPaySuccActivity.class);
        intent.putExtra(EXTRA_PRICE, tvPrice.getText().toString().trim());
        // Reads payInfoObj.OrderNo, so this path expects a 5102 order to have been stored.
        intent.putExtra("extra_order_no", payInfoObj.OrderNo);
        intent.putExtra(EXTRA_OLD_PAY_AMOUNT, getIntent().getDoubleExtra(EXTRA_OLD_PAY_AMOUNT, 0));
        intent.putExtra(EXTRA_OLD_PAY_MONTH, getIntent().getIntExtra(EXTRA_OLD_PAY_MONTH, 0));
        intent.putExtra(EXTRA_PRE_PAY_AMOUNT, getIntent().getDoubleExtra(EXTRA_PRE_PAY_AMOUNT, 0));
        intent.putExtra(EXTRA_PRE_PAY_MONTH, getIntent().getIntExtra(EXTRA_PRE_PAY_MONTH, 0));
        startActivity(intent);
        finish();
    }

    /**
     * Counts completed status queries for the current polling round; reset by the Alipay success
     * branch and by onResume.
     */
    private int runnableNum = 0;

    private void getActivityMsg(String RMB, double eTotalAmount, int totalMonth, double ePrepayAmount, int prepayMonth, String orderNo) {
        // The loading dialog stays up across retries and is dismissed only on a paid result or by
        // the runnable when it gives up.
        showLoadingDialog("正在查询订单支付状态...");
        HttpTaskReq<ActivityMsgBean> taskReq = new HttpTaskReq<ActivityMsgBean>();
        taskReq.t = new ActivityMsgBean();
        // Sends the price text, old and pre pay amounts and months, and the order number for the
        // server to check payment.
        taskReq.Data = taskReq.t.getActivityMsg(RMB, eTotalAmount, totalMonth, ePrepayAmount, prepayMonth, orderNo);

        new HttpTask<ActivityMsgBean>(new IHttpResponseHandler<ActivityMsgBean>() {
            @Override
            public void onSuccess(HttpTaskRes<ActivityMsgBean> response) {
                ActivityMsgBean info = response.record;
                if (info != null) {
                    LogUtils.d(info.toString());
                    // Only isPay equal to 1 counts as paid; any other value schedules another
                    // query after three seconds.
                    if (info.isPay == 1) {
                        dismissLoadingDialog();
                        jump();
                    } else {
                        runnableNum += 1;
                        mHandler.postDelayed(runnable, 3000);
                    }
                }
            }

            @Override
            public void onFailure(Error error) {
                // A failed request counts as an attempt too, so a dead network still ends after
                // the retry limit with a jump.
                runnableNum += 1;
                mHandler.postDelayed(runnable, 3000);
            }
        }).execute(taskReq);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending polling runnable so no query or jump runs after the page is
        // destroyed.
        mHandler.removeCallbacks(runnable);
    }
}
