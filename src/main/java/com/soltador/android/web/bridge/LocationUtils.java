package com.soltador.android.web.bridge;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/**
 * Reads the device's last known location from the system LocationManager.
 */
public class LocationUtils {

    private static LocationUtils instance;

    private final Context mContext;
    private final LocationManager locationManager;

    /**
     * Application context, so the shared instance holds no activity.
     */
    private LocationUtils(Context context) {
        mContext = context.getApplicationContext();
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LocationUtils(context);
        }
        return instance;
    }

    /**
     * The newest last-known fix among the enabled providers, or null when no location permission
     * is granted or no provider has a fix.
     */
    public Location showLocation() {
        // Either fine or coarse permission is enough. Without both, getLastKnownLocation throws
        // SecurityException.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        Location best = null;
        // true limits the loop to enabled providers. The newest fix by time wins: a fix at time
        // 2000 replaces one at 1000.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    /**
     * Drops the shared instance; the next getInstance starts a new one.
     */
    public void remove() {
        // This locks on the class, as getInstance does. The check keeps a stale instance from
        // clearing a newer one.
        synchronized (LocationUtils.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
