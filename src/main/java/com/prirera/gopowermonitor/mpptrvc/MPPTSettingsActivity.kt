/*
 * Shows and edits an MPPT charge controller's settings over BLE through the shared MPPTBLEManager
 * singleton. A coroutine asks the controller for its settings every 10 seconds, guarded by the
 * isDataLoading flag, and the settingsLiveData observer clears that flag and fills the views from
 * the first ControllerDetail. Tapping a setting opens a choice list or a numeric dialog, and the
 * value is packed into a seven-byte payload and handed to one of the manager's config or
 * equalization requests. Back and the logo wait for any pending reply before finishing, and a
 * disconnect clears the shared manager state and leads to device selection.
 */
package com.prirera.gopowermonitor.mpptrvc

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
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
import com.prirera.gopowermonitor.databinding.ActivityRcvTenSettingsBinding
import com.prirera.gopowermonitor.device.DeviceSelectionActivity
import com.prirera.gopowermonitor.gpdispbattery.DialogUtils
import com.prirera.gopowermonitor.gpdispbattery.GPDResponseParser
import com.prirera.gopowermonitor.gpdispbattery.SmartShuntBLEManager
import com.prirera.gopowermonitor.pmwbattery.beGone
import com.prirera.gopowermonitor.pmwbattery.beVisibleIfCustom
import com.prirera.gopowermonitor.util.FilterMinMax
import com.prirera.gopowermonitor.util.openNewActivity

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class MPPTSettingsActivity : MPPTBaseActivity() {
    /**
     * Assigned first thing in onCreate, before setContentView and before any listener or observer
     * that reads it is registered.
     */
    lateinit var viewBinding: ActivityRcvTenSettingsBinding


    /**
     * Filler for every payload position a command does not set; as a signed Kotlin Byte, 0xFF is
     * -1.
     */
    private val defaultByte = 0xFF.toByte()
    /**
     * Pending-request flag shared by four paths: the polling loop sets it true after each request,
     * the settings observer and onResume set it false, and exit() waits for false. It starts
     * false, so the first poll runs at once.
     */
    var isDataLoading = MutableLiveData(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        viewBinding = ActivityRcvTenSettingsBinding.inflate(layoutInflater)
        // bleManager is assigned before super.onCreate, so it already holds the singleton while
        // the base class's onCreate runs. Loading is shown before the observers and poller start,
        // and only a non-empty settings list dismisses it.
        bleManager = MPPTBLEManager.getInstance(this)
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        setClickListeners()
        showLoading()
        setObservers()
        startPeriodicTask()
    }

    override fun onResume() {
        super.onResume()
        // Re-attached on every resume, paired with removeListener in onPause.
        bleManager.setListener(this)
        // A reply due while paused was not received, so the pending flag is cleared here.
        isDataLoading.value = false

    }

    override fun onPause() {
        super.onPause()
        bleManager.removeListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The LiveData lives on a singleton. Posting an empty list means the next observer of it
        // first receives an empty list, which the isNotEmpty check in setObservers skips, so this
        // screen's values are not shown again.
        bleManager.settingsLiveData.postValue(arrayListOf())
        removerObservers()
    }

    /**
     * Observers are removed first, so no settings update reaches this screen while the manager is
     * torn down. Loading is dismissed before the dialog opens, and the dialog's callback opens
     * DeviceSelectionActivity.
     */
    private fun deviceDisConnected() {
        removerObservers()
        clearManagerData()
        dismissLoading()
        DialogUtils.showDeviceDisconnectionDialog(this) {
            this@MPPTSettingsActivity.openNewActivity(DeviceSelectionActivity::class.java)
        }
    }

    /**
     * Empties the lists kept on the MPPT singleton and its mpptSaDcModel and mpptMainModel, and
     * drops queued commands. It then destroys both the MPPT and the SmartShunt manager singletons
     * for this context.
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

    private fun setObservers() {
        bleManager.settingsLiveData.observe(this) {
            // Every emission, even an empty list, clears the pending flag so the poller may send
            // its next request. Only a non-empty list reaches setData and closes the loading view.
            isDataLoading.postValue(false)
            if (it.isNotEmpty()) {
                setData(it)
                dismissLoading()
            }
        }

        bleManager.settingsChanged.observe(this) {
        }

        bleManager.isCustomBatteryTypeBank1.observe(this) {
            // Runs on each flag change; setData posts a new value after every settings update.
            viewBinding.lyAdvanceSettings.beVisibleIfCustom(it)
        }

        bleManager.deviceDisconnected.observe(this) {
            // Only true starts the teardown; false is ignored.
            if (it) {
                deviceDisConnected()
            }
        }
    }

    /**
     * Needs a non-empty list, which the observer checks, because only index 0 is read and any
     * further entries are ignored. Views take the ready-made string forms from ControllerDetail,
     * so no unit formatting happens here.
     */
    private fun setData(controllerDetails: ArrayList<ControllerDetail>) {
        controllerDetails.let {
            val it = controllerDetails[0]
            viewBinding.batteryType.text = controllerDetails[0].batteryType
            viewBinding.batteryRated.text = it.batteryCapacityAsString
            viewBinding.systemVoltage.text = it.bank1VoltageAsString
            viewBinding.chargingCurrentLimitTv.text = it.chargingCurrentLimitAsString
            viewBinding.batteryOverVoltageCutOffTv.text = it.highVoltageDisconnectedAsString
            viewBinding.overDischargeDelaytimeTv.text = it.dischargeDelayTimeAsString
            viewBinding.batteryChargingVoltageLimitTv.text = it.limitVoltageAsString
            viewBinding.equalizeVoltageTv.text = it.equalizeVoltageAsString
            viewBinding.equalizeDuration.text = it.equalizeTimeAsString
            viewBinding.equalizeIntervalTv.text = it.equalizeIntervalAsString
            viewBinding.boostVoltageTv.text = it.bulkAbsorptionVoltageAsString
            viewBinding.boostRecoveryVoltage.text = it.dischargeReturnAsString
            viewBinding.boostChargeDurationTv.text = it.absorptionDurationAsString
            viewBinding.floatVoltage.text = it.floatVoltageAsString
            viewBinding.overDischargeVoltageTv.text = it.overDischargeReturnAsString
            viewBinding.temperatureCompensationFactorTv.text = it.tempFactorAsString
            viewBinding.bank1DischargeLimitVoltage.text = it.limitVoltageAsString
            viewBinding.bank1UnderLimitVoltageWarning.text = it.underVoltageWarningAsString
            viewBinding.hardwareVersionTv.text = "1"
            // The firmware row is hidden when the manager's firmwareVersion equals a single space;
            // otherwise its text is shown.
            if (bleManager.firmwareVersion == " ")
                viewBinding.fwLayout.beGone() else
                viewBinding.firmwareVersionTv.text = bleManager.firmwareVersion
            setAppVersion()
        }
        // Exact, case-sensitive comparison: only "CUSTOM" makes the flag true, so "Custom" yields
        // false.
        bleManager.isCustomBatteryTypeBank1.postValue(controllerDetails[0].batteryType == "CUSTOM")

    }

    /**
     * Reads versionName of this app's own package. On NameNotFoundException the stack trace is
     * printed and the view keeps its previous text.
     */
    private fun setAppVersion() {
        try {
            val pInfo: PackageInfo = this.packageManager.getPackageInfo(packageName, 0)
            val version = pInfo.versionName
            viewBinding.appVersionTv.text = version

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Detaches the settingsChanged, settingsLiveData and isCustomBatteryTypeBank1 observers
     * registered for this activity.
     */
    private fun removerObservers() {
        bleManager.settingsChanged.removeObservers(this@MPPTSettingsActivity)
        bleManager.settingsLiveData.removeObservers(this)
        bleManager.isCustomBatteryTypeBank1.removeObservers(this)

    }

    /**
     * Back and the logo both go through exit() rather than finish(), so leaving waits for a
     * pending settings reply. Battery type and system voltage open a choice list, and every other
     * setting opens a numeric dialog keyed by its RcvSettingItemType.
     */
    private fun setClickListeners() {
        viewBinding.appLogo.setOnClickListener {
            exit()
        }

        // Registered with this activity as lifecycle owner and enabled from the start, so it takes
        // over back presses on this screen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                exit()
            }
        })

        viewBinding.batteryType.setOnClickListener {
            showListDialog(RcvSettingItemType.Types.batteryType)
        }
        viewBinding.batteryRated.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.batteryRatedAh)
        }
        viewBinding.systemVoltage.setOnClickListener {
            showListDialog(RcvSettingItemType.Types.systemVoltage)
        }
        viewBinding.chargingCurrentLimitTv.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.chargingCurrentLimit)
        }
        viewBinding.batteryOverVoltageCutOffTv.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.batteryOverVoltageCutOff)
        }
        viewBinding.overDischargeDelaytimeTv.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.dischargeDelayTime)
        }
        viewBinding.batteryChargingVoltageLimitTv.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.batteryChargingVoltageLimit)
        }
        viewBinding.equalizeVoltageTv.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.equalizeVoltage)
        }
        viewBinding.equalizeDuration.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.equalizeDuration)
        }
        viewBinding.equalizeIntervalTv.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.equalizeInterval)
        }
        viewBinding.boostVoltageTv.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.boostVoltage)
        }
        viewBinding.boostRecoveryVoltage.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.boostRecoveryVoltage)
        }
        viewBinding.boostChargeDurationTv.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.boostChargeDuration)
        }
        viewBinding.floatVoltage.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.floatVoltage)
        }
        viewBinding.overDischargeVoltageTv.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.overDischargeVoltage)
        }
        viewBinding.temperatureCompensationFactorTv.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.temperatureCompensationFactor)
        }
        viewBinding.bank1DischargeLimitVoltage.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.dischargeLimitVoltage)
        }
        viewBinding.bank1UnderLimitVoltageWarning.setOnClickListener {
            showInputDialog(RcvSettingItemType.Types.underVoltageWarning)
        }
        viewBinding.resetBv.setOnClickListener {
        }
        viewBinding.needSupportTv.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://support.example/support/")))
        }
    }

    private fun showListDialog(inputType: RcvSettingItemType.Types) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(RcvSettingItemType.getValue(inputType))
        // Only batteryType and systemVoltage have lists; for any other type the else branch
        // returns before a dialog is built.
        val list: Array<String> = when (inputType) {
            RcvSettingItemType.Types.systemVoltage -> RcvSystemVoltage.getTypeList()
            RcvSettingItemType.Types.batteryType -> RcvBatteryType.getTypeList()
            else -> return
        }
        builder.setItems(list) { _, which ->
            if (inputType == RcvSettingItemType.Types.batteryType) {
                // The chosen index goes into the upper four bits of byte 2 of the config-1
                // payload: which = 3 gives 0x30 (48), and which = 8 gives 0x80, which is -128 as a
                // signed Byte. Unlike setUpCommand, this is sent once.
                val input = byteArrayOf(
                    defaultByte,
                    defaultByte,
                    (which shl 4).toByte(),
                    defaultByte,
                    defaultByte,
                    defaultByte,
                    defaultByte
                )
                bleManager.sendSCConfig1Request(input)
                // Loading stays up until the next non-empty settings list reaches the observer.
                showLoading()
            }
        }
        val dialog = builder.create()
        dialog.show()
    }

    private fun showInputDialog(inputType: RcvSettingItemType.Types, isBat2: Boolean = false) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(RcvSettingItemType.getValue(inputType))
        // The range is looked up with !isMPPT10, so limits depend on the connected model. A null
        // range drops the limits from the message, hint, filter and OK check.
        val range = RcvSettingItemType.getSettingRange(inputType, !bleManager.isMPPT10)
        builder.setMessage(
            range?.let { "${getString(R.string.enter_the_value_in)} [${it[0]}...${it[1]}]" }
                ?: getString(R.string.enter_the_value))
        builder.setCancelable(false)
        val dialogView = LayoutInflater.from(this)
            .inflate(R.layout.dialog_fragment_setting_entry, null)
        builder.setView(dialogView)
        val editText = dialogView.findViewById<EditText>(R.id.deviceNameEditText)
        // Voltage settings accept decimals. All others accept digits only, with no sign or point,
        // so setUpCommand's toInt receives a whole number.
        if (range != null && RcvSettingItemType.isVoltage(inputType) == true) {
            // FilterMinMax receives the range bounds as floats.
            editText.filters = arrayOf(FilterMinMax(range[0].toFloat(), range[1].toFloat()))
            editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        } else {
            if (range != null) editText.filters = arrayOf(FilterMinMax(range[0].toFloat(), range[1].toFloat()))
            editText.inputType = InputType.TYPE_CLASS_NUMBER
        }
        editText.hint =
            range?.let { "${getString(R.string.enter_the_value_in)} [${it[0]}...${it[1]}]" }
                ?: getString(R.string.enter_the_value)
        builder.setPositiveButton(R.string.ok) { dialogInterface, which ->
            val value = editText.text.toString()
            // An empty field is refused before any parsing. Bounds are inclusive: with a range of
            // [9, 17], 17 passes and 17.5 brings the toast.
            if (value.isNotEmpty() && (range == null || (!(value.toFloat() < range[0]) && !(value.toDouble() > range[1])))) {
                dialogInterface.dismiss()
                // Loading is shown before sending, so it covers the wait until the device reports
                // the new settings.
                showLoading()
                setUpCommand(inputType, value)
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.please_enter_valid_value),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        builder.show()
    }

    // Each command is sent twice; voltages are encoded in 0.05 V steps (value * 20).
    private fun setUpCommand(inputType: RcvSettingItemType.Types, value: String) {
        // Both passes build identical payloads. A type with no branch here, such as batteryType or
        // systemVoltage, falls to else and sends nothing on either pass.
        for (i in 1..2) {
            when (inputType) {
                RcvSettingItemType.Types.batteryRatedAh -> {
                    // Capacity is sent as a raw whole number with no scaling and fills bytes 3 and
                    // 4 of the config-1 payload.
                    val array = GPDResponseParser.intToByteArray(value.toInt())
                    val input = byteArrayOf(
                        defaultByte,
                        defaultByte,
                        defaultByte,
                        array[0],
                        array[1],
                        defaultByte,
                        defaultByte
                    )
                    bleManager.sendSCConfig1Request(input)
                }

                RcvSettingItemType.Types.chargingCurrentLimit -> {
                    // The current limit is a single raw byte at index 6 of config-1. toByte keeps
                    // the low eight bits, so 200 is sent as 0xC8 (signed -56).
                    val input = byteArrayOf(
                        defaultByte,
                        defaultByte,
                        defaultByte,
                        defaultByte,
                        defaultByte,
                        defaultByte,
                        value.toInt().toByte()
                    )
                    bleManager.sendSCConfig1Request(input)
                }

                RcvSettingItemType.Types.equalizeVoltage -> {
                    // Example: 13.5 V becomes 270. toInt truncates, so 13.52 V (270.4) also
                    // becomes 270. The first two bytes of intToByteArray's result fill bytes 0 and
                    // 1 of the equalization payload.
                    val array = GPDResponseParser.intToByteArray((value.toDouble() * 20).toInt())
                    val input = byteArrayOf(
                        array[0],
                        array[1],
                        defaultByte,
                        defaultByte,
                        defaultByte,
                        defaultByte,
                        defaultByte
                    )
                    bleManager.sendSolarEqualizationRequest(input)
                }

                RcvSettingItemType.Types.equalizeDuration -> {
                    // The duration is unscaled and fills bytes 2–3 of the equalization payload,
                    // after the voltage's bytes 0–1.
                    val array = GPDResponseParser.intToByteArray(value.toInt())
                    val input = byteArrayOf(
                        defaultByte,
                        defaultByte,
                        array[0],
                        array[1],
                        defaultByte,
                        defaultByte,
                        defaultByte
                    )
                    bleManager.sendSolarEqualizationRequest(input)
                }

                RcvSettingItemType.Types.equalizeInterval -> {
                    // The interval is a single raw byte at index 4 of the equalization payload, so
                    // only its low eight bits are sent.
                    val input = byteArrayOf(
                        defaultByte,
                        defaultByte,
                        defaultByte,
                        defaultByte,
                        value.toInt().toByte(),
                        defaultByte,
                        defaultByte
                    )
                    bleManager.sendSolarEqualizationRequest(input)
                }

                RcvSettingItemType.Types.batteryChargingVoltageLimit -> {
                    // Config-2 carries boost at bytes 0–1, float at bytes 2–3 and the boost
                    // recovery voltage at bytes 4–5; the charging limit is config-3's bytes 4–5.
                    val array = GPDResponseParser.intToByteArray((value.toDouble() * 20).toInt())
                    val input = byteArrayOf(
                        defaultByte,
                        defaultByte,
                        defaultByte,
                        defaultByte,
                        array[0],
                        array[1],
                        defaultByte
                    )
                    bleManager.sendSCConfig3Request(input)
                }

                RcvSettingItemType.Types.floatVoltage -> {
                    // Scaled like the other voltages: 13.25 V is sent as 265.
                    val array = GPDResponseParser.intToByteArray((value.toDouble() * 20).toInt())
                    val input = byteArrayOf(
                        defaultByte,
                        defaultByte,
                        array[0],
                        array[1],
                        defaultByte,
                        defaultByte,
                        defaultByte
                    )
                    bleManager.sendSCConfig2Request(input)
                }

                RcvSettingItemType.Types.boostVoltage -> {
                    // Example: 14.75 V becomes 295 in bytes 0–1 of config-2.
                    val array = GPDResponseParser.intToByteArray((value.toDouble() * 20).toInt())
                    val input = byteArrayOf(
                        array[0],
                        array[1],
                        defaultByte,
                        defaultByte,
                        defaultByte,
                        defaultByte,
                        defaultByte
                    )
                    bleManager.sendSCConfig2Request(input)
                }

                RcvSettingItemType.Types.boostRecoveryVoltage -> {
                    // Example: 12.5 V becomes 250.
                    val array = GPDResponseParser.intToByteArray((value.toDouble() * 20).toInt())
                    val input = byteArrayOf(
                        defaultByte,
                        defaultByte,
                        defaultByte,
                        defaultByte,
                        array[0],
                        array[1],
                        defaultByte
                    )
                    bleManager.sendSCConfig2Request(input)
                }

                // Config-4 positions used by this and the next three branches: delay at byte 4,
                // boost duration at byte 5, over-discharge voltage at bytes 2–3 and temperature
                // factor at byte 6. Single-byte values are raw and keep only their low eight bits.
                RcvSettingItemType.Types.dischargeDelayTime -> {
                    val input = byteArrayOf(
                        defaultByte,
                        defaultByte,
                        defaultByte,
                        defaultByte,
                        value.toInt().toByte(),
                        defaultByte,
                        defaultByte
                    )
                    bleManager.sendSCConfig4Request(input)

                }

                RcvSettingItemType.Types.boostChargeDuration -> {
                    val input = byteArrayOf(
                        defaultByte,
                        defaultByte,
                        defaultByte,
                        defaultByte,
                        defaultByte,
                        value.toInt().toByte(),
                        defaultByte
                    )
                    bleManager.sendSCConfig4Request(input)
                }

                RcvSettingItemType.Types.overDischargeVoltage -> {
                    // Example: 10.5 V becomes 210 in bytes 2–3 of config-4.
                    val array = GPDResponseParser.intToByteArray((value.toDouble() * 20).toInt())
                    val input = byteArrayOf(
                        defaultByte,
                        defaultByte,
                        array[0],
                        array[1],
                        defaultByte,
                        defaultByte,
                        defaultByte
                    )
                    bleManager.sendSCConfig4Request(input)
                }

                RcvSettingItemType.Types.temperatureCompensationFactor -> {
                    // Input is digits only, so the factor is sent as a non-negative whole number
                    // in byte 6.
                    val input = byteArrayOf(
                        defaultByte,
                        defaultByte,
                        defaultByte,
                        defaultByte,
                        defaultByte,
                        defaultByte,
                        value.toInt().toByte()
                    )
                    bleManager.sendSCConfig4Request(input)
                }

                // Config-3 positions used here and below: under-voltage warning at bytes 0–1,
                // over-voltage cut-off at bytes 2–3 and discharge limit at bytes 4–5. Example:
                // 11.5 V becomes 230.
                RcvSettingItemType.Types.underVoltageWarning -> {
                    val array = GPDResponseParser.intToByteArray((value.toDouble() * 20).toInt())
                    val input = byteArrayOf(
                        array[0],
                        array[1],
                        defaultByte,
                        defaultByte,
                        defaultByte,
                        defaultByte,
                        defaultByte
                    )
                    bleManager.sendSCConfig3Request(input)
                }

                RcvSettingItemType.Types.dischargeLimitVoltage -> {
                    // Example: 10.5 V becomes 210 in bytes 4–5 of config-3.
                    val array = GPDResponseParser.intToByteArray((value.toDouble() * 20).toInt())
                    val input = byteArrayOf(
                        defaultByte,
                        defaultByte,
                        defaultByte,
                        defaultByte,
                        array[0],
                        array[1],
                        defaultByte
                    )
                    bleManager.sendSCConfig3Request(input)
                }

                RcvSettingItemType.Types.batteryOverVoltageCutOff -> {
                    // Example: 14.75 V becomes 295 in bytes 2–3 of config-3.
                    val array = GPDResponseParser.intToByteArray((value.toDouble() * 20).toInt())
                    val input = byteArrayOf(
                        defaultByte,
                        defaultByte,
                        array[0],
                        array[1],
                        defaultByte,
                        defaultByte,
                        defaultByte
                    )
                    bleManager.sendSCConfig3Request(input)
                }

                else -> {}
            }
        }
    }

    /**
     * Puts should_finish into a RESULT_OK intent before exit(), so the caller receives it once
     * exit() eventually calls finish().
     */
    private fun finishWithResult(shouldFinish: Boolean) {
        val resultIntent = Intent()
        resultIntent.putExtra("should_finish", shouldFinish)
        setResult(RESULT_OK, resultIntent)
        exit()
    }

    private fun startPeriodicTask() {
        var count = 0
        // launchWhenResumed runs the loop only while the activity is resumed and suspends it
        // otherwise, so no polling happens in the background. The 10000 ms delay gives one check
        // every 10 seconds, and count only numbers the log lines.
        lifecycleScope.launchWhenResumed {
            while (isActive) {
                // A new request is sent only when none is pending. If a reply never arrives, the
                // flag stays true and no further request goes out until onResume clears it. The first pass runs
                // immediately, because the flag starts false.
                if (isDataLoading.value == false) {
                    Log.d("Mppt Setting Data Timer", (count++).toString())
                    bleManager.getSettings10Data()
                    // postValue applies the flag on a later main-thread pass; the next check is 10
                    // seconds away, so the flag is set by then.
                    isDataLoading.postValue(true)
                }
                delay(10000)
            }
        }
    }

    private fun exit() {
        // exit() does not finish straight away. It waits until no settings reply is pending. While
        // one is pending, it shows a loading message and finishes once the flag turns false. Each
        // call replaces the previous observer.
        isDataLoading.removeObservers(this)
        // observe hands over the current value at once while the activity is active, so with no
        // pending request the screen finishes immediately.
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
