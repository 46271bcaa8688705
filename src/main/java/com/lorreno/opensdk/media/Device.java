/*
 * Exposes the device description through getters only. No setter or constructor here writes the
 * fields, so each reads as Java's default (0, false or null) unless filled from outside the class.
 */
package com.lorreno.opensdk.media;

/**
 * A cloud device as its status query (JSON) describes it: platform, stream encryption, ability list
 * (e.g. "AH" for encrypted playback), whether it is reached the Easy4ip way and with which login.
 */
public class Device {
    private int platForm;
    private int encryptType;
    private int encryptMode;
    private String ability;
    private boolean easy4ipDevice;
    private String devLoginName;
    private String devLoginPassword;

    public int getPlatForm() {
        return platForm;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public int getEncryptMode() {
        return encryptMode;
    }

    /**
     * A missing ability list reads as "", so a test such as getAbility().contains("AH") needs no
     * null check and is simply false.
     */
    public String getAbility() {
        return ability == null ? "" : ability;
    }

    public boolean isEasy4ipDevice() {
        return easy4ipDevice;
    }

    public String getDevLoginName() {
        return devLoginName;
    }

    public String getDevLoginPassword() {
        return devLoginPassword;
    }
}
