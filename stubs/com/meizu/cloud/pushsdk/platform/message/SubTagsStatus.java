// Stand-in for Meizu push's SubTagsStatus (com.meizu.cloud.pushsdk.platform.message): the status of
// a tag subscription.
package com.meizu.cloud.pushsdk.platform.message;

/**
 * Empty here, unlike Meizu push's, which carries a status code and message.
 */
public class SubTagsStatus {
}
