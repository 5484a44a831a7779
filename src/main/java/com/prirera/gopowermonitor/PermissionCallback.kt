/*
 * Receives the outcome of BleUtils.askBlePermission.
 */
package com.prirera.gopowermonitor

interface PermissionCallback {
    fun onPermissionDenied()
    fun onPermissionGranted()
}
