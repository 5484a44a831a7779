/*
 * Requests and checks the runtime permissions the app needs for Bluetooth scanning. The permission
 * list is fixed once, by OS version, when the object is first used. askBlePermission asks through
 * Dexter and reports to a PermissionCallback: granted or denied. If any permission is permanently
 * denied, it opens the app's settings screen instead and makes no callback. checkPermission only
 * reads the current grant state and shows no dialog, so it can be used to re-check later.
 */
package com.prirera.gopowermonitor

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

object BleUtils {
    /**
     * On Android 12 (S) and later, scanning and connecting need BLUETOOTH_SCAN and
     * BLUETOOTH_CONNECT as well as fine location; earlier versions need only fine location.
     */
    private val ANDROID_12_BLE_PERMISSIONS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        arrayListOf<String>(
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION
        )

    } else {
        arrayListOf<String>(
            Manifest.permission.ACCESS_FINE_LOCATION
        )

    }

    var connectionTypes = arrayOf("Usb", "Bluetooth")

    fun askBlePermission(activity: AppCompatActivity, permissionCallback: PermissionCallback) {
        Dexter.withContext(activity)
            .withPermissions(ANDROID_12_BLE_PERMISSIONS)
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    if (report.areAllPermissionsGranted()) {
                        permissionCallback.onPermissionGranted()
                    } else {

                        // This branch calls neither callback method, so the caller gets no result.
                        // The user must grant the permission in settings, and the caller must
                        // check again, for example with checkPermission.
                        if (report.isAnyPermissionPermanentlyDenied) {
                            // Permanently denied: send the user to the app's settings screen
                            val intent = Intent()
                            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            val uri = Uri.fromParts("package", activity.packageName, null)
                            intent.data = uri
                            activity.startActivity(intent)
                        }else{
                            permissionCallback.onPermissionDenied()
                        }
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: MutableList<PermissionRequest>?,
                    token: PermissionToken?
                ) {
                    // Continuing without showing a rationale lets the system permission dialog
                    // appear again.
                    token?.continuePermissionRequest()
                }

            }).check()
    }

    /**
     * Returns true only if every listed permission is granted, stopping at the first one that is
     * missing. activity must not be null despite its nullable type, or the !! throws.
     */
    fun checkPermission( activity: AppCompatActivity?): Boolean{
        var isAllgranted = true
        for (permission in ANDROID_12_BLE_PERMISSIONS) {
            val allPermission =
                ContextCompat.checkSelfPermission(activity!!, permission) == PackageManager.PERMISSION_GRANTED
            if (!allPermission) {
                isAllgranted = false
                break
            }
        }
        return isAllgranted
    }
}
