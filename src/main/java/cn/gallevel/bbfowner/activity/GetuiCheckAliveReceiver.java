/*
 * A broadcast receiver that, on each ACTION_TIME_TICK broadcast, checks whether GetuiPushService
 * is among this package's running services and, if not, starts the push SDK again. onReceive hands
 * every intent to checkAndRunService, which ignores all other actions. initGetui initializes the
 * SDK with GetuiPushService, registers GetuiIntentService for callbacks, and stores the client ID
 * it reads back in LocalStoreSingleton. A StrBuilder collects one log line describing the result
 * of each check.
 */
package cn.gallevel.bbfowner.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;

import com.igexin.sdk.PushManager;
import com.lidroid.xutils.util.LogUtils;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.text.StrBuilder;

/**
 * 检查推送服务是否在线的广播
 */
public class GetuiCheckAliveReceiver extends BroadcastReceiver {

	private static final String TAG = GetuiCheckAliveReceiver.class.getName();

	private static GetuiCheckAliveReceiver instance = null;

	/**
	 * Lazily creates one shared receiver; synchronized so concurrent first calls still get the
	 * same object.
	 */
	public synchronized static GetuiCheckAliveReceiver getInstance() {
		if (null == instance) {
			instance = new GetuiCheckAliveReceiver();
		}
		return instance;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		checkAndRunService(context, intent);
	}


	private void checkAndRunService(Context context, Intent intent) {
		String serviceName = GetuiPushService.class.getCanonicalName();
		String packageName = context.getPackageName();
		boolean serviceRunning = false;

		StrBuilder builder = new StrBuilder();
		builder.append("check push service");

		// Android sends the time-tick broadcast once a minute, so the check repeats at that rate.
		if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
			ActivityManager mAm = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// Integer.MAX_VALUE is the limit on the number of services returned, so no running
			// service is left out of the search.
			if (mAm != null && mAm.getRunningServices(Integer.MAX_VALUE) != null) {
				List<ActivityManager.RunningServiceInfo> services = mAm.getRunningServices(Integer.MAX_VALUE);
				Iterator<ActivityManager.RunningServiceInfo> l = services.iterator();
				while (l.hasNext()) {
					ActivityManager.RunningServiceInfo si = l.next();
					// Both the class name and the package must match, so a service with the same
					// class name in another app does not count.
					if (serviceName.equals(si.service.getClassName())
							&& packageName.equals(si.service.getPackageName())) {
						serviceRunning = true;
						builder.append(serviceName + " ---> is running");
						break;
					}
				}
			}

			// Reached both when no match was found and when the service list was unavailable, so
			// either case re-initializes the SDK.
			if (!serviceRunning) {
				initGetui(context);
				builder.append(serviceName + " ---> is not running" + " ---> initialize now");
			}

			Log.d(TAG, builder.toString());
		}
	}

	private void initGetui(Context context){
		PushManager.getInstance().initialize(context.getApplicationContext(), GetuiPushService.class);
		PushManager.getInstance().registerPushIntentService(context.getApplicationContext(),GetuiIntentService.class);
		//获取个推ClientID
		String clientID = PushManager.getInstance().getClientid(context.getApplicationContext());
		LogUtils.d("推送clientID"+clientID);
		// GetuiIntentService.onReceiveClientId also stores the client ID, replacing this value
		// when they differ.
		LocalStoreSingleton.getInstance().storePushClientID(clientID);
	}

}
