/*
 * Receives login-manager callbacks as one shared listener and relays them to observers registered
 * with subscribe. Observers are kept in a map from observer to device SN, guarded by locking on
 * that map; the SN is stored, but no dispatch filters on it. Login installs this instance on the
 * login manager, and Login.uninit clears the holder.
 */
package com.lorreno.opensdk.login;

import com.lorreno.common.log.Logger;
import com.lorreno.common.login.ILoginListener;

import java.util.HashMap;
import java.util.Map;

public class LoginListener implements ILoginListener {

    private final String TAG = "LoginListener";
    /**
     * Keyed by observer, so subscribing the same observer again replaces its SN instead of adding
     * a second entry.
     */
    private final Map<ILoginObserver, String> mObserverMap;

    // Lazy Singleton
    private static class SingletonHolder {
        /**
         * Not final so clearInstance can reset it; the instance is built when getInstance first
         * touches the holder class.
         */
        private static LoginListener sInstance = new LoginListener();

        private SingletonHolder() {
        }
    }

    public static LoginListener getInstance() {
        return SingletonHolder.sInstance;
    }

    public static void clearInstance() {
        SingletonHolder.sInstance = null;
    }

    private LoginListener() {
        mObserverMap = new HashMap<>();
    }

    public void subscribe(ILoginObserver observer, String deviceSn) {
        synchronized (mObserverMap) {
            mObserverMap.put(observer, deviceSn);
        }
    }

    public void unSubscribe(ILoginObserver observer) {
        synchronized (mObserverMap) {
            mObserverMap.remove(observer);
        }
    }

    @Override
    public void onNetSDKDisconnect(String deviceDomain, int devicetype) {
        Logger.d(TAG, "onNetSDKDisconnect deviceSn:" + deviceDomain + ",devType:" + devicetype);
        synchronized (mObserverMap) {
            // Iterates over a copy, so an observer that unsubscribes inside its callback does not
            // disturb the loop; the lock is still held while callbacks run.
            for (Map.Entry<ILoginObserver, String> entry : new HashMap<>(mObserverMap).entrySet()) {
                final String deviceSn = entry.getValue();
                ILoginObserver observer = entry.getKey();
                observer.onNetSDKDisconnect(deviceDomain, devicetype);
            }
        }
    }

    @Override
    public int onLoginResult(int msgId, String deviceSn, int errorType, int devType, String data) {
        Logger.d(TAG, "onLoginResult type:" + msgId + ",deviceSn:" + deviceSn + ",code:" + errorType + ",devType:" + devType);
        int ret = 0;
        synchronized (mObserverMap) {
            // Because of the break, only the first observer in the map's iteration order is
            // called; its return value is passed back, or 0 when no observer is subscribed.
            for (Map.Entry<ILoginObserver, String> entry : mObserverMap.entrySet()) {
                final String sn = entry.getValue();
                ILoginObserver observer = entry.getKey();
                ret = observer.onLoginResult(msgId, deviceSn, errorType, devType, data);
                break;
            }
        }
        return ret;
    }

    @Override
    public void onP2PLogInfo(String data) {
        Logger.d(TAG, "onP2PLogInfo:");
        synchronized (mObserverMap) {
            // Unlike onNetSDKDisconnect, this iterates the live map, with every callback running
            // under the lock.
            for (Map.Entry<ILoginObserver, String> entry : mObserverMap.entrySet()) {
                ILoginObserver observer = entry.getKey();
                observer.onP2PLogInfo(data);
            }
        }
    }

    @Override
    public void onDeviceState(String DeviceSn, int state, String ip) {
        Logger.d(TAG, "onDeviceState:");
        synchronized (mObserverMap) {
            for (Map.Entry<ILoginObserver, String> entry : mObserverMap.entrySet()) {
                ILoginObserver observer = entry.getKey();
                observer.onDeviceState(DeviceSn, state, ip);
            }
        }
    }
}
