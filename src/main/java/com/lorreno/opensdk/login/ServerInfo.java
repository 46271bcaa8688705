/*
 * Public, unvalidated fields; check that code equals "OK" before using the host and port pairs.
 */
package com.lorreno.opensdk.login;

/**
 * Server configuration from the business layer: code "OK" when valid, then the P2P and report
 * (pss) server addresses.
 */
public class ServerInfo {
    public String code;
    public String p2pHost;
    public int p2pPort;
    public String pssHost;
    public int pssPort;
}
