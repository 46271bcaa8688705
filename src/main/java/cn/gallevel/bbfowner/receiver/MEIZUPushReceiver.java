/*
 * Handles Meizu push callbacks, and only the registration result changes app state. On a "200"
 * code it stores Meizu's manufacturer code and the push ID as the token. On any other code it
 * stores the Meizu code with an empty token. The unregister, switch, tag and alias results, along
 * with notification arrival and click, are only logged.
 */
package cn.gallevel.bbfowner.receiver;

import android.content.Context;
import android.util.Log;

import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * 魅族推送
 */

public class MEIZUPushReceiver extends MzPushMessageReceiver {
    public static final String TAG = "MEIZUPushReceiver";
    
    // 注册结果
    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        Log.d("MEIZUPushReceiver", "Assist_MZ" + registerStatus.toString());
        String token;
        // The status code is compared as the string "200", so a success only counts when the SDK
        // reports exactly that text; a null code would throw here.
        if (registerStatus.code.equals("200")) {
            token = registerStatus.getPushId();
            Log.d(TAG, "meizu token= " + token);
            LocalStoreSingleton.getInstance().storeManufacturerType(ManufacturerType.MeiZu.mManufacturerCode);
            LocalStoreSingleton.getInstance().storeManufacturerPushToken(token);
            return;
        }
        // 注册失败时清空token
        LocalStoreSingleton.getInstance().storeManufacturerType(ManufacturerType.MeiZu.mManufacturerCode);
        LocalStoreSingleton.getInstance().storeManufacturerPushToken("");
    }
    
    // 反注册结果
    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        // The results from here on are only logged; they never touch the stored token or type.
        Log.d(TAG, "onUnRegisterStatus");
        Log.d(TAG, unRegisterStatus.toString());
    }
    
    // PUSH开关状态回报
    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        Log.d(TAG, "onPushStatus");
        Log.d(TAG, pushSwitchStatus.toString());
        
    }
    
    // 标签订阅结果
    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        Log.d(TAG, "onSubTagsStatus");
        Log.d(TAG, subTagsStatus.toString());
        
    }
    
    // 别名订阅/取消订阅结果
    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        Log.d(TAG, "onSubAliasStatus");
        Log.d(TAG, subAliasStatus.toString());
        
    }
    
    /**
     * Both raw register callbacks have empty bodies; the token is taken in onRegisterStatus
     * instead.
     */
    @Override
    public void onRegister(Context context, String s) {
        
    }
    
    @Override
    public void onUnRegister(Context context, boolean b) {
        
    }
    
    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        // The base class handles the click first, and then the message and its self-defined
        // content string are logged.
        super.onNotificationClicked(context, mzPushMessage);
        Log.d(TAG, "meizu==>onNotificationClicked==>" + mzPushMessage.toString());
        Log.d(TAG, "meizu==>" + mzPushMessage.getSelfDefineContentString());
    }
    
    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        // The base class runs first here too, and nothing is stored or launched after the log.
        super.onNotificationArrived(context, mzPushMessage);
        Log.d(TAG, "onNotificationArrived");
        Log.d(TAG, mzPushMessage.toString());
    }
    
}
