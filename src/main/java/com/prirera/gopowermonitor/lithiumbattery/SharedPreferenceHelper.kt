/*
 * Keeps a few app settings in the app-private "GoPower" SharedPreferences file: a first-time flag,
 * a key list string, a one-byte source address and a series flag. Getters read with a default.
 * Setters open a fresh editor and call apply(), which updates memory at once and writes to disk in
 * the background.
 */
package com.prirera.gopowermonitor.lithiumbattery

import android.content.Context
import android.content.SharedPreferences

class SharedPreferenceHelper(context: Context) {
    private val APP_NAME = "GoPower"

    private val isFirstTime = "isFirstTimeAddingDevice"

    private val keysList = "keys"

    private val SOURCE_ADDRESS = "sa"

    private val isBatteriesInSeries = "series_or_parallel"

    private val preferences: SharedPreferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE)

    /**
     * Replaced on every setter call, so no pending edits carry over from one call to the next.
     */
    private var editor: SharedPreferences.Editor? = null

    /**
     * Stays true until setFirst(false) has been stored.
     */
    fun isFirst() = preferences.getBoolean(isFirstTime, true)
    fun setFirst(isFirst: Boolean) {
        editor = preferences.edit()
        editor?.let {
            it.putBoolean(isFirstTime, isFirst)
            it.apply()
        }
    }

    fun getKeyList(): String = preferences.getString(keysList, "") ?: ""
    fun setKeyList(keyList: String) {
        editor = preferences.edit()
        editor?.let {
            it.putString(keysList, keyList)
            it.apply()
        }
    }

    // Unset or unparsable values (e.g. "" or "null") yield null
    fun getSourceAddress(): Byte? = preferences.getString(SOURCE_ADDRESS, "")?.toByteOrNull()
    /**
     * Stores the byte as decimal text, e.g. -5 becomes "-5" and reads back as -5, while null is
     * written as "null".
     */
    fun setSourceAddress(sourceAddress: Byte?) {
        editor = preferences.edit()
        editor?.let {
            it.putString(SOURCE_ADDRESS, sourceAddress.toString())
            it.apply()
        }
    }

    /**
     * False when never set.
     */
    fun isSeries(): Boolean = preferences.getBoolean(isBatteriesInSeries, false)
    fun setSeries(isSeries: Boolean) {
        editor = preferences.edit()
        editor?.let {
            it.putBoolean(isBatteriesInSeries, isSeries)
            it.apply()
        }

    }
}
