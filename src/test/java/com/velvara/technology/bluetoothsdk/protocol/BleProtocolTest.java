/*
 * Checks the lock protocol helpers: command packets built for a plain lock and for an encrypted
 * one, the encrypted frame decrypted back, and lock replies fed packet by packet to
 * OpenLockDataParser. lock builds a Device around a Robolectric shadow Bluetooth device with a
 * fixed MAC, session key and uuid. reply encrypts a framed payload with Utils and splits it into
 * packets with PackSendDataUtil, and Recorder captures what the parser reports. The checks read
 * packet headers, frame bytes and bean fields directly.
 */
package com.velvara.technology.bluetoothsdk.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;

import com.velvara.technology.bluetoothsdk.protocol.Base.BleMessage;
import com.velvara.technology.bluetoothsdk.protocol.Base.Device;
import com.velvara.technology.bluetoothsdk.protocol.Base.Utils;
import com.velvara.technology.bluetoothsdk.protocol.Beans.OpenLockDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Beans.UserDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Command.BaseCommand;
import com.velvara.technology.bluetoothsdk.protocol.Command.Constants;
import com.velvara.technology.bluetoothsdk.protocol.Command.PackSendDataUtil;
import com.velvara.technology.bluetoothsdk.protocol.Parser.LockException;
import com.velvara.technology.bluetoothsdk.protocol.Parser.OnDataReturnListener;
import com.velvara.technology.bluetoothsdk.protocol.Parser.UnpackRevDataUtil;
import com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers.OpenLockDataParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The BLE lock protocol as door opening uses it: command frames built for plain and encrypted
 * locks, and lock replies reassembled, decrypted, checked and parsed into beans or errors.
 */
@RunWith(RobolectricTestRunner.class)
public class BleProtocolTest {
    /**
     * Sets the shadow device's address and, through Utils.gennerateDeviceSecretKey, the key that
     * reply encrypts with.
     */
    private static final String MAC = "24:71:89:AF:10:81";
    /**
     * Six bytes that the plain-lock packet carries right after its command byte.
     */
    private static final byte[] UUID = {0x0a, 0x1b, 0x2c, 0x3d, 0x4e, 0x5f};
    /**
     * Set on every Device and passed to Utils.encrypt together with the MAC key.
     */
    private static final byte[] SESSION_KEY = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};

    /**
     * The name is the only thing that differs between the devices the tests build; security
     * exceptions are turned off so the shadow returns the name.
     */
    private static Device lock(String name) {
        BluetoothDevice bt = ShadowBluetoothDevice.newInstance(MAC);
        shadowOf(bt).setName(name);
        shadowOf(bt).setShouldThrowSecurityExceptions(false);
        Device device = new Device();
        device.setGatt(ShadowBluetoothGatt.newInstance(bt));
        device.setKey(SESSION_KEY);
        device.setUuid(UUID);
        return device;
    }

    /** A lock reply: frame A6 00 06 cmd len payload checksum, encrypted with the lock's MAC key, in BLE packets. */
    private static List<byte[]> reply(int cmd, byte[] payload, boolean breakChecksum) {
        // Frame length is the payload plus 6: five header bytes and one checksum; byte 1 stays 0.
        byte[] frame = new byte[payload.length + 6];
        frame[0] = (byte) 0xA6;
        frame[2] = 0x06;
        frame[3] = (byte) cmd;
        frame[4] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 5, payload.length);
        int sum = 0;
        // The checksum is the low byte of the unsigned sum of every byte before it; breakChecksum
        // adds 1 so the check fails.
        for (int i = 0; i < frame.length - 1; i++) {
            sum += frame[i] & 0xFF;
        }
        frame[frame.length - 1] = (byte) (sum + (breakChecksum ? 1 : 0));
        byte[] cipher = Utils.encrypt(Utils.gennerateDeviceSecretKey(MAC), SESSION_KEY, frame);
        List<byte[]> packets = new ArrayList<>();
        // The cipher is cut into 16-byte chunks, and copyOfRange pads a short last chunk with
        // zeros. Only the chunk that reaches the end is flagged as the final packet.
        for (int off = 0; off < cipher.length; off += 16) {
            byte[] chunk = Arrays.copyOfRange(cipher, off, off + 16);
            packets.add(PackSendDataUtil.packData(chunk, Constants.CMD_ENCRYPT, off + 16 >= cipher.length));
        }
        return packets;
    }

    private static byte[] openLockPayload() {
        // Bytes 7 to 21 stay zero; the test expects the fourth temp-lock entry to read 00000000.
        byte[] payload = new byte[24];
        payload[0] = 0x00;                   // btRst
        payload[1] = 0x02;                   // btBatState
        byte[] pswd = {0x4E, 0x61, (byte) 0xBC, 0x00, 0x00}; // 0x00BC614E = 12345678, little endian
        System.arraycopy(pswd, 0, payload, 2, 5);
        payload[22] = 0x01;                  // wBatADC
        payload[23] = 0x02;
        return payload;
    }

    /**
     * cmd stays -1 until onDataReturn runs, and each call overwrites the earlier values.
     */
    private static class Recorder implements OnDataReturnListener<OpenLockDataBean> {
        OpenLockDataBean bean;
        int cmd = -1;
        BleMessage error;

        @Override
        public void onDataReturn(Device device, OpenLockDataBean dataBean, int id) {
            bean = dataBean;
            cmd = id;
        }

        @Override
        public void onError(Device device, BleMessage data) {
            error = data;
        }
    }

    @Test
    public void plainLockCommandIsOnePacketWithHeaderCommandAndData() {
        Device device = lock("OLD-LOCK");
        BaseCommand command = new BaseCommand(device);
        command.setBleCmd(Constants.CMD_LOCK_LOG);
        command.setData(PackSendDataUtil.queryLockLog(device, 3));

        List<byte[]> packets = command.getSendData();

        assertEquals(1, packets.size());
        byte[] p = packets.get(0);
        // 9 bytes: header, command, six uuid bytes and the one data byte, 3, passed to
        // queryLockLog.
        assertEquals(9, p.length);
        assertEquals((byte) (0x80 + 8), p[0]);                  // last packet, 7 data bytes + cmd
        assertEquals(Constants.CMD_LOCK_LOG, p[1]);
        assertArrayEquals(UUID, Arrays.copyOfRange(p, 2, 8));   // plain locks are addressed by uuid
        assertEquals(3, p[8]);
    }

    @Test
    public void encryptedLockCommandIsFramedEncryptedAndSplitInto16BytePackets() {
        Device device = lock("DH-ASL81XXE-1");
        byte[] content = PackSendDataUtil.packValidAdminPsw("123456789012");

        List<byte[]> packets = PackSendDataUtil.packDataNew(device, content, Constants.CMD_VALID_ADMIN_PASSWORD);

        assertEquals(2, packets.size());                        // 19-byte frame -> 32 bytes of cipher
        // 0x91 is 0x80, the last-packet flag, plus 0x11 = 17 bytes after the header: the command
        // byte and 16 bytes of cipher. 0x51 has the same count without the flag.
        assertEquals((byte) 0x51, packets.get(0)[0]);           // more packets follow
        assertEquals((byte) 0x91, packets.get(1)[0]);           // last packet
        for (byte[] p : packets) {
            // 18 bytes: header, CMD_ENCRYPT and one 16-byte cipher block.
            assertEquals(18, p.length);
            assertEquals(Constants.CMD_ENCRYPT, p[1]);
        }
        // The frame is encrypted with a key made from the phone's uuid; with the uuid equal to the
        // MAC read backwards it decrypts with the lock's key to the framed command.
        device.setUuid(Utils.gennerateDeviceSecretKey(MAC));
        packets = PackSendDataUtil.packDataNew(device, content, Constants.CMD_VALID_ADMIN_PASSWORD);
        // The packets are combined again and decrypted the way a reply would be.
        byte[] frame = Utils.decryptValue(device, UnpackRevDataUtil.combine(packets));
        assertTrue(UnpackRevDataUtil.isFrameValid(frame));
        assertEquals(Constants.CMD_VALID_ADMIN_PASSWORD, frame[3]);
        // The command sits at byte 3 and the content starts at byte 5, the same layout reply
        // builds.
        assertArrayEquals(content, Arrays.copyOfRange(frame, 5, 5 + content.length));
    }

    @Test
    public void openLockReplyIsReassembledDecryptedAndParsed() {
        Device device = lock("DH-ASL81XXE-1");
        OpenLockDataParser parser = new OpenLockDataParser(device);
        Recorder recorder = new Recorder();
        parser.setDataReturnListener(recorder);
        List<byte[]> packets = reply(Constants.CMD_OPEN_LOCK_NEW_REV, openLockPayload(), false);

        // The first packet is not the last, so addDataList returns false and the listener is not
        // called yet.
        assertFalse(parser.addDataList(packets.get(0)));
        assertNull(recorder.bean);
        assertTrue(parser.addDataList(packets.get(1)));

        assertNull(recorder.error);
        assertEquals(Constants.CMD_OPEN_LOCK_NEW_REV, recorder.cmd);
        assertEquals("12345678", recorder.bean.getTempLock().get(0));
        assertEquals("00000000", recorder.bean.getTempLock().get(3));
        // The parser clears its packets after a complete reply.
        assertTrue(parser.getDataList().isEmpty());
    }

    @Test
    public void badReplyIsReportedAsAnError() {
        Device device = lock("DH-ASL81XXE-1");
        OpenLockDataParser parser = new OpenLockDataParser(device);
        Recorder recorder = new Recorder();
        parser.setDataReturnListener(recorder);

        // With the checksum off by one, the decrypted frame fails its check and the parser reports
        // ERROR_DATA.
        for (byte[] p : reply(Constants.CMD_OPEN_LOCK_NEW_REV, openLockPayload(), true)) {
            parser.addDataList(p);
        }
        assertNull(recorder.bean);
        assertEquals(LockException.ERROR_DATA, recorder.error.getErrorCode());

        recorder.error = null;
        // A one-packet reply: 0x82 is the last-packet flag plus two bytes, the CMD_EXCEPTION
        // command and one zero byte.
        parser.addDataList(new byte[]{(byte) 0x82, (byte) Constants.CMD_EXCEPTION, 0x00});
        assertEquals(LockException.ERROR_LOCK_EXCEPTION, recorder.error.getErrorCode());
        // The packets are cleared after an error as well.
        assertTrue(parser.getDataList().isEmpty());
    }

    @Test
    public void userBleMacIsTheAddressBytes() {
        UserDataBean user = new UserDataBean();
        user.setBleMac("D4:F5:1A:2C:0B:11");
        // The colons are dropped and the hex digits are lower-cased.
        assertEquals("d4f51a2c0b11", user.getBleMac());
    }
}
