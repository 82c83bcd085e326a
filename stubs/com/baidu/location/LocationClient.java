/*
 * Stand-in for the Baidu location SDK (not served; needs native code and a device): a client that,
 * once started, reports to its listeners on the main thread the location a test set with
 * setTestLocation, or a TypeServerError failure when none is set. start()/restart() and
 * requestLocation() each lead to one report (a report already pending is not doubled); stop()
 * cancels it. As in the SDK, the constructor fails until setAgreePrivacy(true) was called.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private static volatile boolean privacyAgreed;
    private static volatile BDLocation testLocation;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            pending = false;
            if (started) {
                BDLocation location = currentLocation();
                for (BDAbstractLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        }
    };
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private boolean pending;

    public static void setAgreePrivacy(boolean agree) {
        privacyAgreed = agree;
    }

    /** For tests: the location every later report gives; null makes reports fail again. */
    public static void setTestLocation(BDLocation location) {
        testLocation = location;
    }

    public LocationClient(Context context) throws Exception {
        if (!privacyAgreed) {
            throw new Exception("LocationClient.setAgreePrivacy(true) must be called first");
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            schedule();
        }
    }

    public void stop() {
        started = false;
        pending = false;
        handler.removeCallbacks(report);
    }

    public void restart() {
        stop();
        start();
    }

    /** 0 when a report is coming, 1 when the client is not started. */
    public int requestLocation() {
        // Only 0 or 1 come back here; the Baidu SDK has further codes for other failed requests.
        if (!started) {
            return 1;
        }
        schedule();
        return 0;
    }

    private void schedule() {
        if (!pending) {
            pending = true;
            handler.post(report);
        }
    }

    private BDLocation currentLocation() {
        BDLocation location = testLocation;
        if (location == null) {
            location = new BDLocation();
            location.setLocType(BDLocation.TypeServerError);
            location.setCoorType(option.getCoorType());
        }
        return location;
    }
}
