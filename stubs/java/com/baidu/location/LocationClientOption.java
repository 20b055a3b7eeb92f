package com.baidu.location;

/**
 * Replacement for the location SDK's client options (outside code that no registry serves): how
 * often a LocationClient asks for a fix, in which coordinate type it answers, whether it looks up
 * the address and whether it uses the GPS (otherwise the network provider).
 */
public class LocationClientOption {
    int scanSpan;
    /**
     * A null coorType gives WGS-84 here, while the SDK defaults to gcj02.
     */
    String coorType;
    boolean isNeedAddress;
    boolean openGps;

    /** Milliseconds between two fixes. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** "wgs84" (as the GPS gives it), "gcj02" or "bd09ll". */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
