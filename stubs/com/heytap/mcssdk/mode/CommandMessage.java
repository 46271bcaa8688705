// Stand-in for OPPO/HeyTap push's CommandMessage (com.heytap.mcssdk.mode): a command result.
package com.heytap.mcssdk.mode;

public class CommandMessage {
}
