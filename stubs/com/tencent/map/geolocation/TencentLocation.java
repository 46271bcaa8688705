// Stand-in for the Tencent location SDK's TencentLocation (com.tencent.map.geolocation): a
// location fix. The app only names the type; no fix is ever made here.
package com.tencent.map.geolocation;

/**
 * This stub declares no methods, unlike the Tencent location SDK's interface, which gives the
 * fix's latitude, longitude and accuracy.
 */
public interface TencentLocation {
}
