package com.prirera.gopowermonitor.display;

/**
 * The Protocol used for display actions of the solar controller manager.
 *
 */
public interface SolarControllerManagerDisplayProtocol {

    /**
     * Method for a callback if the connection to the device timed out.
     */
    void deviceConnectionTimeout();


    /**
     * Method for a callback if the connection to the device was a success.
     */
    void deviceConnectionSuccess();

    /**
     * Method for a callback if the connection to the device failed.
     * @param errorMessage - The reason that the connection failed.
     *
     */
    void deviceConnectionFailure(String errorMessage);

    /**
     *
     * @return Whether the device is connected or not
     */
    boolean isDeviceConnected();

}
