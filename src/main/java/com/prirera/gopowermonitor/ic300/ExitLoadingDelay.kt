/*
 * Clears the settings activity's loading flag four seconds after being called.
 */
package com.prirera.gopowermonitor.ic300

import kotlinx.coroutines.delay

internal suspend fun IC3000SettingsActivity.hideLoadingAfterDelay() {
    delay(4000)
    isDataLoading.postValue(false)
}
