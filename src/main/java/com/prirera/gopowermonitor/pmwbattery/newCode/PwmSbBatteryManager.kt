/*
 * Drives a Bluetooth device through one shared BleManager instance. Callers obtain it with
 * getInstance, register StatusInterface listeners, then queue home-screen, unlock or settings
 * reads as Request objects tagged with a CommandEnums name. Replies arrive through onResponse.
 * There processResponse routes each reply by that tag, splits its text on semicolons and parses it
 * with PwmResponseParser into the two public maps, then notifies listeners. The settings map is
 * built across three replies, so SETTING1, SETTING2 and SETTING3 must be requested in that order.
 */
package com.prirera.gopowermonitor.pmwbattery.newCode

import android.content.Context

import com.privivia.bxble.BleManager
import com.privivia.bxble.interfaces.StatusInterface
import com.privivia.bxble.models.Request
import com.privivia.bxble.models.Response
import com.prirera.gopowermonitor.data.SolarControllerDataStorage
import com.prirera.gopowermonitor.pmwbattery.CommandEnums

import unnamed.getSettinsScreenS1Command
import unnamed.getSettinsScreenS2Command
import unnamed.getSettinsScreenS3Command
import unnamed.getUnlockCommandSequence
import unnamed.tryCatch

/**
 * Registers itself as BleManager's response listener, so BLE callbacks land here and are relayed
 * to the registered listeners.
 */
class PwmSbBatteryManager : BleManager(), StatusInterface {

    /**
     * Latest parsed home-screen values, replaced whole on each STATUS1 reply whose element count
     * is accepted and left unchanged otherwise.
     */
    val dataHashMap = mutableMapOf<String, Any>()
    /**
     * Settings values gathered across the SETTING1 to SETTING3 replies; only a well-formed
     * SETTING1 reply clears it.
     */
    val settingsDataHashMap = mutableMapOf<String, Any>()

    /**
     * A plain list, so a listener added twice gets every callback twice, and removeListener drops
     * one occurrence.
     */
    private var responseListeners = ArrayList<StatusInterface>()
    companion object {
        private var manager: PwmSbBatteryManager? = null

        // Returns the cached instance when there is one; otherwise creates it, starts the BLE
        // service and registers the receiver before returning it, so the context matters only on
        // that first call.
        fun getInstance(appContext: Context): PwmSbBatteryManager {
            if (manager != null) {
                return manager!!
            }

            manager = PwmSbBatteryManager()
            manager?.startBleService(appContext)
            manager?.registerReceiver(appContext)
            return manager!!
        }
    }

    init {
        responseListener = this
    }

    /**
     * Undoes what getInstance set up and clears the cached instance, so the next getInstance
     * builds and starts a fresh manager; the whole sequence runs inside tryCatch.
     */
    fun destroy(appContext: Context){
        tryCatch {
            this.responseListeners.clear()
            disconnectDevice()
            unregisterReceiver(appContext)
            stopBleService(appContext)
            manager = null
        }

    }

    fun setListener(listener: StatusInterface) {
        this.responseListeners.add(listener)
    }

    fun removeListener(listener: StatusInterface) {
        this.responseListeners.remove(listener)
    }

    fun getHomeScreenData() {
        val requestData = Request(
            " ".toByteArray(),
            9,
            CommandEnums.STATUS1.name,
            "0000fff0-0000-1000-8000-00805f9b34fb",
            "0000fff2-0000-1000-8000-00805f9b34fb",
            true
        )
        sendReadDataRequest(requestData)
    }

    fun unlockDevice() {
        sendSettingScreenCommand(
            getUnlockCommandSequence(),
            CommandEnums.UNLOCK,
            1
        )
    }

    /**
     * SETTING1 must go first because its reply clears settingsDataHashMap, and the SETTING3 reply
     * hands the map to listeners.
     */
    fun getSettingScreenData() {
        sendSettingScreenCommand(
            getSettinsScreenS1Command(),
            CommandEnums.SETTING1,
            3
        )
        sendSettingScreenCommand(
            getSettinsScreenS2Command(),
            CommandEnums.SETTING2,
            3
        )
        sendSettingScreenCommand(
            getSettinsScreenS3Command(),
            CommandEnums.SETTING3,
            3
        )
    }

    /**
     * For three commands with response 3, the requests carry counts 1, 1 and 3 and flags false,
     * false and true, so only the final command gets the true flag; an empty sequence sends
     * nothing.
     */
    fun sendSettingScreenCommand(
        keySequence: ArrayList<String>,
        commandEnums: CommandEnums,
        response: Int
    ) {

        // Only the last command of the sequence expects the given response count
        for ((index, command) in keySequence.withIndex()) {
            val times: Int = if (index == keySequence.size - 1) {
                response
            } else {
                1
            }
            sendReadDataRequest(
                Request(
                    command.toByteArray(),
                    times,
                    commandEnums.name,
                    "0000fff0-0000-1000-8000-00805f9b34fb",
                    "0000fff2-0000-1000-8000-00805f9b34fb",
                    index == keySequence.size-1
                )
            )
        }
    }

    /**
     * Each StatusInterface callback here is forwarded to every registered listener in the order
     * they were added.
     */
    override fun onServiceStart() {
        for (listener in responseListeners) {
            listener.onServiceStart()
        }
    }

    override fun onConnectDevice() {
        for (listener in responseListeners) {
            listener.onConnectDevice()
        }
    }

    override fun onDescriptorWrite() {
        for (listener in responseListeners) {
            listener.onDescriptorWrite()
        }
    }

    override fun onDisConnected() {
        for (listener in responseListeners) {
            listener.onDisConnected()
        }
    }

    override fun onResponse(response: Response) {
        processResponse(response)
    }

    /**
     * Drops partial replies by routing only a response with isLastByte set; types with no branch,
     * such as UNLOCK, are ignored.
     */
    fun processResponse(response: Response) {
        if(response.isLastByte == false){
            return
        }

        if (response.type == CommandEnums.STATUS1.name) {

            val responseValue = String(response.response)
            val elements = responseValue.split(";")
            if (elements.size == SolarControllerDataStorage.d1ElementCount2
                ||  elements.size == SolarControllerDataStorage.d1ElementCount1
                ||  elements.size == SolarControllerDataStorage.d1ElementCount3) {
                dataHashMap.clear()
                dataHashMap.putAll(PwmResponseParser.homeScreenParsing(responseValue))
            }
            // Runs even when the element count matches none of the three accepted sizes, and
            // listeners then receive the previous data unchanged.
            for (listener in responseListeners) {
                listener.onDataResponse(dataHashMap)
            }
        } else if (response.type == CommandEnums.SETTING1.name) {

            val responseValue = String(response.response)
            val elements = responseValue.split(";")
            if (elements.size == SolarControllerDataStorage.STElementCount) {
                settingsDataHashMap.clear()
                settingsDataHashMap.putAll(PwmResponseParser.settingScreenS1Parsing(responseValue))
            }else{
                // A malformed SETTING1 reply hands over the current map at once without clearing
                // it, and the SETTING3 reply delivers it again.
                sendSettingResponse()
            }
        } else if (response.type == CommandEnums.SETTING2.name) {

            val responseValue = String(response.response)
            val elements = responseValue.split(";")
            if (elements.size == SolarControllerDataStorage.STElementCount) {
                settingsDataHashMap.putAll(PwmResponseParser.settingScreenS2Parsing(responseValue))
            }else{
                sendSettingResponse()
            }
        } else if (response.type == CommandEnums.SETTING3.name) {

            val responseValue = String(response.response)
            val elements = responseValue.split(";")
            if (elements.size == SolarControllerDataStorage.STElementCount) {
                settingsDataHashMap.putAll(PwmResponseParser.settingScreenS3Parsing(responseValue))
            }
            // Runs whether or not the reply parsed, so listeners always hear back once the third
            // settings read completes.
            sendSettingResponse()
        }else if (response.type == CommandEnums.CHANGE_SETTING.name) {

            for (listener in responseListeners){
                listener.onChangeSetting()
            }
        }
    }

    fun sendSettingResponse(){
        for (listener in responseListeners) {
            listener.onSettingResponse(settingsDataHashMap)
        }
    }

}
