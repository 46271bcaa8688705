/*
 * Defines the callback that receives a Tencent location result with address, description and error
 * text, plus optional status updates.
 */
package cn.gallevel.bbfowner.application;

import com.tencent.map.geolocation.TencentLocation;

public interface LocationCallback {
    void onLocationCallback(TencentLocation tencentLocation, String content_address, String describe, String errorInfo);
    default void onStatusUpdate(String name, int status, String desc) {}

}
