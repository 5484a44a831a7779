/*
 * Declares callbacks for unlock, setting-change completion, data responses and setting responses.
 * Each has an empty default, so implementers override only the ones they need.
 */
package com.prirera.gopowermonitor.pmwbattery

interface PwmControllerManagerDisplayDataProtocol {
    fun onDeviceUnlock() {}
    fun onSettingChangeCompleted() {}
    fun onDataResponse(hashMap: Map<String, Any>) {}
    fun onSettingResponse(hashMap: Map<String, Any>){}
}
