/*
 * Public mutable fields with no behaviour; each is null or zero until set.
 */
package com.jalvelio.nxtproject.util.location;

/**
 * A location fix as the page receives it, in JSON.
 */
public class LocInfo {
    public String provider;
    public double latitude;
    public double longitude;
    public double altitude;
    public float bearing;
    public float speed;
    public long time;
}
