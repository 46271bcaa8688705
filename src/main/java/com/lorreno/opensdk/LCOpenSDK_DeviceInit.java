/*
 * Finds a device on the local network by serial number and then sets up or checks its admin
 * account through the network SDK. searchDeviceInitInfo stores the wanted id and clears a found
 * flag, starts an SDK search that reports each device to mCb, polls the flag, stops the search and
 * returns mDeviceInitInfo. The callback fills mDeviceInitInfo and sets the flag only for a device
 * whose serial matches and whose IP is a valid IPv4 address. mDeviceInitInfo is one object reused
 * by every search. One instance is shared through a holder class, and its constructor sets up
 * LoginManager with fixed connection settings.
 */
package com.lorreno.opensdk;

import android.text.TextUtils;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_INIT_DEVICE_ACCOUNT;
import com.company.NetSDK.NET_OUT_INIT_DEVICE_ACCOUNT;
import com.lorreno.common.log.Logger;
import com.lorreno.common.login.LoginManager;
import com.lorreno.opensdk.media.DeviceInitInfo;

/**
 * init device api
 */

public class LCOpenSDK_DeviceInit {
    private static final String TAG = "LCOpenSDK_DeviceInit";
    /**
     * Written by mCb and returned by searchDeviceInitInfo, so each search overwrites what an
     * earlier call returned.
     */
    private DeviceInitInfo mDeviceInitInfo = new DeviceInitInfo();
    private String mCurSearchDeviceId;
    private boolean mIsCurDeviceSearched;

    CB_fSearchDevicesCB mCb = new CB_fSearchDevicesCB() {
        @Override
        public void invoke(DEVICE_NET_INFO_EX device_net_info_ex) {
            // Only as many serial bytes as the wanted id has characters are copied, so the
            // reported serial needs only to start with the id to match.
            byte[] asSerialNo = new byte[mCurSearchDeviceId.length()];
            System.arraycopy(device_net_info_ex.szSerialNo, 0, asSerialNo, 0, mCurSearchDeviceId.length());
            String as = new String(asSerialNo);
            byte[] szIp = new byte[device_net_info_ex.szIP.length];
            System.arraycopy(device_net_info_ex.szIP, 0, szIp, 0, device_net_info_ex.szIP.length);
            // trim() drops the zero bytes that pad the fixed buffer, because NUL is below U+0020.
            String szIp2 = new String(szIp).trim();
            if (mCurSearchDeviceId.equals(as) && checkIPv4Address(szIp2)) {
                // Keeps the two low bits of the init status, e.g. 0x06 & 3 = 2.
                mDeviceInitInfo.mStatus = device_net_info_ex.byInitStatus & 3;
                byte[] mac = new byte[device_net_info_ex.szMac.length];
                System.arraycopy(device_net_info_ex.szMac, 0, mac, 0, device_net_info_ex.szMac.length);
                mDeviceInitInfo.mMac = new String(mac).trim();
                byte[] ip2 = new byte[device_net_info_ex.szIP.length];
                System.arraycopy(device_net_info_ex.szIP, 0, ip2, 0, device_net_info_ex.szIP.length);
                mDeviceInitInfo.mIp = new String(ip2).trim();
                mDeviceInitInfo.mPort = device_net_info_ex.nPort;
                // Set only after every field is filled, because searchDeviceInitInfo stops polling
                // as soon as it sees true.
                mIsCurDeviceSearched = true;
            }
        }
    };

    public LCOpenSDK_DeviceInit() {
        LoginManager.getInstance().init("openapifunc.easy4ip.com", 12345, "asdfgh", "zxcvbn", false);
    }

    private boolean checkIPv4Address(String ipv4Address) {
        if (ipv4Address != null && ipv4Address.length() != 0) {
            String regex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\" +
                    ".(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)" +
                    "\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)" +
                    "\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
            return ipv4Address.matches(regex);

        } else {
            return false;
        }
    }

    /**
     * The holder class is initialized on the first call, so the singleton and its LoginManager
     * setup are created then.
     */
    public static LCOpenSDK_DeviceInit getInstance() {
        return Instance.instance;
    }

    /**
     * search device
     *
     * @param deviceid deviceid
     * @param timeout  unused
     * @return deviceinfo
     */
    public DeviceInitInfo searchDeviceInitInfo(String deviceid, int timeout) {
        // Reset first so that a search with no match returns status -1. The other fields keep the
        // values from the last match.
        mDeviceInitInfo.mStatus = -1;
        // A null id throws NullPointerException here instead of returning null.
        if (deviceid.isEmpty()) {
            Logger.e(TAG, "searchDeviceInitInfo failed, input param is empty");
            return null;
        }
        mCurSearchDeviceId = deviceid;
        mIsCurDeviceSearched = false;

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        long hSearch = INetSDK.StartSearchDevices(mCb);
        if (hSearch == 0) {
            // Masking clears the sign bit so the logged code is non-negative, e.g. 0x80000001 logs
            // as 1.
            int error = INetSDK.GetLastError() & 0x7fffffff;
            Logger.e(TAG, "StartSearchDevices failed,error:" + error);
            return null;
        }

        int i = 0;
        // Waits at most 10 × 5 s = 50 s. The timeout argument is not used, and a match is seen
        // only after the current 5 s sleep ends.
        for (i = 0; i < 10; i++) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            synchronized (this) {
                if (mIsCurDeviceSearched) {
                    Logger.d(TAG, "device searched");
                    break;
                }
            }
        }
        // A failed stop is only logged, and the collected info is still returned.
        boolean command = INetSDK.StopSearchDevices(hSearch);
        if (!command) {
            int error = INetSDK.GetLastError() & 0x7fffffff;
            Logger.e(TAG, "StopSearchDevices failed,error:" + error);
        }
        return mDeviceInitInfo;
    }

    /**
     * @param mac      device mac
     * @param pwd      password
     * @return 0 success                     -1 param error                -2 SDK internal error
     */
    public int initDevice(String mac, String pwd) {
        // TextUtils.isEmpty rejects both null and "".
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(pwd)) {
            Logger.e(TAG, "initDevice failed, input param is empty");
            return -1;
        }
        NET_IN_INIT_DEVICE_ACCOUNT account = new NET_IN_INIT_DEVICE_ACCOUNT();
        NET_OUT_INIT_DEVICE_ACCOUNT out = new NET_OUT_INIT_DEVICE_ACCOUNT();
        // Bytes are in the platform default charset. Input longer than the SDK buffer makes
        // arraycopy throw.
        System.arraycopy(mac.getBytes(), 0, account.szMac, 0, mac.getBytes().length);
        System.arraycopy("admin".getBytes(), 0, account.szUserName, 0, "admin".getBytes().length);
        System.arraycopy(pwd.getBytes(), 0, account.szPwd, 0, pwd.getBytes().length);
        boolean result = INetSDK.InitDevAccount(account, out, 15000, null);
        if (!result) {
            Logger.e(TAG, "InitDevAccount error: " + (INetSDK.GetLastError() & 0x7fffffff));
            return -2;
        }
        return 0;
    }

    /**
     * Same as initDevice, except the request is sent to the given IP. It returns the same codes.
     */
    public int initDeviceByIP(String mac, String ip, String pwd) {
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(ip) || TextUtils.isEmpty(pwd)) {
            Logger.e(TAG, "initDevice failed, input param is empty");
            return -1;
        }
        NET_IN_INIT_DEVICE_ACCOUNT account = new NET_IN_INIT_DEVICE_ACCOUNT();
        NET_OUT_INIT_DEVICE_ACCOUNT out = new NET_OUT_INIT_DEVICE_ACCOUNT();
        System.arraycopy(mac.getBytes(), 0, account.szMac, 0, mac.getBytes().length);
        System.arraycopy("admin".getBytes(), 0, account.szUserName, 0, "admin".getBytes().length);
        System.arraycopy(pwd.getBytes(), 0, account.szPwd, 0, pwd.getBytes().length);
        boolean result = INetSDK.InitDevAccountByIP(account, out, 15000, null, ip);
        if (!result) {
            Logger.e(TAG, "InitDevAccountByIP error: " + (INetSDK.GetLastError() & 0x7fffffff));
            return -2;
        }
        return 0;
    }

    /**
     * @param deviceid    deviceid
     * @param deviceip    deviceip
     * @param deviceport  deviceport
     * @param devicepwd   devicepwd
     * @return 0 success                     -1 param error                -2 SDK internal error
     */
    public int checkPwdValidity(String deviceid, String deviceip, int deviceport, String devicepwd) {
        // A port of zero or less is rejected. Null strings throw NullPointerException.
        if (deviceip.isEmpty() || devicepwd.isEmpty() || deviceid.isEmpty()
                || deviceport <= 0) {
            Logger.e(TAG, "checkParamValidity failed, input param is empty");
            return -1;
        }
        // A non-zero login handle for the admin user counts as a valid password.
        long hLogin = INetSDK.LoginEx2(deviceip, deviceport, "admin", devicepwd, 0, null, null, new Integer(-1));
        if (0L == hLogin) {
            Logger.e(TAG, "LoginEx2 failed," + INetSDK.GetLastError());
            return -2;
        }
        return 0;
    }

    private static class Instance {
        static LCOpenSDK_DeviceInit instance = new LCOpenSDK_DeviceInit();
    }
}
