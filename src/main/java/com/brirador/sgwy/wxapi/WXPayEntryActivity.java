/*
 * Receives WeChat payment results. onCreate and onNewIntent hand the incoming intent to the
 * IWXAPI, which calls back onResp. onResp broadcasts the result code and message as an
 * EventPayBean over EventBus, mirrors the outcome into PaymentActivity.isOK, shows a toast and
 * closes the screen.
 */
package com.brirador.sgwy.wxapi;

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

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "sgwy.WXPayEntryActivity";
	
    private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_result);
		
    	// The API must be created with the app id before handleIntent runs, and onNewIntent reuses
    	// this same instance.
    	api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.handleIntent(getIntent(), this);
	}

    @Override
    protected void onNewIntent(Intent intent) {

        Log.d(TAG, "midayer");
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent pointing at the latest delivery when the
        // activity is reused rather than recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
	
	//微信app向第三方app发送请求后支付结果回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		LogUtils.i("（示例）示例服务微信支付返回码："+resp.errCode);
		EventPayBean payBean = new EventPayBean();
		payBean.wxResCode = resp.errCode;
		payBean.wxResMsg = resp.errStr;
		EventBus.getDefault().post(payBean);

		// errCode maps to isOK as follows: 0 gives 1, -1 gives 3, and any other value, such as -2,
		// gives 2.
		if(resp.errCode == 0){
			Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
			PaymentActivity.isOK = 1;
		}else if(resp.errCode == -1){
			Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
			PaymentActivity.isOK = 3;
		}else{
			Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
			PaymentActivity.isOK = 2;
		}
		finish();
	}
	
	//微信app向第三方app发送请求时回调到该方法
	@Override
	public void onReq(BaseReq req) {

	}

}
