// Stand-in for Meizu push's UnRegisterStatus (com.meizu.cloud.pushsdk.platform.message): the status of
// an unregistration.
package com.meizu.cloud.pushsdk.platform.message;

/**
 * Empty here, unlike Meizu push's, which carries a status code and message.
 */
public class UnRegisterStatus {
}
