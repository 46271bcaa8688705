/*
 * Walks the network interfaces in the order the system lists them and returns the first IPv4
 * address on one that is up and not loopback. Callers must read the empty result as "no address".
 */
package com.mm.dahua.sipcomponent.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * The phone's own IPv4 address, as given to the SIP stack and the RTP talk.
 */
public class IPUtil {

    /**
     * The first IPv4 address of an interface that is up and not loopback, or "" when there is none.
     */
    public static String getIPAddress(Context context) {
        try {
            // getNetworkInterfaces can return null when there are no interfaces; Collections.list
            // then throws NullPointerException, which the catch turns into the empty result.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // IPv6 addresses are skipped, so an interface that has only IPv6 yields
                    // nothing and the loop moves on to the next interface.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            // no interface list: no address
        }
        return "";
    }
}
