/*
 * Holds a 4-byte fingerprint id and converts it to and from a lowercase hexadecimal string, two
 * characters per byte.
 */
package com.velvara.technology.bluetoothsdk.protocol.Command.AddUser;

public class FingerInfo
{

    byte dwFgId[] = new byte[4];

    public String getFingerId()
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < dwFgId.length; i++)
        {
            // Masking with 0xFF keeps bytes above 0x7F positive, so a stored 0x9C prints as 9c
            // rather than a sign-extended value.
            sb.append(String.format("%02x",dwFgId[i] & 0xFF));
        }

        return sb.toString();
    }

    public byte[] getFingerByteId()
    {
        return dwFgId;
    }

    // 每两个十六进制字符对应一个字节
    public void setFingerId(String fingerId)
    {
        // Writes into the existing array in place; for example "0a1b2c3d" sets bytes 0x0a, 0x1b,
        // 0x2c, 0x3d, a shorter string leaves the later bytes unchanged, and a trailing odd
        // character is ignored.
        for (int i = 0; i < fingerId.length() / 2; i++)
        {

            dwFgId[i] = (byte) Integer.parseInt(fingerId.substring(i * 2, i * 2 + 2),16);
        }
    }
}
