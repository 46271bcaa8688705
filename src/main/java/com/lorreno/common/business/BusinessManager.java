/*
 * Wraps one native object whose address is obtained in the constructor and kept in mHandle. Each
 * public method logs, checks that the handle is nonzero and then forwards its arguments plus the
 * handle to a static native method of the same name. When the handle is zero, each method returns
 * a fallback instead: nothing, an empty string, null or false. destroyObject frees the native
 * object and zeroes the handle, so every later call takes the fallback path.
 */
package com.lorreno.common.business;

import com.lorreno.common.log.Logger;
import com.lorreno.opensdk.api.RestApiConfig;
import com.lorreno.opensdk.login.ServerInfo;

public class BusinessManager {
	private final String TAG = "LCOpenSDK BusinessManager";
	/**
	 * Address of the native object; 0 means creation failed or destroyObject already ran.
	 */
	private long mHandle = 0;

	public BusinessManager() {
		Logger.d(TAG, "BusinessManager()");
		//创建c对象的指针
		mHandle = createObject();
		
		// A failed create is only logged, so the instance still exists and its later calls
		// short-circuit.
		if (0 == mHandle) {
			Logger.e(TAG, "createObject failed");
		}
	}
	
	native private static long createObject();

	public void createBusiness(String strategyId) {
		Logger.d(TAG, "createBusiness()");
		if (0 == mHandle) {
			Logger.e(TAG, "handle is null");
			return;
		}
		
		createBusiness(strategyId, mHandle);
	}

	native private static void createBusiness(String strategyId,long handle);

	/**
	 * Gives an empty string, not null, when no native object exists.
	 */
	public String prepare(String playMode) {
		Logger.d(TAG, "prepare()");
		if (0 == mHandle) {
			Logger.e(TAG, "handle is null");
			return "";
		}

		return prepare(playMode, mHandle);
	}

	native private static String prepare(String playMode,long handle);

	public void destroyObject() {
		Logger.d(TAG, "destroyObject()");
		if (0 == mHandle) {
			Logger.e(TAG, "handle is null");
			return;
		}

		// mHandle is reset to 0 after this call.
		destroyObject(mHandle);
		mHandle = 0;
	}
	
	native private static void destroyObject(long handle);

	/**
	 * Returns null when no native object exists, so callers must check before using the
	 * ServerInfo.
	 */
	public ServerInfo getServerConfig(int type,String serial) {
		Logger.d(TAG, "getServerConfig()");
		if (0 == mHandle) {
			Logger.e(TAG, "handle is null");
			return null;
		}

		return getServerConfig(type, serial, mHandle);
	}
	
	native private static ServerInfo getServerConfig(int type,String serial,long handle);

	public boolean initRestApi(RestApiConfig restApiConfig) {
		Logger.d(TAG, "initRestApi()");
		if (0 == mHandle) {
			Logger.e(TAG, "handle is null");
			return false;
		}

		return initRestApi(restApiConfig, mHandle);
	}
	
	native private static boolean initRestApi(RestApiConfig restApiConfig,
			long handle);
	
	public boolean uninitRestApi() {
		Logger.d(TAG, "uninitRestApi()");
		if (0 == mHandle) {
			Logger.e(TAG, "handle is null");
			return false;
		}

		return uninitRestApi(mHandle);
	}
	
	native private static boolean uninitRestApi(long handle);
}
