/*
 * Sends commands to a Bluetooth lock over GATT and hands back a parser for each reply. Each public
 * operation first checks that the device has a GATT handle and a write characteristic. Many
 * operations also require an encrypted device, which Utils.isEncrypt decides from the device name.
 * The operation then builds a command from an opcode and a payload and passes it to
 * sendDataByCommand. That method splits the command into frames, stores them in a static
 * per-address queue, writes the first frame, and returns. The caller must then drive
 * hasNextCommand and sendNextData to write the rest of the frames. The operation finally returns a
 * parser bound to the device, with the caller's listener attached.
 */
package com.velvara.technology.bluetoothsdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.velvara.technology.bluetoothsdk.protocol.Base.Device;
import com.velvara.technology.bluetoothsdk.protocol.Base.Utils;
import com.velvara.technology.bluetoothsdk.protocol.Beans.AddCardResponseDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Beans.AddFingerResponseDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Beans.AddPasswordResponseDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Beans.BindDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Beans.BleVersionDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Beans.Common80DataBean;
import com.velvara.technology.bluetoothsdk.protocol.Beans.LockAbilityDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Beans.LockLogDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Beans.OpenLockDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Beans.UnBindDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Beans.UserDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Command.AddUser.AddUserInfo;
import com.velvara.technology.bluetoothsdk.protocol.Command.BaseCommand;
import com.velvara.technology.bluetoothsdk.protocol.Command.CommandUtils;
import com.velvara.technology.bluetoothsdk.protocol.Command.GuardCommand;
import com.velvara.technology.bluetoothsdk.protocol.Command.PackSendDataUtil;
import com.velvara.technology.bluetoothsdk.protocol.Parser.OnDataReturnListener;
import com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers.AddCardResponseDataParser;
import com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers.AddFingerResponseDataParser;
import com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers.AddPasswordResponseDataParser;
import com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers.BLEVersionDataParser;
import com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers.BaseDataParser;
import com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers.BindDataParser;
import com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers.Common80DataParser;
import com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers.ExitRegModeDataParser;
import com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers.LockAbilityDataParser;
import com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers.LockLogDataParser;
import com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers.OpenLockDataParser;
import com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers.UnBindDataParser;
import com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers.UserInfoListDataParser;
import com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers.ValidAdminPswDataParser;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 锁SDK
 */
public class LockSDK {
    public static final int SECRET_KEY_LENGTH = 16;

    public static final String BLE_REGISTERED_NAME = "";
    public static final String BLE_REGISTERED_NAME_ENCRYPT = "";
    public static final String BLE_UNREGISTERED_NAME = "";
    public static final String BLE_UNREGISTERED_NAME_ENCRYPT = "";
    public static final String BLE_OLD_LOCK_NAME = "";

    public static final String RCV_UUID_KEY_DATA = "";
    public static final String SEND_UUID_KEY_DATA = "";
    public static final String SERVICE_UUID_KEY_DATA = "";

    /**
     * 蓝牙设备地址对应的待发送数据包队列
     */
    private static ConcurrentHashMap<String, LinkedBlockingQueue<byte[]>> sendingDataMap =
            new ConcurrentHashMap<>();


    //region 公共功能

    /**
     * 检查蓝牙可用
     */
    private static boolean checkBLE() {
        // getDefaultAdapter gives null on hardware without Bluetooth, so the null test must come
        // before isEnabled. The whole check is false when Bluetooth is switched off.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    /**
     * Writes one frame. A true result only means Android accepted the write request; the lock
     * answers later through GATT callbacks. Android runs one GATT write at a time, which is why
     * the other frames wait in sendingDataMap until sendNextData is called.
     */
    private static boolean sendData(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] bytes) {
        if (characteristic != null && gatt != null) {
            try {
                // The value must be set before writeCharacteristic, because that call sends
                // whatever value the characteristic holds at that moment.
                characteristic.setValue(bytes);
                // writeCharacteristic returns false when the stack cannot start the write, for
                // example while another GATT operation is still running.
                if (!gatt.writeCharacteristic(characteristic)) {
                    return false;
                }
            } catch (Exception e) {
                // Any exception from the platform write, including permission errors, is printed
                // and reported as a failed send.
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * 根据命令向蓝牙锁发送数据
     *
     * @param gatt           GATT
     * @param characteristic 特征值
     * @param command        命令
     * @return 是否发送成功
     */
    private static boolean sendDataByCommand(
            BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic,
            BaseCommand command) {
        // Returns before touching sendingDataMap, so a disabled adapter leaves the frames already
        // queued for this address as they were.
        if (!checkBLE()) {
            return false;
        }
        LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();

        // Each list element is one write. For example, a command with three frames yields a queue
        // of three: one is written now and two remain for sendNextData.
        List<byte[]> sendData = command.getSendData();
        for (int i = 0; i < sendData.size(); i++) {
            queue.add(sendData.get(i));
        }
        // put replaces any earlier queue for the same address. Frames still pending from a
        // previous command to this lock are dropped, while queues for other locks are left alone.
        sendingDataMap.put(gatt.getDevice().getAddress(), queue);

        if (queue.size() != 0) {
            // poll takes the head frame off the queue before it is written, so a frame whose write
            // fails is not retried from the queue.
            return sendData(gatt, characteristic, queue.poll());
        }
        // A command with no frames writes nothing and counts as success.
        return true;
    }

    /**
     * Works like the BaseCommand overload but takes its frames from getSendFrame. Both overloads
     * share sendingDataMap, so a guard command and a lock command sent to the same address
     * overwrite each other's pending frames.
     */
    private static boolean sendDataByCommand(
            BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic,
            GuardCommand command) {
        if (!checkBLE()) {
            return false;
        }
        LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();

        List<byte[]> sendData = command.getSendFrame();
        for (int i = 0; i < sendData.size(); i++) {
            queue.add(sendData.get(i));
        }
        sendingDataMap.put(gatt.getDevice().getAddress(), queue);

        if (queue.size() != 0) {
            return sendData(gatt, characteristic, queue.poll());
        }
        return true;
    }

    /**
     * 是否还存在数据包
     *
     * @param device 操作的蓝牙设备
     * @return 是否还存在数据包
     */
    public static boolean hasNextCommand(Device device) {
        // The key is the remote device address, the same key the send methods use. The queue is
        // null if nothing was ever sent to this address. device.getGatt() must not be null here.
        LinkedBlockingQueue<byte[]> queue = sendingDataMap.get(device.getGatt().getDevice().getAddress());
        return queue != null && queue.size() != 0;
    }

    /**
     * 发送蓝牙队列下一个数据包
     *
     * @param device 操作的蓝牙设备
     * @return 是否发送成功
     */
    public static boolean sendNextData(Device device) {
        // Meant to be called after each write completes, while hasNextCommand is true, to push a
        // multi-frame command through one frame at a time.
        if (!checkBLE()) {
            return false;
        }
        LinkedBlockingQueue<byte[]> queue = sendingDataMap.get(device.getGatt().getDevice().getAddress());
        if (queue != null && queue.size() != 0) {
            // Uses the device's own GATT and write characteristic, so these must be the same ones
            // the command was first sent with.
            return sendData(device.getGatt(), device.getWriteCharacteristic(), queue.poll());
        }
        // false is returned both when there is no queue and when the queue is empty. Together with
        // the Bluetooth check above, use hasNextCommand first to tell these cases apart.
        return false;
    }

    //endregion


    /**
     * 打开互警控制
     */
    public static void openGuard(Device device, String sketch) {
        // Every public operation makes this same check. It throws before any frame is queued or
        // written.
        if (device.getGatt() == null ||
                device.getWriteCharacteristic() == null) {
            throw new IllegalArgumentException("gatt and writeCharacteristic is not null");
        }

        // The sketch goes both to the GuardCommand constructor and to CommandUtils, which turns it
        // into the payload.
        GuardCommand guardCommand = new GuardCommand(sketch);

        byte[] commandData = CommandUtils.generateOpenGuardCommandData(sketch);
        guardCommand.setData(commandData);
        // generateCommand runs after setData and receives the device key. The frames that
        // sendDataByCommand later reads through getSendFrame are produced only after these two
        // calls.
        guardCommand.generateCommand(device.getKey());
        // No parser is returned and the send result is discarded, so the caller gets no reply
        // handling from this method.
        LockSDK.sendDataByCommand(device.getGatt(),
                device.getWriteCharacteristic(),
                guardCommand);
    }

    /**
     * 配对开锁
     * 配对流程发送uuid并返回配对结果
     */
    public static BaseDataParser bindLock(Device device, byte[] uuid, OnDataReturnListener<BindDataBean> callback) {
        if (device.getGatt() == null ||
                device.getWriteCharacteristic() == null) {
            throw new IllegalArgumentException("gatt and writeCharacteristic is not null");
        }

        // Accepts up to six bytes: a 6-byte uuid passes and a 7-byte one throws. A null uuid fails
        // here with a NullPointerException before anything is sent.
        if (uuid.length > 6) {
            throw new IllegalArgumentException("The size of uuid must be less than 6");
        }

        BaseCommand baseCommand = new BaseCommand(device);
        // Pairing uses bleCmd 0x01 with no lockCmd and no encrypted-device branch. The uuid bytes
        // are sent unchanged as the payload.
        baseCommand.setBleCmd(0x01);
        baseCommand.setData(uuid);
        LockSDK.sendDataByCommand(device.getGatt(),
                device.getWriteCharacteristic(),
                baseCommand);

        // The parser is only created and returned, with the listener attached. Nothing in this
        // method passes the lock's reply to it, so the caller has to deliver incoming data to the
        // returned parser.
        BindDataParser parser = new BindDataParser(device);
        parser.setDataReturnListener(callback);

        return parser;
    }

    /**
     * 解绑开锁
     */
    public static BaseDataParser unBindLock(Device device, byte[] uuid, OnDataReturnListener<UnBindDataBean> callback) {
        if (device.getGatt() == null ||
                device.getWriteCharacteristic() == null) {
            throw new IllegalArgumentException("gatt and writeCharacteristic is not null");
        }

        // Same size rule as bindLock: at most six bytes.
        if (uuid.length > 6) {
            throw new IllegalArgumentException("The size of uuid must be less than 6");
        }

        BaseCommand baseCommand = new BaseCommand(device);
        // Unpairing differs from bindLock only in bleCmd 0x02 and in the parser type returned.
        baseCommand.setBleCmd(0x02);
        baseCommand.setData(uuid);
        LockSDK.sendDataByCommand(device.getGatt(),
                device.getWriteCharacteristic(),
                baseCommand);

        UnBindDataParser parser = new UnBindDataParser(device);
        parser.setDataReturnListener(callback);

        return parser;
    }


    /**
     * 开锁
     */
    public static BaseDataParser openLock(Device device, int closeTime, OnDataReturnListener<OpenLockDataBean> callback) {
        if (device.getGatt() == null ||
                device.getWriteCharacteristic() == null) {
            throw new IllegalArgumentException("gatt and writeCharacteristic is not null");
        }

        BaseCommand baseCommand = new BaseCommand(device);
        // Encrypted locks take the operation as lockCmd 0x20 inside the 0x0E wrapper. Other locks
        // take it as bleCmd 0x11 alone. The payload is the same in both cases.
        if (Utils.isEncrypt(device.getGatt().getDevice().getName())) {
            baseCommand.setBleCmd(0x0E);
            baseCommand.setLockCmd(0x20);
        } else {
            baseCommand.setBleCmd(0x11);
        }
        // The payload comes from closeTime and the device's stored uuid, so device.getUuid() must
        // already be set for this lock.
        byte[] sendData = PackSendDataUtil.openOldDoor(closeTime, device.getUuid());
        baseCommand.setData(sendData);

        LockSDK.sendDataByCommand(device.getGatt(),
                device.getWriteCharacteristic(),
                baseCommand);

        OpenLockDataParser parser = new OpenLockDataParser(device);
        parser.setDataReturnListener(callback);
        return parser;
    }

    /**
     * 请求开门记录
     */
    public static BaseDataParser queryOpenLog(Device device, int queryType, OnDataReturnListener<List<LockLogDataBean>> callback) {
        if (device.getGatt() == null ||
                device.getWriteCharacteristic() == null) {
            throw new IllegalArgumentException("gatt and writeCharacteristic is not null");
        }
        // Only types 1 to 4 are accepted. For example, 0 or 5 throw before any frame is queued.
        if (queryType != 1 && queryType != 2 &&
                queryType != 3 && queryType != 4) {
            throw new RuntimeException("type is valid value");
        }

        BaseCommand baseCommand = new BaseCommand(device);
        // Chooses the opcode the same way as openLock: 0x0E with lockCmd 0x22 for encrypted locks,
        // bleCmd 0x21 otherwise.
        if (Utils.isEncrypt(device.getGatt().getDevice().getName())) {
            baseCommand.setBleCmd(0x0E);
            baseCommand.setLockCmd(0x22);
        } else {
            baseCommand.setBleCmd(0x21);
        }
        // The payload depends on both the device and queryType, unlike most builders here, which
        // take only the request value.
        byte[] sendData = PackSendDataUtil.queryLockLog(device, queryType);
        baseCommand.setData(sendData);

        LockSDK.sendDataByCommand(device.getGatt(),
                device.getWriteCharacteristic(),
                baseCommand);

        LockLogDataParser parser = new LockLogDataParser(device);
        parser.setDataReturnListener(callback);
        return parser;
    }

    /**
     * 查询下条解锁记录
     */
    public static BaseDataParser queryNextLog(Device device, OnDataReturnListener<List<LockLogDataBean>> callback) {
        if (device.getGatt() == null ||
                device.getWriteCharacteristic() == null) {
            throw new IllegalArgumentException("gatt and writeCharacteristic is not null");
        }
        BaseCommand baseCommand = new BaseCommand(device);
        // Always sends 0x0E with lockCmd 0x80 and an empty payload, with no encrypted-device
        // check. nextUserList sends the same opcode, so what the lock returns depends on which
        // list request came before. This method pairs it with a log parser.
        baseCommand.setBleCmd(0x0E);
        baseCommand.setLockCmd(0x80);
        baseCommand.setData(new byte[]{});

        LockSDK.sendDataByCommand(device.getGatt(),
                device.getWriteCharacteristic(),
                baseCommand);


        LockLogDataParser parser = new LockLogDataParser(device);
        parser.setDataReturnListener(callback);
        return parser;
    }

    /**
     * 验证管理员密码
     */
    public static BaseDataParser validAdminPassword(Device device, String password, OnDataReturnListener<Common80DataBean> callback) {
        if (device.getGatt() == null ||
                device.getWriteCharacteristic() == null) {
            throw new IllegalArgumentException("gatt and writeCharacteristic is not null");
        }

        // getBytes uses the platform default charset. For ASCII digits the byte count equals the
        // digit count.
        int pswSize = password.getBytes().length;
        // Plain locks are rejected before the password is checked. On encrypted locks, "123456"
        // passes, "12345" fails for length, a 13-digit string fails, and so does any password that
        // Utils.isNumberPassword rejects.
        if (!Utils.isEncrypt(device.getGatt().getDevice().getName())) {
            throw new IllegalArgumentException("Device has not this function");
        } else if ((pswSize < 6 || pswSize > 12) || !Utils.isNumberPassword(password)) {
            throw new IllegalArgumentException("The Admin password must be number " +
                    "and The size of Admin password must be 6-12");
        }
        BaseCommand baseCommand = new BaseCommand(device);
        // 0xE is the same value as the 0x0E used in the other encrypted branches.
        baseCommand.setBleCmd(0xE);
        baseCommand.setLockCmd(0x31);
        byte[] sendData = PackSendDataUtil.packValidAdminPsw(password);
        baseCommand.setData(sendData);

        LockSDK.sendDataByCommand(device.getGatt(),
                device.getWriteCharacteristic(),
                baseCommand);


        // The reply is delivered as a Common80DataBean, but through a parser made for this request
        // rather than the shared Common80DataParser.
        ValidAdminPswDataParser parser = new ValidAdminPswDataParser(device);
        parser.setDataReturnListener(callback);
        return parser;
    }

    /**
     * 锁的能力值请求
     */
    public static BaseDataParser requestLockAbility(Device device, int source, OnDataReturnListener<LockAbilityDataBean> callback) {
        if (device.getGatt() == null ||
                device.getWriteCharacteristic() == null) {
            throw new IllegalArgumentException("gatt and writeCharacteristic is not null");
        }

        // Only encrypted locks support this request; others throw before anything is sent.
        if (!Utils.isEncrypt(device.getGatt().getDevice().getName())) {
            throw new IllegalArgumentException("Device has not this function");
        }

        BaseCommand baseCommand = new BaseCommand(device);
        baseCommand.setBleCmd(0xE);
        baseCommand.setLockCmd(0x4A);
        // source is passed straight to the packer, and no range check is done here.
        byte[] sendData = PackSendDataUtil.packLockAbility(source);
        baseCommand.setData(sendData);

        LockSDK.sendDataByCommand(device.getGatt(),
                device.getWriteCharacteristic(),
                baseCommand);

        LockAbilityDataParser parser = new LockAbilityDataParser(device);
        parser.setDataReturnListener(callback);
        return parser;
    }

    /**
     * 退出注册模式
     */
    public static BaseDataParser exitRegisterMode(Device device, int operType, OnDataReturnListener<Common80DataBean> callback) {
        if (device.getGatt() == null ||
                device.getWriteCharacteristic() == null) {
            throw new IllegalArgumentException("gatt and writeCharacteristic is not null");
        }

        // Same encrypted-only rule as the other management requests.
        if (!Utils.isEncrypt(device.getGatt().getDevice().getName())) {
            throw new IllegalArgumentException("Device has not this function");
        }

        BaseCommand baseCommand = new BaseCommand(device);
        baseCommand.setBleCmd(0xE);
        // lockCmd 0x4C; the payload is built from operType by packExitReg.
        baseCommand.setLockCmd(0x4C);
        byte[] sendData = PackSendDataUtil.packExitReg(operType);
        baseCommand.setData(sendData);

        LockSDK.sendDataByCommand(device.getGatt(),
                device.getWriteCharacteristic(),
                baseCommand);

        // A dedicated exit-mode parser is used here, even though the listener receives the common
        // Common80DataBean type.
        ExitRegModeDataParser parser = new ExitRegModeDataParser(device);
        parser.setDataReturnListener(callback);
        return parser;
    }

    //region 用户管理

    /**
     * 请求用户列表，对应0x34
     */
    public static BaseDataParser requestUserList(Device device, int listType, OnDataReturnListener<List<UserDataBean>> callback) {
        if (device.getGatt() == null ||
                device.getWriteCharacteristic() == null) {
            throw new IllegalArgumentException("gatt and writeCharacteristic is not null");
        }

        // User management, from here to addUser, is available only on encrypted locks.
        if (!Utils.isEncrypt(device.getGatt().getDevice().getName())) {
            throw new IllegalArgumentException("Device has not this function");
        }

        BaseCommand baseCommand = new BaseCommand(device);
        baseCommand.setBleCmd(0xE);
        baseCommand.setLockCmd(0x34);
        // listType goes to the packer unchecked, so the packer and the lock decide which values
        // are valid.
        byte[] sendData = PackSendDataUtil.packRequestUserInfo(listType);
        baseCommand.setData(sendData);

        LockSDK.sendDataByCommand(device.getGatt(),
                device.getWriteCharacteristic(),
                baseCommand);

        UserInfoListDataParser parser = new UserInfoListDataParser(device);
        parser.setDataReturnListener(callback);
        return parser;
    }

    /**
     * 用户数据列表，查询下一条，对应0x80
     */
    public static BaseDataParser nextUserList(Device device, OnDataReturnListener<List<UserDataBean>> callback) {
        if (device.getGatt() == null ||
                device.getWriteCharacteristic() == null) {
            throw new IllegalArgumentException("gatt and writeCharacteristic is not null");
        }

        if (!Utils.isEncrypt(device.getGatt().getDevice().getName())) {
            throw new IllegalArgumentException("Device has not this function");
        }
        BaseCommand baseCommand = new BaseCommand(device);
        baseCommand.setBleCmd(0xE);
        // Same opcode and empty payload as queryNextLog. Here the reply is handed to a user-list
        // parser, so call this after requestUserList.
        baseCommand.setLockCmd(0x80);
        baseCommand.setData(new byte[]{});

        LockSDK.sendDataByCommand(device.getGatt(),
                device.getWriteCharacteristic(),
                baseCommand);

        UserInfoListDataParser parser = new UserInfoListDataParser(device);
        parser.setDataReturnListener(callback);
        return parser;
    }

    /**
     * 用户数据修改 对应0x37
     */
    public static BaseDataParser modifyUserName(Device device, UserDataBean bean, OnDataReturnListener<Common80DataBean> callback) {
        if (device.getGatt() == null ||
                device.getWriteCharacteristic() == null) {
            throw new IllegalArgumentException("gatt and writeCharacteristic is not null");
        }

        if (!Utils.isEncrypt(device.getGatt().getDevice().getName())) {
            throw new IllegalArgumentException("Device has not this function");
        }

        BaseCommand baseCommand = new BaseCommand(device);
        baseCommand.setBleCmd(0xE);
        baseCommand.setLockCmd(0x37);

        // The whole bean is packed by packModifyUserName; which of its fields are sent is decided
        // there.
        byte[] sendData = PackSendDataUtil.packModifyUserName(bean);
        baseCommand.setData(sendData);

        LockSDK.sendDataByCommand(device.getGatt(),
                device.getWriteCharacteristic(),
                baseCommand);

        // The modify, delete and addUser operations all use Common80DataParser, so their listeners
        // receive the same bean type.
        Common80DataParser parser = new Common80DataParser(device);
        parser.setDataReturnListener(callback);
        return parser;
    }

    /**
     * 删除用户 对应0x38
     */
    public static BaseDataParser deleteUser(Device device, UserDataBean bean, OnDataReturnListener<Common80DataBean> callback) {
        if (device.getGatt() == null ||
                device.getWriteCharacteristic() == null) {
            throw new IllegalArgumentException("gatt and writeCharacteristic is not null");
        }

        if (!Utils.isEncrypt(device.getGatt().getDevice().getName())) {
            throw new IllegalArgumentException("Device has not this function");
        }
        BaseCommand baseCommand = new BaseCommand(device);
        baseCommand.setBleCmd(0xE);
        // lockCmd 0x38; the user to delete is identified by whatever packDeleteUser takes from the
        // bean.
        baseCommand.setLockCmd(0x38);

        byte[] sendData = PackSendDataUtil.packDeleteUser(bean);
        baseCommand.setData(sendData);

        LockSDK.sendDataByCommand(device.getGatt(),
                device.getWriteCharacteristic(),
                baseCommand);

        Common80DataParser parser = new Common80DataParser(device);
        parser.setDataReturnListener(callback);
        return parser;
    }

    /**
     * 注册新用户，开启添加卡流程 对应0x4F
     */
    public static BaseDataParser requestAddCard(Device device, int operType, OnDataReturnListener<AddCardResponseDataBean> callback) {
        if (device.getGatt() == null ||
                device.getWriteCharacteristic() == null) {
            throw new IllegalArgumentException("gatt and writeCharacteristic is not null");
        }

        if (!Utils.isEncrypt(device.getGatt().getDevice().getName())) {
            throw new IllegalArgumentException("Device has not this function");
        }

        BaseCommand baseCommand = new BaseCommand(device);
        baseCommand.setBleCmd(0xE);
        baseCommand.setLockCmd(0x4F);
        // The payload is one byte. The cast keeps only the low 8 bits, so 1 is sent as 0x01 and
        // 257 is also sent as 0x01.
        byte[] sendData = new byte[]{(byte) operType};
        baseCommand.setData(sendData);

        LockSDK.sendDataByCommand(device.getGatt(),
                device.getWriteCharacteristic(),
                baseCommand);

        // The reply is parsed as a card-registration response, not as a common status.
        AddCardResponseDataParser parser = new AddCardResponseDataParser(device);
        parser.setDataReturnListener(callback);
        return parser;
    }

    /**
     * 注册新用户，开启添加指纹流程 对应0x51
     */
    public static BaseDataParser requestAddFinger(Device device, int operType, OnDataReturnListener<AddFingerResponseDataBean> callback) {
        if (device.getGatt() == null ||
                device.getWriteCharacteristic() == null) {
            throw new IllegalArgumentException("gatt and writeCharacteristic is not null");
        }
        if (!Utils.isEncrypt(device.getGatt().getDevice().getName())) {
            throw new IllegalArgumentException("Device has not this function");
        }

        BaseCommand baseCommand = new BaseCommand(device);
        baseCommand.setBleCmd(0xE);
        baseCommand.setLockCmd(0x51);
        // Same single-byte payload and truncation rule as requestAddCard, under lockCmd 0x51.
        byte[] sendData = new byte[]{(byte) operType};
        baseCommand.setData(sendData);

        LockSDK.sendDataByCommand(device.getGatt(),
                device.getWriteCharacteristic(),
                baseCommand);

        // The reply is parsed as a fingerprint-registration response.
        AddFingerResponseDataParser parser = new AddFingerResponseDataParser(device);
        parser.setDataReturnListener(callback);
        return parser;

    }

    /**
     * 注册新用户，开启添加密码流程 对应0x53
     */
    public static BaseDataParser requestAddPassword(Device device, int operType, OnDataReturnListener<AddPasswordResponseDataBean> callback) {
        if (device.getGatt() == null ||
                device.getWriteCharacteristic() == null) {
            throw new IllegalArgumentException("gatt and writeCharacteristic is not null");
        }
        if (!Utils.isEncrypt(device.getGatt().getDevice().getName())) {
            throw new IllegalArgumentException("Device has not this function");
        }

        BaseCommand baseCommand = new BaseCommand(device);
        baseCommand.setBleCmd(0xE);
        baseCommand.setLockCmd(0x53);
        // Same single-byte payload and truncation rule, under lockCmd 0x53.
        byte[] sendData = new byte[]{(byte) operType};
        baseCommand.setData(sendData);

        LockSDK.sendDataByCommand(device.getGatt(),
                device.getWriteCharacteristic(),
                baseCommand);

        // The reply is parsed as a password-registration response.
        AddPasswordResponseDataParser parser = new AddPasswordResponseDataParser(device);
        parser.setDataReturnListener(callback);
        return parser;
    }

    /**
     * 将新用户信息加入用户列表 对应0x33
     */
    public static BaseDataParser addUser(Device device, AddUserInfo userInfo, OnDataReturnListener<Common80DataBean> callback) {
        if (device.getGatt() == null ||
                device.getWriteCharacteristic() == null) {
            throw new IllegalArgumentException("gatt and writeCharacteristic is not null");
        }

        if (!Utils.isEncrypt(device.getGatt().getDevice().getName())) {
            throw new IllegalArgumentException("Device has not this function");
        }
        BaseCommand baseCommand = new BaseCommand(device);
        baseCommand.setBleCmd(0xE);
        baseCommand.setLockCmd(0x33);

        // The whole AddUserInfo is serialized by packAddUser. This request adds the user to the
        // lock's list, while the earlier 0x4F, 0x51 and 0x53 requests start the card, fingerprint
        // and password registration flows.
        byte[] sendData = PackSendDataUtil.packAddUser(userInfo);
        baseCommand.setData(sendData);

        LockSDK.sendDataByCommand(device.getGatt(),
                device.getWriteCharacteristic(),
                baseCommand);

        Common80DataParser parser = new Common80DataParser(device);
        parser.setDataReturnListener(callback);
        return parser;

    }

    //endregion


    /**
     * 获取蓝牙版本
     */
    public static BaseDataParser queryBLEVersion(Device device, OnDataReturnListener<BleVersionDataBean> callback) {
        if (device.getGatt() == null ||
                device.getWriteCharacteristic() == null) {
            throw new IllegalArgumentException("gatt and writeCharacteristic is not null");
        }

        // Allowed only on encrypted locks, yet the command below uses bleCmd 0x05 with no 0x0E
        // wrapper and no lockCmd.
        if (!Utils.isEncrypt(device.getGatt().getDevice().getName())) {
            throw new IllegalArgumentException("Device has not this function");
        }

        BaseCommand baseCommand = new BaseCommand(device);

        baseCommand.setBleCmd(0x05);
        // The payload is a new 16-byte array, which Java fills with zeros.
        baseCommand.setData(new byte[16]);

        LockSDK.sendDataByCommand(device.getGatt(),
                device.getWriteCharacteristic(),
                baseCommand);
        // The version reply is parsed by the BLE-version parser and delivered to the listener as a
        // BleVersionDataBean.
        BLEVersionDataParser parser = new BLEVersionDataParser(device);
        parser.setDataReturnListener(callback);
        return parser;
    }
}
