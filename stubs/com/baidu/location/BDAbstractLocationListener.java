/* Stand-in for the Baidu location SDK (not served; needs native code): receives the locations a LocationClient reports. */
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);

    /** Diagnostic hints about a failed location; this stand-in never sends any. */
    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
