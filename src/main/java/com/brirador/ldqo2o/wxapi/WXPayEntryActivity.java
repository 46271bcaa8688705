/*
 * Receives the WeChat SDK's payment result for this activity. onCreate builds the IWXAPI with
 * Constants.APP_ID and passes it the launching Intent, and onNewIntent does the same for an Intent
 * delivered to a running instance. The SDK then calls onResp, which sets result code 999 when
 * errCode is 0 or shows a failure toast otherwise, and finishes in both cases.
 */
package com.brirador.ldqo2o.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.gallevel.bbfowner.application.Constants;

import com.brirador.sgwy.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pay_result);
    	
    	api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        // The SDK reads the payment callback from this Intent and calls back into onReq or onResp
        // on this object.
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.d(TAG, "midayer");
		super.onNewIntent(intent);        
		// Replaces the stored Intent so later getIntent() calls see this callback rather than the
		// one that first created the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}
	
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinishldq, errCode = " + resp.errCode);
		
		if(resp.errCode==0){
			// 999 reaches the caller only when errCode is 0; on failure no result is set, so the
			// caller gets the default RESULT_CANCELED.
			setResult(999);
			this.finish();
		}else {
			Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
			this.finish();
		}
	}
}
