/*
 * Holds the fields of an add-user request: a user type, an add mode, a name of at most 16 bytes
 * with its stored length, and one nested record each for a card, a fingerprint and a password. All
 * three nested records are created when the object is built, so their getters never return null
 * unless a setter replaced one with null. The USER_TYPE_ constants name the same three kinds as
 * the nested records, and the TYPE_MODE_ constants name the two add modes.
 */
package com.velvara.technology.bluetoothsdk.protocol.Command.AddUser;

public class AddUserInfo
{

    public static final byte TYPE_MODE_FORCE  = 0x01;                  // 强制添加
    public static final byte TYPE_MODE_NORMAL = 0x00;                  // 普通方式添加

    public static final byte USER_TYPE_PASSWORD = (byte)0x00;          // 密码类型
    public static final byte USER_TYPE_CARD       = (byte)0x01;        // 卡类型
    public static final byte USER_TYPE_FINGER = (byte)0x02;           // 指纹类型


    /**
     * Meant to hold USER_TYPE_PASSWORD, USER_TYPE_CARD or USER_TYPE_FINGER, but the setter stores
     * any byte unchecked.
     */
    byte btUserType;
    /**
     * Meant to hold TYPE_MODE_NORMAL or TYPE_MODE_FORCE; no check is made.
     */
    byte btTypeMode;
    byte UserNameLen;
    /**
     * Starts as 16 zero bytes; setUserNameBuf replaces the array itself, so afterwards its length
     * equals UserNameLen rather than 16.
     */
    byte[] UserNameBuf = new byte[16];
    CardInfo cardInfo = new CardInfo();
    FingerInfo fingerInfo = new FingerInfo();
    PasswordInfo passwordInfo = new PasswordInfo();

    public byte getBtUserType()
    {
        return btUserType;
    }

    public void setBtUserType(byte btUserType)
    {
        this.btUserType = btUserType;
    }

    public byte getBtTypeMode()
    {
        return btTypeMode;
    }

    public void setBtTypeMode(byte btTypeMode)
    {
        this.btTypeMode = btTypeMode;
    }

    public byte getUserNameLen()
    {
        return UserNameLen;
    }

    public void setUserNameLen(byte UserNameLen)
    {
        this.UserNameLen = UserNameLen;
    }

    public byte[] getUserNameBuf()
    {
        return UserNameBuf;
    }

    /**
     * 设置用户名
     * @param UserNameBuf 用户名
     */
    public void setUserNameBuf(byte[] UserNameBuf)
    {
        // Names up to and including 16 bytes pass, despite the wording of the message; an empty
        // array gives a length of 0, and a null argument throws NullPointerException here.
        if (UserNameBuf.length > 16)
        {
            throw  new IllegalArgumentException("The Size of User Name must be less than 16 bytes");
        }
        // The length is taken from the same array that is stored next, so the two agree when set
        // through this method; calling setUserNameLen alone can make them differ.
        setUserNameLen((byte)UserNameBuf.length);
        // The caller's array is kept as is, so later changes to it show through here.
        this.UserNameBuf = UserNameBuf;
    }

    public CardInfo getCardInfo()
    {
        return cardInfo;
    }

    public void setCardInfo(CardInfo cardInfo)
    {
        this.cardInfo = cardInfo;
    }

    public FingerInfo getFingerInfo()
    {
        return fingerInfo;
    }

    public void setFingerInfo(FingerInfo fingerInfo)
    {
        this.fingerInfo = fingerInfo;
    }

    public PasswordInfo getPasswordInfo()
    {
        return passwordInfo;
    }

    public void setPasswordInfo(PasswordInfo passwordInfo)
    {
        this.passwordInfo = passwordInfo;
    }
}
