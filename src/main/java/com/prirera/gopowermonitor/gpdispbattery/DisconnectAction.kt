/*
 * Closes the shunt settings screen after a disconnect and sends the user back to device selection.
 */
package com.prirera.gopowermonitor.gpdispbattery

import com.prirera.gopowermonitor.device.DeviceSelectionActivity
import com.prirera.gopowermonitor.util.openNewActivity

class DisconnectAction(private val screen: SmartShuntSettingScreen) : () -> Unit {
    override fun invoke() {
        // Cancel the timer first so later scheduled refreshes stop before the BLE manager is
        // destroyed.
        screen.updateTimer.cancel()
        screen.bleManager.destroy(screen)
        screen.finish()
        screen.openNewActivity(DeviceSelectionActivity::class.java)
    }
}

fun onDisconnectedAction(screen: SmartShuntSettingScreen) = DisconnectAction(screen)()
