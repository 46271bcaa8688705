/*
 * Shows the payment confirmation screen for one order and sends the bank verification request
 * after the user confirms. initData reads the SMS code, phone, order id, card number, ID number,
 * name and card id from the launching Intent into fields. It then posts getOrderDetailRunnable to
 * fetch the amount and product summary. A click opens a confirm dialog, and its confirm() posts
 * VertifyRunable, which sends those same fields. A successful response overwrites BankCardID. Both
 * runnables run on mHandler, and both back paths remove them before finishing.
 */
package cn.gallevel.bbfowner.activity.easypay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.data.bean.B_Easypay;
import cn.gallevel.bbfowner.data.bean.B_Order;
import cn.gallevel.bbfowner.data.bean.B_OrderDetail;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.TitleBar;

import com.brirador.sgwy.R;

/**
 * The dialog answers are delivered through OnDialogListener, so the confirm() and cancel() methods
 * at the bottom of this class are the dialog's outcomes.
 */
public class PayVerifyActivity extends BaseActivity implements View.OnClickListener, BaseActivity.OnDialogListener {

    //标题栏
    private TitleBar mTitleBar;


    private TextView mTvOrderDetail;//order detail 显示
    private TextView mTvPhoneNum;//phone num 显示
    private TextView mTVPayMethod;//pay method 显示
    private TextView mTvPayNum;//pay number 显示
    private Button mBtnVerifyPay;//verify pay

    //handler 用于执行runnable
    private final Handler mHandler = new Handler();

    /**
     * These fields are written once in initData and read later by VertifyRunable when it builds
     * the verify request.
     */
    private String CertCode;
    private String PhoneNo;
    private int orderID;
    private String BankCardNo;
    private String IDCardNo;
    private String PersonName;
    /**
     * Starts from the Intent extra, or 0 if that extra is absent, and is overwritten by the ID in
     * a successful verify response.
     */
    private int BankCardID;//接口返回的id
    /**
     * Sent unchanged in every verify request; nothing in this class assigns it again.
     */
    private String BankType = "ABC";//银行类型，默认农行

    /**
     * Intent extra keys; a launching screen must use these exact names or the matching fields stay
     * null or 0.
     */
    public static final String CERT_CODE = "CERT_CODE";
    public static final String PHONE_NO = "PHONE_NO";
    public static final String ORDER_ID = "ORDER_ID";
    public static final String BANK_CARD_NO = "BANK_CARD_NO";
    public static final String ID_CARD_NO = "ID_CARD_NO";
    public static final String PERSON_NAME = "PERSON_NAME";
    public static final String BANK_CARD_ID = "BANK_CARD_ID";

    private static final String TAG = "PayVerifyActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_a_pay_verify);
        // initView must run first because initData writes into the text views and uses mHandler to
        // start the order fetch.
        initView();
        initData();
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setTitleMessage("支付确认");
        mTitleBar.setBackMessage("   ");
        mTitleBar.setRightBtnVisible(View.GONE);
        mTitleBar.setRightImageGone(View.GONE);

        mTvOrderDetail = (TextView) findViewById(R.id.order_detail);
        mTvPhoneNum = (TextView) findViewById(R.id.phone_num);
        mTVPayMethod = (TextView) findViewById(R.id.pay_method);
        mTvPayNum = (TextView) findViewById(R.id.pay_num);

        mBtnVerifyPay = (Button) findViewById(R.id.verify_pay);
        mBtnVerifyPay.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        //短信验证码
        CertCode = intent.getStringExtra(CERT_CODE);
        //电话号码
        PhoneNo = intent.getStringExtra(PHONE_NO);
        //一个订单的id
        orderID = intent.getIntExtra(ORDER_ID, 0);
        //银行卡号
        BankCardNo = intent.getStringExtra(BANK_CARD_NO);
        //身份证号
        IDCardNo = intent.getStringExtra(ID_CARD_NO);
        //用户姓名
        PersonName = intent.getStringExtra(PERSON_NAME);
        BankCardID = intent.getIntExtra(BANK_CARD_ID, 0);
        // The phone is shown only when it is exactly 11 characters; a 10-character value leaves
        // the view with its layout text.
        if (PhoneNo != null && PhoneNo.length() == 11) {
            mTvPhoneNum.setText(PhoneNo);
        }

        if (BankCardNo != null && BankCardNo.length() > 0) {
            mTVPayMethod.setText("农行易支付(" + BankCardNo + ")");
        }
        if (mHandler != null) {
            //获取订单信息
            mHandler.removeCallbacks(getOrderDetailRunnable);
            mHandler.postDelayed(getOrderDetailRunnable, 0);
        }
    }

    //获取订单详情
    private Runnable getOrderDetailRunnable = new Runnable() {
        @Override
        public void run() {
            // The loading dialog is dismissed again in both onSuccess and onFailure, so every
            // request path closes it.
            showLoadingDialog();
            HttpTaskReq<B_Order> req = new HttpTaskReq<>();
            req.t = new B_Order();
            req.Data = req.t.getChangeCountReqData(orderID);
            HttpTask<B_Order> mTaskGetOrderDetail = new HttpTask(new IHttpResponseHandler<B_Order>() {
                @Override
                public void onSuccess(HttpTaskRes<B_Order> response) {
                    dismissLoadingDialog();
                    B_Order bean;
                    // Only the first record is used; an empty records list is treated as no record.
                    bean = response.records.isEmpty() ? null : response.records.get(0);
                    if (bean == null) {
                        return;
                    }
                    mTvPayNum.setText(String.valueOf(bean.ChargeSum));
                    // The summary is the first item's product name, then "等" when there is more
                    // than one item, then "-" and the order number: two items named "A" in order
                    // "N1" give "A等-N1", and one item gives "A-N1".
                    B_OrderDetail boredrDetail = bean.detail.get(0);
                    StringBuffer mBuffer = new StringBuffer();
                    mBuffer.append(boredrDetail.ProductName);
                    if (bean.detail.size() > 1) {
                        mBuffer.append("等");
                        mBuffer.append("-");
                        mBuffer.append(bean.OrderNo);
                    } else {
                        mBuffer.append("-");
                        mBuffer.append(bean.OrderNo);
                    }
                    mTvOrderDetail.setText(mBuffer.toString());
                }
                @Override
                public void onFailure(Error error) {
                    toastShow(error.getMessage(), 0);
                    dismissLoadingDialog();
                    Log.d(TAG, "go into mTaskGetOrderDetail onFailture error===" + error);
                }
            });
            mTaskGetOrderDetail.execute(req);
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // The back listener is set again on each resume; it removes both runnables so no queued
        // request is sent after finish().
        mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                if (mHandler != null) {
                    mHandler.removeCallbacks(VertifyRunable);
                    mHandler.removeCallbacks(getOrderDetailRunnable);
                }
                finish();// 结束
            }

        });

    }

    @Override
    public void onBackPressed() {
        // Same cleanup as the title-bar back button, so both ways of leaving drop any pending
        // request.
        if (mHandler != null) {
            mHandler.removeCallbacks(VertifyRunable);
            mHandler.removeCallbacks(getOrderDetailRunnable);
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
        // Tapping the button only opens the dialog, which asks before anything is paid; the verify
        // request is sent from confirm().
        setOnCustomDialogListener("确认支付", "请确认是否支付该订单", "确认", this);

    }

    //实际验证支付功能的runnable
    private Runnable VertifyRunable = new Runnable() {
        @Override
        public void run() {

            showLoadingDialog();
            HttpTaskReq<B_Easypay> req = new HttpTaskReq<>();
            req.t = new B_Easypay();
            // Argument order must match getBankVerifyData's parameter order. BankCardID is read at
            // send time, so a second confirmation sends the ID returned by the first one.
            req.Data = req.t.getBankVerifyData(
                    BankCardNo,
                    PersonName,
                    PhoneNo,
                    IDCardNo,
                    CertCode,
                    BankType,
                    orderID,
                    BankCardID);
            HttpTask<B_Easypay> mTaskGetBankVerify = new HttpTask(
                    new IHttpResponseHandler<B_Easypay>() {
                        @Override
                        public void onSuccess(HttpTaskRes<B_Easypay> response) {
                            dismissLoadingDialog();
                            B_Easypay bean = response.record;
                            if (bean == null) {
                                return;
                            }
                            // Only the stored card id changes on success; the screen stays open
                            // and no other view is updated.
                            BankCardID = bean.ID;
                        }

                        @Override
                        public void onFailure(Error error) {
                            dismissLoadingDialog();
                            toastShow(error.getMessage(), 0);
                        }
                    });
            mTaskGetBankVerify.execute(req);
        }
    };

    @Override
    public void confirm() {
        if (mHandler != null) {
            // Remove-then-post means several confirms before the runnable runs produce one
            // request, but each confirm after it has run sends another.
            mHandler.removeCallbacks(VertifyRunable);
            mHandler.postDelayed(VertifyRunable, 0);
        }

    }

    @Override
    public void cancel() {

    }
}
