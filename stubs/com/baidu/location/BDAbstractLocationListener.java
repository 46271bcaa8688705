// Stand-in for the Baidu location SDK's BDAbstractLocationListener (com.baidu.location): what a
// LocationClient hands its location fixes to.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
