// Stand-in for Meizu push's SubAliasStatus (com.meizu.cloud.pushsdk.platform.message): the status of
// an alias subscription.
package com.meizu.cloud.pushsdk.platform.message;

/**
 * Empty here, unlike Meizu push's, which carries a status code and message.
 */
public class SubAliasStatus {
}
