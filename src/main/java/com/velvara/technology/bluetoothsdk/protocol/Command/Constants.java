/*
 * Command codes for the lock protocol. CMD_HEADER and CMD_SLAVE_ADDRESS hold the same values that
 * packFrameData writes as its first two bytes. CMD_PLAIN and CMD_ENCRYPT name the frame kinds;
 * BaseCommand compares against CMD_ENCRYPT to choose encrypted framing, and PackSendDataUtil tags
 * each encrypted chunk with it. The remaining codes identify operations and replies.
 */
package com.velvara.technology.bluetoothsdk.protocol.Command;

public class Constants {
    public static final int CMD_SLAVE_ADDRESS = 0x00;
    public static final int CMD_HEADER = 0xa6;
    public static final int CMD_PLAIN = 0x0d;
    public static final int CMD_ENCRYPT = 0x0e;
    public static final int CMD_BIND = 0x01;
    public static final int CMD_UNBIND = 0x02;
    public static final int CMD_OPEN_LOCK = 0x11;
    public static final int CMD_OPEN_LOCK_NEW = 0x20;
    public static final int CMD_OPEN_LOCK_NEW_REV = 0x21;
    public static final int CMD_LOCK_LOG_NEW = 0x22;
    public static final int CMD_LOCK_LOG_NEW_REV_START = 0x23;
    public static final int CMD_LOCK_LOG_NEW_REV_END = 0x24;
    /**
     * CMD_LOCK_LOG shares 0x21 with CMD_OPEN_LOCK_NEW_REV, so the two cannot be told apart by
     * value, and both cannot appear as cases in one switch.
     */
    public static final int CMD_LOCK_LOG = 0x21;
    public static final int CMD_INCIDENT = 0x25;
    public static final int CMD_LOCK_ABILITY = 0x4A;
    public static final int CMD_VALID_ADMIN_PASSWORD = 0x31;
    public static final int CMD_MODIFY_ADMIN_PASSWORD = 0x32;
    public static final int CMD_ADD_USER = 0x33;
    public static final int CMD_REQUEST_USER_INFO = 0x34;
    public static final int CMD_USER_INFO_START = 0x35;
    public static final int CMD_USER_INFO_END = 0x36;
    public static final int MODIFY_USER_NAME = 0x37;
    public static final int DELETE_USER = 0x38;
    public static final int CMD_EXCEPTION = 0x40;
    public static final int CMD_COMMON = 0x80;
    public static final int CMD_BLE_VERSION = 0x05;
    public static final int CMD_ADD_CARD_RESPONSE = 0x50;
    public static final int CMD_ADD_FINGER_RESPONSE = 0x52;
    public static final int CMD_ADD_PASSWORD_RESPONSE = 0x54;
    public static final int CMD_EXIT_REGISTER = 0x4c;
    public static final int CMD_GROUP = 0x06;
    /**
     * CMD_BIND_REV shares 0x22 with CMD_LOCK_LOG_NEW, with the same consequence for value
     * comparisons and switches.
     */
    public static final int CMD_BIND_REV = 0x22;
    public static final int CMD_REQUEST_ADD_CARD = 0x4f;
    public static final int CMD_REQUEST_ADD_FINGER = 0x51;
    public static final int CMD_REQUEST_ADD_PASSWORD = 0x53;
}
