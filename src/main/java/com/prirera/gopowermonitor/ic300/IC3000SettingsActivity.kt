/*
 * Shows an inverter controller's settings, read over BLE, and writes changes back as fixed-length
 * byte frames. A coroutine on IO asks bleManager for the settings about every 12 s while
 * isDataLoading is false. dataObserver then clears that flag, copies each in-range value into its
 * row and hides the loader. Taps on switches, value rows, the battery type list or the reset and
 * restart buttons go through sendCommand, showListDialog or showAlertDialog, which send one frame
 * and show a loader. settingChangedObserver then starts a fresh read. Leaving goes through
 * finishWithResult, which hands should_finish back to the caller and, in exit, waits until no read
 * is pending.
 */
package com.prirera.gopowermonitor.ic300

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.privivia.bxble.models.ICType
import com.prirera.gopowerble.nnppt_sc.Utils.RcvBatteryType
import com.prirera.gopowermonitor.R
import com.prirera.gopowermonitor.databinding.ActivityIc3000SettingsBinding
import com.prirera.gopowermonitor.databinding.SettingAlertViewBinding
import com.prirera.gopowermonitor.gpdispbattery.DialogUtils
import com.prirera.gopowermonitor.gpdispbattery.GPDResponseParser
import com.prirera.gopowermonitor.pmwbattery.beVisibleIf
import com.prirera.gopowermonitor.util.getAppVersion
import com.prirera.gopowermonitor.util.toCurrent
import com.prirera.gopowermonitor.util.toCurrentAh
import com.prirera.gopowermonitor.util.toHour
import com.prirera.gopowermonitor.util.toPower
import com.prirera.gopowermonitor.util.toSecond
import com.prirera.gopowermonitor.util.toVoltage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.tryCatch

/**
 * Settings screen with one row per controller setting. Each row's value comes from the manager's
 * settings model and is written back through sendCommand or the battery-type list.
 */
class IC3000SettingsActivity : IC3000BaseActivity() {
    lateinit var viewBinding: ActivityIc3000SettingsBinding
    /**
     * Filler for every frame slot that the current setting does not write. 0xFF as a signed Byte
     * is -1.
     */
    private val defaultByte: Byte = 0xFF.toByte()
    /**
     * Holds the reset/restart confirmation so that its own buttons, which run later, can dismiss
     * it. Each showAlertDialog call replaces it.
     */
    private var dialog: AlertDialog? = null
    private var isFirstTime = true

    /**
     * bleManager is the instance from getInstance and is assigned before super.onCreate, so it is
     * already set while the superclass onCreate runs. The periodic read is launched before the
     * loader is shown, and the listeners and observers are attached only after setContentView,
     * once the bound views exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        bleManager = InverterBLEManager.getInstance(this)
        super.onCreate(savedInstanceState)
        viewBinding = ActivityIc3000SettingsBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setViewsTitle()
        startPeriodicTask()
        showLoading()
        setClickListeners()
        setObserver()
        setOnCheckChangeListener()
    }

    /**
     * repeatOnLifecycle(CREATED) runs observeSettings once the activity is at least created and
     * cancels it on destroy. CREATED is reached only once per activity instance, so the block runs
     * once.
     */
    private fun setObserver() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                observeSettings()
            }
        }
    }

    /**
     * True from the moment startPeriodicTask requests settings until dataObserver receives them,
     * sendCommand resets it, or the delayed false from exit arrives. The periodic task sends a new
     * read only while it is false, and exit finishes the screen only on false.
     */
    var isDataLoading: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Set by sendCommand and by the reset/restart confirmation. Cleared by dataObserver once a
     * non-default settings model arrives.
     */
    internal var isPaused = false

    /**
     * The activity is registered as bleManager's listener only while resumed; onPause removes it
     * again.
     */
    override fun onResume() {
        super.onResume()
        tryCatch {
            bleManager.setListener(this@IC3000SettingsActivity)
        }
    }

    /**
     * Switches react to clicks, not to check changes, so the isChecked values that setInverterData
     * writes send nothing. By the time each listener runs, the click has already toggled the
     * switch, so sendCommand encodes the new state. The value is a space because these branches
     * never parse it. Inverter enable gets an 8 s loader timeout and the others 6 s.
     */
    private fun setOnCheckChangeListener() {
        viewBinding.run {
            enableInverter.settingSwitch.setOnClickListener {
                sendCommand(ICSettingType.ENABLE_INVERTER, " ",8000L)
            }
            enableInverterStartup.settingSwitch.setOnClickListener {
                sendCommand(ICSettingType.ENABLE_INVERTER_STARTUP, " ", 6000L)
            }
            enableLoadSense.settingSwitch.setOnClickListener {
                sendCommand(ICSettingType.LOAD_SENSE, " ", 6000L)
            }
            enableCharger.settingSwitch.setOnClickListener {
                sendCommand(ICSettingType.ENABLE_CHARGER, " ", 6000L)
            }
            enableChargerStartup.settingSwitch.setOnClickListener {
                sendCommand(ICSettingType.CHARGER_STARTUP, " ", 6000L)
            }
        }
    }

    /**
     * Titles come from string resources into each row's title view. The firmware version is read
     * once here, at creation. The over-voltage protection row and both protection return rows are
     * shown only when bleManager.isNewICDevice is false.
     */
    private fun setViewsTitle() {
        viewBinding.run {
            enableInverter.settingTitle.text = getString(R.string.enable_inverter)
            enableInverterStartup.settingTitle.text = getString(R.string.enable_inverter_startup)
            enableLoadSense.settingTitle.text = getString(R.string.load_sense)
            loadSenseInterval.tvTitle.text = getString(R.string.load_sense_interval)
            loadSensePowerThreshold.tvTitle.text = getString(R.string.load_sense_power_threshold)
            dcLowVoltageWarning.tvTitle.text = getString(R.string.dc_low_warning_voltage)
            dcShutdownVoltage.tvTitle.text = getString(R.string.dc_min_shutdown_voltage)
            dcMaxWarningVoltage.tvTitle.text = getString(R.string.dc_max_warning_voltage)
            enableCharger.settingTitle.text = getString(R.string.enable_charger)
            enableChargerStartup.settingTitle.text = getString(R.string.charger_startup)
            batteryType.tvTitle.text = getString(R.string.battery_type)
            batteryCapacity.tvTitle.text = getString(R.string.setting_battery_capacity)
            maxChargeCurrent.tvTitle.text = getString(R.string.max_charge_current)
            shoreBreakerSize.tvTitle.text = getString(R.string.shore_breaker_size)
            overVoltageProtection.tvTitle.text = getString(R.string.over_voltage_protection)
            underVoltageProtectionRTN.tvTitle.text = getString(R.string.under_voltage_protection_return)
            overVoltageProtectionRTN.tvTitle.text = getString(R.string.over_voltage_protection_return)
            absorptionVoltage.tvTitle.text = getString(R.string.absorption_voltage)
            absorptionTime.tvTitle.text = getString(R.string.absorption_time)
            floatVoltage.tvTitle.text = getString(R.string.float_voltage)
            equalizationVoltage.tvTitle.text = getString(R.string.equalize_voltage)
            // Falls back to a single space when getAppVersion returns null.
            appVersion.text = this@IC3000SettingsActivity.getAppVersion() ?: " "
            fwVersion.text = bleManager.firmwareVersion
            overVoltageProtection.batteryTypeLayout.beVisibleIf(bleManager.isNewICDevice.not())
            overVoltageProtectionRTN.batteryTypeLayout.beVisibleIf(bleManager.isNewICDevice.not())
            underVoltageProtectionRTN.batteryTypeLayout.beVisibleIf(bleManager.isNewICDevice.not())
        }
    }


    /**
     * Runs for every settings model it receives. The loading flag is cleared first, even for the
     * skipped default value, so the periodic task can request again.
     */
    internal var dataObserver = Observer<ICSettingsModel> {
        isDataLoading.postValue(false)
        // A model equal to a default-constructed ICSettingsModel, the value onDestroy posts,
        // leaves the rows, the loader and isPaused as they are.
        if (it == ICSettingsModel()) return@Observer
        setInverterData(it)
        dismissLoading()
        isPaused = false
    }

    /**
     * On true, shows the disconnection dialog, whose callback leaves with should_finish = true. A
     * false value does nothing.
     */
    internal var deviceDisconnectionObserver =  Observer<Boolean> {
        if (it) DialogUtils.showDeviceDisconnectionDialog(this) {
            finishWithResult(true)
        }
    }

    /**
     * Switches always take the model's value. Each numeric value is written only when it lies
     * within getSettingRange for its type, bounds included. Otherwise the row keeps its previous
     * text; for example, a DC low-warning voltage below the range's first bound leaves whatever
     * was shown before. Battery type and absorption time are written without a range check.
     */
    private fun setInverterData(settingsModel: ICSettingsModel) {
        viewBinding.run {
            enableInverter.settingSwitch.isChecked = settingsModel.isInverterEnabled
            enableInverterStartup.settingSwitch.isChecked = settingsModel.isInverterStartUpEnabled
            enableLoadSense.settingSwitch.isChecked = settingsModel.isLoadSenseEnabled
            if ((settingsModel.loadSensePowerThreshold
                    >= ICSettingTypesUtils.getSettingRange(ICSettingType.LOAD_SENSE_POWER_THRESHOLD).first)
                && (settingsModel.loadSensePowerThreshold
                        <= ICSettingTypesUtils.getSettingRange(ICSettingType.LOAD_SENSE_POWER_THRESHOLD).second)
            ) {
                loadSensePowerThreshold.tvValue.text =
                    settingsModel.loadSensePowerThreshold.toPower()
            }
            if ((settingsModel.loadSenseInterval
                    >= ICSettingTypesUtils.getSettingRange(ICSettingType.LOAD_SENSE_INTERVAL).first)
                && (settingsModel.loadSenseInterval
                        <= ICSettingTypesUtils.getSettingRange(ICSettingType.LOAD_SENSE_INTERVAL).second)
            ) {
                loadSenseInterval.tvValue.text =
                    settingsModel.loadSenseInterval.toSecond()
            }
            if ((settingsModel.dcLowWarningVoltage
                    >= ICSettingTypesUtils.getSettingRange(ICSettingType.DC_LOW_VOLTAGE_WARNING).first)
                && (settingsModel.dcLowWarningVoltage
                        <= ICSettingTypesUtils.getSettingRange(ICSettingType.DC_LOW_VOLTAGE_WARNING).second)
            ) {
                dcLowVoltageWarning.tvValue.text =
                    settingsModel.dcLowWarningVoltage.toVoltage()
            }
            if ((settingsModel.dcShutDownVoltage
                    >= ICSettingTypesUtils.getSettingRange(ICSettingType.DC_SHUTDOWN_VOLTAGE).first)
                && (settingsModel.dcShutDownVoltage
                        <= ICSettingTypesUtils.getSettingRange(ICSettingType.DC_SHUTDOWN_VOLTAGE).second)
            ) {
                dcShutdownVoltage.tvValue.text =
                    settingsModel.dcShutDownVoltage.toVoltage()
            }
            if ((settingsModel.dcMaxWarningVoltage
                    >= ICSettingTypesUtils.getSettingRange(ICSettingType.DC_MAX_WARNING_VOLTAGE).first)
                && (settingsModel.dcMaxWarningVoltage
                        <= ICSettingTypesUtils.getSettingRange(ICSettingType.DC_MAX_WARNING_VOLTAGE).second)
            ) {
                dcMaxWarningVoltage.tvValue.text =
                    settingsModel.dcMaxWarningVoltage.toVoltage()
            }
            enableCharger.settingSwitch.isChecked = settingsModel.isChargerEnabled
            enableChargerStartup.settingSwitch.isChecked = settingsModel.isChargerStartupEnabled
            batteryType.tvValue.text = settingsModel.batterType
            if ((settingsModel.batteryCapacity
                    >= ICSettingTypesUtils.getSettingRange(ICSettingType.BATTERY_CAPACITY).first)
                && (settingsModel.batteryCapacity
                        <= ICSettingTypesUtils.getSettingRange(ICSettingType.BATTERY_CAPACITY).second)
            ) {
                batteryCapacity.tvValue.text =
                    settingsModel.batteryCapacity.toCurrentAh()
            }
            // DL3000 and SL3000 are matched by enum name against bleManager.icType and use their
            // own max-charge-current range; every other type uses MAX_CHARGE_CURRENT. The click
            // handler for this row makes the same choice, so display and input share one range.
            if (bleManager.icType == ICType.DL3000.name ||
                bleManager.icType == ICType.SL3000.name) {
                if ((settingsModel.maxChargeCurrent
                        >= ICSettingTypesUtils.getSettingRange(ICSettingType.MAX_CHARGE_CURRENT_FOR_NEW_IC_3000_SL_DL).first)
                    && (settingsModel.maxChargeCurrent
                            <= ICSettingTypesUtils.getSettingRange(ICSettingType.MAX_CHARGE_CURRENT_FOR_NEW_IC_3000_SL_DL).second)
                ) {
                    maxChargeCurrent.tvValue.text =
                        settingsModel.maxChargeCurrent.toCurrent()
                }
            } else {
                if ((settingsModel.maxChargeCurrent
                        >= ICSettingTypesUtils.getSettingRange(ICSettingType.MAX_CHARGE_CURRENT).first)
                    && (settingsModel.maxChargeCurrent
                            <= ICSettingTypesUtils.getSettingRange(ICSettingType.MAX_CHARGE_CURRENT).second)
                ) {
                    maxChargeCurrent.tvValue.text =
                        settingsModel.maxChargeCurrent.toCurrent()
                }
            }
            if ((settingsModel.shoreBreakerSize
                    >= ICSettingTypesUtils.getSettingRange(ICSettingType.SHORE_BREAKER_SIZE).first)
                && (settingsModel.shoreBreakerSize
                        <= ICSettingTypesUtils.getSettingRange(ICSettingType.SHORE_BREAKER_SIZE).second)
            ) {
                shoreBreakerSize.tvValue.text =
                    settingsModel.shoreBreakerSize.toCurrent()
            }
            if ((settingsModel.overVoltageProtection
                    >= ICSettingTypesUtils.getSettingRange(ICSettingType.OVER_VOLTAGE_PROTECTION).first)
                && (settingsModel.overVoltageProtection
                        <= ICSettingTypesUtils.getSettingRange(ICSettingType.OVER_VOLTAGE_PROTECTION).second)
            ) {
                overVoltageProtection.tvValue.text =
                    settingsModel.overVoltageProtection.toVoltage()
            }
            if ((settingsModel.overVoltageProtectionRTN
                    >= ICSettingTypesUtils.getSettingRange(ICSettingType.OVER_VOLTAGE_PROTECTION_RTN).first)
                && (settingsModel.overVoltageProtectionRTN
                        <= ICSettingTypesUtils.getSettingRange(ICSettingType.OVER_VOLTAGE_PROTECTION_RTN).second)
            ) {
                overVoltageProtectionRTN.tvValue.text =
                    settingsModel.overVoltageProtectionRTN.toVoltage()
            }
            if ((settingsModel.underVoltageProtectionRTN
                    >= ICSettingTypesUtils.getSettingRange(ICSettingType.UNDER_VOLTAGE_PROTECTION_RTN).first)
                && (settingsModel.underVoltageProtectionRTN
                        <= ICSettingTypesUtils.getSettingRange(ICSettingType.UNDER_VOLTAGE_PROTECTION_RTN).second)
            ) {
                underVoltageProtectionRTN.tvValue.text =
                    settingsModel.underVoltageProtectionRTN.toVoltage()
            }
            if ((settingsModel.absorptionVoltage
                    >= ICSettingTypesUtils.getSettingRange(ICSettingType.ABSORPTION_VOLTAGE).first)
                && (settingsModel.absorptionVoltage
                        <= ICSettingTypesUtils.getSettingRange(ICSettingType.ABSORPTION_VOLTAGE).second)
            ) {
                absorptionVoltage.tvValue.text =
                    settingsModel.absorptionVoltage.toVoltage()
            }
            // The model holds absorption time in minutes and the row shows hours, e.g. 90 → 1.5.
            // sendCommand multiplies the entered hours by 60 on the way back.
            val timeInHours = settingsModel.absorptionTime / 60.0
            absorptionTime.tvValue.text = timeInHours.toHour()
            if ((settingsModel.floatVoltage
                    >= ICSettingTypesUtils.getSettingRange(ICSettingType.FLOAT_VOLTAGE).first)
                && (settingsModel.floatVoltage
                        <= ICSettingTypesUtils.getSettingRange(ICSettingType.FLOAT_VOLTAGE).second)
            ) {
                floatVoltage.tvValue.text =
                    settingsModel.floatVoltage.toVoltage()
            }
            if ((settingsModel.equalizationVoltage
                    >= ICSettingTypesUtils.getSettingRange(ICSettingType.EQUALIZATION_VOLTAGE).first)
                && (settingsModel.equalizationVoltage
                        <= ICSettingTypesUtils.getSettingRange(ICSettingType.EQUALIZATION_VOLTAGE).second)
            ) {
                equalizationVoltage.tvValue.text =
                    settingsModel.equalizationVoltage.toVoltage()
            }
            // The four charging-profile rows appear only when the battery type text equals CUSTOM,
            // ignoring case. Every other type hides them.
            setCustomViews(settingsModel.batterType.equals("CUSTOM", true))
        }
    }

    /**
     * true means a setting change was acknowledged, so handleSettingChanged reads settings again on
     * IO to refresh the screen. false just ends the loading state.
     */
    internal var settingChangedObserver = Observer<Boolean> {
        if (it) {
            lifecycleScope.launch(Dispatchers.IO) {
                handleSettingChanged()
            }
        } else dismissLoading()
    }

    private fun setCustomViews(isCustom: Boolean) {
        viewBinding.run {
            absorptionVoltage.batteryTypeLayout.beVisibleIf(isCustom)
            absorptionTime.batteryTypeLayout.beVisibleIf(isCustom)
            floatVoltage.batteryTypeLayout.beVisibleIf(isCustom)
            equalizationVoltage.batteryTypeLayout.beVisibleIf(isCustom)
        }
    }

    @SuppressLint("SuspiciousIndentation")
    fun setClickListeners() {
        viewBinding.run {
            // Close drops queued commands before leaving, while the back callback below leaves
            // without clearing them. Both return should_finish = false.
            close.setOnClickListener {
                bleManager.clearCommands()
                finishWithResult(false)
            }
            // Registered with this activity as lifecycle owner, so it is removed when the activity
            // is destroyed. It takes over the default back action, which would finish without
            // setting this result.
            onBackPressedDispatcher.addCallback(
                this@IC3000SettingsActivity,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        finishWithResult(false)
                    }
                })
            loadSensePowerThreshold.tvValue.setOnClickListener {
                openInputDialog(ICSettingType.LOAD_SENSE_POWER_THRESHOLD)
            }
            loadSenseInterval.tvValue.setOnClickListener {
                openInputDialog(ICSettingType.LOAD_SENSE_INTERVAL)
            }
            dcLowVoltageWarning.tvValue.setOnClickListener {
                openInputDialog(ICSettingType.DC_LOW_VOLTAGE_WARNING)
            }
            dcShutdownVoltage.tvValue.setOnClickListener {
                openInputDialog(ICSettingType.DC_SHUTDOWN_VOLTAGE)
            }
            dcMaxWarningVoltage.tvValue.setOnClickListener {
                openInputDialog(ICSettingType.DC_MAX_WARNING_VOLTAGE)
            }
            // Battery type is picked from a list instead of typed, so it has no range check.
            batteryType.tvValue.setOnClickListener {
                showListDialog()
            }
            batteryCapacity.tvValue.setOnClickListener {
                openInputDialog(ICSettingType.BATTERY_CAPACITY)
            }
            maxChargeCurrent.tvValue.setOnClickListener {
                if(bleManager.icType==ICType.DL3000.name || bleManager.icType ==ICType.SL3000.name)
                openInputDialog(ICSettingType.MAX_CHARGE_CURRENT_FOR_NEW_IC_3000_SL_DL)
                else
                    openInputDialog(ICSettingType.MAX_CHARGE_CURRENT)            }
            shoreBreakerSize.tvValue.setOnClickListener {
                openInputDialog(ICSettingType.SHORE_BREAKER_SIZE)
            }
            overVoltageProtection.tvValue.setOnClickListener {
                openInputDialog(ICSettingType.OVER_VOLTAGE_PROTECTION)
            }
            overVoltageProtectionRTN.tvValue.setOnClickListener {
                openInputDialog(ICSettingType.OVER_VOLTAGE_PROTECTION_RTN)
            }
            underVoltageProtectionRTN.tvValue.setOnClickListener {
                openInputDialog(ICSettingType.UNDER_VOLTAGE_PROTECTION_RTN)
            }
            absorptionVoltage.tvValue.setOnClickListener {
                openInputDialog(ICSettingType.ABSORPTION_VOLTAGE)
            }
            absorptionTime.tvValue.setOnClickListener {
                openInputDialog(ICSettingType.ABSORPTION_TIME)
            }
            floatVoltage.tvValue.setOnClickListener {
                openInputDialog(ICSettingType.FLOAT_VOLTAGE)
            }
            equalizationVoltage.tvValue.setOnClickListener {
                openInputDialog(ICSettingType.EQUALIZATION_VOLTAGE)
            }
            // Both buttons only open a confirmation. The number passed picks the action in
            // showAlertDialog.
            resetIC.setOnClickListener {
                showAlertDialog(
                    getString(R.string.this_will_reset_your_inverter_controller_to_default_settings),
                    1
                )
            }
            restartIC.setOnClickListener {
                showAlertDialog(getString(R.string.this_will_restart_your_inverter_controller), 0)
            }
            // Returns should_finish = true without clearing queued commands.
            returnToConnect.setOnClickListener {
                finishWithResult(true)
            }
        }
    }

    /**
     * Lists the battery types for the device family and sends the chosen one in slot 5 of charger
     * config frame 1, with all other slots set to defaultByte. The list index is the byte sent,
     * except that index 4 on new devices and index 3 on older ones go out as 0xFC. For example,
     * picking the fourth entry (index 3) on an older device sends 0xFC. Unlike sendCommand, this
     * path neither clears queued commands nor touches isDataLoading or isPaused, and it shows the
     * loader without a timeout argument.
     */
    private fun showListDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.battery_type))
        val options = if (bleManager.isNewICDevice) {
            RcvBatteryType.getTypeList()
        } else {
            RcvBatteryType.getTypeListForIC3000()
        }
        // The lambda's dialog parameter shadows the activity's dialog field. An AlertDialog list
        // closes itself once an item is tapped.
        builder.setItems(options) { dialog, which ->
                showLoading()
            if (bleManager.isNewICDevice) {
                val chargerBatType = which.toByte().toInt()
                if (chargerBatType == 4) {
                    val data = byteArrayOf(
                        defaultByte,
                        defaultByte,
                        defaultByte,
                        defaultByte,
                        defaultByte,
                        0xFC.toByte(),
                        defaultByte
                    )
                    bleManager.sendChargerCfgCmd1(data)
                } else {
                    val data = byteArrayOf(
                        defaultByte,
                        defaultByte,
                        defaultByte,
                        defaultByte,
                        defaultByte,
                        which.toByte(),
                        defaultByte
                    )
                    bleManager.sendChargerCfgCmd1(data)
                }
            } else {
                var type = which.toByte()
                // Logs the raw index first and then, after the remap below, the byte actually
                // sent.
                Log.d("BLE RAW TX", "IC_OLD_BATTYPE:" + which.toByte())
                if (type == 0x03.toByte()) type = 0xfc.toByte()
                Log.d("BLE RAW TX", "IC_OLD_BATTYPE:" + type)
                val data = byteArrayOf(
                    defaultByte,
                    defaultByte,
                    defaultByte,
                    defaultByte,
                    defaultByte,
                    type,
                    defaultByte
                )
                bleManager.sendChargerCfgCmd1(data)
            }
        }
        // A local value, so the field used by showAlertDialog is left untouched.
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Asks for one numeric setting within getSettingRange and passes the typed text to
     * sendCommand. A range of (0f, 0f) means no range, and no dialog opens. Validation is
     * inclusive: with a range of 10.0 to 15.0, "15" is accepted, while "15.5" or "abc" shows a
     * toast and nothing is sent. The text itself, not the parsed Float, goes to sendCommand, which
     * parses it again as Double.
     */
    private fun openInputDialog(settingType: ICSettingType) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(ICSettingTypesUtils.getInputDialogTitle(settingType, this))
        val range = ICSettingTypesUtils.getSettingRange(settingType)
        if ((range.first == 0f) && (range.second == 0f))
            return
        // The range bounds fill the format string's two placeholders, and the unit text is
        // appended after the formatted message.
        builder.setMessage(
            String.format(
                getString(R.string.enter_the_value_in_range_msg),
                range.first.toString(),
                range.second.toString()
            ) +
                    ICSettingTypesUtils.getInputDialogUnit(settingType, this)
        )
        // Tapping outside or pressing back does not close it; it has only the OK button.
        builder.setCancelable(false)
        val inflater = LayoutInflater.from(this);
        val dialogView = inflater.inflate(R.layout.dialog_fragment_setting_entry, null)
        builder.setView(dialogView)
        val dialogFragment: EditText = dialogView.findViewById(R.id.deviceNameEditText)
        if (ICSettingTypesUtils.isVoltageSetting(settingType)) {
            dialogFragment.inputType =
                InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER
        } else {
            dialogFragment.inputType =
                InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER
        }
        // The hint repeats the range in Float form, e.g. "Ex:10.0 to 15.0".
        dialogFragment.hint = String.format("Ex:${range.first} to ${range.second}")
        builder.setPositiveButton(R.string.ok) { dialog, _ ->
            val value = dialogFragment.text.toString()
            val number = value.toFloatOrNull()
            if (number == null ||
                (number < range.first) ||
                (number > range.second)
            ) {
                Toast.makeText(
                    this,
                    getString(R.string.please_enter_valid_value),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                dialog.dismiss()
                sendCommand(settingType, value)
            }
        }
        builder.show()
    }

    /**
     * Encodes one setting change into a frame and sends it, with every slot this setting does not
     * write left as defaultByte. Voltages entered in volts go out ×20 as two bytes from
     * intToByteArray, the protection voltages ×10 as one byte, and the other numbers are truncated
     * to integers. Each call ends with showLoading(timeOut), which is 3 s unless the caller passes
     * more. Types without a branch send nothing but still show the loader.
     */
    private fun sendCommand(
        icSettingType: ICSettingType,
        value: String,
        timeOut: Long = 3000L
    ) {
        // Stays set until dataObserver receives settings again.
        isPaused = true
        // Queued commands are dropped before each new one, so only the latest setting change is
        // sent. A settings reading in progress goes with them, so it no longer counts as loading:
        // the reread after the change and the periodic reads go on.
        bleManager.clearCommands()
        isDataLoading.value = false
        viewBinding.run {
            when (icSettingType) {
                ICSettingType.ENABLE_INVERTER -> {
                    // The new switch state goes in slot 0 of the inverter command: 0xFD when on,
                    // 0xFC when off.
                    bleManager.sendInverterCommand(
                        byteArrayOf(
                            (if (enableInverter.settingSwitch.isChecked) 0xFD
                            else 0xFC).toByte(),
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            defaultByte
                        )
                    )
                }

                // Same on/off bytes as the inverter switch, but in slot 6 of the inverter command.
                ICSettingType.ENABLE_INVERTER_STARTUP -> {
                    bleManager.sendInverterCommand(
                        byteArrayOf(
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            (if (enableInverterStartup.settingSwitch.isChecked) 0xFD
                            else 0xFC).toByte()
                        )
                    )
                }

                // Load sense uses 0xF7 for on and 0xF3 for off, in slot 0.
                ICSettingType.LOAD_SENSE -> {
                    bleManager.sendInverterCommand(
                        byteArrayOf(
                            (if (enableLoadSense.settingSwitch.isChecked) 0xF7
                            else 0xF3).toByte(),
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            defaultByte
                        )
                    )
                }

                ICSettingType.LOAD_SENSE_INTERVAL -> {
                    // The interval is sent in half seconds, the entered seconds times two, e.g.
                    // 2.5 → 5. Index 0 and 1 of intToByteArray fill slots 2 and 3 of config frame 1.
                    val intervalByteArray = GPDResponseParser.intToByteArray((value.toDouble() * 2).toInt())
                    bleManager.sendInverterCfgCommand1(
                        byteArrayOf(
                            defaultByte,
                            defaultByte,
                            intervalByteArray[0],
                            intervalByteArray[1],
                            defaultByte,
                            defaultByte,
                            defaultByte
                        )
                    )
                }

                // The text is parsed as Double and truncated, e.g. "50.7" → 50. The two bytes go
                // in slots 0 and 1 of inverter config frame 1.
                ICSettingType.LOAD_SENSE_POWER_THRESHOLD -> {
                    val thresholdByteArray = GPDResponseParser.intToByteArray(value.toDouble().toInt())
                    bleManager.sendInverterCfgCommand1(
                        byteArrayOf(
                            thresholdByteArray[0],
                            thresholdByteArray[1],
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            defaultByte
                        )
                    )
                }

                // Volts ×20, e.g. 12.5 → 250, into slots 2 and 3 of inverter config frame 2.
                // Truncation drops any remainder below 0.05 V, e.g. 12.52 → 250.4 → 250.
                ICSettingType.DC_LOW_VOLTAGE_WARNING -> {
                    val lowVoltageByteArray =
                        GPDResponseParser.intToByteArray((value.toDouble() * 20).toInt())
                    bleManager.sendInverterCfgCommand2(
                        byteArrayOf(
                            defaultByte,
                            defaultByte,
                            lowVoltageByteArray[0],
                            lowVoltageByteArray[1],
                            defaultByte,
                            defaultByte,
                            defaultByte
                        )
                    )
                }

                // Same ×20 scaling as the low warning, but into slots 4 and 5 of inverter config
                // frame 1.
                ICSettingType.DC_SHUTDOWN_VOLTAGE -> {
                    val shutdownVoltageByteArray =
                        GPDResponseParser.intToByteArray((value.toDouble() * 20).toInt())
                    bleManager.sendInverterCfgCommand1(
                        byteArrayOf(
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            shutdownVoltageByteArray[0],
                            shutdownVoltageByteArray[1],
                            defaultByte
                        )
                    )
                }

                // ×20 into slots 4 and 5 of inverter config frame 2, the frame that also carries
                // the low warning in slots 2 and 3.
                ICSettingType.DC_MAX_WARNING_VOLTAGE -> {
                    val maxVoltageByteArray =
                        GPDResponseParser.intToByteArray((value.toDouble() * 20).toInt())
                    bleManager.sendInverterCfgCommand2(
                        byteArrayOf(
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            maxVoltageByteArray[0],
                            maxVoltageByteArray[1],
                            defaultByte
                        )
                    )
                }

                // The charger switch is encoded as 0x01 for on and 0x00 for off in slot 0, unlike
                // the 0xFD/0xFC pair the other switches use.
                ICSettingType.ENABLE_CHARGER -> {
                    bleManager.sendChargerCommand(
                        byteArrayOf(
                            (if (enableCharger.settingSwitch.isChecked) 0x01 else 0x00).toByte(),
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            defaultByte
                        )
                    )
                }

                // Charger startup uses 0xFD for on and 0xFC for off, in slot 1 of the charger
                // command.
                ICSettingType.CHARGER_STARTUP -> {
                    bleManager.sendChargerCommand(
                        byteArrayOf(
                            defaultByte,
                            (if (enableChargerStartup.settingSwitch.isChecked) 0xFD
                            else 0xFC).toByte(),
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            defaultByte
                        )
                    )
                }

                // Capacity is truncated to an integer and written to slots 3 and 4 of charger
                // config frame 1.
                ICSettingType.BATTERY_CAPACITY -> {
                    val capacityByteArray =
                        GPDResponseParser.intToByteArray(value.toDouble().toInt())
                    bleManager.sendChargerCfgCmd1(
                        byteArrayOf(
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            capacityByteArray[0],
                            capacityByteArray[1],
                            defaultByte,
                            defaultByte
                        )
                    )
                }

                // Both current types share one encoding: a single byte in slot 6. toByte keeps the
                // low 8 bits, e.g. 40 → 0x28 and 200 → 0xC8.
                ICSettingType.MAX_CHARGE_CURRENT,
                ICSettingType.MAX_CHARGE_CURRENT_FOR_NEW_IC_3000_SL_DL-> {
                    bleManager.sendChargerCfgCmd1(
                        byteArrayOf(
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            value.toDouble().toInt().toByte(),
                        )
                    )
                }

                // A single truncated byte in slot 2 of charger config frame 2.
                ICSettingType.SHORE_BREAKER_SIZE -> {
                    bleManager.sendChargerCfgCmd2(
                        byteArrayOf(
                            defaultByte,
                            defaultByte,
                            value.toDouble().toInt().toByte(),
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            defaultByte,
                        )
                    )
                }

                // Volts ×10 as one byte in slot 3 of the six-byte protection frame, e.g. 14.5 →
                // 145, sent as 0x91.
                ICSettingType.OVER_VOLTAGE_PROTECTION -> {
                    bleManager.sendPropCfgCrgCmd(
                        byteArrayOf(
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            (value.toDouble() * 10).toInt().toByte(),
                            defaultByte,
                            defaultByte
                        )
                    )
                }

                // ×10 as one byte in slot 5, the last slot of the protection frame.
                ICSettingType.UNDER_VOLTAGE_PROTECTION_RTN -> {
                    bleManager.sendPropCfgCrgCmd(
                        byteArrayOf(
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            (value.toDouble() * 10).toInt().toByte()
                        )
                    )
                }

                // ×10 as one byte in slot 4 of the protection frame.
                ICSettingType.OVER_VOLTAGE_PROTECTION_RTN -> {
                    bleManager.sendPropCfgCrgCmd(
                        byteArrayOf(
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            (value.toDouble() * 10).toInt().toByte(),
                            defaultByte,
                        )
                    )
                }

                // ×20 into slots 2 and 3 of charger config frame 3.
                ICSettingType.ABSORPTION_VOLTAGE -> {
                    val absorptionVoltageByteArray =
                        GPDResponseParser.intToByteArray((value.toDouble() * 20).toInt())
                    bleManager.sendChargerCfgCmd3(
                        byteArrayOf(
                            defaultByte,
                            defaultByte,
                            absorptionVoltageByteArray[0],
                            absorptionVoltageByteArray[1],
                            defaultByte,
                            defaultByte,
                            defaultByte,
                        )
                    )
                }

                // The row shows hours but the frame takes minutes, e.g. 1.5 → 90, in slots 2 and 3
                // of charger config frame 4.
                ICSettingType.ABSORPTION_TIME -> {
                    val absorptionTimeByteArray =
                        GPDResponseParser.intToByteArray((value.toDouble() * 60).toInt())
                    bleManager.sendChargerCfgCmd4(
                        byteArrayOf(
                            defaultByte,
                            defaultByte,
                            absorptionTimeByteArray[0],
                            absorptionTimeByteArray[1],
                            defaultByte,
                            defaultByte,
                            defaultByte,
                        )
                    )
                }

                // ×20 into slots 4 and 5 of charger config frame 3, next to the absorption
                // voltage.
                ICSettingType.FLOAT_VOLTAGE -> {
                    val floatVoltageByteArray =
                        GPDResponseParser.intToByteArray((value.toDouble() * 20).toInt())
                    bleManager.sendChargerCfgCmd3(
                        byteArrayOf(
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            floatVoltageByteArray[0],
                            floatVoltageByteArray[1],
                            defaultByte,
                        )
                    )
                }

                // ×20 into slots 0 and 1 of the separate equalization command.
                ICSettingType.EQUALIZATION_VOLTAGE -> {
                    val equalizationVoltageByteArray =
                        GPDResponseParser.intToByteArray((value.toDouble() * 20).toInt())
                    bleManager.sendChargerEqualizationCmd(
                        byteArrayOf(
                            equalizationVoltageByteArray[0],
                            equalizationVoltageByteArray[1],
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            defaultByte,
                            defaultByte,
                        )
                    )
                }
                else -> {
                }
            }
            // Shown after the frame is handed to bleManager, with the timeout chosen by the
            // caller.
            showLoading(timeOut = timeOut)
        }
    }

    /**
     * Builds the confirmation from SettingAlertViewBinding. The positive button runs the action,
     * sets isPaused and dismisses the dialog, while the negative button only dismisses it.
     */
    private fun showAlertDialog(dialogTitle: String, type: Int) {
        val alertDialogBinding = SettingAlertViewBinding.inflate(layoutInflater)
        val builder = AlertDialog.Builder(this)
        builder.setView(alertDialogBinding.root)
        builder.setCancelable(false)
        alertDialogBinding.title.text = dialogTitle
        alertDialogBinding.positiveButton.setOnClickListener {
            // Type 0 restarts the device and leaves with should_finish = true after 3 s. Type 1
            // resets to defaults; its reply then finishes through resetObserver (observeSettings).
            if (type == 0) {
                bleManager.clearCommands()
                bleManager.resetDevice()
                // Posted on the main looper, so finishWithResult runs on the UI thread 3 s after
                // the restart request.
                Handler(Looper.getMainLooper()).postDelayed({
                    finishWithResult(true)
                }, 3000)
            } else bleManager.resetToDefault()
            isPaused = true
            dialog?.dismiss()

        }
        alertDialogBinding.negativeButton.setOnClickListener {
            dialog?.dismiss()
        }
        // Stored in the field so the button listeners set above can dismiss this exact instance.
        this.dialog = builder.create()
        this.dialog?.show()
    }

    /**
     * Every way out of this screen passes through here. RESULT_OK is always set, and should_finish
     * tells the caller whether to leave as well: true after disconnection, restart or
     * returnToConnect, and false after close or back.
     */
    internal fun finishWithResult(shouldFinish: Boolean) {
        val returnIntent = Intent()
        returnIntent.putExtra("should_finish", shouldFinish)
        setResult(RESULT_OK, returnIntent)
        exit()
    }

    private fun exit() {
        // Finishing waits until no settings request is in flight. If one is pending, the loading
        // message is shown and false is posted from IO after 4 s. That post fires this observer
        // again, which then dismisses and finishes. Each call replaces the previous observer.
        isDataLoading.removeObservers(this@IC3000SettingsActivity)
        isDataLoading.observe(this@IC3000SettingsActivity) {
            if (!it) {
                dismissLoading()
                finish()
            } else {
                showLoading(getString(R.string.data_is_being_loaded))
                lifecycleScope.launch(Dispatchers.IO) {
                    hideLoadingAfterDelay()
                }
            }
        }
    }

    /**
     * Polling loop on IO, cancelled with lifecycleScope when the activity is destroyed. A read is
     * requested only while isDataLoading is false. The flag is then posted true, because this runs
     * off the main thread, and the loop waits 12 s before checking again. So with prompt replies,
     * reads go out about every 12 s.
     */
    private fun startPeriodicTask() {
        lifecycleScope.launch(Dispatchers.IO) {
            var count = 0
            while (isActive) {
                if (isDataLoading.value == false) {
                    Log.d("IC3000 Data Timer", count++.toString())
                    bleManager.getSettingsData()
                    isDataLoading.postValue(true)
                    delay(12000)
                }
            }
        }
    }

    /**
     * Pairs with onResume, so the listener is held only between resume and pause.
     */
    override fun onPause() {
        super.onPause()
        tryCatch {
            bleManager.removeListener(this@IC3000SettingsActivity)
        }
    }

    /**
     * Resets the manager's settingsLiveData to a default-constructed model, the value that
     * dataObserver returns early on.
     */
    override fun onDestroy() {
        super.onDestroy()
        bleManager.settingsLiveData.postValue(ICSettingsModel())
    }
}
