/*
 * Drives a single BLE session with one door lock and exposes lock commands on top of it through
 * LockSDK. connect() scans for one fixed address and opens GATT with gattCallback, which discovers
 * the lock's service, reads the write characteristic to get a 16-byte key, and enables
 * notifications on the read characteristic. Once the descriptor write completes, mDevice holds the
 * GATT handle, write characteristic, key and a stored UUID. Only then can the command methods run,
 * because they all pass mDevice to LockSDK. onCharacteristicWrite sends the next queued chunk
 * after each successful write. init(Context) must run before connect() or generateUID(), since
 * both use the static context and preferences.
 */
package cn.gallevel.bbfowner.helper.DH;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.velvara.technology.bluetoothsdk.LockSDK;
import com.velvara.technology.bluetoothsdk.protocol.Base.BleMessage;
import com.velvara.technology.bluetoothsdk.protocol.Base.Device;
import com.velvara.technology.bluetoothsdk.protocol.Beans.AddCardResponseDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Beans.AddFingerResponseDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Beans.AddPasswordResponseDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Beans.Common80DataBean;
import com.velvara.technology.bluetoothsdk.protocol.Beans.LockAbilityDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Beans.LockLogDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Beans.OpenLockDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Beans.UnBindDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Beans.UserDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Command.AddUser.AddUserInfo;
import com.velvara.technology.bluetoothsdk.protocol.Command.AddUser.PasswordInfo;
import com.velvara.technology.bluetoothsdk.protocol.Parser.OnDataReturnListener;
import com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers.BaseDataParser;

import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * Process-wide holder of the lock connection state; callers reach it through get(), never a
 * constructor.
 */
public class BluetoothManager {

    private static final String TAG = "BluetoothManager";
    /**
     * Created eagerly at class load, but its callbacks still depend on the statics that init fills
     * later.
     */
    private static final BluetoothManager INSTANCE = new BluetoothManager();
    /**
     * Static so that init can set them before or after INSTANCE exists; both stay null until init
     * runs.
     */
    private static Context mContext;

    private BaseDataParser currentDataParser;

    private static SharedPreferences mSetting;

    /**
     * Session key sent to the lock; replaced only when the read characteristic value has at least
     * 16 bytes, otherwise the previous array is kept.
     */
    private byte[] encryptByte = new byte[16];

    private BluetoothGatt mGatt; // 建立的GATT连接的句柄
    /**
     * Both are filled in onServicesDiscovered; the write one is also handed to mDevice and is the
     * one read to obtain the key.
     */
    private BluetoothGattCharacteristic mWriteCharacteristic, mReadCharacteristic;
    /**
     * Shared by every LockSDK call below; it only becomes usable after onDescriptorWrite has
     * filled in its gatt, characteristic, key and uuid.
     */
    public Device mDevice = new Device();
    //扫描蓝牙设备
    public BluetoothAdapter mBLEAdapter = BluetoothAdapter.getDefaultAdapter();

    /**
     * The "uuid" preferences file backs generateUID and the saved device address; it is a
     * different file from the "UUID" one read in onDescriptorWrite.
     */
    public static void init(Context context) {
        mContext = context;
        mSetting = context.getSharedPreferences("uuid", Context.MODE_PRIVATE);
    }

    public static BluetoothManager get() {
        return INSTANCE;
    }

    private BluetoothManager() {
    }

    /**
     * Each step below starts the next GATT operation, so the setup runs as connect, discover, read
     * key, enable notify, descriptor write. Any failed step closes the connection.
     */
    public BluetoothGattCallback gattCallback = new BluetoothGattCallback() {


        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            Log.d(TAG, "status = " + status + "  newState = " + newState);
            // Any non-success status or any state other than connected, including a normal
            // disconnect, releases the GATT handle.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                try {
                    Thread.sleep(50); // 停顿一会
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Service discovery is only requested after the link is up; its result arrives in
                // onServicesDiscovered.
                gatt.discoverServices();
            } else {
                closeGatt(gatt);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // The lock is recognised by this fixed service UUID; a device without it is
                // dropped.
                BluetoothGattService guardService = gatt.getService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"));
                if (guardService == null) {
                    closeGatt(gatt); // 断开连接
                    return;
                }
                mWriteCharacteristic = guardService.getCharacteristic(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"));
                mReadCharacteristic = guardService.getCharacteristic(UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"));

                // Both characteristics are needed: one carries commands and the other carries
                // notifications, so missing either ends the session.
                if (mReadCharacteristic == null || mWriteCharacteristic == null) {
                    closeGatt(gatt);

                } else {
                    // Reading the write characteristic, not the read one, is what yields the key
                    // handled in onCharacteristicRead.
                    gatt.readCharacteristic(mWriteCharacteristic);
                }


            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                byte[] oldByte = characteristic.getValue();
                byte[] key = new byte[16];
                // Only the first 16 bytes are used; for example a 20-byte value gives bytes 0 to
                // 15 as the key and the rest are dropped.
                if (oldByte.length >= 16) {
                    System.arraycopy(oldByte, 0, key, 0, 16);
                    encryptByte = key;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The notification flag is set locally first, then every descriptor of the read
                // characteristic is written with ENABLE_NOTIFICATION_VALUE; each write triggers
                // onDescriptorWrite.
                if (mReadCharacteristic != null && gatt != null) {
                    boolean isSuccess = gatt.setCharacteristicNotification(mReadCharacteristic, true);

                    List<BluetoothGattDescriptor> descriptorList = mReadCharacteristic.getDescriptors();
                    for (BluetoothGattDescriptor descriptor : descriptorList) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        boolean b = gatt.writeDescriptor(descriptor);
                        Log.d(TAG, "BluetoothGattDescriptor : " + b);
                    }
                    // Only the local notification flag decides whether to close; the descriptor
                    // write results are only logged.
                    if (!isSuccess)
                        closeGatt(gatt);
                }
            } else {
                closeGatt(gatt);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            // LockSDK splits a command into chunks; the next chunk goes out only after the
            // previous write succeeds, so a failed write stops the remaining chunks.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                return;
            }
            if (mDevice != null) {
                if (LockSDK.hasNextCommand(mDevice)) {
                    LockSDK.sendNextData(mDevice);
                }
            }

        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            characteristic.getValue();
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);

        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            // Runs for each descriptor write and does not check status, so this setup, the saved
            // address and the open callback repeat once per descriptor.
            mGatt = gatt;
            SharedPreferences.Editor editor = mSetting.edit();
            // The address is stored under "address" in the "uuid" preferences file with a
            // synchronous commit.
            editor.putString("address", gatt.getDevice().getAddress());
            editor.commit();
            mDevice.setGatt(gatt);
            mDevice.setWriteCharacteristic(mWriteCharacteristic);
            mDevice.setKey(encryptByte);
            // The device UUID comes from a separate "UUID" preferences file and defaults to an
            // empty string when unset; its characters are sent as bytes with the platform charset.
            SharedPreferences sp = mContext.getSharedPreferences("UUID",
                    0);
            String uuid = sp.getString("UUID", "");
            mDevice.setUuid(uuid.getBytes());

            // isBind is true only when connect() matched the target address, so a GATT set up
            // elsewhere does not fire the listener.
            if (isBind) {
                if (BluetoothManager.this.onOpenListener != null) {
                    BluetoothManager.this.onOpenListener.open(mDevice);
                }
            }


        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
        }
    };

    /**
     * Reset to false at the start of connect() and set to true when the scan finds the target
     * device.
     */
    public boolean isBind;

    /**
     * Disconnects, then waits 200 ms on the calling thread before close(), so the disconnect is
     * issued before the handle is released.
     */
    private void closeGatt(BluetoothGatt gatt) {
        gatt.disconnect();
        try {
            Thread.sleep(200); // 停顿一会
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        gatt.close();
    }

    /**
     * Returns the stored ID if one exists. Otherwise it builds a new one and saves it, so later
     * calls return the same value.
     */
    public String generateUID() {
        String uidString = "";
        Random random = new Random();
        String uuid = mSetting.getString("uuid", "");
        if (uuid.equals("")) {
            long today = System.currentTimeMillis();
            // The millisecond clock is 13 digits here, and two random digits from 0 to 7 are
            // appended. That gives a 15-digit decimal that fits in a long.
            String res = "" + today + random.nextInt(8) + random.nextInt(8);
            uuid = Long.toHexString(Long.parseLong(res));
            // A 15-digit number is at least 10^14, which is 0x5AF3107A4000 and has 12 hex digits.
            // So the last 12 hex characters always exist.
            uidString = uuid.substring(uuid.length() - 12, uuid.length());
            SharedPreferences.Editor editor = mSetting.edit();
            editor.putString("uuid", uidString);
            editor.commit();
        } else {
            uidString = uuid;
        }
        return uidString;
    }

    /**
     * Takes each of the first six characters as one hex digit, so "a1b2c3" gives bytes 10, 1, 11,
     * 2, 12, 3. A string shorter than six characters throws, and a non-hex character throws
     * NumberFormatException.
     */
    public byte[] getUuid(String uid) {
        String[] uuids = new String[uid.length()];

        for (int i = 0; i < uid.length(); i++) {
            uuids[i] = uid.substring(i, i + 1);
        }

        byte uids[] = new byte[6];
        for (int m = 0; m < uids.length; m++) {
            uids[m] = (byte) Integer.parseInt(uuids[m], 16);
        }
        return uids;
    }

    /**
     * Takes the first 12 characters as six hex pairs. For example "0a1bff000000" gives 0x0a, 0x1b,
     * then (byte)0xff, which is -1. Fewer than 12 characters throws
     * StringIndexOutOfBoundsException.
     */
    public byte[] generatePhoneUUID(String uid) {
        String[] uuids = new String[6];

        for (int i = 0; i < 6; i++) {
            uuids[i] = uid.substring(i * 2, (i + 1) * 2);
        }

        byte uids[] = new byte[6];
        for (int m = 0; m < uids.length; m++) {
            uids[m] = (byte) Integer.parseInt(uuids[m], 16);
        }
        return uids;
    }

    /**
     * Starts classic discovery on the adapter; it is separate from the LE scan used by connect(),
     * and its results are not handled in this class.
     */
    public void starScan() {
        Log.e("TAG", "startScan");
        mBLEAdapter.startDiscovery();
    }

    public void bindLock() {
    }

    //解绑
    public void unBindLock(String mac) {
        // The MAC string is sent as its character bytes, not parsed from hex; the result and
        // errors are only logged.
        byte[] bytemac = mac.getBytes();
        currentDataParser = LockSDK.unBindLock(mDevice, bytemac, new OnDataReturnListener<UnBindDataBean>() {
            @Override
            public void onDataReturn(Device device, UnBindDataBean data, int sendOrder) {
                Log.d(TAG, "UnBindDataBean: " + data);

            }

            @Override
            public void onError(Device device, BleMessage errorMsg) {
                Log.d(TAG, "UnBindDataBean error: " + errorMsg.getErrorCode());
            }
        });
    }


    public void connect() {

        // Cleared first so that the open listener fires only for a device matched by this scan.
        isBind = false;

        mBLEAdapter.startLeScan(new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                device.getName();
                Log.d(TAG, "device addr = " + device.getAddress());
                // Only the one hard-coded address is connected; any other advertiser is logged and
                // ignored.
                if (device.getAddress().equals("24:71:89:AF:10:81")) {
                    isBind = true;
                    device.connectGatt(mContext, false, gattCallback);
                    // The scan is stopped from inside its own callback once the match is found, so
                    // the same device does not trigger a second connectGatt.
                    mBLEAdapter.stopLeScan(this);

                }
            }
        });

    }

    /**
     * Called from onDescriptorWrite with the ready mDevice; it is the point where commands become
     * usable.
     */
    public interface OnOpenListener {
        void open(Device device);
    }

    private BluetoothManager.OnOpenListener onOpenListener;

    public void setOnOpenListener(BluetoothManager.OnOpenListener onOpenListener) {
        this.onOpenListener = onOpenListener;
    }

    public void openDoor() {
        // The 5 is passed through to LockSDK.openLock unchanged; the response is only logged.
        currentDataParser = LockSDK.openLock(mDevice, 5, new OnDataReturnListener<OpenLockDataBean>() {
            @Override
            public void onDataReturn(Device device, OpenLockDataBean data, int sendOrder) {
                Log.d(TAG, "OpenLockDataBean: " + data + "strList: " + data.getTempLock());
            }

            @Override
            public void onError(Device device, BleMessage errorMsg) {
                Log.d(TAG, "OpenLockDataBean: " + errorMsg + "error: " + errorMsg.toString());
            }
        });

    }


    public void queryLog() {
        // Requests the open log with argument 3 and logs each entry's id and record time.
        currentDataParser = LockSDK.queryOpenLog(mDevice, 3, new OnDataReturnListener<List<LockLogDataBean>>() {
            @Override
            public void onDataReturn(Device device, List<LockLogDataBean> data, int sendOrder) {
                Log.d(TAG, "OpenLockDataBean: " + data + " size: " + data.size());
                for (int i = 0; i < data.size(); i++) {
                    Log.d(TAG, "OpenLockDataBean id: "+data.get(i).getId()+" time: "+data.get(i).getRecTime());
                }
            }

            @Override
            public void onError(Device device, BleMessage errorMsg) {
                Log.d(TAG, "error : " + errorMsg.getErrorCode());
            }
        });

    }

    public void nextLog() {
        // Logs each entry's id and time like queryLog; its onError is empty, so failures of this
        // call produce no output.
        currentDataParser = LockSDK.queryNextLog(mDevice, new OnDataReturnListener<List<LockLogDataBean>>() {
            @Override
            public void onDataReturn(Device device, List<LockLogDataBean> data, int sendOrder) {
                Log.d(TAG, "OpenLockDataBean: " + data + " size: " + data.size());
                for (int i = 0; i < data.size(); i++) {
                    Log.d(TAG, "OpenLockDataBean id: "+data.get(i).getId()+" time: "+data.get(i).getRecTime());
                }
            }

            @Override
            public void onError(Device device, BleMessage errorMsg) {

            }
        });
    }



    //添加密码
    public void addPassword(final String onePassword) {
        // Adding a password takes two round trips. The request with argument 0 runs first. Only if
        // its response state is 1 is addUser sent with the password text, its length, and user
        // type and mode 0.
        currentDataParser = LockSDK.requestAddPassword(mDevice, 0, new OnDataReturnListener<AddPasswordResponseDataBean>() {
            @Override
            public void onDataReturn(Device device, AddPasswordResponseDataBean data, int sendOrder) {
                Log.d(TAG, "addPassword state : " + data.getAddPasswordState());
                if (data.getAddPasswordState() == 1) {
                    AddUserInfo addUserInfo = new AddUserInfo();
                    PasswordInfo passwordInfo = new PasswordInfo();

                    passwordInfo.setPswBuf(onePassword);
                    passwordInfo.setPswLen(onePassword.length());
                    addUserInfo.setBtUserType((byte) 0);
                    addUserInfo.setBtTypeMode((byte) 0);
                    addUserInfo.setPasswordInfo(passwordInfo);
                    // The nested listener only logs; its result does not go back to the caller of
                    // addPassword.
                    LockSDK.addUser(mDevice, addUserInfo, new OnDataReturnListener<Common80DataBean>() {
                        @Override
                        public void onDataReturn(Device device, Common80DataBean data, int sendOrder) {
                            Log.d(TAG, "addpassword data = " + data.toString());
                        }

                        @Override
                        public void onError(Device device, BleMessage errorMsg) {
                            Log.d(TAG, "addpassword error = " + errorMsg.toString());
                        }
                    });
                }
            }

            @Override
            public void onError(Device device, BleMessage errorMsg) {
                Log.d(TAG, "addPassword error : " + errorMsg.toString());
            }
        });

    }

    //验证密码
    public void validAdminPassword(String password, OnDataReturnListener<Common80DataBean> onDataReturnListener) {
        // Like the methods after it, this passes the caller's listener straight to LockSDK and
        // keeps the returned parser in currentDataParser.
        currentDataParser = LockSDK.validAdminPassword(mDevice, password, onDataReturnListener);
    }

    //请求门锁设备能力
    public void requestLockAbility(OnDataReturnListener<LockAbilityDataBean> onDataReturnListener) {
        // The 0 argument is passed unchanged, as it is in addCard and addFingerPrint.
        currentDataParser = LockSDK.requestLockAbility(mDevice, 0, onDataReturnListener);
    }


    //用户列表
    public void requestUserList(int userType, OnDataReturnListener<List<UserDataBean>> onDataReturnListener) {
        currentDataParser = LockSDK.requestUserList(mDevice, userType, onDataReturnListener);
    }

    //下一页用户
    public void nextUserList(OnDataReturnListener<List<UserDataBean>> onDataReturnListener) {
        // Takes no filter of its own; it follows a requestUserList call through the same mDevice.
        currentDataParser = LockSDK.nextUserList(mDevice, onDataReturnListener);
    }

    //修改用户名
    public void modifUserName(UserDataBean userDataBean, OnDataReturnListener<Common80DataBean> onDataReturnListener) {
        currentDataParser = LockSDK.modifyUserName(mDevice, userDataBean, onDataReturnListener);
    }

    //添加卡
    public void addCard(OnDataReturnListener<AddCardResponseDataBean> onDataReturnListener) {
        currentDataParser = LockSDK.requestAddCard(mDevice, 0, onDataReturnListener);
    }

    //删除用户
    public void deleteCard(UserDataBean userDataBean, OnDataReturnListener<Common80DataBean> onDataReturnListener) {
        // Deletes whichever user the bean describes, not only cards, through LockSDK.deleteUser.
        currentDataParser = LockSDK.deleteUser(mDevice, userDataBean, onDataReturnListener);
    }

    //添加指纹
    public void addFingerPrint(OnDataReturnListener<AddFingerResponseDataBean> onDataReturnListener) {

        currentDataParser = LockSDK.requestAddFinger(mDevice, 0, onDataReturnListener);

    }



}
