/*
 * Describes a server by name, addresses and an optional version string, and normalises addresses
 * so that two spellings of the same address compare equal. getFormat builds a normalised copy
 * through getFormatAddress, and isEquals compares two addresses in the same way.
 */
package cn.gallevel.bbfowner.data.entity.common;

import android.text.TextUtils;

public class ServerE {
    public String ServerName;
    public String WyglAddress;
    public String ServerAddress;
    public String ServerVersion = "";

    public ServerE() {
    }

    public ServerE(String ServerName, String ServerAddress, String WyglAddress) {
        super();
        this.ServerName = ServerName;
        this.WyglAddress = WyglAddress;
        this.ServerAddress = ServerAddress;
    }

    public ServerE(String ServerName,
                   String ServerAddress,
                   String WyglAddress,
                   String ServerVersion) {
        this(ServerName, ServerAddress, WyglAddress);
        this.ServerVersion = ServerVersion;
    }

    /**
     * Returns true when either version is null or empty, or when ServerVersion sorts after
     * encodeVersion by String.compareTo; for example, "2.1" against "2.0" gives true.
     */
    public boolean isNeedUseServerVersion(String encodeVersion) {

        return
                TextUtils.isEmpty(encodeVersion)
                        ||
                        TextUtils.isEmpty(this.ServerVersion)
                        ||
                        this.ServerVersion.compareTo(encodeVersion) > 0;
    }

    public static boolean isEquals(String String, String String1) {
        return getFormatAddress(String).equals(getFormatAddress(String1));
    }

    /**
     * Null becomes "", the text is lower-cased and one trailing slash is dropped, so "HOST/"
     * becomes "host".
     */
    public static String getFormatAddress(String ServerAddress) {
        if (ServerAddress == null) {
            return "";
        }
        ServerAddress = ServerAddress.toLowerCase();
        if (ServerAddress.startsWith("http://")) {
            ServerAddress = ServerAddress.substring(0, ServerAddress.length());
        }
        if (ServerAddress.endsWith("/")) {
            ServerAddress = ServerAddress.substring(0, ServerAddress.length() - 1);
        }
        return ServerAddress;
    }

    /**
     * ServerVersion is not copied, so the copy keeps the field's initial value.
     */
    public ServerE getFormat() {
        ServerE m;
        m = new ServerE();
        m.ServerName = ServerName == null ? "" : ServerName;
        m.WyglAddress = getFormatAddress(WyglAddress);
        m.ServerAddress = getFormatAddress(ServerAddress);
        return m;
    }
}
