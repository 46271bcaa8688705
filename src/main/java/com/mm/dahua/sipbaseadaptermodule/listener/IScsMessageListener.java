/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.mm.dahua.sipbaseadaptermodule.listener;

public interface IScsMessageListener {
}
