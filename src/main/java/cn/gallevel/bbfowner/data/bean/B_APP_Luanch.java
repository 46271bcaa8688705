/*
 * Reports an app launch or another operation under APICode "8039". The request carries the device
 * model, the Android release, the app name from resources, the app version from
 * LocalStoreSingleton, and the caller's operation action as text.
 */
package cn.gallevel.bbfowner.data.bean;

import android.content.Context;
import android.os.Build;

import com.brirador.sgwy.R;

import java.util.HashMap;

public class B_APP_Luanch extends BBase {

	public B_APP_Luanch() {
		super();
		APICode = "8039";
	}

	public HashMap<String, String> getReqData(int operationAction,
			Context context) {
		HashMap<String, String> reqData = super.getReqData();
		reqData.put("DeviceName", Build.MODEL);
		reqData.put("DeviceOS", "Android");
		reqData.put("OSVersion", Build.VERSION.RELEASE);
		reqData.put("AppName", context.getString(R.string.config_app_name));

		reqData.put("OperationAction", operationAction + "");
		reqData.put("AppVersion", LocalStoreSingleton.getInstance().AppVersionName);
		return reqData;
	}
}
