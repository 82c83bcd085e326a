/* Stand-in for the AMap location SDK (served, but needs native code and a device): receives the locations an AMapLocationClient reports. */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
