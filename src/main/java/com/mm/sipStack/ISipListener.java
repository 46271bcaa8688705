/*
 * Callback contract for registration and call events, each tagged with an id; SipComponent hands
 * implementations to its native side through setSipListener and setOptionListener.
 */
package com.mm.sipStack;

public interface ISipListener {

    void onRegisterResult(int code, String description, int id);

    void onRegisterStatus(int code, int id);

    void onOutcallcallback(int code, int msgid, String msg, int id);

    void onCallingByecallback(int code, int msgid, String msg, int id);

    void onCallingIncallback(int code, int msgid, String msg, int id);

    void onCallingOutcallback(int code, int msgid, String msg, int id);

    int isCarryPAI(int id, int callId);
}
