/*
 * A timer tick that asks the BLE manager for all data with argument 1, unless the launching intent
 * sets from_connect.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.os.Handler
import android.os.Looper

import java.util.TimerTask

class ScreenRefreshTask(private val screen: SmartShuntSettingScreen) : TimerTask() {

    /**
     * TimerTask runs on the timer's own thread, so the request is handed to the main looper.
     */
    override fun run() {
        // Post the data request on the main thread
        Handler(Looper.getMainLooper()).post {
            if (!screen.intent.getBooleanExtra("from_connect", false)) {
                screen.bleManager.getAllData(1)
            }
        }
    }
}

fun updateTimerTask(screen: SmartShuntSettingScreen): TimerTask = ScreenRefreshTask(screen)
