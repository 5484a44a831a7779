/*
 * Declares the listener through which status, settings, security, battery, Wi-Fi and OTA results
 * reach an implementer. Every method has an empty default body, so an implementer overrides only
 * the events it needs and ignores the rest. Some callbacks carry a flag, a nullable source
 * address, a mutable string-keyed map or a list of models. Several take no argument at all and act
 * as plain signals that an event occurred.
 */
package com.privivia.bxble.interfaces

import com.privivia.bxble.WifiModel
import com.privivia.bxble.models.InitialProduct
import com.privivia.bxble.models.Response

interface StatusInterface{

    fun onFirmware(firmware: Int) {}

    /**
     * The source address is nullable, so an implementer must handle null before using it.
     */
    fun onStatusResponse(source: Byte?) {}

    fun onSettingResponse(hashMap: MutableMap<String, Any>) {}

    fun onVersionResponse(s: String) {}

    fun onSecurityKeyReceived(status: Boolean) {}

    fun onSecurityKeyValidationInitialPackets(status: Boolean) {}

    fun onSecurityKeyValidation(status: Boolean) {}

    fun onGetSecurityEnabledByCommand(isSecurityEnabled: Boolean) {}

    fun onResponse(response: Response) {}

    fun onServiceStart() {}

    fun onConnectDevice() {}

    fun onResetFirmwareResponse() {}

    fun onChangeHeater() {}

    fun onLoadScreenResponse() {}

    fun onChangeSetting() {}

    fun onDisConnected() {}

    fun onDescriptorWrite() {}

    fun onProductListUpdated(productList: ArrayList<InitialProduct>) {}

    fun onChangeMasterSlave() {}

    /**
     * As with onStatusResponse, the source address here may be null.
     */
    fun onMainBattery(sourceAddress: Byte?) {}

    fun onChangeSourceSwitch() {}

    fun onBatterySummaryChange() {}

    fun onBatterySummarySource(hashMap: MutableMap<String, Any>) {}

    fun onBatterySummary(hashMap: MutableMap<String, Any>) {}

    fun onInitialBatteryMap(hashMap: MutableMap<String, Any>) {}

    fun onChangeSourceSwitchData(hashMap: MutableMap<String, Any>) {}

    fun onChangeChargeSwitchData(hashMap: MutableMap<String, Any>) {}

    fun onDcInstanceChange() {}

    fun onChangeDcChargeSwitch() {}

    fun onIndication() {}

    fun onNotificationWrite() {}

    fun onWifiScanResponse(list: ArrayList<WifiModel>) {}

    fun onDataResponse(hashMap:MutableMap<String, Any>) {}

    fun onOTAStatusResponse(update:Int, type: Int) {}

    fun onOTALinkResponse(status:Boolean) {}

    fun onNewPasswordSet(isPasswordSet: Boolean) {}

    fun onGenerateNewPassword(isPasswordGenerated: Boolean) {}

    fun onGPDChangeSetting(onSettingChange: Boolean) {}

    fun onLinkResponse(status: Boolean) {}

    fun checkForMasterSlave(master: Boolean) {}

    fun onSettingChange() {}

    fun onProductInfoResponse(status:Boolean){}

    fun onIncorrectWifiCredentials(errorCode: Int){}
}
