/*
 * Receives callbacks from the WeChat client through ShareSDK's WechatHandlerActivity. A plain
 * request brings the app's own launcher screen forward. A show-message request toasts the extInfo
 * of an app-extend payload. onResp picks out the results of mini-program launches.
 */
package com.brirador.sgwy.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends WechatHandlerActivity {

    /**
     * 微信发送请求到第三方应用时，会回调到该方法
     */
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null) {
            // Builds the launch intent for this app's own package, so a request from WeChat opens
            // the app at its usual entry screen.
            Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(iLaunchMyself);
        }
	}
	
	/**
	 *  微信请求第三方应用展示消息时回调到该方法，弹出附带的extInfo
	 */
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}

    // 19：拉起小程序后的返回
    public void onResp(final BaseResp baseResp) {
        if (baseResp.getType()==19) {
            String extra =((WXLaunchMiniProgram.Resp)baseResp).extMsg;
        }
    }

}
