package com.baidu.location;

/**
 * Replacement for the location SDK's fix (outside code that no registry serves): one fix as a
 * LocationClient made it, in the coordinate type its option names.
 */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final double altitude;
    private final float radius;
    private final float direction;
    private final float speed;
    private final String time;
    private final int locType;
    private final String locTypeDescription;
    private final String addrStr;

    /**
     * Package-private and with no setters, unlike the SDK's BDLocation, which app code can create
     * and fill.
     */
    BDLocation(double latitude, double longitude, double altitude, float radius, float direction, float speed,
               String time, int locType, String locTypeDescription, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.radius = radius;
        this.direction = direction;
        this.speed = speed;
        this.time = time;
        this.locType = locType;
        this.locTypeDescription = locTypeDescription;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Metres above the WGS-84 ellipsoid. */
    public double getAltitude() {
        return altitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    /** Bearing in degrees. */
    public float getDirection() {
        return direction;
    }

    /** Metres per second. */
    public float getSpeed() {
        return speed;
    }

    /** The fix's time as "yyyy-MM-dd HH:mm:ss", in the device's time zone. */
    public String getTime() {
        return time;
    }

    /** LocationClient.TYPE_GPS or LocationClient.TYPE_NETWORK: the provider that gave the fix. */
    public int getLocType() {
        // Gives 1 or 2 here, where the SDK reports other codes, such as 61 for GPS and 161 for
        // network.
        return locType;
    }

    public String getLocTypeDescription() {
        return locTypeDescription;
    }

    /** The address, null when none was asked for or none could be had. */
    public String getAddrStr() {
        return addrStr;
    }
}
