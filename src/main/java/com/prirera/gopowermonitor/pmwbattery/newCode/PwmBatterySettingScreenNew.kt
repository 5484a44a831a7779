/*
 * An activity screen that shows a charge controller's settings and sends changes to it through
 * bleManager. When created, it asks for home-screen and setting data and polls for setting data
 * every 3 seconds while resumed. onDataResponse and onSettingResponse then fill the views on the
 * main thread. Every change, whether from a button, a list, a numeric dialog or the temperature
 * controls, goes through sendChangeSettingCommand. That method unlocks the device, stops polling
 * and shows loading. onChangeSetting then asks for fresh data and starts polling again. The shared
 * isReq flag stops a new setting request from going out while one is still pending.
 */
package com.prirera.gopowermonitor.pmwbattery.newCode

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirera.gopowermonitor.R
import com.prirera.gopowermonitor.device.DeviceSelectionActivity
import com.prirera.gopowermonitor.pmwbattery.ByteParser
import com.prirera.gopowermonitor.pmwbattery.CommandEnums
import com.prirera.gopowermonitor.pmwbattery.PwmSbBatteryBaseActivity
import com.prirera.gopowermonitor.pmwbattery.beGone
import com.prirera.gopowermonitor.pmwbattery.beVisible

import java.util.Date
import java.util.Timer

import kotlinx.android.synthetic.main.pwm_setting_screen.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import unnamed.getChangeBatteryCommands
import unnamed.getDataFromResponse
import unnamed.getFactoryReset
import unnamed.getForceAbsorptionCommand
import unnamed.getForceFloat
import unnamed.getHistoryReset
import unnamed.getSoftReset
import unnamed.isUnlockAlready
import unnamed.temperatureUnitCommand
import unnamed.toArrayListList
import unnamed.tryCatch

/**
 * Listens to both the charging switch and the temperature-unit radio group, so the class has two
 * onCheckedChanged overloads.
 */
class PwmBatterySettingScreenNew : PwmSbBatteryBaseActivity(), CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    private lateinit var byteParser: ByteParser
    /**
     * Holds the time of the last unlock sent, or null before the first one.
     */
    var lastUnlockTime:Date?=null
    var fromDataUpdate = false
    /**
     * True while a setting request or change command is pending. onSettingResponse and
     * onChangeSetting clear it, and getSettingsData checks it before sending.
     */
    var isReq = false
    private var mHandler: Handler? = null
    /**
     * Polling period in milliseconds, used by mStatusChecker to repost itself.
     */
    private val mInterval = 3000 // 3 seconds
    private var updateTimer : Timer = Timer()
    var isFirstTime = true

    /**
     * The array index is the device's batteryTypeCode. Index 4, CUSTOM, is the only type that
     * shows the customBatteryVal rows.
     */
    var samples = arrayOf("Sealed", "FLOODED",  "LIFEPO","AGM", "CUSTOM")

    override fun onCreate(savedInstanceState: Bundle?) {
        FirebaseCrashlytics.getInstance().log("PWM_NEW_SB Create SettingsSC")
        bleManager = PwmSbBatteryManager.getInstance(this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.pwm_setting_screen)
        byteParser = ByteParser()
        mHandler = Handler(Looper.getMainLooper())
        // The loading indicator stays up until onSettingResponse or onChangeSetting dismisses it.
        showLoading()
        bleManager.getHomeScreenData()
        getSettingsData()

        // Both listeners are detached while onDataResponse sets the controls, so values written by
        // the code do not send commands.
        daily_weekly_button_view.setOnCheckedChangeListener(this)
        switch1.setOnCheckedChangeListener(this)

        app_logo.setOnClickListener {
            updateTimer.cancel()
            finish()
        }


        battery_type.setOnClickListener {
            showListDialog()
        }

        // The reboot, history-reset, factory-reset and force buttons all send a fixed command list
        // through sendChangeSettingCommand.
        bt_reboot.setOnClickListener {
            sendChangeSettingCommand(
                getSoftReset().toArrayListList()
            )
        }
        bt_reset_history.setOnClickListener {
            sendChangeSettingCommand(
                getHistoryReset().toArrayListList()
            )
        }
        bt_factory_reset.setOnClickListener {
            sendChangeSettingCommand(
                getFactoryReset().toArrayListList()
            )
        }

        bt_force_absorption.setOnClickListener {
            sendChangeSettingCommand(getForceAbsorptionCommand().toArrayListList())
        }

        bt_force_float.setOnClickListener {
            sendChangeSettingCommand(getForceFloat().toArrayListList())
        }


        // Battery
        tv_pwm_battery_overvoltage.setOnClickListener { showCustomBatterySettings(PwmSettingItemType.Types.batteryOverVoltage) }
        tv_pwm_eq_voltage.setOnClickListener {showCustomBatterySettings(PwmSettingItemType.Types.equalizeVoltage)}
        tv_pwm_absorption_voltage.setOnClickListener {showCustomBatterySettings(PwmSettingItemType.Types.abosorptionVoltage)}
        tv_pwm_absorption_duartion.setOnClickListener {showCustomBatterySettings(PwmSettingItemType.Types.abosorptionDuration)}
        tv_pwm_float_voltage.setOnClickListener {showCustomBatterySettings(PwmSettingItemType.Types.floatVoltage)}
        tv_pwm_battery_re_absorption_voltage.setOnClickListener { showCustomBatterySettings(PwmSettingItemType.Types.reAbosorptionDuration)}
        tv_pwm_lv_warning.setOnClickListener {showCustomBatterySettings(PwmSettingItemType.Types.lvWarning)}
        tv_pwm_lv_warning_time_delay.setOnClickListener{showCustomBatterySettings(PwmSettingItemType.Types.lvWarningDelayTime)}


        // Each row opens the numeric entry dialog for its own setting type, and that dialog sends
        // the command when the value is in range.
        tv_pwm_eq_duration.setOnClickListener {showCustomBatterySettings(PwmSettingItemType.Types.equalizeDuration)}
        tv_pwm_eq_interval.setOnClickListener { showCustomBatterySettings(PwmSettingItemType.Types.equalizeInterval) }
        tv_pwm_temp_compensation.setOnClickListener { showCustomBatterySettings(PwmSettingItemType.Types.temperatureCompensationFactor) }

    }

    private fun sendChangeTempCommand(isCelsius:Boolean,isCharging:Boolean)
    {
        val command =temperatureUnitCommand(isCelsius,isCharging)
        // An empty list from temperatureUnitCommand means nothing is sent.
        if (!command.isEmpty()) {
            sendChangeSettingCommand(command.toArrayListList())
        }
    }

    /**
     * No unlock is sent while isUnlockAlready still accepts the last unlock time. The timestamp is
     * taken when an unlock goes out.
     */
    private fun unlockDevice(){
        // Stays false when no unlock has been sent yet, so the first call always unlocks.
        var result = false
        if (lastUnlockTime!= null) {
            result = isUnlockAlready(lastUnlockTime!!)
        }
        if (!result){
            bleManager.unlockDevice()
            lastUnlockTime = Date(System.currentTimeMillis())
        }
    }

    private fun getSettingsData()
    {
        // The if covers only the request. isReq becomes true on every call, whether or not a
        // request went out.
        if (!isReq)
        bleManager.getSettingScreenData()
        isReq = true
    }

    /**
     * Runs getSettingsData and always reposts itself mInterval ms later, even when it throws. The
     * chain only stops when cancelTimer removes the callbacks.
     */
    var mStatusChecker: Runnable = object : Runnable {
        override fun run() {
            try {
                getSettingsData()

            } catch (e: Exception) {
            } finally {
                // 100% guarantee that this always happens, even if
                // your update method throws an exception
                mHandler?.postDelayed(this, mInterval.toLong())
            }
        }
    }


    override fun onDataResponse(hashMap: MutableMap<String, Any>) {
        // The views are touched on the main dispatcher, whatever thread delivered the response.
        GlobalScope.launch(Dispatchers.Main) {
            daily_weekly_button_view.setOnCheckedChangeListener(null)
            // Only a true value selects radio1. A missing value, "-" or false selects radio0.
            if (hashMap.getDataFromResponse("isTemperatureUnitCelsius") == true) {
                radio1.isChecked = true
            } else {
                radio0.isChecked = true
            }
            daily_weekly_button_view.setOnCheckedChangeListener(this@PwmBatterySettingScreenNew)

            firmware_version_tv.text = hashMap.getDataFromResponse("firmware").toString()
            serial_number_tv.text = hashMap.getDataFromResponse("serial").toString()

            // "-" marks a missing code and maps to -1. getOrNull then gives null, so the label
            // shows "-". For example, code "2" gives index 2 and the label "LIFEPO".
            val samplesInt = if (hashMap.getDataFromResponse("batteryTypeCode") != "-"){
                hashMap.getDataFromResponse("batteryTypeCode").toString().toInt()
            }else{
                -1
            }

            if (samplesInt==4){
                beVisible(customBatteryVal)

            } else {
                beGone(customBatteryVal)
            }

            battery_type.text = samples.getOrNull(samplesInt) ?: "-"
            val isCharging = hashMap.getDataFromResponse("charging") == true
            // The switch listener is detached while isChecked is set, so the code's update does
            // not send a temperature command.
            switch1.apply {
                setOnCheckedChangeListener(null)
                isChecked = isCharging
                setOnCheckedChangeListener(this@PwmBatterySettingScreenNew)
            }
        }
    }



    override fun onSettingResponse(hashMap: MutableMap<String, Any>) {
        GlobalScope.launch(Dispatchers.Main) {
            // Each value is shown with its unit appended.
            tv_pwm_temp_compensation.text = "${hashMap.getDataFromResponse("temperatureCompensation")} C/K"
            tv_pwm_absorption_duartion.text = "${hashMap.getDataFromResponse("absorptionDuration_2")}Mins"
            tv_pwm_eq_interval.text = "${hashMap.getDataFromResponse("equalizationInterval")} Days"
            tv_pwm_eq_duration.text = "${hashMap.getDataFromResponse("equalizationDuration")} Mins"
            tv_pwm_lv_warning_time_delay.text = "${hashMap.getDataFromResponse("deepDischargeProtectionTimeDelay")} Sec"

            // Voltage
            tv_pwm_battery_overvoltage.text = "${hashMap.getDataFromResponse("overvoltage")} V"
            tv_pwm_eq_voltage.text = "${hashMap.getDataFromResponse("equalizationVoltage")} V"
            tv_pwm_absorption_voltage.text = "${hashMap.getDataFromResponse("boostVoltage")} V"
            tv_pwm_float_voltage.text = "${hashMap.getDataFromResponse("floatVoltage")} V"
            tv_pwm_battery_re_absorption_voltage.text = "${hashMap.getDataFromResponse("boostActivationVoltage")} V"
            tv_pwm_lv_warning.text = "${hashMap.getDataFromResponse("deepDischargeWarningVoltage")} V"

        }
        // These run right after the coroutine is launched, not after the views are filled, so
        // polling may ask again at once.
        this.isReq = false
        dismissLoading()

    }

    /**
     * isReq is cleared so getSettingsData really sends a request, then set again to hold back the
     * poller until the response comes. startTimer restarts the polling that
     * sendChangeSettingCommand cancelled.
     */
    override fun onChangeSetting() {
        this.isReq = false
        bleManager.getHomeScreenData()
        getSettingsData()
        this.isReq = true
        dismissLoading()
        startTimer()
    }

    override fun onPause() {
        super.onPause()
        // Polling stops while the screen is not in the foreground.
        cancelTimer()
    }

    private fun cancelTimer() {
        tryCatch {
            mHandler?.removeCallbacks(mStatusChecker)
        }
    }

    override fun onResume() {
        super.onResume()
        startTimer()
    }

    /**
     * Calls run directly, so one request is tried at once on the calling thread and the next is
     * posted 3 seconds later.
     */
    private fun startTimer() {
        tryCatch {
            mStatusChecker.run()
        }
    }

    private fun showListDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Battery Type")
        builder.setItems(
        samples
        ) { dialog, which ->
            // The 'which' argument contains the index position of the selected item
            when (which) {
                4 -> {
                    beVisible(customBatteryVal)

                }
                else -> {
                    beGone(customBatteryVal)
                }
            }

            val commands = getChangeBatteryCommands(which)
            sendChangeSettingCommand(commands)
            // The label is set before the device answers. The next onDataResponse overwrites it
            // with the device's value.
            battery_type.text = samples[which]
            dialog.dismiss()
        }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Builds a dialog for one numeric setting, titled and bounded by PwmSettingItemType.
     */
    private fun showCustomBatterySettings(inputType: PwmSettingItemType.Types) {
        val context = this
        val builder = AlertDialog.Builder(context)
        builder.setTitle(PwmSettingItemType.getValue(inputType))

        val settingsValRange = PwmSettingItemType.getSettingRange(inputType)

        val msg = if (settingsValRange != null)
            // With a range [lo, hi], the message ends in " [lo...hi]", and the same text is also
            // used as the field's hint.
            getString(R.string.enter_the_value_in) + " [" + settingsValRange[0].toString() + "..." + settingsValRange[1].toString() + "]"
        else getString(R.string.enter_the_value)
        builder.setMessage(msg)
        builder.setCancelable(false)

        val view = LayoutInflater.from(context).inflate(R.layout.dialog_fragment_setting_entry, null)
        builder.setView(view)
        val editText = view.findViewById<EditText>(R.id.deviceNameEditText)

        val isVoltage = PwmSettingItemType.isVoltage(inputType)
        if (settingsValRange != null && isVoltage){
            // 8194 is InputType.TYPE_CLASS_NUMBER combined with TYPE_NUMBER_FLAG_DECIMAL, so
            // voltages allow decimals. 2 allows whole numbers only.
            editText.setInputType(8194)
        }else{
            editText.setInputType(2)
        }

        editText.hint = msg
        builder.setPositiveButton(android.R.string.ok) { dialog, which ->
            val secondValStr = editText.text.toString()
            // A blank entry closes the dialog without sending anything.
            if (secondValStr.isEmpty()) return@setPositiveButton
            val secondValDouble = secondValStr.toDoubleOrNull()
            // A value that is not a number or lies outside [range[0], range[1]] shows a toast and
            // opens the same dialog again. For a range of 10 to 15, 9.5 is rejected and 12 passes.
            if (secondValDouble == null || secondValDouble < settingsValRange!![0] || secondValDouble > settingsValRange[1]) {
                Toast.makeText(this, getString(R.string.please_enter_valid_value), Toast.LENGTH_LONG).show()
                showCustomBatterySettings(inputType)
                return@setPositiveButton
            }
            // a fresh parser for every command
            byteParser = ByteParser()
            val commands = PwmSettingItemType.getSettingCommand(inputType, secondValDouble, byteParser, isVoltage)
            // A null result from getSettingCommand sends nothing.
            if (commands != null) sendChangeSettingCommand(commands.toArrayListList())
        }
        builder.show()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Removes this screen as a listener so the manager no longer calls back into a destroyed
        // activity.
        bleManager?.removeListener(this)
    }

    private fun showDeviceDisconnectionDialog() {
        val builder = android.app.AlertDialog.Builder(this)
        builder.setTitle(R.string.error)
                .setMessage(R.string.connection_failed)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    bleManager.destroy(this)
                    val intent = Intent(applicationContext, DeviceSelectionActivity::class.java)
                    // Clearing the task removes this screen and its back stack, so Back cannot
                    // return to a disconnected device.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                    finish()
                }
        builder.create().show()
    }

    /**
     * Order matters: isReq is set first so the poller stops requesting, the unlock goes out before
     * the command, and polling stays off until onChangeSetting restarts it.
     */
    private fun sendChangeSettingCommand(value: ArrayList<String>) {
        isReq = true
        unlockDevice()
        cancelTimer()
        showLoading()
        bleManager.sendSettingScreenCommand(value, CommandEnums.CHANGE_SETTING,1)
    }

    override fun onDisConnected() {
        super.onDisConnected()
        showDeviceDisconnectionDialog()
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // When no radio is checked, the command is sent with isCelsius false.
        if (daily_weekly_button_view.checkedRadioButtonId != -1) {
            val radioButton: RadioButton? = daily_weekly_button_view?.checkedRadioButtonId?.let { findViewById(it) }
            radioButton?.let {
                // The unit is chosen by comparing the button's label with the celcius string
                // resource.
                sendChangeTempCommand(radioButton.text == getString(R.string.celcius),isChecked)
            }
        }else{
            sendChangeTempCommand(false,isChecked)
        }
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Sends the chosen unit together with the switch's current charging state.
        val radioButton: RadioButton? = group?.checkedRadioButtonId?.let { findViewById(it) }
        radioButton?.let {
            sendChangeTempCommand(it.text == getString(R.string.celcius),switch1.isChecked)
        }
    }

}
