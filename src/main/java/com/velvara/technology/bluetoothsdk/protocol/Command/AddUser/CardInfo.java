/*
 * Holds a card number as up to 8 raw bytes plus its byte count, set from a String and read back
 * either as the stored bytes or decoded as UTF-8.
 */
package com.velvara.technology.bluetoothsdk.protocol.Command.AddUser;

import java.io.UnsupportedEncodingException;

public class CardInfo
{

    byte btCardLen;
    byte btCardNo[] = new byte[8];

    public int getBtCardLen()
    {
        return btCardLen;
    }

    public void setBtCardLen(int btCardLen)
    {
        // Narrowed to a byte, so a value above 127 reads back negative from getBtCardLen.
        this.btCardLen = (byte)btCardLen;
    }

    // 编码方式不对，请使用getCardByteNo
    public String getBtCardNo()
    {
        try
        {
            return new String(btCardNo,"utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        // Reached only when decoding as UTF-8 throws; the stack trace is printed and null
        // returned.
        return null;
    }

    public byte[] getCardByteNo()
    {
        return btCardNo;
    }

    public void setBtCardNo(String btCardNo)
    {
        // Length is counted in bytes of the platform default charset, not in characters; for
        // example "12345678" is 8 bytes and passes, while nine digits throw.
        if (btCardNo.getBytes().length > 8)
        {
            throw new IllegalArgumentException("The Size of Card No. Must be less than 8 bytes");
        }
        setBtCardLen((byte)btCardNo.getBytes().length);
        // Replaces the 8-byte default, so the stored array is exactly as long as the encoded
        // string.
        this.btCardNo = btCardNo.getBytes();
    }
}
