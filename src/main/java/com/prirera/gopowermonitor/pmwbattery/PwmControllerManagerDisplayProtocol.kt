/*
 * Declares connection callbacks for a display. onDataResponse does nothing by default, while the
 * timeout, failure, success and connected-check members must be implemented.
 */
package com.prirera.gopowermonitor.pmwbattery

interface PwmControllerManagerDisplayProtocol {
    fun onDataResponse(hashMap: Map<String, Any>) {}
    fun deviceConnectionTimeout()
    fun deviceConnectionFailure(message: String)
    fun deviceConnectionSuccess()
    fun isDeviceConnected(): Boolean
}
