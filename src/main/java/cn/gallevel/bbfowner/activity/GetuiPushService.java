/*
 * An empty subclass of the push SDK's PushService; its class name is the service that initGetui
 * starts and that the alive check looks for.
 */
package cn.gallevel.bbfowner.activity;

import com.igexin.sdk.PushService;

public class GetuiPushService extends PushService {
}
