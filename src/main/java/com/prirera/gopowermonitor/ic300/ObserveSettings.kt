/*
 * Wires the settings activity to the BLE manager's live data. When a reset is reported, loading is
 * dismissed and the activity finishes with a true result.
 */
package com.prirera.gopowermonitor.ic300

internal fun IC3000SettingsActivity.observeSettings() {
    bleManager.run {
        settingsLiveData.observe(this@observeSettings, dataObserver)
        isSettingChanged.observe(this@observeSettings, settingChangedObserver)
        deviceDisconnected.observe(this@observeSettings, deviceDisconnectionObserver)
        resetObserver.observe(this@observeSettings) {
            // A false value is ignored.
            if (!it) return@observe
            dismissLoading()
            finishWithResult(true)
        }
    }
}
