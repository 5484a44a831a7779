/*
 * Pauses and, if not already loading, waits five seconds before refetching settings.
 */
package com.prirera.gopowermonitor.ic300

import kotlinx.coroutines.delay

internal suspend fun IC3000SettingsActivity.handleSettingChanged() {
    isPaused = true
    // A null value fails this check, so no refetch happens until the flag has been set.
    if (isDataLoading.value == false) {
        isDataLoading.postValue(true)
        delay(5000)
        bleManager.getSettingsData();
    }
}
