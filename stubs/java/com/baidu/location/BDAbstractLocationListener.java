package com.baidu.location;

/**
 * Replacement for the location SDK's listener (outside code that no registry serves): a
 * LocationClient hands it each fix on the main thread.
 */
public abstract class BDAbstractLocationListener {

    /**
     * The only callback here; the SDK's class also has optional ones.
     */
    public abstract void onReceiveLocation(BDLocation location);
}
