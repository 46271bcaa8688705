/*
 * Receives the WeChat payment result. handleIntent, called on creation and on each new intent,
 * leads the API to call onResp. onResp posts the raw code and message as an EventPayBean on the
 * default EventBus, shows a toast, sets the static PaymentActivity.isOK and then finishes.
 */
package com.brirador.zswy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.new_model.bean.EventPayBean;

import com.alipay.sdk.pay.demo.PaymentActivity;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.sgwy.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "zswy.WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        // Handles the intent that started the activity; onNewIntent covers results delivered to an
        // instance that is already running.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "midayer");
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.i("示例物业微信支付返回码：" + resp.errCode);
        EventPayBean eventPayBean = new EventPayBean();
        eventPayBean.wxResCode = resp.errCode;
        eventPayBean.wxResMsg = resp.errStr;
        // Posted before isOK is updated, so subscribers that run on the posting thread see the old
        // isOK and must read wxResCode instead. If no subscriber is registered, the event reaches
        // no one.
        EventBus.getDefault().post(eventPayBean);
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
            // Same mapping as before: 1 for ERR_OK, 3 for ERR_COMM, 2 for anything else.
            PaymentActivity.isOK = 1;
        } else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
            Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            PaymentActivity.isOK = 3;
        } else {
            Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            PaymentActivity.isOK = 2;
        }
        finish();
    }


}
