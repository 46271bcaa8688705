/*
 * Handles the three OPPO message kinds: command, pass-through app message and high-priority data
 * message. Each one is handed to the base service first and then logged through both xUtils
 * LogUtils and Android Log. Nothing is written to the local store and no activity is started here,
 * so no OPPO token or manufacturer code is recorded by this class.
 */
package cn.gallevel.bbfowner.receiver;

import android.content.Context;
import android.util.Log;

import com.heytap.mcssdk.AppPushService;
import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.mode.SptDataMessage;
import com.lidroid.xutils.util.LogUtils;

/**
 * OPPO推送
 */

public class OPPOService extends AppPushService {
    private String TAG = "OPPOService";

    /**
     * Android creates services through a public no-argument constructor, so this one must stay.
     */
    public OPPOService() {
    }


    /**
     * OPPO命令消息处理
     */
    @Override
    public void processMessage(Context context, CommandMessage commandMessage) {
        // The base implementation runs before the logging in all three overloads.
        super.processMessage(context, commandMessage);
        LogUtils.d("-----------------------------------> " + commandMessage.toString());
        Log.d(TAG, commandMessage.toString());
    }

    /**
     * OPPO透传消息处理
     */
    @Override
    public void processMessage(Context context, AppMessage appMessage) {
        super.processMessage(context, appMessage);
        String messageContent = appMessage.getContent();
        LogUtils.d("-----------------------------------> " + appMessage.toString());
        Log.d(TAG, appMessage.toString());
    }

    /**
     * OPPO高优先级消息处理
     */
    @Override
    public void processMessage(Context context, SptDataMessage sptDataMessage) {
        // Only this overload passes the application context to the base class instead of the
        // context it was given.
        super.processMessage(context.getApplicationContext(), sptDataMessage);
        String messageContent = sptDataMessage.getContent();
        LogUtils.d("-----------------------------------> " + sptDataMessage.toString());
        Log.d(TAG, sptDataMessage.toString());
    }
}
