/*
 * Receives the WeChat payment result. On creation, and again whenever a new intent reaches a
 * running instance, it hands the intent to the WeChat API, which calls back onResp. onResp shows a
 * toast, stores an outcome code in the static PaymentActivity.isOK for other screens to read, and
 * closes this activity.
 */
package com.brirador.zawy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.gallevel.bbfowner.application.Constants;

import com.alipay.sdk.pay.demo.PaymentActivity;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.sgwy.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "zawy.WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        // The API object must exist before handleIntent is called, and onNewIntent reuses it, so
        // onCreate has to run first.
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "midayer");
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest result intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.i("示例APP微信支付返回码：" + resp.errCode);
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
            // isOK becomes 1 on success, 3 on ERR_COMM, and 2 for every other code, such as a user
            // cancel.
            PaymentActivity.isOK = 1;
        } else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
            Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            PaymentActivity.isOK = 3;
        } else {
            Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            PaymentActivity.isOK = 2;
        }
        // Runs for every outcome, so the activity closes after each result.
        finish();
    }


}
