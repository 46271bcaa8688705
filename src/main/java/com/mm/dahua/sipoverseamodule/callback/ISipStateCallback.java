/*
 * Callback contract reporting SIP message results and call-state text per index.
 */
package com.mm.dahua.sipoverseamodule.callback;

public interface ISipStateCallback {

    void OnSipMsgCallback(int index, int resultCode, int registerResult, Object msg);

    void NotifyVtCallState(int index, String message);
}
