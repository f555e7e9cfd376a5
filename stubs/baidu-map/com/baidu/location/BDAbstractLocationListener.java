// Stand-in for the Baidu location SDK (com.baidu.location), written for this project: no registry serves it.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
