/*
 * Shows and edits a two-bank charge controller's settings over BLE, using the bleManager field of
 * the base class. onCreate starts a coroutine that asks the manager for settings every 10 seconds.
 * Each reply arrives on settingsLiveData, whose observer fills both bank columns through setData
 * and sets isDataLoading back to false. Tapping a value opens a list or numeric dialog. A
 * confirmed entry is packed into a seven-byte array, by setUpCommand or, for battery type, inside
 * showListDialog, and sent through one of the manager's config requests. The loading overlay stays
 * until the next non-empty reply, and leaving goes through exit, which waits until no poll reply
 * is pending.
 */
package com.prirera.gopowermonitor.mpptrvc

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope

import com.prirera.gopowerble.nnppt_sc.Utils.RcvBatteryType
import com.prirera.gopowerble.nnppt_sc.Utils.RcvSettingItemType
import com.prirera.gopowerble.nnppt_sc.Utils.RcvSystemVoltage
import com.prirera.gopowermonitor.R
import com.prirera.gopowermonitor.databinding.ActivityRcvSettingsBinding
import com.prirera.gopowermonitor.device.DeviceSelectionActivity
import com.prirera.gopowermonitor.gpdispbattery.DialogUtils
import com.prirera.gopowermonitor.gpdispbattery.GPDResponseParser
import com.prirera.gopowermonitor.gpdispbattery.SmartShuntBLEManager
import com.prirera.gopowermonitor.pmwbattery.beVisibleIfCustom
import com.prirera.gopowermonitor.pmwbattery.beGone
import com.prirera.gopowermonitor.util.openNewActivity
import com.prirera.gopowermonitor.util.FilterMinMax

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

import unnamed.tryCatch

/**
 * Settings screen for both banks. bleManager, isDataLoading and the loading overlay from the base
 * class are the state its observers, dialogs and polling coroutine share.
 */
@Suppress("DEPRECATION")
class MPPT30SettingsActivity : MPPTBaseActivity() {

    /**
     * Set as the first step of onCreate, before super.onCreate, so anything that runs during the
     * base class's onCreate can already reach it.
     */
    lateinit var viewBinding: ActivityRcvSettingsBinding
    /**
     * Fills every byte of an outgoing seven-byte array except the one or two slots carrying the
     * edited setting. As a signed Kotlin byte it is -1, with the bit pattern 0xFF.
     */
    private val defaultByte = 255.toByte()
    /**
     * True from the second poll onward until a settings reply is observed. exit reads it to decide
     * whether it can finish right away or must wait.
     */
    var isDataLoading = MutableLiveData(false)


    /**
     * Order matters here. The binding and manager are set before super.onCreate. The loading
     * overlay is shown before the observers are attached, so the first non-empty reply is what
     * dismisses it. Polling starts last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        viewBinding = ActivityRcvSettingsBinding.inflate(layoutInflater)
        // Replaces the base class's manager with the MPPT-specific instance before the base class
        // initialises.
        bleManager = MPPTBLEManager.getInstance(this)
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        setClickListeners()
        showLoading()
        setObservers()
        startPeriodicTask()
    }

    /**
     * The activity is registered as the manager's listener only while it is resumed. onPause
     * undoes this, so callbacks never reach a paused screen.
     */
    override fun onResume() {
        super.onResume()
        tryCatch {
            bleManager.apply { setListener(this@MPPT30SettingsActivity) }
        }
    }

    override fun onPause() {
        super.onPause()
        tryCatch {
            bleManager.removeListener(this)
        }
    }

    /**
     * settingsLiveData keeps its last value and hands it to new observers. Posting an empty list
     * makes the next settings screen skip it, because the observer ignores empty lists. That
     * screen then keeps showing loading until fresh data arrives, rather than showing this
     * session's values.
     */
    override fun onDestroy() {
        super.onDestroy()
        bleManager.settingsLiveData.postValue(ArrayList())
        removerObservers()
    }

    /**
     * The observers are removed first, so no late emission repaints the screen while the manager
     * is torn down. The dialog's action then opens DeviceSelectionActivity.
     */
    private fun deviceDisConnected() {
        removerObservers()
        clearManagerData()
        dismissLoading()
        DialogUtils.showDeviceDisconnectionDialog(this) {
            openNewActivity(DeviceSelectionActivity::class.java)
        }
    }

    /**
     * Empties the manager's cached address, instance, history and detail lists and its pending
     * commands before destroying it. The SmartShunt manager singleton is destroyed too, so both
     * BLE managers are released on a disconnect.
     */
    private fun clearManagerData() {
        bleManager.sourceAddressList.clear()
        bleManager.mpptSaDcModel.sourceAddressListByte.clear()
        bleManager.mpptSaDcModel.dcInstance1ListByte.clear()
        bleManager.mpptSaDcModel.dcInstance2ListByte.clear()
        bleManager.mpptMainModel.historyList.clear()
        bleManager.mpptMainModel.detailList.clear()
        bleManager.clearCommands()
        bleManager.destroy(this)
        SmartShuntBLEManager.getInstance(this).destroy(this)
    }

    /**
     * Every observer is bound to this activity's lifecycle, so none receives values after it is
     * destroyed. removerObservers also detaches all of them except deviceDisconnected.
     */
    private fun setObservers() {

        // Any emission, even an empty one, marks the pending poll as answered. Only a non-empty
        // list repaints the screen and hides the loading overlay.
        bleManager.settingsLiveData.observe(this) { data ->
            isDataLoading.postValue(false)
            if (data.isNotEmpty()) {
                setData(data)
                dismissLoading()
            }
        }
        bleManager.settingsChanged.observe(this) {}

        // setData posts the custom-battery flags, so the advanced-settings block of each bank is
        // shown or hidden one frame after the values are painted.
        bleManager.isCustomBatteryTypeBank1.observe(this) { showBank1CustomSetting ->
            viewBinding.lyAdvanceSettingsBank1.beVisibleIfCustom(showBank1CustomSetting)
        }

        bleManager.isCustomBatteryTypeBank2.observe(this) { showBank2CustomSetting ->
            viewBinding.lyAdvanceSettingsBank2.beVisibleIfCustom(showBank2CustomSetting)
        }

        // Only a true value triggers teardown. A false emission, including one delivered when the
        // observer is first attached, is ignored.
        bleManager.deviceDisconnected.observe(this) {
            if (it) {
                deviceDisConnected()
            }
        }
    }

    /**
     * Expects index 0 to describe bank 1 and index 1 to describe bank 2, so the list needs at
     * least two entries. Each field is shown using the manager's preformatted string.
     */
    private fun setData(settingsData: ArrayList<ControllerDetail>) {

        val bank1Controller = settingsData[0]
        // The battery-type string decides the bank's advanced-settings visibility. The comparison
        // is exact and case-sensitive, so only "CUSTOM" shows the block.
        bleManager.isCustomBatteryTypeBank1.postValue(settingsData[0].batteryType == "CUSTOM")
        viewBinding.batteryType.text = settingsData[0].batteryType
        viewBinding.batteryRated.text = bank1Controller.batteryCapacityAsString
        viewBinding.systemVoltage.text = bank1Controller.bank1VoltageAsString
        viewBinding.chargingCurrentLimitTv.text = bank1Controller.chargingCurrentLimitAsString

        viewBinding.batteryOverVoltageCutOffTv.text =
            bank1Controller.highVoltageDisconnectedAsString
        viewBinding.overDischargeDelaytimeTv.text = bank1Controller.dischargeDelayTimeAsString
        viewBinding.batteryChargingVoltageLimitTv.text = bank1Controller.limitVoltageAsString
        viewBinding.equalizeVoltageTv.text = bank1Controller.equalizeVoltageAsString
        viewBinding.equalizeDuration.text = bank1Controller.equalizeTimeAsString
        viewBinding.equalizeIntervalTv.text = bank1Controller.equalizeIntervalAsString

        viewBinding.boostVoltageTv.text = bank1Controller.bulkAbsorptionVoltageAsString
        viewBinding.boostRecoveryVoltage.text = bank1Controller.dischargeReturnAsString
        viewBinding.boostChargeDurationTv.text = bank1Controller.absorptionDurationAsString
        viewBinding.floatVoltage.text = bank1Controller.floatVoltageAsString
        viewBinding.overDischargeVoltageTv.text = bank1Controller.overDischargeReturnAsString
        viewBinding.temperatureCompensationFactorTv.text = bank1Controller.tempFactorAsString


        viewBinding.bank1DischargeLimitVoltage.text = bank1Controller.limitVoltageAsString
        viewBinding.bank1UnderLimitVoltageWarning.text = bank1Controller.underVoltageWarningAsString


        viewBinding.hardwareVersionTv.text = "1"


        // A firmware version equal to a single space hides the whole firmware row. Any other
        // string, including an empty one, is displayed.
        if (bleManager.firmwareVersion == " ") {
            viewBinding.fwLayout.beGone()
        } else {
            viewBinding.firmwareVersionTv.text = bleManager.firmwareVersion
        }

        setAppVersion()

        val bank2Controller = settingsData[1]
        bleManager.isCustomBatteryTypeBank2.postValue(settingsData[1].batteryType == "CUSTOM")
        viewBinding.battery2Type.text = settingsData[1].batteryType
        viewBinding.battery2Rated.text = bank2Controller.batteryCapacityAsString
        viewBinding.system2Voltage.text = bank2Controller.bank1VoltageAsString

        // On devices flagged isMPPT30SC or isMPPT40SC, the bank 2 charging-current-limit row is
        // hidden. Its value is then never written to the view.
        if (!bleManager.isMPPT30SC && !bleManager.isMPPT40SC) {
            viewBinding.charging2CurrentLimitTv.text = bank2Controller.chargingCurrentLimitAsString

        } else {
            viewBinding.bank2CclLl.beGone()
        }
        viewBinding.battery2OverVoltageCutOffTv.text =
            bank2Controller.highVoltageDisconnectedAsString
        viewBinding.over2DischargeDelaytimeTv.text = bank2Controller.dischargeDelayTimeAsString
        viewBinding.battery2ChargingVoltageLimitTv.text = bank2Controller.limitVoltageAsString
        viewBinding.equalize2VoltageTv.text = bank2Controller.equalizeVoltageAsString
        viewBinding.equalize2Duration.text = bank2Controller.equalizeTimeAsString
        viewBinding.equalize2IntervalTv.text = bank2Controller.equalizeIntervalAsString

        viewBinding.boost2VoltageTv.text = bank2Controller.bulkAbsorptionVoltageAsString
        viewBinding.boost2RecoveryVoltage.text = bank2Controller.dischargeReturnAsString
        viewBinding.boost2ChargeDurationTv.text = bank2Controller.absorptionDurationAsString
        viewBinding.float2Voltage.text = settingsData[1].floatVoltageAsString
        viewBinding.over2DischargeVoltageTv.text = bank2Controller.overDischargeReturnAsString
        viewBinding.temperature2CompensationFactorTv.text = bank2Controller.tempFactorAsString
        viewBinding.bank2DischargeLimitVoltage.text = bank2Controller.limitVoltageAsString
        viewBinding.bank2UnderLimitVoltageWarning.text = bank2Controller.underVoltageWarningAsString
    }

    /**
     * Also called from deviceDisConnected, so removing an observer twice must be harmless, as it
     * is for LiveData. deviceDisconnected keeps its observer until the lifecycle ends.
     */
    private fun removerObservers() {
        bleManager.settingsChanged.removeObservers(this)
        bleManager.settingsLiveData.removeObservers(this)
        bleManager.isCustomBatteryTypeBank1.removeObservers(this)
        bleManager.isCustomBatteryTypeBank2.removeObservers(this)
    }

    /**
     * Encodes one edited value into a seven-byte array and sends it for bank 1 or bank 2 (isBat2).
     * Voltages become value×20 truncated to an int, e.g. 13.5 → 270, and the first two bytes of
     * GPDResponseParser.intToByteArray go into the field's slots. Counts and times go in whole or
     * as one byte. All other slots hold defaultByte.
     */
    private fun setUpCommand(inputType: RcvSettingItemType.Types, value: String, isBat2: Boolean) {
        // Pending commands are dropped first, so only this edit's requests are queued.
        bleManager.clearCommands()
        // The loop body runs numOfPacket times, so each confirmed edit sends its request twice.
        val numOfPacket = 2

        for (i in 1..numOfPacket) {
            when (inputType) {
                RcvSettingItemType.Types.batteryType -> {
                    //handled in showListDialog
                }

                // Config 1, slots 3–4: the rated capacity is sent as an integer with no scaling.
                RcvSettingItemType.Types.batteryRatedAh -> {
                    val valueByte: ByteArray = GPDResponseParser.intToByteArray(value.toInt())
                    val ratedCapacity = byteArrayOf(
                        defaultByte, defaultByte, defaultByte,valueByte[0], valueByte[1], defaultByte,defaultByte
                    )
                    bleManager.sendSCConfig1Request(ratedCapacity, isBat2)
                }

                RcvSettingItemType.Types.systemVoltage -> {
                }

                // Config 1, slot 6. toByte keeps only the low 8 bits, so 100 goes as 100, while
                // 200 becomes -56 with the same 0xC8 bit pattern.
                RcvSettingItemType.Types.chargingCurrentLimit -> {
                    val cclByte = value.toInt().toByte()
                    val chargeLimitCurrent =
                        byteArrayOf(defaultByte, defaultByte, defaultByte, defaultByte, defaultByte, defaultByte, cclByte)
                    bleManager.sendSCConfig1Request(chargeLimitCurrent, isBat2)
                }

                // Config 3, slots 2–3, scaled by 20.
                RcvSettingItemType.Types.batteryOverVoltageCutOff -> {
                    val valueInt: Int = (value.toDouble() * 20.0).toInt()
                    val valueByte = GPDResponseParser.intToByteArray(valueInt)

                    val batteryOverVoltageCutOff = byteArrayOf(
                        defaultByte, defaultByte, valueByte[0], valueByte[1],defaultByte, defaultByte, defaultByte,
                    )

                    bleManager.sendSCConfig3Request(batteryOverVoltageCutOff, isBat2)
                }

                // Config 4, slot 4, a single unscaled byte.
                RcvSettingItemType.Types.dischargeDelayTime -> {
                    val dischargeDelayTime = byteArrayOf(defaultByte, defaultByte, defaultByte,defaultByte,value.toInt().toByte(), defaultByte,defaultByte
                    )

                    bleManager.sendSCConfig4Request(dischargeDelayTime, isBat2)
                }

                // Config 3, slots 4–5, scaled by 20. dischargeLimitVoltage uses the same request
                // and slots.
                RcvSettingItemType.Types.batteryChargingVoltageLimit -> {
                    val valueInt: Int = (value.toDouble() * 20.0).toInt()
                    val integerToByteArrays = GPDResponseParser.intToByteArray(valueInt)
                    val batteryChargingVoltage = byteArrayOf(
                        defaultByte, defaultByte, defaultByte, defaultByte, integerToByteArrays[0], integerToByteArrays[1], defaultByte,
                    )

                    bleManager.sendSCConfig3Request(batteryChargingVoltage, isBat2)
                }

                // Equalization request, slots 0–1, scaled by 20. Duration and interval use slots
                // 2–3 and slot 4 of the same request.
                RcvSettingItemType.Types.equalizeVoltage -> {
                    val valueInt: Int = (value.toDouble() * 20.0).toInt()
                    val valueByte = GPDResponseParser.intToByteArray(valueInt)
                    val equalizeVoltage = byteArrayOf(
                        valueByte[0], valueByte[1], defaultByte, defaultByte, defaultByte, defaultByte, defaultByte
                    )
                    bleManager.sendSolarEqualizationRequest(equalizeVoltage, isBat2)
                }

                // Equalization request, slots 2–3: the integer duration with no scaling.
                RcvSettingItemType.Types.equalizeDuration -> {

                    val valueByte: ByteArray = GPDResponseParser.intToByteArray(value.toInt())
                    val equalizeDuration = byteArrayOf(
                        defaultByte, defaultByte, valueByte[0], valueByte[1], defaultByte,defaultByte,defaultByte
                    )
                    bleManager.sendSolarEqualizationRequest(equalizeDuration, isBat2)
                }

                // Equalization request, slot 4, a single unscaled byte.
                RcvSettingItemType.Types.equalizeInterval -> {
                    val equalizeInterval = byteArrayOf(
                        defaultByte, defaultByte, defaultByte, defaultByte, value.toInt().toByte(),defaultByte,defaultByte
                    )
                    bleManager.sendSolarEqualizationRequest(equalizeInterval, isBat2)
                }

                // Config 2, slots 0–1, scaled by 20. Float voltage uses slots 2–3 and boost
                // recovery uses slots 4–5 of the same request.
                RcvSettingItemType.Types.boostVoltage -> {
                    val valueInt: Int = (value.toDouble() * 20.0).toInt()
                    val valueByte = GPDResponseParser.intToByteArray(valueInt)

                    val boostVoltage = byteArrayOf(
                        valueByte[0], valueByte[1], defaultByte, defaultByte, defaultByte, defaultByte, defaultByte
                    )

                    bleManager.sendSCConfig2Request(boostVoltage, isBat2)
                }

                RcvSettingItemType.Types.boostRecoveryVoltage -> {
                    val valueInt: Int = (value.toDouble() * 20.0).toInt()
                    val valueByte = GPDResponseParser.intToByteArray(valueInt)

                    val boostRecoveryVoltage = byteArrayOf(
                        defaultByte, defaultByte, defaultByte, defaultByte, valueByte[0], valueByte[1], defaultByte
                    )

                    bleManager.sendSCConfig2Request(boostRecoveryVoltage, isBat2)
                }

                RcvSettingItemType.Types.floatVoltage -> {
                    val valueInt: Int = (value.toDouble() * 20.0).toInt()
                    val valueByte = GPDResponseParser.intToByteArray(valueInt)

                    val floatVoltage = byteArrayOf(
                        defaultByte, defaultByte, valueByte[0], valueByte[1],defaultByte, defaultByte, defaultByte,
                    )

                    bleManager.sendSCConfig2Request(floatVoltage, isBat2)
                }

                // Config 4, slot 5, a single unscaled byte.
                RcvSettingItemType.Types.boostChargeDuration -> {

                    val boostChargeDuration = byteArrayOf(
                        defaultByte, defaultByte, defaultByte, defaultByte, defaultByte, value.toInt().toByte(), defaultByte
                    )

                    bleManager.sendSCConfig4Request(boostChargeDuration, isBat2)
                }

                // Config 4, slots 2–3, scaled by 20.
                RcvSettingItemType.Types.overDischargeVoltage -> {
                    val valueInt: Int = (value.toDouble() * 20.0).toInt()
                    val valueByte = GPDResponseParser.intToByteArray(valueInt)

                    val overDischargeVoltage = byteArrayOf(
                        defaultByte,defaultByte,  valueByte[0], valueByte[1], defaultByte, defaultByte, defaultByte
                    )

                    bleManager.sendSCConfig4Request(overDischargeVoltage, isBat2)
                }

                // Config 4, slot 6, a single byte taken from the integer input.
                RcvSettingItemType.Types.temperatureCompensationFactor -> {
                    val temperatureCompensationFactor = byteArrayOf(
                        defaultByte, defaultByte, defaultByte, defaultByte,defaultByte,  defaultByte, value.toInt().toByte(),
                    )

                    bleManager.sendSCConfig4Request(temperatureCompensationFactor, isBat2)
                }

                // Config 3, slots 4–5, scaled by 20, the same slots that
                // batteryChargingVoltageLimit writes.
                RcvSettingItemType.Types.dischargeLimitVoltage -> {
                    val valueInt: Int = (value.toDouble() * 20.0).toInt()
                    val valueByte = GPDResponseParser.intToByteArray(valueInt)

                    val dischargeLimitVoltage = byteArrayOf(
                        defaultByte, defaultByte, defaultByte, defaultByte, valueByte[0], valueByte[1], defaultByte,
                    )

                    bleManager.sendSCConfig3Request(dischargeLimitVoltage, isBat2)
                }

                // Config 3, slots 0–1, scaled by 20.
                RcvSettingItemType.Types.underVoltageWarning -> {
                    val valueInt: Int = (value.toDouble() * 20.0).toInt()
                    val valueByte = GPDResponseParser.intToByteArray(valueInt)

                    val underVoltageWarning = byteArrayOf(
                        valueByte[0], valueByte[1], defaultByte, defaultByte, defaultByte, defaultByte, defaultByte
                    )

                    bleManager.sendSCConfig3Request(underVoltageWarning, isBat2)
                }

                else -> {
                }
            }
        }
    }

    /**
     * Shows this app's own versionName. If the package lookup fails, only the stack trace is
     * printed and the text view keeps its previous text.
     */
    private fun setAppVersion() {
        try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            viewBinding.appVersionTv.text = pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * The logo and the system back action both go through exit, so leaving always waits for a
     * pending poll. Bank 1 views pass isBat2 = false and bank 2 views pass true, with the same
     * setting types.
     */
    private fun setClickListeners() {
        viewBinding.appLogo.setOnClickListener { exit() }

        // Registered as enabled and bound to this activity, so it replaces the default back
        // behaviour for as long as the activity exists.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    exit()
                }
            }
        )

        viewBinding.batteryType.setOnClickListener {
            showListDialog(RcvSettingItemType.Types.batteryType, false)
        }

        viewBinding.batteryRated.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.batteryRatedAh, false)
        }

        viewBinding.systemVoltage.setOnClickListener {
            showListDialog(RcvSettingItemType.Types.systemVoltage, false)
        }

        viewBinding.chargingCurrentLimitTv.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.chargingCurrentLimit, false)
        }

        viewBinding.batteryOverVoltageCutOffTv.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.batteryOverVoltageCutOff, false)
        }

        viewBinding.overDischargeDelaytimeTv.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.dischargeDelayTime, false)
        }

        viewBinding.batteryChargingVoltageLimitTv.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.batteryChargingVoltageLimit, false)
        }

        viewBinding.equalizeVoltageTv.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.equalizeVoltage, false)
        }

        viewBinding.equalizeDuration.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.equalizeDuration, false)
        }

        viewBinding.equalizeIntervalTv.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.equalizeInterval, false)
        }

        viewBinding.boostVoltageTv.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.boostVoltage, false)
        }

        viewBinding.boostRecoveryVoltage.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.boostRecoveryVoltage, false)
        }

        viewBinding.boostChargeDurationTv.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.boostChargeDuration, false)

        }

        viewBinding.floatVoltage.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.floatVoltage, false)
        }

        viewBinding.overDischargeVoltageTv.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.overDischargeVoltage, false)
        }

        viewBinding.temperatureCompensationFactorTv.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.temperatureCompensationFactor, false)
        }

        viewBinding.bank1DischargeLimitVoltage.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.dischargeLimitVoltage, false)
        }

        viewBinding.bank1UnderLimitVoltageWarning.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.underVoltageWarning, false)
        }

        viewBinding.battery2Type.setOnClickListener {
            showListDialog(RcvSettingItemType.Types.batteryType, true)
        }

        viewBinding.battery2Rated.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.batteryRatedAh, true)
        }

        viewBinding.system2Voltage.setOnClickListener {
            showListDialog(RcvSettingItemType.Types.systemVoltage, true)
        }

        viewBinding.charging2CurrentLimitTv.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.chargingCurrentLimit, true)
        }

        viewBinding.battery2OverVoltageCutOffTv.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.batteryOverVoltageCutOff, true)
        }

        viewBinding.over2DischargeDelaytimeTv.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.dischargeDelayTime, true)
        }

        viewBinding.battery2ChargingVoltageLimitTv.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.batteryChargingVoltageLimit, true)
        }

        viewBinding.equalize2VoltageTv.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.equalizeVoltage, true)
        }

        viewBinding.equalize2Duration.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.equalizeDuration, true)
        }

        viewBinding.equalize2IntervalTv.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.equalizeInterval, true)
        }

        viewBinding.boost2VoltageTv.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.boostVoltage, true)
        }

        viewBinding.boost2RecoveryVoltage.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.boostRecoveryVoltage, true)
        }

        viewBinding.boost2ChargeDurationTv.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.boostChargeDuration, true)
        }

        viewBinding.float2Voltage.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.floatVoltage, true)
        }

        viewBinding.over2DischargeVoltageTv.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.overDischargeVoltage, true)
        }

        viewBinding.temperature2CompensationFactorTv.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.temperatureCompensationFactor, true)
        }

        viewBinding.bank2DischargeLimitVoltage.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.dischargeLimitVoltage, true)
        }

        viewBinding.bank2UnderLimitVoltageWarning.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.underVoltageWarning, true)
        }

        viewBinding.resetBv.setOnClickListener {
        }

        // Opens the support page in whatever app handles ACTION_VIEW for a web address.
        viewBinding.needSupportTv.setOnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/support/"))
            startActivity(browserIntent)
        }

    }

    /**
     * Only batteryType and systemVoltage get a list. Any other type returns before a dialog is
     * built. The list index chosen is the value encoded, not the label.
     */
    private fun showListDialog(inputType: RcvSettingItemType.Types, isBat2: Boolean) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(RcvSettingItemType.getValue(inputType))

        val typeList: Array<String>
        when (inputType) {
            RcvSettingItemType.Types.batteryType -> {
                typeList = RcvBatteryType.getTypeList()
            }

            RcvSettingItemType.Types.systemVoltage -> {
                typeList = RcvSystemVoltage.getTypeList()
            }

            else -> return
        }

        builder.setItems(typeList) { _, which ->

            when (inputType) {
                RcvSettingItemType.Types.batteryType -> {
                    // The battery-type byte is the list index shifted left four bits, e.g. index 2
                    // → 0x20 = 32. On SC-flagged devices, index 4 sends the fixed byte -33
                    // instead. The byte goes into slot 2 of config 1.
                    val t = if (bleManager.isMPPT30SC || bleManager.isMPPT40SC) {
                        if (which == 4) {
                            (-33).toByte()
                        } else {
                            (which shl 4).toByte()
                        }
                    } else {
                        (which shl 4).toByte()
                    }
                    val setBatteryType = byteArrayOf(
                        defaultByte, defaultByte, t, defaultByte, defaultByte, defaultByte, defaultByte
                    )
                    bleManager.sendSCConfig1Request(setBatteryType, isBat2)

                    // The overlay stays until the next non-empty settings reply, which then shows
                    // the type the device reports.
                    showLoading()
                }

                RcvSettingItemType.Types.systemVoltage -> {

                }

                else -> {
                    //do nothing
                }
            }
        }

        val dialog = builder.create()
        dialog.show()
    }

    /**
     * The range comes from RcvSettingItemType.getSettingRange. Its second argument is true for
     * every device not flagged isMPPT10. The range drives the prompt, the input filter, the hint
     * and the final check.
     */
    private fun showInputDialog(inputType: RcvSettingItemType.Types, isBat2: Boolean) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(RcvSettingItemType.getValue(inputType))
        val typeRange = RcvSettingItemType.getSettingRange(inputType, !bleManager.isMPPT10)

        builder.setMessage(typeRange?.let { "${getString(R.string.enter_the_value_in)} [${typeRange[0]}...${typeRange[1]}]" } ?: getString(R.string.enter_the_value))
        // Back and outside taps cannot close the dialog, so its only button is the only way out.
        builder.setCancelable(false)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_fragment_setting_entry, null)
        builder.setView(dialogView)


        val deviceNameEditText = dialogView.findViewById<EditText>(R.id.deviceNameEditText)

        // Voltage settings accept decimals. All other settings get a plain number keyboard, which
        // keeps their text valid for the toInt calls in setUpCommand. In both cases FilterMinMax
        // is built from the range bounds.
        if (typeRange != null && RcvSettingItemType.isVoltage(inputType) == true) {
            deviceNameEditText.filters = arrayOf<InputFilter>(FilterMinMax(typeRange[0].toFloat(), typeRange[1].toFloat()))

            deviceNameEditText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        } else {
            deviceNameEditText.filters = arrayOf<InputFilter>(FilterMinMax(typeRange!![0].toFloat(), typeRange[1].toFloat()))
            deviceNameEditText.inputType = InputType.TYPE_CLASS_NUMBER
        }
        deviceNameEditText.hint = "${getString(R.string.enter_the_value_in)} [${typeRange!![0]}...${typeRange[1]}]"


        // A value passes only if it is non-empty and lies within the range, bounds included. For
        // example, with an upper bound of 16, "16" passes and "16.5" fails. A button set through
        // the builder closes the dialog either way, so after the toast the user must tap the field
        // again.
        builder.setPositiveButton(R.string.ok) { dialog, _ ->
            val result = deviceNameEditText.text.toString()
            val checkValidValue = !(result.isEmpty() || result.toFloat() < typeRange!![0] || result.toDouble() > typeRange[1])

            if (checkValidValue) {
                dialog.dismiss()
                showLoading()
                // The overlay is shown before the request is queued. The next non-empty settings
                // reply clears it.
                setUpCommand(inputType, result, isBat2)

            } else {
                Toast.makeText(this, getString(R.string.please_enter_valid_value), Toast.LENGTH_LONG).show()
            }
        }

        builder.show()
    }

    /**
     * Marks the result OK with a should_finish extra, then leaves through exit like any other way
     * out.
     */
    private fun finishWithResult(shouldFinish: Boolean) {
        val resultIntent = Intent()
        resultIntent.putExtra("should_finish", shouldFinish)
        setResult(Activity.RESULT_OK, resultIntent)
        exit()
    }

    /**
     * launchWhenResumed suspends the loop while the activity is not resumed and cancels it when
     * the lifecycle is destroyed. Polling therefore stops in the background and ends with the
     * screen.
     */
    private fun startPeriodicTask(){
        var count = 0
        lifecycleScope.launchWhenResumed {
            while (isActive) {
                // The first pass (count 0) skips this, because onCreate already showed the loading
                // overlay. From the second pass on, each request marks a reply as pending until
                // the settings observer posts false.
                if (count > 0) isDataLoading.postValue(true)
                Log.d("Mppt30 Setting Timer", "${count++}")
                bleManager.getSettings10Data()
                // Polls about every 10 seconds, counted from when the request call returns.
                delay(10000)
            }
        }
    }

    /**
     * Finishes only when no poll reply is pending. If one is pending, it shows a loading message
     * and waits for the settings observer to post false, and only then finishes. Each call
     * replaces the previous observer on isDataLoading.
     */
    private fun exit() {
        isDataLoading.removeObservers(this)
        // LiveData hands its current value to a new observer as soon as the activity is active. If
        // nothing is pending, this finishes at once. Otherwise it shows the message and finishes
        // on the next false.
        isDataLoading.observe(this) {
            if (!it) {
                dismissLoading()
                finish()
            } else {
                showLoading(getString(R.string.data_is_being_loaded))
            }
        }
    }
}
