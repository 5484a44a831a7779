/*
 * Callbacks through which a connection manager reports connection outcomes to a screen and asks
 * whether it is connected.
 */
package com.prirera.gopowermonitor.display;

public interface BatteryMonitorManagerDisplayProtocol
{
    // Connection state updates
    void deviceConnectionSuccess();
    void deviceConnectionFailure(String message);
    void deviceConnectionTimeout();
    boolean isDeviceConnected();
}
