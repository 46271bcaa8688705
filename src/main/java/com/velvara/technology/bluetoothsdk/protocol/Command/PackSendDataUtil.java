/*
 * Builds payloads for lock commands and wraps them in transport frames. The payload builders
 * return raw bytes for one operation. packData prefixes a header byte and a command to make one
 * frame. combineAndEncrypt adds the 0xa6 frame header and a checksum, encrypts with the device's
 * uuid and key, and splits the result into 16-byte chunks. Each chunk becomes a CMD_ENCRYPT frame,
 * and only the last one has its end flag set. BaseCommand.getSendData chooses between these two
 * paths.
 */
package com.velvara.technology.bluetoothsdk.protocol.Command;

import com.velvara.technology.bluetoothsdk.protocol.Base.Device;
import com.velvara.technology.bluetoothsdk.protocol.Base.Utils;
import com.velvara.technology.bluetoothsdk.protocol.Beans.UserDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Command.AddUser.AddUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class PackSendDataUtil {

    /**
     * psw is copied from byte 0; more than 12 bytes throws, and any bytes past index 5 are
     * overwritten. Byte 6 holds openCmd, byte 7 the zone offset, and bytes 8-11 the Unix time in
     * seconds, least significant byte first.
     */
    public static byte[] openOldDoor(int openCmd, byte[] psw) {
        byte[] now_time_second = longToByteArray(System.currentTimeMillis() / 1000);
        byte[] cmdBuff = new byte[12];
        System.arraycopy(psw, 0, cmdBuff, 0, psw.length);
        // Characters 3-5 of the zone text are parsed as a signed number, with a leading '+'
        // stripped and a '-' kept: "+08" gives 8 and "-05" gives -5.
        String timeZone = Utils.getTimeZoneText(TimeZone.getDefault(), false).substring(3, 6);
        int num;
        if (timeZone.contains("+")) {
            num = Integer.valueOf(timeZone.substring(1));
        } else {
            num = Integer.valueOf(timeZone);
        }
        cmdBuff[6] = (byte) openCmd;
        cmdBuff[7] = (byte) num;
        cmdBuff[8] = now_time_second[3];
        cmdBuff[9] = now_time_second[2];
        cmdBuff[10] = now_time_second[1];
        cmdBuff[11] = now_time_second[0];
        return cmdBuff;
    }

    /**
     * 查询开锁记录
     *
     * @return
     */
    public static byte[] queryLockLog(Device device, int position) {
        // Encrypted devices get a 9-byte buffer with only the position, at byte 0. For other
        // devices the uuid is copied to the front, must fit in 7 bytes, and then has byte 6 set to
        // the position.
        if (Utils.isEncrypt(device.getGatt().getDevice().getName())) {
            byte[] sendBuff = new byte[9];
            sendBuff[0] = (byte) position;
            return sendBuff;
        }
        byte[] sendBuff = new byte[7];
        System.arraycopy(device.getUuid(), 0, sendBuff, 0, device.getUuid().length);
        sendBuff[6] = (byte) position;
        return sendBuff;
    }

    /**
     * 验证超级用户密码
     * (超级用户密码长度1) + (密码ASCII)
     *
     * @param psw
     * @return
     */
    public static byte[] packValidAdminPsw(String psw) {
        // The bytes come from the default charset. Only the low 8 bits of the length are kept, so
        // a length over 127 reads back as negative.
        byte[] cmd = new byte[psw.getBytes().length + 1];
        byte[] middle_buff = psw.getBytes();
        cmd[0] = (byte) middle_buff.length;
        System.arraycopy(middle_buff, 0, cmd, 1, middle_buff.length);
        return cmd;
    }


    /**
     * 修改服务器用户名
     *
     * @return
     */
    public static byte[] packModifyUserName(UserDataBean userInfo) {
        // Fixed 21-byte layout: type, mode, two user id bytes, name length, then the name from
        // byte 5; a name longer than 16 bytes throws. The user id is read as two 2-digit decimal
        // fields, so "0312" gives bytes 3 and 12, and an id shorter than 4 characters throws.
        byte[] packJson = new byte[21];
        packJson[0] = userInfo.getBtUserType();
        packJson[1] = userInfo.getBtTypeMode();
        packJson[2] = (byte) Long.parseLong(userInfo.getUserId().substring(0, 2));
        packJson[3] = (byte) Long.parseLong(userInfo.getUserId().substring(2, 4));
        packJson[4] = userInfo.getUserNameLen(); //用户名长度
        System.arraycopy(userInfo.getUserName().getBytes(), 0, packJson, 5, userInfo.getUserName().getBytes().length);
        return packJson;
    }

    public static byte[] packDeleteUser(UserDataBean userInfo) {
        byte[] packJson = new byte[5];
        packJson[0] = userInfo.getBtUserType();
        packJson[1] = userInfo.getBtTypeMode();
        // Byte 2 is always 0x01; the user id bytes follow, split as in packModifyUserName.
        packJson[2] = 0x01;
        packJson[3] = (byte) Long.parseLong(userInfo.getUserId().substring(0, 2));
        packJson[4] = (byte) Long.parseLong(userInfo.getUserId().substring(2, 4));
        return packJson;
    }

    /**
     * Buffer size follows the user type: 32 for passwords, 28 for cards and unknown types, 23 for
     * fingerprints. The name starts at byte 3, and the credential starts at byte 19. Passwords and
     * cards store a length and then the bytes (up to 12 and 8 fit); a fingerprint stores a 4-byte
     * id with no length. For unknown types, everything after the name stays zero.
     */
    public static byte[] packAddUser(AddUserInfo userInfo) {
        byte[] packJson;
        switch (userInfo.getBtUserType()) {
            case 0:
                packJson = new byte[32];
                break;
            case 1:
                packJson = new byte[28];
                break;
            case 2:
                packJson = new byte[23];
                break;
            default:
                packJson = new byte[28];
                break;
        }
        packJson[0] = userInfo.getBtUserType();
        packJson[1] = userInfo.getBtTypeMode();
        packJson[2] = userInfo.getUserNameLen(); //添加用户名
        System.arraycopy(userInfo.getUserNameBuf(), 0, packJson, 3, userInfo.getUserNameLen());
        switch (userInfo.getBtUserType()) {
            case 0://用户密码或者开门密码
                packJson[19] = (byte) userInfo.getPasswordInfo().getPswLen(); //pswLen
                System.arraycopy(userInfo.getPasswordInfo().getPswBuf().getBytes(), 0, packJson, 19 + 1, userInfo.getPasswordInfo().getPswLen()); //密码
                break;
            case 1://用户卡或者开门卡
                packJson[19] = (byte) userInfo.getCardInfo().getBtCardLen(); //cardLen
                System.arraycopy(userInfo.getCardInfo().getCardByteNo(), 0, packJson, 19 + 1, userInfo.getCardInfo().getBtCardLen()); //卡号
                break;
            case 2://指纹开锁
                System.arraycopy(userInfo.getFingerInfo().getFingerByteId(), 0, packJson, 19, 4);
                break;
        }
        return packJson;
    }


    public static List<byte[]> packDataNew(Device device, byte[] data, int command) {
        List<byte[]> dataList = new ArrayList<>();
        dataList.addAll(combineAndEncrypt(device, data, command));
        return dataList;
    }

    /**
     * 对所要发送的命令进行校验,拼帧
     *
     * @param content 要发送的命令
     * @param cmd     将该命令封装在某一帧内
     * @return 拼好帧的byte数组
     */
    private static byte[] packFrameData(byte[] content, int cmd) {
        // Frame layout: 0xa6, 0x00, 0x06, cmd, content length, content, then the checksum of all
        // earlier bytes cast to a byte. Example: empty content with cmd 0x11 gives A6 00 06 11 00
        // BD. A content length over 255 wraps in the length byte.
        byte[] result = new byte[content.length + 6];
        result[0] = (byte) 0xa6;
        result[1] = (byte) 0x00;
        result[2] = (byte) 0x06;
        result[3] = (byte) cmd;
        result[4] = (byte) content.length;
        System.arraycopy(content, 0, result, 5, content.length);
        result[content.length + 5] = (byte) summary(result, 0, result.length - 1);
        return result;
    }


    /**
     * Returns an empty list when Utils.encrypt returns null. desBuff is cleared before each chunk,
     * so the unused tail of the last chunk is zeros rather than leftovers; reusing it works
     * because packData copies it into a new array. Example: a 20-byte encrypted buffer gives two
     * frames, the second holding 4 bytes plus 12 zeros and marked as the end.
     */
    public static List<byte[]> combineAndEncrypt(Device device, byte[] content, int cmd) {
        List<byte[]> result = new ArrayList<>();
        byte[] buff = packFrameData(content, cmd);//对要发的命令添加命令头
        buff = Utils.encrypt(device.getUuid(), device.getKey(), buff);
        if (buff == null) {
            return result;
        }
        int count;
        if (buff.length % 16 == 0) {
            count = buff.length / 16;
        } else {
            count = buff.length / 16 + 1;
        }
        byte[] sourceBuff = new byte[16];
        byte[] desBuff = new byte[16];
        for (int i = 0; i < count; i++) {
            System.arraycopy(sourceBuff, 0, desBuff, 0, sourceBuff.length);
            if (i == count - 1) {//判断是否为最后一帧
                System.arraycopy(buff, i * 16, desBuff, 0, buff.length - i * 16);
                result.add(packData(desBuff, Constants.CMD_ENCRYPT, true));
            } else {
                System.arraycopy(buff, i * 16, desBuff, 0, 16);
                result.add(packData(desBuff, Constants.CMD_ENCRYPT, false));
            }
        }
        return result;
    }

    /**
     * sum of startPos---count-1
     * <p>(include startPos,exclude count)</p>
     *
     * @param buf
     * @param startPos
     * @param count
     * @return
     */
    private static int summary(byte[] buf, int startPos, int count) {
        // Sums signed byte values, so bytes 0x80-0xFF count as negative; once the caller casts the
        // result to a byte, only the low 8 bits matter. count is an exclusive end index, not a
        // length.
        int sum = 0;
        for (int i = startPos; i < count; i++) {
            sum += buf[i];
        }
        return sum;
    }

    /**
     * Big-endian, and only the low 32 bits of num are kept: 0x01020304 gives {1, 2, 3, 4}.
     */
    public static byte[] longToByteArray(long num) { //确定byte[]数组的长度为4
        byte[] readBuffer = new byte[4];
        for (int i = 0; i < 4; i++) {    //确定读取高位地的起始 及间隔的数值（位移数）
            int offset = (readBuffer.length - 1 - i) * 8;
            readBuffer[i] = (byte) ((num >>> offset) & 0xff);
        }
        return readBuffer;
    }


    /**
     * The frame is two bytes longer than content: a header byte from Utils.computeHeaderByte,
     * which depends on the content and the end flag, followed by cmd.
     */
    public static byte[] packData(byte[] content, int cmd, boolean end) {
        int length = content.length;
        byte headerByte = Utils.computeHeaderByte(content, end);
        byte[] result = new byte[length + 2];
        result[0] = headerByte;
        result[1] = (byte) cmd;
        System.arraycopy(content, 0, result, 2, content.length);
        return result;
    }

    /**
     * 发送退出注册命令
     *
     * @return
     */
    public static byte[] packExitReg(int value) {
        byte[] data = new byte[1];
        data[0] = (byte) value;
        return data;
    }

    /**
     * 获取锁扣能力
     *
     * @return
     */
    public static byte[] packLockAbility(int value) {
        byte[] data = new byte[1];
        data[0] = (byte) value;
        return data;
    }

    /**
     * 列出用户
     *
     * @return
     */
    public static byte[] packRequestUserInfo(int POS) {
        byte[] data = new byte[1];
        data[0] = (byte) POS;
        return data;
    }
}
