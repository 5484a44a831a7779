/*
 * Gson wrapper that maps a JSON "records" array onto a list of KeyModel.
 */
package com.prirera.gopowermonitor.lithiumbattery

import com.google.gson.annotations.SerializedName

data class JsonKeyModel(@SerializedName("records") val dataList: ArrayList<KeyModel>)
