// Stand-in for Xiaomi push's MiPushCommandMessage (com.xiaomi.mipush.sdk): the result of a
// command (register, set-alias ...), its arguments and result code (0 on success).
package com.xiaomi.mipush.sdk;

import java.util.List;

public class MiPushCommandMessage {

    private String command;
    private List<String> commandArguments;
    private int resultCode;

    /**
     * Nothing sets these fields here, so the getters give null and 0; the Xiaomi SDK fills them
     * from the command's reply.
     */
    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public int getResultCode() {
        return resultCode;
    }
}
