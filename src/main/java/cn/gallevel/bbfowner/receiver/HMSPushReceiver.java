/*
 * Receives the Huawei push token broadcast and, when the token is non-empty, saves Huawei's
 * manufacturer code together with that token in the shared local store, the same pair the other
 * manufacturer receivers write.
 */
package cn.gallevel.bbfowner.receiver;

import android.content.Context;
import android.os.Bundle;

import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;

import com.huawei.hms.support.api.push.PushReceiver;
import com.lidroid.xutils.util.LogUtils;

/**
 * 华为推送Receiver
 */
public class HMSPushReceiver extends PushReceiver {
    
    private static final String TAG = HMSPushReceiver.class.getSimpleName();
    
    /**
     * 华为设备上，获取TOKEN广播
     */
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        LogUtils.d("------>huawei token = " + token);
        // A null or empty token returns before either store call, so any type and token saved
        // earlier stay as they were.
        if (null == token || token.equals("")) {
            return;
        }
        LocalStoreSingleton.getInstance().storeManufacturerType(ManufacturerType.HuaWei.mManufacturerCode);
        LocalStoreSingleton.getInstance().storeManufacturerPushToken(token);
    }
}
