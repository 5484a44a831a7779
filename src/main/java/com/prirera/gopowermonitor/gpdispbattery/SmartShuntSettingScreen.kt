/*
 * Android screen for viewing and changing a shunt device's settings over Bluetooth LE, driven by
 * callbacks from bleManager. onCreate asks the device for its data, and onDataResponse or
 * onVersionResponse fill the views and dismiss the loading indicator. Taps open list, confirmation
 * or number-entry dialogs, which write pending values into the input fields. One of four frame
 * builders (CC1, shunt command 1 or 2, DC config 1 or 2) then packs those fields and sends them.
 * onSettingChange sets every pending field back to 0xFF. A Timer runs from onResume until onPause,
 * onDestroy or navigation cancels it.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope

import com.prirera.gopowermonitor.R
import com.prirera.gopowermonitor.databinding.GpdSettingScreenBinding
import com.prirera.gopowermonitor.databinding.SettingAlertViewBinding
import com.prirera.gopowermonitor.databinding.ShuntInputDialogViewBinding
import com.prirera.gopowermonitor.device.DeviceSelectionActivity
import com.prirera.gopowermonitor.pmwbattery.ByteParser
import com.prirera.gopowermonitor.pmwbattery.beGone
import com.prirera.gopowermonitor.pmwbattery.beVisible
import com.prirera.gopowermonitor.pmwbattery.beVisibleIf
import com.prirera.gopowermonitor.util.HexUtil
import com.prirera.gopowermonitor.util.VersionUtil
import com.prirera.gopowermonitor.util.openNewActivity

import java.util.Timer

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.roundOfValue
import unnamed.tryCatch

/**
 * Pending values live in fields rather than locals, so each command frame carries every value
 * edited since the last onSettingChange, not just the one just entered.
 */
class SmartShuntSettingScreen : SmartShuntBaseActivity() {
    /**
     * Assigned in onCreate before setClickListeners runs, so every listener and dialog below can
     * read it.
     */
    lateinit var viewBinding: GpdSettingScreenBinding
    private lateinit var byteParser: ByteParser
    private lateinit var mHandler: Handler

    /**
     * Set only by confirming btSetCapacity. It is packed into the first byte of the DC config 2
     * frame and cleared by resetAllValues.
     */
    private var isCapacityButtonPressed: Boolean = false
    private var isDCDisconnect: Boolean = false
    /**
     * Holds the last dialog built by showAlertDialog or inputAlertDialog. Every button handler
     * dismisses through this field, so opening a second dialog before the first closes redirects
     * dismiss() to the newer one.
     */
    private var dialog: AlertDialog? = null
    /**
     * Set to 0, 1 or 2 by the three reset buttons and sent as byte 4 (zero-based) of the CC1
     * frame.
     */
    private var restartDevice: Byte = 0xFF.toByte()
    /**
     * Two bytes from intToByteArray, low byte first: a capacity of 200 becomes 0xC8, 0x00.
     */
    private var inputCapacity = byteArrayOf(0xFF.toByte(), 0xFF.toByte())
    private var inputBrightness: Byte = 0xFF.toByte()
    private var inputDisplayOrientation: Byte = 0xFF.toByte()
    /**
     * Volts times 20, rounded, low byte first: 13.8 V gives 276, which is 0x14, 0x01.
     */
    private var inputChargedVoltage = byteArrayOf(0xFF.toByte(), 0xFF.toByte())
    private var inputDischargedVoltage = byteArrayOf(0xFF.toByte(), 0xFF.toByte())
    /**
     * Percent times 2, rounded, as one byte: 25.5 gives 51.
     */
    private var inputDischargeFloor: Byte = 0xFF.toByte()
    /**
     * Percent divided by 0.5, rounded: 99.5 gives 199, which toByte keeps as the bit pattern 0xC7.
     */
    private var inputChargeEfficiency: Byte = 0xFF.toByte()
    /**
     * The displayed coefficient times 100, rounded: 1.25 gives 125.
     */
    private var inputcoef: Byte = 0xFF.toByte()
    /**
     * Input times 10, rounded: 0.5 gives 5.
     */
    private var inputTempCoefficient: Byte = 0xFF.toByte()
    /**
     * These four start at -1, the same bit pattern as the 0xFF that resetAllValues writes. Their
     * switches set them to 0x00 or 0x01.
     */
    var dimByte: Byte = -1
    var buzzerByte: Byte = -1
    var tempUnitByte: Byte = -1
    var relayByte: Byte = -1
    /**
     * A cancelled Timer cannot be scheduled again, so onResume replaces this object before
     * scheduling.
     */
    var updateTimer = Timer()
    /**
     * Holds switch3's state as of the tap. showAlertDialog's buttons use it to keep that state or
     * put back the opposite one.
     */
    var dcDisconnect = false
    /**
     * Written by the orientation list dialog just before it opens the confirmation dialog. The
     * confirmation's positive branch runs only after that write, so the lateinit is set by then.
     */
    lateinit var orientationText: String

    /**
     * Listener and receiver are registered before the timer starts. The first tick comes 2000 ms
     * later and then every 2300 ms.
     */
    override fun onResume() {
        super.onResume()
        tryCatch {
            bleManager.registerReceiver(this)
            bleManager.setListener(this)
            updateTimer = Timer()
            updateTimer.scheduleAtFixedRate(updateTimerTask(this), 2000, 2300)
        }
    }

    /**
     * The timer is cancelled before the listener is removed, so no tick runs while this screen is
     * detached from bleManager.
     */
    override fun onPause() {
        super.onPause()
        updateTimer.cancel()
        bleManager.removeListener(this)
        bleManager.unregisterReceiver(this)
    }

    /**
     * deviceAddress and bleManager are set before super.onCreate, so they already hold values
     * while the base class's onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        deviceAddress = intent.getStringExtra("com.prirera.gopowermonitor.DEVICE_ADDRESS")
        bleManager = SmartShuntBLEManager.getInstance(this)
        super.onCreate(savedInstanceState)
        viewBinding = GpdSettingScreenBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        byteParser = ByteParser()
        mHandler = Handler(Looper.getMainLooper())

        // With from_connect, only the BAB1 request is sent and the settings views stay hidden,
        // with shuntUpdate disabled. Otherwise the views show and all data is requested. Both
        // paths show loading, which the response callbacks dismiss.
        if (intent.getBooleanExtra("from_connect", false)) {
            bleManager.sendBAB1Request()
            viewBinding.shuntUpdate.isEnabled = false
            hideViews()
            showLoading()
        } else {
            showViews()
            bleManager.getAllData(1)
            showLoading()
        }
        setClickListeners()
    }

    /**
     * hideViews and showViews list the same sixteen views. A layout added to one must be added to
     * the other.
     */
    private fun hideViews() {
        viewBinding.apply {
            batteryTypeLayout.hide()
            customBatteryVal.hide()
            systemVoltageLayout.hide()
            capacityLayout.hide()
            displayOrientationLayout.hide()
            brightnessLayout.hide()
            automaticDimLayout.hide()
            externalRelayLayout.hide()
            enableBuzzerLayout.hide()
            layoutDc.hide()
            btSetCapacity.hide()
            dcSourceMsg.hide()
            shuntVersionLayout.hide()
            shuntUpdate.hide()
            fade.hide()
            batterySettingHeading.hide()
        }
        tryCatch {
            hideViewsTask(viewBinding)
        }
    }

    private fun showViews() {
        viewBinding.apply {
            batteryTypeLayout.show()
            customBatteryVal.show()
            systemVoltageLayout.show()
            capacityLayout.show()
            displayOrientationLayout.show()
            brightnessLayout.show()
            automaticDimLayout.show()
            externalRelayLayout.show()
            enableBuzzerLayout.show()
            layoutDc.show()
            btSetCapacity.show()
            dcSourceMsg.show()
            shuntVersionLayout.show()
            shuntUpdate.show()
            fade.show()
            batterySettingHeading.show()
        }
    }

    /**
     * The outdated label shows only when compareVersions returns 1 for the fixed reference
     * "1.0.10" against the version the device reports.
     */
    override fun onVersionResponse(version: String) {
        super.onVersionResponse(version)
        dismissLoading()
        viewBinding.bmVersion.text = version
        viewBinding.tvOutdated.beVisibleIf(VersionUtil.compareVersions("1.0.10", version) == 1)
    }

    /**
     * Three kinds of control are wired here. List choices go through showListDialog, confirmations
     * through showAlertDialog, and numeric fields through inputAlertDialog with a min and max. In
     * each case the clicked view is passed along and later decides which field changes and which
     * frame is sent.
     */
    private fun setClickListeners() {
        val constants = GPDSettingConstants
        viewBinding.apply {
            // Read once when the listeners are wired, so it holds the switch state from onCreate,
            // not later changes.
            isDCDisconnect = switch3.isChecked
            close.setOnClickListener { onBackPressed() }
            batteryType.setOnClickListener { view ->
                showListDialog(
                    view,
                    constants.samplesBattery,
                    getString(R.string.battery_type)
                )
            }
            batteryUpdate.setOnClickListener { view ->
                showAlertDialog(
                    view,
                    getString(R.string.battery_manager_update_title),
                    getString(R.string.contin)
                )
            }
            shuntUpdate.setOnClickListener { view ->
                showAlertDialog(
                    view,
                    getString(R.string.battery_manager_update_title),
                    getString(R.string.contin)
                )
            }
            systemVoltage.setOnClickListener { view ->
                showListDialog(
                    view,
                    constants.samplesVoltage,
                    getString(R.string.system_voltage)
                )
            }
            resetDevice.setOnClickListener { view ->
                showAlertDialog(
                    view,
                    getString(R.string.SOFTWARE_RESET_MESSAGE),
                    getString(R.string.RESET)
                )
            }
            resetDefaultSetting.setOnClickListener { view ->
                showAlertDialog(
                    view,
                    getString(R.string.SETTINGS_RESET_MESSAGE),
                    getString(R.string.RESET)
                )
            }
            resetFactoryFirmware.setOnClickListener { view ->
                showAlertDialog(
                    view,
                    getString(R.string.DEVICE_RESET_MESSAGE),
                    getString(R.string.RESET)
                )
            }
            capacity.setOnClickListener { view ->
                inputAlertDialog(
                    view,
                    getString(R.string.capacity),
                    1.0,
                    9999.0
                )
            }
            brightness.setOnClickListener { view ->
                inputAlertDialog(
                    view,
                    getString(R.string.brightness),
                    5.0,
                    100.0
                )
            }
            orientation.setOnClickListener { view ->
                showListDialog(
                    view,
                    constants.Screen_Orientation,
                    getString(R.string.display_orientation)
                )
            }

            // The allowed range follows the system voltage code. Code 1 gives 12–17, code 2 gives
            // 24–34, and any other code (3 for 48V, or 0x0F when the text is unknown) gives 36–51.
            chargedVoltage.setOnClickListener { view ->
                val num =
                    if (updateSettingDataSystemVoltage() == 1) 12.0 else if (updateSettingDataSystemVoltage() == 2) 24.0 else 36.0
                val num1 =
                    if (updateSettingDataSystemVoltage() == 1) 17.0 else if (updateSettingDataSystemVoltage() == 2) 34.0 else 51.0
                inputAlertDialog(
                    view,
                    getString(R.string.enter_charged_voltage),
                    num,
                    num1
                )
            }

            // Same selection as above with lower bounds: 8–12 for code 1, 16–24 for code 2,
            // otherwise 24–36.
            dischargedVoltage.setOnClickListener { view ->
                val num =
                    if (updateSettingDataSystemVoltage() == 1) 8.0 else if (updateSettingDataSystemVoltage() == 2) 16.0 else 24.0
                val num1 =
                    if (updateSettingDataSystemVoltage() == 1) 12.0 else if (updateSettingDataSystemVoltage() == 2) 24.0 else 36.0
                inputAlertDialog(view, getString(R.string.enter_discharge_volt), num, num1)
            }
            dischargeFloor.setOnClickListener { view ->
                inputAlertDialog(
                    view,
                    getString(R.string.enter_discharge_floor),
                    constants.MIN_DISCHARGED_FLOOR_VALUE,
                    constants.MAX_DISCHARGED_FLOOR_VALUE
                )
            }
            chargeEfficiency.setOnClickListener { view ->
                inputAlertDialog(
                    view,
                    getString(R.string.charge_efficiency),
                    constants.MIN_CHARGED_EFFICIENCY_VALUE,
                    constants.MAX_CHARGED_EFFICIENCY_VALUE
                )
            }
            coef.setOnClickListener { view ->
                inputAlertDialog(
                    view,
                    getString(R.string.peukert_coef),
                    constants.MIN_COEF_VALUE,
                    constants.MAX_COEF_VALUE
                )
            }
            tempCoefficient.setOnClickListener { view ->
                inputAlertDialog(
                    view,
                    getString(R.string.temperature_coefficient),
                    constants.MIN_TEMPRETURE_VALUE,
                    constants.MAX_TEMPRETURE_VALUE
                )
            }
            btSetCapacity.setOnClickListener { view ->
                showAlertDialog(
                    view,
                    getString(R.string.set_cap_100),
                    getString(R.string.set)
                )
            }

            // By the time the click listener runs, the switch has already toggled. dcDisconnect
            // therefore holds the requested state, which picks the message. A cancel in the dialog
            // puts the switch back.
            switch3.setOnClickListener { view ->
                dcDisconnect = switch3.isChecked
                if (dcDisconnect) {
                    showAlertDialog(
                        view,
                        getString(R.string.dc_connect),
                        getString(R.string.shutof)
                    )
                } else {
                    showAlertDialog(
                        view,
                        getString(R.string.dc_disconnect_msg),
                        getString(R.string.on)
                    )
                }
            }
            // The timer is stopped and this screen finished before the connection screen opens
            // with the same device address and mode set to true.
            returnToHome.setOnClickListener {
                updateTimer.cancel()
                finish()
                startActivity(
                    Intent(
                        this@SmartShuntSettingScreen,
                        SmartShuntConnectionScreen::class.java
                    )
                        .putExtra(
                            "com.prirera.gopowermonitor.DEVICE_ADDRESS",
                            deviceAddress
                        )
                        .putExtra("mode", true)
                )
            }
            // radioF checked gives 0x00 and any other choice gives 0x01. Every switch here sends a
            // full CC1 frame that also carries all other pending CC1 fields.
            dailyWeeklyButtonView.setOnCheckedChangeListener { _, _ ->
                tempUnitByte = if (!radioF.isChecked) 0x01 else 0x00
                createCommandCC1()
            }

            switch1.setOnClickListener {
                dimByte = if (switch1.isChecked) 0x01 else 0x00
                createCommandCC1()
            }

            switchBuzzer.setOnClickListener {
                buzzerByte = if (switchBuzzer.isChecked) 0x01 else 0x00
                createCommandCC1()
            }

            switchRelay.setOnClickListener {
                relayByte = if (switchRelay.isChecked) 0x01 else 0x00
                createCommandCC1()
            }

            // A checked-change listener fires on any change, including one made from code, while
            // the click listener above fires only on user taps. So the DC layout visibility
            // follows the switch whatever sets it, but the CC1 frame goes out only for taps.
            switchRelay.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    layoutDc.visibility = View.VISIBLE
                    dcSourceMsg.visibility = View.VISIBLE
                } else {
                    layoutDc.visibility = View.GONE
                    dcSourceMsg.visibility = View.GONE
                }
            }

            resetKey.setOnClickListener { view ->
                resetAllConnections(view)
            }
        }
    }

    /**
     * The timer is also cancelled here because leaving by back does not pass through returnToHome.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        updateTimer.cancel()
        finish()
    }

    /**
     * The action is chosen by comparing the clicked view with the bound views, so one dialog
     * layout serves every confirmation. Button colours are chosen by matching the positive text
     * against string resources: green for on and contin, and black positive with red negative for
     * set.
     */
    private fun showAlertDialog(
        view: View,
        dialogTitle: String,
        positiveButtonText: String,
        negativeButtonText: String = getString(R.string.cancel)
    ) {
        val dialogBinding = SettingAlertViewBinding.inflate(layoutInflater)
        val alertDialogBuilder = AlertDialog.Builder(this)

        alertDialogBuilder.setView(dialogBinding.root)
        dialogBinding.title.text = dialogTitle
        if ((positiveButtonText == getString(R.string.on)) || (positiveButtonText == getString(R.string.contin))) {
            dialogBinding.positiveButton.setTextColor(Color.GREEN)
        } else if (positiveButtonText == getString(R.string.set)) {
            dialogBinding.positiveButton.setTextColor(Color.BLACK)
            dialogBinding.negativeButton.setTextColor(Color.RED)
        }
        dialogBinding.positiveButton.text = positiveButtonText
        dialogBinding.negativeButton.text = negativeButtonText

        dialogBinding.positiveButton.setOnClickListener {

            viewBinding.apply {
                // Software reset, settings reset and firmware reset differ only in restartDevice
                // (0, 1, 2). Only the firmware reset passes resetDevice = true to the manager.
                if (view == resetDevice) {
                    restartDevice = 0
                    createCommandCC1()
                } else if (view == resetDefaultSetting) {
                    restartDevice = 1
                    createCommandCC1()
                } else if (view == resetFactoryFirmware) {
                    restartDevice = 2
                    createCommandCC1(resetDevice = true)
                } else if (view == switch3) {
                    dialog?.dismiss()
                    switch3.isChecked = dcDisconnect
                    val setting = if (switch3.isChecked) 1 else 0
                    bleManager.clearCommands()
                    bleManager.sendDCDisconnectSettingRequest(setting.toByte())
                } else if (view == orientation) {
                    orientation.text = orientationText
                    inputDisplayOrientation = updateSettingDataScreenOrientation()
                    createCommandCC1()
                } else if (view == batteryUpdate) {
                    dialog?.dismiss()
                    launchWifiActivity(1)
                } else if (view == shuntUpdate) {
                    dialog?.dismiss()
                    launchWifiActivity(2)
                } else if (view == btSetCapacity) {
                    isCapacityButtonPressed = true
                    sendDCConfig2SettingCommand()
                } else if (view == resetKey) {
                    bleManager.sendResetAllConnectionsCommand()
                    dialog?.dismiss()
                    showLoading(getString(R.string.reset_in_progress))
                }
            }
            // Runs after every branch, so the dialog closes even for views with no matching
            // branch.
            dialog?.dismiss()
        }
        // Only switch3 changes state before confirmation, so cancel reverts only that control.
        dialogBinding.negativeButton.setOnClickListener {
            viewBinding.apply {
                if (view == switch3) {
                    switch3.isChecked = !dcDisconnect
                }
            }
            dialog?.dismiss()
        }

        // Assigned after the listeners are set. The listeners read dialog at click time, so they
        // close this instance.
        dialog = alertDialogBuilder.create()
        dialog?.show()
    }

    /**
     * Items come from the given array. Only orientation needs a second confirmation, while system
     * voltage and battery type send right after their text is set.
     */
    private fun showListDialog(view: View, array: Array<String>, title: String) {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle(title)
        alertDialogBuilder.setItems(array) { dialog, which ->
            viewBinding.apply {
                when (view) {
                    orientation -> {
                        orientationText = array[which]
                        showAlertDialog(
                            orientation,
                            getString(R.string.change_orientation_msg),
                            getString(R.string.ok)
                        )
                    }

                    systemVoltage -> {
                        systemVoltage.text = array[which]
                        // Command 2 reads both the system voltage and battery type texts, so
                        // either choice sends a byte holding both.
                        sendSmartShuntSettingCommand2()
                    }

                    batteryType -> {
                        batteryType.text = array[which]
                        sendSmartShuntSettingCommand2()
                        // Index 4 of the given array shows the custom battery values panel, and
                        // any other index hides it.
                        if (which == 4) findViewById<LinearLayout>(R.id.customBatteryVal).beVisible() else findViewById<LinearLayout>(
                            R.id.customBatteryVal
                        ).beGone()
                    }
                }
            }
            dialog?.dismiss()
        }
        alertDialogBuilder.create().show()
    }

    /**
     * Builds a prompt with the title in bold and the range in plain text. A positive tap turns the
     * entry into the pending field's encoding and sends the frame that field belongs to.
     */
    private fun inputAlertDialog(
        view: View,
        title: String,
        minRange: Double,
        maxRange: Double
    ) {
        // Only the percent-type fields and the two voltage fields get an extra margin note. Every
        // other field gets a single space.
        val marginText =
            when {
                view == viewBinding.tempCoefficient || view == viewBinding.chargeEfficiency || view == viewBinding.dischargeFloor -> getString(
                    R.string.temp_margin
                )

                view == viewBinding.chargedVoltage || view == viewBinding.dischargedVoltage -> getString(
                    R.string.margin_zero_point_zero_five
                )

                else -> {
                    " "
                }
            }
        val spannableText = SpannableStringBuilder()
        spannableText.append(getString(R.string.input_request_msg))
        spannableText.append(" ")
        val start = spannableText.length
        spannableText.append(title)
        val end = spannableText.length
        spannableText.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val dialogBuilder = AlertDialog.Builder(this)
        val viewInflated: LayoutInflater = layoutInflater
        val dialogBinding = ShuntInputDialogViewBinding.inflate(viewInflated)
        dialogBuilder.setView(dialogBinding.parent2)
        // Not cancelable, so the dialog closes only through its buttons, and each of them
        // dismisses via the dialog field.
        dialogBuilder.setCancelable(false)
        viewBinding.apply {
            // Brightness and capacity accept whole numbers only, and their range text and hint use
            // rounded values. For capacity the hint is (1 + 9999) / 2 = 5000, and for brightness
            // 52.5 rounds to 53.
            if ((view == brightness) || (view == capacity)) {
                dialogBinding.input.inputType = InputType.TYPE_CLASS_NUMBER
                spannableText.append(getString(R.string.enter_val_in_range) + minRange.roundToInt() + getUnitForInput(view) + getString(
                    R.string.to
                ) + maxRange.roundToInt() + getUnitForInput(
                    view
                ) + ".")
                dialogBinding.title.text = spannableText
                dialogBinding.input.hint = "Example: ${((minRange + maxRange) / 2).roundToInt()}"
            } else {
                dialogBinding.input.inputType =
                    InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER
                spannableText.append(
                    getString(R.string.enter_val_in_range) + minRange + getUnitForInput(
                        view
                    ) + getString(
                        R.string.to
                    ) + maxRange + getUnitForInput(view)
                            + marginText
                )
                dialogBinding.title.text = spannableText
                dialogBinding.input.hint =
                    "Example: ${roundOfValue((minRange + maxRange) / 2)}"
            }
            dialogBinding.input.addTextChangedListener(
                inputTextWatcher(
                    view,
                    viewBinding,
                    dialogBinding
                )
            )

            dialogBinding.positiveButton.setOnClickListener {
                // Empty input skips both validation and sending and just closes the dialog.
                // Non-empty input must parse and lie inside minRange..maxRange, or a toast shows
                // and the dialog stays open.
                if (dialogBinding.input.text.toString().isNotEmpty()) {
                    // The range check uses the parsed number against the min and max passed in;
                    // text that is no number (such as ".") is out of range.
                    if ((dialogBinding.input.text.toString()
                            .toFloatOrNull() ?: Float.NaN).let { it.isNaN() || it < minRange || it > maxRange }
                    ) {
                        Toast.makeText(
                            this@SmartShuntSettingScreen,
                            getString(R.string.PleaseEnterValidInput),
                            Toast.LENGTH_SHORT
                        ).show()
                        return@setOnClickListener
                    }
                    if (view == chargedVoltage) {
                        chargedVoltage.text =
                            "${roundOfValue(dialogBinding.input.text.toString().toDouble())}${getString(R.string.voltage_sign)}"
                        // Charged voltage goes to DC config 2, while discharged voltage and floor
                        // go to shunt command 1. Efficiency, coefficient, temperature coefficient
                        // and capacity go to DC config 1, and brightness goes to CC1.
                        inputChargedVoltage =
                            (dialogBinding.input.text.toString().toDouble() * 20).roundToInt()
                                .intToByteArray()
                        sendDCConfig2SettingCommand()
                    } else if (view == dischargedVoltage) {
                        dischargedVoltage.text =
                            "${roundOfValue(dialogBinding.input.text.toString().toDouble())}${getString(R.string.voltage_sign)}"
                        inputDischargedVoltage =
                            (dialogBinding.input.text.toString().toDouble() * 20).roundToInt()
                                .intToByteArray()
                        sendSmartShuntSettingCommand1()
                    } else if (view == dischargeFloor) {
                        dischargeFloor.text =
                            "${roundOfValue(dialogBinding.input.text.toString().toDouble())}${
                                getString(
                                    R.string.percentage_sign
                                )
                            }"
                        inputDischargeFloor =
                            (dialogBinding.input.text.toString().toDouble() * 2).roundToInt()
                                .toByte()
                        sendSmartShuntSettingCommand1()
                    } else if (view == chargeEfficiency) {
                        chargeEfficiency.text =
                            "${roundOfValue(dialogBinding.input.text.toString().toDouble())}${
                                getString(
                                    R.string.percentage_sign
                                )
                            }"
                        inputChargeEfficiency =
                            (dialogBinding.input.text.toString().toDouble() / 0.5).roundToInt()
                                .toByte()
                        sendDCConfig1SettingCommand()
                    } else if (view == coef) {
                        coef.text = "${roundOfValue(dialogBinding.input.text.toString().toDouble())}"
                        // The encoding uses the rounded text just written to coef, not the raw
                        // input, so it equals the displayed value times 100.
                        inputcoef =
                            (coef.text.toString().toDouble() * 100).roundToInt().toByte()
                        sendDCConfig1SettingCommand()
                    } else if (view == tempCoefficient) {
                        tempCoefficient.text =
                            "${roundOfValue(dialogBinding.input.text.toString().toDouble())}${
                                getString(
                                    R.string.percentage_sign
                                )
                            }"
                        inputTempCoefficient =
                            (dialogBinding.input.text.toString().toDouble() * 10).roundToInt()
                                .toByte()
                        sendDCConfig1SettingCommand()
                    } else if (view == capacity) {
                        capacity.text =
                            "${dialogBinding.input.text}${getString(R.string.current_scale)}"
                        // Capacity is whole-number input within 1–9999, so it fits two bytes. 9999
                        // becomes 0x0F, 0x27.
                        inputCapacity = dialogBinding.input.text.toString().toInt().intToByteArray()
                        sendDCConfig1SettingCommand()
                    } else if (view == brightness) {
                        brightness.text =
                            "${dialogBinding.input.text}${getString(R.string.percentage_sign)}"
                        inputBrightness = dialogBinding.input.text.toString().toInt().toByte()
                        createCommandCC1()
                    }
                }
                dialog?.dismiss()
            }
            dialogBinding.negativeButton.setOnClickListener { dialog?.dismiss() }
            dialog = dialogBuilder.create()
            dialog?.show()
        }
    }

    /**
     * Gives the unit printed after min and max in the range prompt. Capacity and brightness fall
     * to the single-space default.
     */
    private fun getUnitForInput(view: View): String {

        val unit: String = viewBinding.run {
            when {
                view == chargedVoltage -> getString(R.string.voltage_sign)
                view == dischargedVoltage -> getString(R.string.voltage_sign)
                view == dischargeFloor -> getString(R.string.percentage_sign)
                view == chargeEfficiency -> getString(R.string.percentage_sign)
                view == tempCoefficient -> getString(R.string.tempcoef_sign)
                else -> {
                    " "
                }
            }
        }
        return unit
    }

    /**
     * Matches the exact displayed text. CUSTOM maps to 12, and any text not listed maps to 0x0F.
     * The result becomes the low nibble of command 2's last byte.
     */
    private fun updateSettingDataBatterType(): Int {
        val constants = SmartShuntConstants
        return when (viewBinding.batteryType.text.toString()) {
            "FLOODED" -> 0
            "GEL" -> 1
            "AGM" -> 2
            "LITHIUM" -> 3
            "CUSTOM" -> 12
            else -> {
                0x0F
            }
        }
    }


    /**
     * Gives the high nibble of command 2 and also selects the voltage ranges in setClickListeners.
     * Unmatched text gives 0x0F.
     */
    private fun updateSettingDataSystemVoltage(): Int {
        val constants = SmartShuntConstants
        return when (viewBinding.systemVoltage.text.toString()) {
            "12V" -> 1
            "24V" -> 2
            "48V" -> 3
            else -> {
                0x0F
            }
        }
    }

    private fun updateSettingDataScreenOrientation(): Byte {
        val constants = SmartShuntConstants
        return when (viewBinding.orientation.text.toString()) {
            "Portrait" -> 0x00
            "Inverted Portrait" -> 0x01
            "Landscape" -> 0x02
            "Inverted Landscape" -> 0x03
            else -> 0xFF.toByte()
        }
    }

    /**
     * Loading is dismissed before the views are filled.
     */
    override fun onDataResponse(data: MutableMap<String, Any>) {
        super.onDataResponse(data)
        dismissLoading()
        setScreenData(data)
    }

    private fun setScreenData(data: MutableMap<String, Any>) {
        // Dispatchers.Main keeps the view updates on the main thread whatever thread delivers the
        // callback. lifecycleScope cancels the update if the activity is destroyed first.
        lifecycleScope.launch(Dispatchers.Main) {
            screenDataUpdate(data, this@SmartShuntSettingScreen)
        }
    }

    /**
     * Ten-byte frame: CC, C1, orientation, brightness, restartDevice, dim, temperature unit,
     * buzzer, a fixed 0xFF, relay. Every call sends all of these at their current values.
     */
    private fun createCommandCC1(resetDevice: Boolean = false) {
        viewBinding.apply {
            val setting = byteArrayOf(
                0xCC.toByte(),
                0xC1.toByte(),
                inputDisplayOrientation,
                inputBrightness,
                restartDevice,
                dimByte,
                tempUnitByte,
                buzzerByte,
                0xFF.toByte(),
                relayByte
            )
            bleManager.updateSettingByCC1Command(setting, resetDevice)
        }
        // Uses a 2000 ms timeout here instead of the default the other senders use.
        showLoading(timeOut = 2000)
    }

    /**
     * Five bytes: four 0xFF, then the packed system voltage and battery type. For example, 24V
     * with AGM gives (2 shl 4) or 2 = 0x22.
     */
    private fun sendSmartShuntSettingCommand2() {
        val command = byteArrayOf(
            0xFF.toByte(),
            0xFF.toByte(),
            0xFF.toByte(),
            0xFF.toByte(),
            combineNumbersToByte(updateSettingDataSystemVoltage(), updateSettingDataBatterType())
        )

        Log.d("TX:SHUNTCMD2", HexUtil.bytesToHex(command).toString())

        bleManager.sendShuntConfig2Request(command)
        showLoading()
    }

    /**
     * Five bytes: discharged voltage (low, high), discharge floor, then two 0xFF.
     */
    private fun sendSmartShuntSettingCommand1() {
        val command = inputDischargedVoltage.plus(
            byteArrayOf(
                inputDischargeFloor,
                0xFF.toByte(),
                0xFF.toByte()
            )
        )

        Log.d("TX:SHUNTCMD1", HexUtil.bytesToHex(command).toString())

        bleManager.sendShuntConfig1Request(command)
        showLoading()
    }

    /**
     * Three bytes: the flag byte, then charged voltage low and high.
     */
    private fun sendDCConfig2SettingCommand() {
        // Capacity-set flag goes into bits 2..3 of the first byte
        val chCapSet =
            (0b00 or (if (isCapacityButtonPressed)
                0b01
            else
                0b00) shl 2 and 0b1100).toByte()

        bleManager.sendDCConfig2Command(byteArrayOf(chCapSet) +inputChargedVoltage)

        Log.d("TX:DCCONFIGCMD2", HexUtil.bytesToHex(byteArrayOf(chCapSet) +inputChargedVoltage).toString())
        showLoading()
    }

    /**
     * Seven bytes: coefficient, temperature coefficient, efficiency, 0xFF, capacity low, capacity
     * high, 0xFF.
     */
    private fun sendDCConfig1SettingCommand() {
        val command = byteArrayOf(
            inputcoef,
            inputTempCoefficient,
            inputChargeEfficiency,
            0xFF.toByte()
        ).plus(inputCapacity).plus(0xFF.toByte())

        bleManager.sendDCConfig1Command(command)

        Log.d("TX:DCCONFIGCMD1", HexUtil.bytesToHex(command).toString())

        showLoading()
    }

    /**
     * num1 fills the high nibble and num2 the low one. 3 and 12 give 0x3C.
     */
    private fun combineNumbersToByte(num1: Int, num2: Int): Byte {
        val byte1 = num1 and 0x0F  // Ensure num1 fits within 4 bits
        val byte2 = num2 and 0x0F  // Ensure num2 fits within 4 bits
        return ((byte1 shl 4) or byte2).toByte()
    }

    // Low byte first, then high byte
    private fun Int.intToByteArray(): ByteArray {
        // Only the low 16 bits are kept. Higher bits of the Int are dropped.
        val byte1 = (this and 0xFF).toByte()
        val byte2 = ((this shr 8) and 0xFF).toByte()
        return byteArrayOf(byte1, byte2)
    }

    /**
     * Once the device reports a change, every pending field goes back to 0xFF. Later frames then
     * carry only new edits.
     */
    override fun onSettingChange() {
        super.onSettingChange()
        dismissLoading()
        resetAllValues()
    }

    private fun resetAllValues() {
        inputCapacity = byteArrayOf(0xFF.toByte(), 0xFF.toByte())
        inputChargedVoltage = byteArrayOf(0xFF.toByte(), 0xFF.toByte())
        inputDischargedVoltage = byteArrayOf(0xFF.toByte(), 0xFF.toByte())
        inputDischargeFloor = 0xFF.toByte()
        inputChargeEfficiency = 0xFF.toByte()
        inputcoef = 0xFF.toByte()
        inputTempCoefficient = 0xFF.toByte()
        isCapacityButtonPressed = false
        inputBrightness = 0xFF.toByte()
        isDCDisconnect = false
        inputDisplayOrientation = 0xFF.toByte()
        restartDevice = 0xFF.toByte()
        dimByte = 0xFF.toByte()
        buzzerByte = 0xFF.toByte()
        tempUnitByte = 0xFF.toByte()
        relayByte = 0xFF.toByte()
    }

    /**
     * The screen is not finished, so returning here runs onResume, which starts a fresh timer.
     * Type 1 comes from batteryUpdate and type 2 from shuntUpdate.
     */
    private fun launchWifiActivity(type: Int) {
        updateTimer.cancel()
        val intent = Intent(this, AvailableWifiNetworkActivity::class.java)
        intent.putExtra("type", type)
        intent.putExtra("com.prirera.gopowermonitor.DEVICE_ADDRESS", deviceAddress)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Timer.cancel has no effect if the timer was already cancelled, so repeat calls from
        // other exit paths do no harm.
        updateTimer.cancel()
    }

    /**
     * Only asks for confirmation. The reset-all-connections command is sent from showAlertDialog's
     * positive branch, which also shows the reset-in-progress loading.
     */
    private fun resetAllConnections(view: View) {
        showAlertDialog(
            view,
            getString(R.string.reset_key_dis),
            getString(R.string.RESET)
        )
    }

    /**
     * Loading is dismissed in both outcomes, and only the toast text differs.
     */
    override fun onNewPasswordSet(isPasswordSet: Boolean) {
        super.onGenerateNewPassword(isPasswordSet)
        if (isPasswordSet) {
            dismissLoading()
            lifecycleScope.launch {
                (getString(R.string.key_updated)).toast(this@SmartShuntSettingScreen)
            }
        } else {
            dismissLoading()
            lifecycleScope.launch {
                (getString(R.string.unable_to_update)).toast(this@SmartShuntSettingScreen)

            }
        }
    }

    /**
     * On success the reset-key sequence continues with the set-password command, and loading stays
     * up. On failure only a toast is shown.
     */
    override fun onGenerateNewPassword(isPasswordGenerated: Boolean) {
        super.onGenerateNewPassword(isPasswordGenerated)
        if(isPasswordGenerated) {
            bleManager.sendNewPasswordSetCommand()
        } else {
            lifecycleScope.launch {
                (getString(R.string.unable_to_reset)).toast(this@SmartShuntSettingScreen)
            }
        }
    }

    /**
     * Queued commands are dropped first, so the status request goes out ahead of anything stale.
     */
    override fun onChangeDcChargeSwitch() {
        super.onChangeDcChargeSwitch()
        bleManager.clearCommands()
        bleManager.sendDCDisconnectStatusRequest()
    }

    override fun onDisConnected() {
        super.onDisConnected()
        // The dialog is shown through lifecycleScope, so it opens on the main thread whatever
        // thread delivers the callback.
        lifecycleScope.launch {
            DialogUtils.showDeviceDisconnectionDialog(this@SmartShuntSettingScreen){
                onDisconnectedAction(this@SmartShuntSettingScreen)
            }
        }
    }

    /**
     * The manager is torn down and this screen finished before the device selection screen opens.
     */
    override fun onResetFirmwareResponse() {
        super.onResetFirmwareResponse()
        dismissLoading()
        bleManager.destroy(this)
        finish()
        openNewActivity(DeviceSelectionActivity::class.java)

    }
}
