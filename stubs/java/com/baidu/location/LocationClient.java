package com.baidu.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Replacement for the location SDK's client (outside code that no registry serves), on Android's
 * LocationManager. start() asks the GPS (the network provider when the option leaves the GPS off)
 * for a fix every scan span; each fix reaches the registered listeners on the main thread as a
 * BDLocation. Coordinates come in the type the option names: "gcj02" and "bd09ll" are converted
 * from the GPS's WGS-84 with the published formulas (the GCJ-02 offset applies inside China only);
 * any other name gets WGS-84 as it is. The address, when the option asks for one, comes from
 * Android's Geocoder, looked up off the main thread. stop() ends the updates;
 * enableLocInForeground shows the notification it is given until stop().
 */
public class LocationClient {
    static final int TYPE_GPS = 1;
    static final int TYPE_NETWORK = 2;
    private static final double EARTH_A = 6378245.0;
    private static final double EARTH_EE = 0.00669342162296594323;
    private static final double BD_X_PI = Math.PI * 3000.0 / 180.0;

    private final Context context;
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile LocationClientOption running;
    private HandlerThread worker;
    private boolean started;
    private Notification notification;
    private int notificationId;

    public LocationClient(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Takes effect at the next start(). */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Only posts the notification; the SDK's call also runs its location service in the
     * foreground.
     */
    public void enableLocInForeground(int id, Notification notification) {
        this.notificationId = id;
        this.notification = notification;
        notifications().notify(id, notification);
    }

    public void start() {
        if (started) return;
        running = option;
        worker = new HandlerThread("LocationClient");
        worker.start();
        String provider = running.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        // scanSpan is passed as the minimum time between updates, so 0 asks for every update the
        // provider gives. The SDK instead locates just once for a span under 1000 ms.
        manager.requestLocationUpdates(provider, running.scanSpan, 0, fixes, worker.getLooper());
        started = true;
    }

    public void stop() {
        if (!started) return;
        started = false;
        manager.removeUpdates(fixes);
        worker.quitSafely();
        if (notification != null) {
            notifications().cancel(notificationId);
            notification = null;
        }
    }

    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Runs on the worker thread: makes the BDLocation there, hands it to the listeners on the main thread. */
    private final LocationListener fixes = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            final BDLocation location = toBDLocation(fix, running);
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (!started) return;
                    for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                        listener.onReceiveLocation(location);
                    }
                }
            });
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private BDLocation toBDLocation(Location fix, LocationClientOption option) {
        double[] point = convert(fix.getLatitude(), fix.getLongitude(), option.coorType);
        boolean gps = LocationManager.GPS_PROVIDER.equals(fix.getProvider());
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(fix.getTime()));
        return new BDLocation(point[0], point[1], fix.getAltitude(), fix.getAccuracy(), fix.getBearing(),
                fix.getSpeed(), time, gps ? TYPE_GPS : TYPE_NETWORK, gps ? "GPS fix" : "network fix",
                option.isNeedAddress ? address(fix) : null);
    }

    /** The address lines of the first address Android's Geocoder finds, null when it finds none. */
    private String address(Location fix) {
        if (!Geocoder.isPresent()) return null;
        try {
            List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found == null || found.isEmpty() || found.get(0).getMaxAddressLineIndex() < 0) return null;
            Address address = found.get(0);
            StringBuilder text = new StringBuilder(address.getAddressLine(0));
            for (int i = 1; i <= address.getMaxAddressLineIndex(); i++) {
                text.append(", ").append(address.getAddressLine(i));
            }
            return text.toString();
        } catch (IOException e) {
            return null;
        }
    }

    /** WGS-84 latitude and longitude in the named coordinate type. */
    private static double[] convert(double lat, double lon, String coorType) {
        if (!"gcj02".equals(coorType) && !"bd09ll".equals(coorType)) return new double[]{lat, lon};
        double[] gcj = wgs84ToGcj02(lat, lon);
        return "gcj02".equals(coorType) ? gcj : gcj02ToBd09(gcj[0], gcj[1]);
    }

    private static double[] wgs84ToGcj02(double lat, double lon) {
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) return new double[]{lat, lon};
        double x = lon - 105.0;
        double y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320.0 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - EARTH_EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((EARTH_A * (1 - EARTH_EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (EARTH_A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lon + dLon};
    }

    private static double[] gcj02ToBd09(double lat, double lon) {
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * BD_X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * BD_X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }
}
