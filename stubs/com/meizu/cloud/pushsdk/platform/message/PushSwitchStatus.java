// Stand-in for Meizu push's PushSwitchStatus (com.meizu.cloud.pushsdk.platform.message): the status of
// the push switch state.
package com.meizu.cloud.pushsdk.platform.message;

/**
 * Empty here, unlike Meizu push's, which carries a status code and message.
 */
public class PushSwitchStatus {
}
