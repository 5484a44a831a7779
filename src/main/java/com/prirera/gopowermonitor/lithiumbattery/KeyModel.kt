/*
 * Gson model that pairs a record's "deviceAddress", held as deviceName, with its key.
 */
package com.prirera.gopowermonitor.lithiumbattery

import com.google.gson.annotations.SerializedName

data class KeyModel(
    @SerializedName("deviceAddress") val deviceName: String,
    @SerializedName("key") var key: String
)
