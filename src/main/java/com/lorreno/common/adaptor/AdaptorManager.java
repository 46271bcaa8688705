/*
 * Lazily builds one process-wide instance whose constructor obtains a native handle from
 * jniCreateObject; uninit hands that handle to jniDestroyObject when it is nonzero.
 */
package com.lorreno.common.adaptor;

public class AdaptorManager {
	
	private static volatile AdaptorManager  sInstance = null;
	
	private long mHandle = 0;

	private AdaptorManager() {
		mHandle = jniCreateObject();
	}

	public static AdaptorManager getInstance() {
		// Double-checked locking: the volatile field and the second null check inside the lock
		// stop concurrent first callers from each creating a native object.
		if (sInstance == null) {
			synchronized (AdaptorManager.class) {
				if (sInstance == null) {
					sInstance = new AdaptorManager();
				}
			}
		}
		return sInstance;
	}

	public void uninit() {
		if (0 != mHandle) {
			jniDestroyObject(mHandle);
		}
	}

	/**
	 * JNI本地方法
	 */
	public static native long jniCreateObject();

	public static native void jniDestroyObject(long handle);
}
