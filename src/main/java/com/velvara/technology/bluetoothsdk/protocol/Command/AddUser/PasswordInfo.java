/*
 * Holds a password as raw bytes with a separate length; getPswBuf turns only that many bytes back
 * into a String through Utils.byte2String, so the length and the buffer must be kept in step.
 */
package com.velvara.technology.bluetoothsdk.protocol.Command.AddUser;

import com.velvara.technology.bluetoothsdk.protocol.Base.Utils;

public class PasswordInfo
{

    byte pswLen;
    byte[] pswBuf = new byte[12];

    public int getPswLen()
    {
        return pswLen;
    }

    public void setPswLen(int pswLen)
    {
        this.pswLen = (byte) pswLen;
    }

    public String getPswBuf()
    {
        return Utils.byte2String(pswBuf,0,getPswLen());
    }

    public void setPswBuf(String pswBuf)
    {
        this.pswBuf = pswBuf.getBytes();
        // Accepts 6 to 12 bytes in the default charset; for example "123456" passes while "12345"
        // throws.
        if (pswBuf.getBytes().length < 6 || pswBuf.getBytes().length > 12)
        {
            throw new IllegalArgumentException("The Length of Password must be betwen 6 and 12");
        }
        setPswLen(pswBuf.length());
    }
}
