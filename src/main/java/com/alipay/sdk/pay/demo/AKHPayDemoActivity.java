/*
 * Runs the fee-payment screen: it shows the amount due, lets the owner offset part of it with
 * points, and pays through Alipay, WeChat Pay, or a direct server submission when nothing is left
 * to pay. The amount, house name, server URL and point cap arrive as intent extras, and onCreate
 * fetches the owner's point balance. The pay button starts a chain of Runnables posted to
 * `handler`, each started by the previous one's success callback: seller config, then order
 * submission, then the SDK call for Alipay or WeChat. Zero-amount orders instead go through 5101
 * and then 5002. Every successful path ends in usedPointRunnable2, which deducts the points used
 * and finishes with RESULT_OK. The chain shares mutable fields (PayType, mStrPrice, scoreBankPaid,
 * the config keys, outTradeNo), which each step reads when it runs.
 */
package com.alipay.sdk.pay.demo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.data.bean.IntegralBean;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskForAlipay;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.util.MD5;
import cn.gallevel.bbfowner.view.TitleBar;

import com.alipay.sdk.app.AuthTask;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.sdk.pay.android.AKHPay5002Bean;
import com.brirador.sdk.pay.android.AKHPay5101Bean;
import com.brirador.sdk.pay.android.OrderInfoUtil2_0;
import com.brirador.sdk.pay.android.ShouldPayE3;
import com.brirador.sdk.pay.android.ShouldPayE4;
import com.brirador.sdk.pay.android.SignUtils;
import com.brirador.sgwy.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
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
 * 支付缴费页面
 */
public class AKHPayDemoActivity extends BaseActivity {

    /**
     * Intent extra keys read in onCreate: the house name to display, the amount due as a decimal
     * string, a URL passed into the Alipay order parameters, and exit_point, the most points this
     * payment may use.
     */
    public static final String HOUSENAME = ".HOUSENAME";
    public static final String PRICE = ".PRICE";
    public static final String URL = ".URL";
    public static final String EXIT_POINT = "exit_point";
    /**
     * Values of msg.what that mHandler switches on; pay() always posts SDK_PAY_FLAG.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private static final int SDK_CHECK_FLAG = 2;
    //支付宝支付渠道

    // 签约合作者身份ID
    public String		PARTNER;

    // 支付宝收款账户
    public String		SELLER;

    //报账ID
    public String		ALPayOrderID;

    // 商户私钥，pkcs8格式
    public String RSA_PRIVATE = "";

    //微信支付相关
    public String MCHID;
    /**
     * APPID is filled by getPaidDataRunnable and used by both paths: it goes into the Alipay order
     * map and into the WeChat PayReq and its signature.
     */
    public String	APPID;
    /**
     * WeChat merchant key, appended as "key=…" to the sorted parameter string before MD5 signing
     * in SubmitRunnable.
     */
    public String KEY;
    /**
     * Created only in initWeChat, which runs only when PayType is 1, so SubmitRunnable reads it
     * only on the WeChat branch.
     */
    private IWXAPI msgApi;

    List<ShouldPayE4> mListPayWay = new ArrayList<>();	//支付列表

    /**
     * Points the user typed, taken 1:1 as yuan off the price; sent as a double with 5101, 5102 and
     * 5002 and truncated to int for the 19121002 deduction.
     */
    private double scoreBankPaid = 0; //用来存储扣除积分抵扣的钱
    private boolean wxAppInstalled;
    /**
     * Static list filled by getListData; its first entry supplies PrecinctName and PrecinctID, so
     * initData and getPaidDataRunnable need it to be non-empty.
     */
    private static List<ShouldPayE3> mList5001 = new ArrayList<>();
    private PayReq req;
    private BigDecimal	PayAmount;//订单金额
    /**
     * -1 means no method chosen yet, and the pay button only toasts. The radio group sets 0 or 1,
     * and a zero amount forces 2 both in onCreate and at click time.
     */
    private int PayType = -1;          // 0支付宝APP支付 1微信APP支付 2直接提交服务器

    private RadioGroup rgPay;
    private TitleBar title;
    private Button mBtnPay;
    private RelativeLayout rlLayout;
    private TextView mTvPrice;
    private TextView mTvHouseName;
    /**
     * Static flag checked in onResume; a value of 1 triggers the point deduction, and both
     * deduction callbacks reset it to 3 so the deduction does not run again.
     */
    public static int isOK = 3;//用来标记是否成功支付
    //以下是积分相关的
    private TextView tvIntegral;//我的积分
    private TextView tvTotalPointsDeductible;//最多积分
    private EditText etPoint;//填写抵扣积分
    private TextView tvPayMoney;//抵扣后付款
    private TextView tvDeductionPoints;//扣除积分
    private String ContractNo;//会售合同流水号
    private String PrecinctShortName;//公司
    private String OrderNo;
    private String OrderAddress;
    /**
     * Point cap from the extras, later lowered to the owner's balance if that is smaller;
     * Integer.parseInt is applied to it in several places, so it must hold a whole number.
     */
    private String exitPoint = "";//积分
    private String Subject;
    private int ownerPoint;//业主积分
    private String mStrHouseName;
    private String mStrPrice;
    /**
     * Passed unchanged as the last argument of OrderInfoUtil2_0.buildOrderParamMap in pay().
     */
    private String serverURl;//由上个页面传入的地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_akh_pay_demo);
        //获取宿舍房间信息
        Intent intent = getIntent();
        mStrHouseName = intent.getStringExtra(HOUSENAME);
        mStrPrice = intent.getStringExtra(PRICE);
        serverURl = intent.getStringExtra(URL);
        exitPoint = intent.getStringExtra(EXIT_POINT);
        initView();
        // The strings are compared literally, so only "0.0", "0" and "0.00" count as free. A free
        // order never shows the points panel and skips the balance request; any other spelling of
        // zero, such as "0.000", takes the normal path.
        if (mStrPrice.equals("0.0") || mStrPrice.equals("0")|| mStrPrice.equals("0.00")){
            PayType = 2;
            rlLayout.setVisibility(View.GONE);
        }else {
            getIntegralData19122601();
        }
        // Runs in both branches because it builds ContractNo, Subject and the display text that
        // every payment path, including the zero path, sends to the server.
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i("微信返回isOK=" + isOK);
        LogUtils.i("积分"+scoreBankPaid);
        // Only the WeChat path relies on this check, since its result comes back outside mHandler.
        // The 100 ms post runs the deduction after onResume returns, and removeCallbacks prevents
        // a second queued copy.
        if (isOK == 1) {
            //调19121002 传入使用的积分数值
            handler.removeCallbacks(usedPointRunnable2);
            handler.postDelayed(usedPointRunnable2, 100);
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        title = (TitleBar) findViewById(R.id.title_bar);
        title.setTitleMessage("缴费");
        title.setRightBtnVisible(View.GONE);
        title.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                // Every way out of this screen (back, failure, deduction done) returns RESULT_OK,
                // so the caller cannot tell from the result code which one happened.
                setResult(RESULT_OK);
                finish();
            }
        });
        mTvHouseName = (TextView) findViewById(R.id.tv_pay_address);
        mTvPrice = (TextView) findViewById(R.id.tv_money);
        tvIntegral = (TextView) findViewById(R.id.tv_total_points);
        tvTotalPointsDeductible = (TextView) findViewById(R.id.tv_total_points_deductible);
        mBtnPay = (Button) findViewById(R.id.btn_ok);
        rlLayout = (RelativeLayout) findViewById(R.id.rl_layout);
        rgPay = (RadioGroup) findViewById(R.id.rg_pay);
        etPoint = (EditText) findViewById(R.id.et_points);
        tvPayMoney = (TextView) findViewById(R.id.tv_pay_money);
        tvDeductionPoints = (TextView) findViewById(R.id.tv_deduction_points);
    }

    private void initData() {
        // Reads from getListData; the get(0) below throws if both source lists are empty.
        mList5001 = getListData();
        OrderAddress = mStrHouseName;
        PayAmount = new BigDecimal(mStrPrice);
        PrecinctShortName = mList5001.get(0).PrecinctName;

        // Joins contract numbers with commas and no trailing comma, e.g. entries "C01" and "C02"
        // give "C01,C02"; this string is sent as ContractNo with both 5101 and 5102.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < mList5001.size(); i++) {
            //合同编号，多个合同时，中间用逗号隔开，必填
            if (i == mList5001.size() - 1) {
                stringBuilder.append(mList5001.get(i).ContractNo);
            } else {
                stringBuilder.append(mList5001.get(i).ContractNo);
                stringBuilder.append(",");
            }
        }
        ContractNo = stringBuilder.toString();
        LogUtils.i(ContractNo);

        StringBuilder orderStrBuilder = new StringBuilder();
        for (int i = 0; i < mList5001.size(); i++) {
            //订单标题，多条时以逗号隔开
            if (i > 0) {
                orderStrBuilder.append(",");
            }
            // Each bill becomes "item-address-date" and bills are comma-separated, e.g.
            // "Water-Room 3-2020-01,Power-Room 3-2020-01"; this becomes the order subject for the
            // server and Alipay.
            orderStrBuilder.append(mList5001.get(i).ChargeItemName + "-" + OrderAddress + "-" + mList5001.get(i).BillDate);
        }
        Subject = orderStrBuilder.toString();

        for (int j = 0; j < 1; j++) {
            mListPayWay.add(new ShouldPayE4());
            mListPayWay.add(new ShouldPayE4());
        }

        // Starts with the undiscounted price; the point watcher rewrites tvPayMoney, and the pay
        // button later reads its final amount back from that text.
        mTvHouseName.setText(mStrHouseName);
        mTvPrice.setText(mStrPrice);
        tvPayMoney.setText("￥" + mStrPrice);
        tvDeductionPoints.setVisibility(View.GONE);

        initEvent();

    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        // Ids other than the two payment buttons leave PayType unchanged.
        rgPay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_ali_pay:
                        PayType = 0;
                        break;
                    case R.id.rb_wechat_pay:
                        PayType = 1;
                        break;
                    default:
                        break;
                }
            }
        });

        etPoint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputes the whole display on every edit; the deduction label stays hidden
                // unless a valid non-zero amount is entered.
                tvDeductionPoints.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(s.toString().trim()) && !s.toString().trim().equals("0")) {
                    // The input is compared with the floor of exitPoint. With exitPoint 30,
                    // entering 31 clears the field and resets scoreBankPaid to 0. That setText("")
                    // re-enters this method with empty text and takes the else branch.
                    if (Integer.parseInt(s.toString().trim()) > (int) Math.floor(Double.parseDouble(exitPoint))) {
                        toastShow("无需抵扣太多积分!");
                        etPoint.setText("");
                        scoreBankPaid = 0;
                        tvTotalPointsDeductible.setText("(本次可用:" + exitPoint + ")");
                    } else {
                        //用来计算积分抵扣后的待付款
                        double mText1 = Double.parseDouble(exitPoint) - Double.parseDouble(s.toString().trim());
                        // The two partial sums reduce to price minus points. With price 100 and
                        // exitPoint 30, entering 10 gives (30-10)+(100-30)=90, shown as "￥90.00"
                        // with "(本次可用:20)".
                        double mText2 = Double.parseDouble(mStrPrice) - Double.parseDouble(exitPoint);
                        Double mActuallyPayNum = mText1 + mText2;
                        tvPayMoney.setText("￥" + String.format("%.2f", mActuallyPayNum));
                        tvDeductionPoints.setText("积分已抵扣￥" + s.toString().trim());
                        // Stored only when the entry is within the cap, so the pay button always
                        // sends a value no larger than exitPoint.
                        scoreBankPaid = Double.parseDouble(s.toString().trim());
                        tvDeductionPoints.setVisibility(View.VISIBLE);
                        //本次可用积分减去已填写的抵扣积分
                        tvTotalPointsDeductible.setText("(本次可用:" + (Integer.parseInt(exitPoint) - Integer.parseInt(s.toString().trim())) + ")");
                    }

                } else {
                    //如果积分为0
                    tvPayMoney.setText("￥" + mStrPrice);
                    tvDeductionPoints.setVisibility(View.GONE);
                    scoreBankPaid = 0;
                    tvTotalPointsDeductible.setText("(本次可用:" + exitPoint + ")");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Drops a single leading zero, so "05" becomes "5"; the edit fires onTextChanged
                // again with the corrected text.
                if (s.toString().trim().length() > 1 && s.toString().trim().startsWith("0")) {
                    s.delete(0, 1);
                }
            }
        });

        mBtnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tvPayMoney always starts with "￥", so split gives ["", amount]. For "￥90.00",
                // split[1] is "90.00", and mStrPrice is overwritten with this discounted amount
                // for every later request.
                String[] split = tvPayMoney.getText().toString().split("￥");
                mStrPrice = split[1].toString();
                LogUtils.i("积分已抵扣:" + scoreBankPaid + "  已付款：" + split[1].toString()+"  支付方式:"+ PayType);
                // 判断付款金额是否是0.0 如果是0 则把点击直接传给服务器 PayType 设置为2
                if (mStrPrice.equals("0.0")|| mStrPrice.equals("0")|| mStrPrice.equals("0.00")){
                    PayType = 2;
                }
                switch (PayType) {
                    // No break: Alipay and WeChat share the same start, loading seller config, and
                    // branch on PayType only after the order is submitted.
                    case 0://支付宝

                    case 1://微信
                        if (handler != null) {
                            //获取支付配置信息
                            handler.removeCallbacks(getPaidDataRunnable);
                            handler.postDelayed(getPaidDataRunnable, 100);
                        }
                        break;
                    // Free orders create the order with 5101 and confirm it with 5002, then deduct
                    // points; no payment SDK is involved.
                    case 2://直接提交服务器 调5101
                        //提交成功后调5002
                        handler.removeCallbacks(getReqData5101);
                        handler.postDelayed(getReqData5101, 100);
                        break;
                    default:
                        toastShow("请选择支付方式");
                        break;
                }
            }
        });

    }

    private void initWeChat() {
        // Registers APPID, which getPaidDataRunnable has just set, so this must run after the
        // config arrives. It also records whether WeChat is installed, for SubmitRunnable to
        // check.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(APPID);
        wxAppInstalled = msgApi.isWXAppInstalled();
        LogUtils.d("wxAppInstalled--->" + wxAppInstalled);
        req = new PayReq();
    }


    private List<ShouldPayE3> getListData() {
        // Prefers PropertyPayActivity's list and falls back to PropertyPay2Activity's when the
        // first is empty.
        List<ShouldPayE3> mList = PropertyPayActivity.getListShouldPayE3();
        if (mList.size() != 0) {
            return PropertyPayActivity.getListShouldPayE3();
        }
        return PropertyPay2Activity.getListShouldPayE3();
    }

    //点击完支付按钮之后
    private void pay() {
        // The boolean is true when the private key text is longer than 1000 characters. The same
        // test is passed to getSign below, so the parameter map and the signature use the same
        // algorithm choice.
        final Map<String, String> map = OrderInfoUtil2_0.buildOrderParamMap(APPID, RSA_PRIVATE.length() > 1000, ALPayOrderID, Subject, mStrPrice, serverURl);

        final String orderParam = OrderInfoUtil2_0.buildOrderParam(map);
        LogUtils.i(orderParam);
        // The final string is the encoded order parameters, then "&", then the signature over the
        // same map. It is logged in full, private-key-derived signature included.
        final String authInfo = orderParam + "&" + OrderInfoUtil2_0.getSign(map, RSA_PRIVATE, RSA_PRIVATE.length() > 1000);
        LogUtils.i(authInfo);

        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(AKHPayDemoActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);

                // The blocking SDK call runs on the worker thread; the result map goes to mHandler
                // so that UI work and the next request start on the main thread.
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
     * Receives Alipay results posted from pay()'s worker thread and decides whether the point
     * deduction runs.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(AKHPayDemoActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Only a "9000" status leads to the deduction; usedPointRunnable2 then
                        // finishes the activity.
                        handler.removeCallbacks(usedPointRunnable2);
                        handler.postDelayed(usedPointRunnable2, 100);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        Toast.makeText(AKHPayDemoActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        //这个结果，一般都代表失败，比如余额不足、输错支付密码等。不需要调用19121002
                        setResult(RESULT_OK);
                        // Closes without deducting points, so any failure status returns to the
                        // caller with nothing spent.
                        finish();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // 获取alipay_open_id，调支付时作为参数extern_token 的value
                        // 传入，则支付账户为该授权账户
                        Toast.makeText(AKHPayDemoActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(AKHPayDemoActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
            }
        }
    };

    /**
     * Free-order submission: same parameters as 5102 but with pay type 0 and the current
     * scoreBankPaid. On success it chains to 5002 with the returned order number.
     */
    Runnable getReqData5101 = new Runnable() {
        @Override
        public void run() {

            HttpTaskReq<AKHPay5101Bean> httpTaskReq = new HttpTaskReq<>();
            AKHPay5101Bean dataRequest = new AKHPay5101Bean();
            httpTaskReq.t = dataRequest;
            httpTaskReq.Data = dataRequest.getReqData5101(ContractNo, mStrPrice, Subject,
                    PrecinctShortName, OrderAddress, 0, scoreBankPaid);

            showLoadingDialog();
            HttpTaskForAlipay<AKHPay5101Bean> alipay = new HttpTaskForAlipay<>(new IHttpResponseHandler<AKHPay5101Bean>() {
                @Override
                public void onSuccess(HttpTaskRes<AKHPay5101Bean> response) {
                    dismissLoadingDialog();

                    AKHPay5101Bean bean = response.record;
                    // Stored in a field because getReqData5002 runs later as a separate Runnable
                    // and reads it from there.
                    outTradeNo = bean.OrderNo;  //bean.OrderNo是流水号，后面调5002要用

                    if (handler != null) {
                        //调接口5002
                        handler.removeCallbacks(getReqData5002);
                        handler.postDelayed(getReqData5002, 100);
                    }
                }

                @Override
                public void onFailure(Error error) {
                    dismissLoadingDialog();
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                }
            });
            alipay.execute(httpTaskReq);
        }

    };
    /**
     * Set only by the 5101 success callback; 5002 would send null if it ran first.
     */
    private String outTradeNo;
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Captured once when the activity is built, so 5002 reports that moment rather than the time
     * of the request.
     */
    Date date = new Date(System.currentTimeMillis());
    Runnable getReqData5002 = new Runnable() {
        @Override
        public void run() {

            HttpTaskReq<AKHPay5002Bean> httpTaskReq = new HttpTaskReq<>();
            AKHPay5002Bean dataRequest = new AKHPay5002Bean();
            httpTaskReq.t = dataRequest;
            // The 5101 order number fills both the first and third arguments, with "0" between
            // them; scoreBankPaid is sent as text, e.g. "10.0".
            httpTaskReq.Data = dataRequest.getReqData5002(outTradeNo, "0", outTradeNo,
                    simpleDateFormat.format(date), PrecinctShortName, scoreBankPaid+"");

            showLoadingDialog();
            HttpTaskForAlipay<AKHPay5002Bean> alipay = new HttpTaskForAlipay<>(new IHttpResponseHandler<AKHPay5002Bean>() {
                @Override
                public void onSuccess(HttpTaskRes<AKHPay5002Bean> response) {
                    dismissLoadingDialog();

                    //如果成功的话运行下面
                    handler.removeCallbacks(usedPointRunnable2);
                    // Only a successful 5002 leads to the deduction; a failure leaves the page
                    // open with a toast.
                    handler.postDelayed(usedPointRunnable2, 100);
                }

                @Override
                public void onFailure(Error error) {
                    dismissLoadingDialog();
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                }
            });
            alipay.execute(httpTaskReq);
        }
    };

    /**
     * 提交订单并发起支付
     */
    Runnable SubmitRunnable = new Runnable() {

        // Submits the order with 5102 for PayType 0 or 1 and hands the response to the matching
        // SDK. ContractNo, Subject and the discounted mStrPrice are read at run time.
        @Override
        public void run() {
            final HttpTaskReq<ShouldPayE4> httpTaskReq = new HttpTaskReq<ShouldPayE4>();
            final ShouldPayE4 data = new ShouldPayE4();
            httpTaskReq.t = data;
            // 【2】填写业务参数
            httpTaskReq.Data = data.getReqData5102(ContractNo, mStrPrice, Subject,
                    PrecinctShortName, OrderAddress, PayType, scoreBankPaid);
            showLoadingDialog();
            HttpTaskForAlipay<ShouldPayE4> alipay = new HttpTaskForAlipay<>(
                    new IHttpResponseHandler<ShouldPayE4>() {
                        @Override
                        public void onSuccess(HttpTaskRes<ShouldPayE4> response) {
                            dismissLoadingDialog();
                            Date dt = Calendar.getInstance().getTime();
                            // WeChat expects whole seconds, so epoch milliseconds are divided by
                            // 1000.
                            long timestamp = dt.getTime() / 1000;
                            ShouldPayE4 record = response.record;
                            // For Alipay the server's OrderNo becomes ALPayOrderID, which pay()
                            // places in the order map.
                            if (PayType == 0) {
                                // 订单信息
                                ALPayOrderID = record.OrderNo;
                                // 完整的符合支付宝参数规范的订单信息
                                pay();
                                //微信支付
                            } else if (PayType == 1) {
                                // 检查微信是否安装 未安装则不继续下一步流程
                                if (!wxAppInstalled) {
                                    // Stops after the order already exists on the server; no
                                    // payment request is sent.
                                    toastShow("您手机暂未安装微信或版本过低哟!");
                                    return;
                                }
                                String randomString = getRandomString(20);

                                req.appId = APPID;
                                req.partnerId = MCHID;
                                req.prepayId = record.PrepayId;
                                req.packageValue = "Sign=WXPay";
                                req.nonceStr = randomString;
                                req.timeStamp = timestamp + "";

                                String sign = "";
                                // The six fields mirror the PayReq fields set above, so the
                                // signature covers exactly what is sent.
                                Map<String, String> params = new HashMap<>();
                                params.put("appid", APPID);
                                params.put("partnerid", MCHID);
                                params.put("prepayid", record.PrepayId);
                                params.put("package", "Sign=WXPay");
                                params.put("noncestr", randomString);
                                params.put("timestamp", timestamp + "");
                                Set<String> keysetSet = params.keySet();
                                List<String> sortlist = new ArrayList<>(keysetSet);
                                // Keys sorted ascending give
                                // "appid=…&noncestr=…&package=Sign=WXPay&partnerid=…&prepayid=…&timestamp=…&",
                                // then "key=KEY" is appended and the MD5 hex is upper-cased.
                                Collections.sort(sortlist);
                                for (int i = 0; i < sortlist.size(); i++) {
                                    sign = sign + sortlist.get(i) + "=" + params.get(sortlist.get(i)) + "&";
                                }
                                sign += "key=" + KEY;
                                sign = MD5.GetMD5Code(sign).toUpperCase();
                                LogUtils.i(sign);
                                req.sign = sign;
                                msgApi.registerApp(APPID);
                                // Stores APPID in the shared Constants field, which other code can
                                // read after this point.
                                Constants.APP_ID = APPID;
                                msgApi.sendReq(req);
                            }

                        }

                        @Override
                        public void onFailure(Error error) {
                            dismissLoadingDialog();
                            toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                        }
                    });
            alipay.execute(httpTaskReq);
        }

    };
    /**
     * Returns length characters chosen independently from 36 lowercase letters and digits;
     * SubmitRunnable uses 20 as the WeChat nonce.
     */
    public static String getRandomString(int length) {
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
     * Signs with RSA_PRIVATE, passing false for the flag that pay() derives from key length.
     */
    public String sign(String content) {
        return SignUtils.sign(content, RSA_PRIVATE, false);
    }

    /**
     * 获取服务器参数并展示UI
     */
    private Runnable getPaidDataRunnable = new Runnable() {

        // First step for Alipay and WeChat: loads the payment config for the chosen PayType and
        // the first bill's precinct, then queues SubmitRunnable.
        @Override
        public void run() {
            showLoadingDialog();
            final HttpTaskReq<ShouldPayE3> req = new HttpTaskReq<ShouldPayE3>();
            final ShouldPayE3 data = new ShouldPayE3();
            req.t = data;
            req.Data = data.getSellerData(PayType, mList5001.get(0).PrecinctID+"");
            HttpTaskForAlipay<ShouldPayE3> alipay = new HttpTaskForAlipay<ShouldPayE3>(
                    new IHttpResponseHandler<ShouldPayE3>() {

                        @Override
                        public void onSuccess(HttpTaskRes<ShouldPayE3> response) {

                            dismissLoadingDialog();
                            ShouldPayE3 record = response.record;
                            // A missing record stops the chain, and no order is submitted.
                            if (null == record) {
                                toastShow("获取配置信息失败");
                                return;
                            }

                            PARTNER = record.PartnerID;
                            SELLER = record.SellerEmail;
                            APPID = record.AppID;
                            KEY = record.KEY;
                            MCHID = record.MCHID;
                            // All keys are overwritten on every run, so each click uses fresh
                            // config for the currently chosen PayType.
                            RSA_PRIVATE = record.RSAPrivateKey;
                            // WeChat setup must follow the config because it registers the APPID
                            // just received.
                            if (PayType == 1){
                                initWeChat();
                            }
                            if (handler != null) {
                                //调接口提交订单
                                handler.removeCallbacks(SubmitRunnable);
                                handler.postDelayed(SubmitRunnable, 100);
                            }
                        }

                        @Override
                        public void onFailure(Error error) {
                            dismissLoadingDialog();
                            Toast.makeText(
                                    AKHPayDemoActivity.this,
                                    error.getMessage() + ":",
                                    Toast.LENGTH_SHORT).show();
                        }

                    });
            // Sets the ext ID from LocalStoreSingleton on this task before it runs; the other
            // requests here do not set it.
            alipay.NWExID = LocalStoreSingleton.getInstance().getExtID();
            alipay.execute(req);
        }

    };
    /**
     * Main-thread handler for the request chain. Each step does removeCallbacks before a 100 ms
     * post, so repeated taps or callbacks leave only one pending copy of a step.
     */
    private Handler handler = new Handler();
    //调接口19121002扣除已抵扣的积分，然后关闭页面
    Runnable usedPointRunnable2 = new Runnable() {
        @Override
        public void run() {
            HttpTaskReq<IntegralBean> httpTaskReq = new HttpTaskReq<>();
            IntegralBean dataRequest = new IntegralBean();
            httpTaskReq.t = dataRequest;
            // The (int) cast drops any fraction, so 10.0 points becomes 10.
            httpTaskReq.Data = dataRequest.getClearIntegralData19121002((int) scoreBankPaid);
            HttpTask<IntegralBean> task = new HttpTask<IntegralBean>(new IHttpResponseHandler<IntegralBean>() {
                @Override
                public void onSuccess(HttpTaskRes<IntegralBean> response) {
                    LogUtils.i("示例会扣除积分成功19121002");
                    // Both outcomes reset the flag and close the page with RESULT_OK, so a failed
                    // deduction is only logged.
                    isOK = 3;
                    setResult(RESULT_OK);
                    AKHPayDemoActivity.this.finish();
                }

                @Override
                public void onFailure(Error error) {
                    LogUtils.i("示例会扣除积分失败19121002:" + error.getMessage());
                    isOK = 3;
                    setResult(RESULT_OK);
                    AKHPayDemoActivity.this.finish();
                }
            });
            task.execute(httpTaskReq);
        }
    };

    /**
     * 获取业主总积分
     * 19122601
     */

    private void getIntegralData19122601() {
        // Loads the owner's point balance; the points panel stays shown only when both the balance
        // and the cap are positive.
        HttpTaskReq<IntegralBean> request = new HttpTaskReq();
        IntegralBean data = new IntegralBean();
        request.t = data;
        request.Data = data.getIntegralData19122601();
        HttpTask<IntegralBean> mTaskGetHouseResource =
                new HttpTask<>(new IHttpResponseHandler<IntegralBean>() {
                    @Override
                    public void onSuccess(HttpTaskRes<IntegralBean> response) {
                        ownerPoint = (int) response.record.MemPoint;
                        // The cap is parsed as an int here, so a decimal string in exit_point
                        // would throw inside this callback.
                        if (ownerPoint > 0 && Integer.parseInt(exitPoint) > 0) {
                            rlLayout.setVisibility(View.VISIBLE);
                            if (Double.parseDouble(exitPoint) > response.record.MemPoint) {
                                // Caps exitPoint at the balance, e.g. cap "50" and balance 30.0
                                // give exitPoint "30"; the text watcher then checks input against
                                // this lowered cap.
                                exitPoint = String.format("%.0f", response.record.MemPoint);
                                tvTotalPointsDeductible.setText("(本次可用:" + exitPoint + ")");
                            }else {
                                tvTotalPointsDeductible.setText("(本次可用:" + exitPoint + ")");
                            }
                            tvIntegral.setText("余额 " + ownerPoint);
                        }else {
                            rlLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Error error) {
                        toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                    }
                });
        mTaskGetHouseResource.execute(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("AKHPayDemoActivity", "onActivityResult: ");
        LogUtils.i(resultCode+"");
        // A child result code of 999 closes this page the same way a finished payment does.
        if (resultCode == 999) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
