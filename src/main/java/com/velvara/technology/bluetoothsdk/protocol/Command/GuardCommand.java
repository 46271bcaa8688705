/*
 * Builds the encrypted frames for one guard command. The payload set with setData is ciphered with
 * a key that Decrypt recovers from keyUUID, then split into 18-byte frames. generateCommand caches
 * the frames in sendFrame and returns them, or prints the stack trace and returns null when any
 * step throws.
 */
package com.velvara.technology.bluetoothsdk.protocol.Command;

import java.util.ArrayList;

public class GuardCommand {
    private String identification;
    private byte[] data;
    private ArrayList<byte[]> sendFrame;

    public GuardCommand(String identification) {
        this.identification = identification;
    }

    /**
     * A null key from Decrypt makes Encrypt return null, and composeEncryptData then throws on it,
     * so that case also ends in null. On failure sendFrame keeps its previous value.
     */
    public ArrayList<byte[]> generateCommand(byte[] keyUUID) {
        try {
            byte[] key = CommandUtils.Decrypt(keyUUID, CommandUtils.DECRYPT_KEY);
            byte[] encryptData = CommandUtils.Encrypt(getData(), key);
            sendFrame = composeEncryptData(encryptData, CommandUtils.CIPHER_TEXT);
            return sendFrame;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each frame is 18 bytes: a lead byte, the command, and 16 data bytes, zero-filled after the
     * data in the last frame. Frames before the last lead with TRANSLATE_BYTE; the last leads with
     * its data byte count plus TRANSLATE_END. Example: 20 bytes gives two frames, and the second
     * carries 4 bytes and leads with 0x84. Empty data yields an empty list.
     */
    public static ArrayList<byte[]> composeEncryptData(byte[] data, int command) {
        ArrayList<byte[]> arrayList = new ArrayList<>();
        int length = data.length;
        int times = length % 16 == 0 ? length / 16 : length / 16 + 1;
        for (int i = 0; i < times; i++) {
            int start = i * 16;
            if (i < times - 1) {
                byte[] tmp = new byte[18];
                tmp[0] = CommandUtils.TRANSLATE_BYTE;
                tmp[1] = (byte) command;
                for (int j = start; j < start + 16; j++) {
                    tmp[j - start + 2] = data[j];
                }
                arrayList.add(tmp);
            } else {
                byte[] tmp = new byte[18];
                // A full last block gives 16 + 0x80 = 0x90.
                int value = length - i * 16 + CommandUtils.TRANSLATE_END;
                tmp[0] = (byte) value;
                tmp[1] = (byte) command;
                for (int j = start; j < length; j++) {
                    tmp[j - start + 2] = data[j];
                }
                arrayList.add(tmp);
            }
        }
        return arrayList;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public ArrayList<byte[]> getSendFrame() {
        return sendFrame;
    }

    public void setSendFrame(ArrayList<byte[]> sendFrame) {
        this.sendFrame = sendFrame;
    }
}
