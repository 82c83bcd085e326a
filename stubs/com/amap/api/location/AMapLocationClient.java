/*
 * Stand-in for the AMap location SDK (served, but needs native code and a device): after
 * startLocation() it reports to its listener, on the main thread, the location a test set with
 * setTestLocation, or an error location (ERROR_CODE_NO_LOCATION) when none is set. It reports at
 * once, then every option interval unless the option asks for one location; stopLocation() ends it.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private static volatile AMapLocation testLocation;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(currentLocation());
            }
        }
    };
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) throws Exception {
        // Only a null context fails here; the AMap SDK also throws until the app has passed it the
        // user's privacy consent.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
    }

    /** For tests: the location every later report gives; null makes reports fail again. */
    public static void setTestLocation(AMapLocation location) {
        testLocation = location;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    private static AMapLocation currentLocation() {
        AMapLocation location = testLocation;
        if (location == null) {
            location = new AMapLocation("lbs");
            location.setErrorCode(AMapLocation.ERROR_CODE_NO_LOCATION);
            location.setErrorInfo("no location available");
        }
        return location;
    }
}
