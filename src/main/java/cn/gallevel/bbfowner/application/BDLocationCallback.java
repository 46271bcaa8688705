/*
 * Implemented by a screen and passed to BriraDorApplication.setLocationCallback; the application's
 * location listener calls it once for each result.
 */
package cn.gallevel.bbfowner.application;

import com.baidu.location.BDLocation;

/**
 * Receives one Baidu location result: the fix, its point as "latitude,longitude", the coordinate
 * type and an error text. A non-empty errMsg means there is no usable fix.
 */
public interface BDLocationCallback {
    void onLocationCallback(BDLocation location, String point, String coorType, String errMsg);
}
