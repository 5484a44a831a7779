/*
 * Tears down a device session: both BLE managers are destroyed against the settings activity, then
 * device selection opens.
 */
package com.prirera.gopowermonitor.ic300

import com.prirera.gopowermonitor.device.DeviceSelectionActivity
import com.prirera.gopowermonitor.gpdispbattery.SmartShuntBLEManager
import com.prirera.gopowermonitor.util.openNewActivity

internal class DeviceDisconnectionAction(private val activity: IC3000SettingsActivity) : () -> Unit {
    override fun invoke() {
        activity.bleManager.destroy(activity)
        SmartShuntBLEManager.getInstance(activity).destroy(activity)
        activity.openNewActivity(DeviceSelectionActivity::class.java)
    }
}
