/*
 * Each factory packs the updated value, the reply and the battery manager into a
 * ChargeSwitchRvcUpdate or SourceSwitchRvcUpdate, handed back as a no-argument function for the
 * caller to invoke.
 */
package com.prirera.gopowermonitor.lithiumbattery

import com.privivia.bxble.models.Response

/**
 * Tasks for the charge-switch and source-switch read-back replies.
 */
internal object SourceResponseTask {
    fun chargeSwitchDataTask(updatedValue: String, response: Response, manager: LithiumBatteryManager): () -> Unit = ChargeSwitchRvcUpdate(updatedValue, response, manager)

    fun sourceSwitchDataTask(updatedValue: String, response: Response, manager: LithiumBatteryManager): () -> Unit = SourceSwitchRvcUpdate(updatedValue, response, manager)
}
