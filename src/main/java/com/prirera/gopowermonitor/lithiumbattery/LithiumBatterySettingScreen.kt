/*
 * Shows a lithium battery's settings and turns taps on four switches, three heater buttons and a
 * reset button into commands sent through the LithiumBatteryManager held in bleManager. Switch
 * positions come from the manager's dataHashMap, both at creation and on each currentData
 * emission, and are always set through removeListener so that these updates do not re-enter
 * onCheckedChanged. Turning a switch off first asks for confirmation, while turning one on sends
 * at once. When the manager reports a change, the screen waits a fixed delay, reads the data again
 * and compares it with lastChargeSwitch or lastSourceChange, raising a failure alert on a
 * mismatch.
 */
package com.prirera.gopowermonitor.lithiumbattery

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.lifecycleScope

import com.privivia.bxble.models.Request
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils
import com.prirera.gopowermonitor.R
import com.prirera.gopowermonitor.databinding.DialogLithiumResetBinding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.tryCatch
import unnamed.getDataFromResponse

class LithiumBatterySettingScreen: LithiumBatteryBaseActivity(), CompoundButton.OnCheckedChangeListener {

    /**
     * The dialog built last by showAlertDialog or showAlertDialogNew; their button handlers and
     * sendSettingCommand dismiss it through this field.
     */
    private var dialog: AlertDialog? = null
    /**
     * Expected charge state, shared by dcChargeSwitch and chargeSwitch; set by user toggles, by
     * setInitialSwitchState and by revertSwitchState, and compared against the read-back in
     * onChangeChargeSwitchData.
     */
    var lastChargeSwitch = false
    /**
     * Expected source state; set by user toggles, by setInitialSwitchState from dcVoltage and by
     * revertSwitchState, and compared against the read-back in onChangeSourceSwitchData.
     */
    var lastSourceChange = false

    override fun onCreate(savedInstanceState: Bundle?) {
        FirebaseCrashlytics.getInstance().log("100ADVLITH Create SettingsSC")
        // Assigned before super.onCreate so the field is already set while the base class's
        // onCreate runs.
        bleManager = LithiumBatteryManager.getInstance(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lithium_battery_setting_screen)
        setClickListeners()
        setObserver()
        // The controller extra defaults to 1: a value of 0 hides resetAll and shows
        // return_to_home, while any other value, or no extra, does the opposite.
        if (intent.getIntExtra("controller", 1) == 0) {
            findViewById<AppCompatButton>(R.id.resetAll).visibility = View.GONE
        } else {
            findViewById<AppCompatButton>(R.id.resetAll).visibility = View.VISIBLE
        }

        if (intent.getIntExtra("controller", 1) == 0) {
            findViewById<AppCompatButton>(R.id.return_to_home).visibility = View.VISIBLE
        } else {
            findViewById<AppCompatButton>(R.id.return_to_home).visibility = View.GONE
        }


        // Fills battery type and capacity from the cached map before the first currentData
        // emission arrives.
        setDataOnScreen(bleManager.dataHashMap)
        // Listeners are attached before setInitialSwitchState moves the switches, which is why
        // that method must go through removeListener.
        findViewById<SwitchMaterial>(R.id.loadSwitch).setOnCheckedChangeListener(this)
        findViewById<SwitchMaterial>(R.id.chargeSwitch).setOnCheckedChangeListener(this)
        findViewById<SwitchMaterial>(R.id.sourceSwitch).setOnCheckedChangeListener(this)
        findViewById<SwitchMaterial>(R.id.dcChargeSwitch).setOnCheckedChangeListener(this)

        findViewById<TextView>(R.id.bt_setup).setOnClickListener {
            val intent = Intent(this,BatteryPreferenceSetUpActivity::class.java)
            // Forwards the same controller extra, defaulting to 1, to the setup screen.
            intent.putExtra("controller",this.intent.getIntExtra("controller",1))
            startActivity(intent)
        }
        findViewById<TextView>(R.id.bt_auto).setOnClickListener {
            // Each heater button sends its own byte through sendHeaterOnCommand; onChangeHeater
            // later hides the loading indicator.
            sendHeaterOnCommand(0xf3.toByte())
        }
        findViewById<TextView>(R.id.bt_on).setOnClickListener {
            sendHeaterOnCommand(0xf7.toByte())
        }
        findViewById<TextView>(R.id.bt_off).setOnClickListener {
            sendHeaterOnCommand(0xfb.toByte())
        }
        findViewById<AppCompatButton>(R.id.return_to_home).setOnClickListener {
            finishWithResult()
        }
        setInitialSwitchState()

        tryCatch {

            findViewById<TextView>(R.id.tv_app_version).text = "1.7.18"

            // batteryAddressBytes is a single byte here, wrapped into a one-element array so
            // BleUtils.byteArrayToInt can read it from offset 0 and append the number to the
            // heading.
            findViewById<TextView>(R.id.battery_setting_heading).text =
                getString(R.string.master_battery) + BleUtils.byteArrayToInt(bleManager.batteryAddressBytes?.let {
                    byteArrayOf(
                        it
                    )
                },0)
        }

        // The reply arrives through onFirmware, which writes it to tv_battery_version.
        bleManager.getFirmware()

    }

    private fun setObserver() {
        // Switch states are re-read from bleManager.dataHashMap, not from the emitted value, while
        // the type and capacity fields use the emitted map.
        bleManager.currentData.observe(this) {
            dismissLoading()
            setInitialSwitchState()
            setDataOnScreen(it)
        }
    }

    /**
     * Reports RESULT_OK with should_finish set to true to whichever activity started this one for
     * a result, then closes.
     */
    private fun finishWithResult() {
        val resultIntent = Intent()
        resultIntent.putExtra("should_finish", true)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    private fun setInitialSwitchState() {
        // Launched on the main dispatcher, so it runs after the current main-thread work rather
        // than inline.
        GlobalScope.launch(Dispatchers.Main) {
            val hashMap = bleManager.dataHashMap
            val dataFromResponse = getDataFromResponse(hashMap, "dcVoltage")
            // Entry 2 of chargeData drives both dcChargeSwitch and chargeSwitch, and entry 3
            // drives loadSwitch; anything other than "ON", including null, counts as off.
            val switchValue = getOrNull(hashMap, "chargeData", 2)

            tryCatch {
                if (switchValue == "ON") {
                    lastChargeSwitch = true
                    removeListener(findViewById(R.id.dcChargeSwitch), true)
                } else {
                    lastChargeSwitch = false
                    removeListener(findViewById(R.id.dcChargeSwitch), false)
                }
                removeListener(findViewById(R.id.chargeSwitch), switchValue == "ON")
                removeListener(findViewById(R.id.loadSwitch), getOrNull(hashMap, "chargeData", 3) == "ON")
            }

            try {
                // dcVoltage is parsed as text to a double and then truncated: "5.9" becomes 5,
                // which is not above 5, so the switch is off, while "6.2" becomes 6 and the switch
                // is on. A missing value makes !! throw, and the catch turns the switch off
                // without touching lastSourceChange.
                if (dataFromResponse?.toString()?.toDouble()?.toInt()!! >  5) {
                    lastSourceChange = true
                    removeListener(findViewById(R.id.sourceSwitch), true)
                } else {
                    lastSourceChange = false
                    removeListener(findViewById(R.id.sourceSwitch), false)
                }
            }catch (e : Exception){
                removeListener(findViewById(R.id.sourceSwitch), false)
            }

        }
    }

    /**
     * Confirmation shown before a switch is turned off. It cannot be cancelled, so only Yes or No
     * closes it: Yes sends the command, and sendSettingCommand then dismisses the dialog, while No
     * dismisses it and flips the switch back. DcChargeSwitch gets its own message, and every other
     * key gets the generic power message.
     */
    private fun showAlertDialog(key: LithiumItemType.Types, mValue: Boolean) {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_lithium_reset, null)
        builder.setView(view)
        val text = view.findViewById<TextView>(androidx.media.R.id.text)
        if (key.name == LithiumItemType.Types.DcChargeSwitch.name) {
            text.text = getString(R.string.disconnect_dc_charge_switch)
        } else {
            text.text = getString(R.string.disconnect_power)
        }
        val btnYes = view.findViewById<Button>(R.id.yes)
        val btnNo = view.findViewById<Button>(R.id.no)
        btnYes.setOnClickListener {
            sendSettingCommand(getSettingChangeCommand(key, mValue))
        }
        btnNo.setOnClickListener {
            dialog?.dismiss()
            revertSwitchState(key)
        }
        dialog = builder.create()
        dialog?.show()
    }

    /**
     * When sourceAddress is null nothing is sent and no loading indicator appears.
     */
    private fun sendHeaterOnCommand(byte: Byte) {
        bleManager.sourceAddress?.let {
            showLoading()
            bleManager.changeHeaterCommand(it,byte)
        }
    }

    /**
     * Only SourceSwitch, DcChargeSwitch, LoadSwitch and ChargeSwitch build a command, and only
     * while dcInstance is known.
     * Every other case returns null.
     */
    private fun getSettingChangeCommand(key: LithiumItemType.Types, mValue: Boolean): Request? {
        // Stays null for any key not matched below, or when dcInstance is null.
        var command: Request? = null
        when (key.name) {
            LithiumItemType.Types.SourceSwitch.name -> {
                bleManager.dcInstance?.let {
                    command = changeSourceSwitchCommand(
                        bleManager.uuids,
                        it,
                        mValue
                    )
                }
            }
            LithiumItemType.Types.DcChargeSwitch.name -> {
                bleManager.dcInstance?.let {
                    command = changeDcChargeSwitchCommand(
                        bleManager.uuids,
                        it,
                        mValue
                    )
                }
            }
            LithiumItemType.Types.LoadSwitch.name -> {
                bleManager.dcInstance?.let {
                    command = changeLoadSwitchCommand(
                        bleManager.uuids,
                        it,
                        mValue
                    )
                }
            }
            LithiumItemType.Types.ChargeSwitch.name -> {
                bleManager.dcInstance?.let {
                    command = changeChargeSwitchCommand(
                        bleManager.uuids,
                        it,
                        mValue
                    )
                }
            }
        }
        return command
    }

    /**
     * A null command sends nothing and shows no loading, but the dialog is still dismissed and the
     * switch keeps the position the user gave it.
     */
    private fun sendSettingCommand(mCommand: Request?) {
        if (mCommand != null) {
            showLoading()
            bleManager.changeDcBatterySetup(mCommand)
        }
        dialog?.dismiss()
    }

    /**
     * Detaching the listener while setting isChecked keeps this programmatic change from reaching
     * onCheckedChanged and sending a command.
     */
    fun removeListener(switch: SwitchMaterial, mChecked: Boolean) {
        switch.setOnCheckedChangeListener(null)
        switch.isChecked = mChecked
        switch.setOnCheckedChangeListener(this)
    }

    /**
     * Called only from the No button, while the switch still shows the user's new position, so
     * negating it restores the previous one. For example, a load switch the user turned off reads
     * false and is set back to true. The charge and source cases also resync their expected-state
     * fields with the restored position.
     */
    private fun revertSwitchState(key: LithiumItemType.Types) {
        when (key.name) {
            LithiumItemType.Types.LoadSwitch.name -> {
                removeListener(findViewById(R.id.loadSwitch), !findViewById<SwitchMaterial>(R.id.loadSwitch).isChecked)
            }
            LithiumItemType.Types.DcChargeSwitch.name -> {
                removeListener(findViewById(R.id.dcChargeSwitch), !findViewById<SwitchMaterial>(R.id.dcChargeSwitch).isChecked)
                lastChargeSwitch = findViewById<SwitchMaterial>(R.id.dcChargeSwitch).isChecked
            }
            LithiumItemType.Types.SourceSwitch.name -> {
                removeListener(findViewById(R.id.sourceSwitch), !findViewById<SwitchMaterial>(R.id.sourceSwitch).isChecked)
                lastSourceChange = findViewById<SwitchMaterial>(R.id.sourceSwitch).isChecked
            }
            LithiumItemType.Types.ChargeSwitch.name -> {
                removeListener(findViewById(R.id.chargeSwitch), !findViewById<SwitchMaterial>(R.id.chargeSwitch).isChecked)
                lastChargeSwitch = findViewById<SwitchMaterial>(R.id.chargeSwitch).isChecked
            }
        }
    }

    private fun setClickListeners() {

        findViewById<ImageView>(R.id.btn_lithium_back).setOnClickListener { onBackPressed() }
        findViewById<AppCompatButton>(R.id.resetAll).setOnClickListener { resetAllConnections() }
    }

    override fun onResume() {
        super.onResume()
        // The activity receives manager callbacks only while it is resumed.
        bleManager.setListener(this)
    }

    override fun onPause() {
        super.onPause()
        bleManager.removeListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    //region interface callback
    override fun onSettingChange() {
        super.onSettingChange()
        // The 10-second wait runs in lifecycleScope, so it is cancelled if the activity is
        // destroyed first.
        dismissLoading()
        // A load or charge switch change: the switch data is read back as after the DC charge switch.
        lifecycleScope.launch {
            delay(10000)
            bleManager.getChargeSwitchData()
        }
    }

    override fun onChangeHeater() {
        super.onChangeHeater()
        dismissLoading()
    }

    override fun onChangeDcChargeSwitch() {
        // The loading indicator stays up here and is hidden when onChangeChargeSwitchData arrives
        // after the delayed read.
        super.onChangeDcChargeSwitch()

            lifecycleScope.launch {
                delay(10000)
                bleManager.getChargeSwitchData()
            }


    }

    /**
     * The passed map is shadowed by the manager's dataHashMap. If entry 2 is "ON" while
     * lastChargeSwitch is false, the alert gets false; if it is not "ON" while lastChargeSwitch is
     * true, the alert gets true. When they agree, nothing is shown.
     */
    override fun onChangeChargeSwitchData(hashMap: MutableMap<String, Any>) {
        super.onChangeChargeSwitchData(hashMap)
        dismissLoading()
        GlobalScope.launch(Dispatchers.Main) {
            val hashMap = bleManager.dataHashMap
            val switchValue = getOrNull(hashMap, "chargeData", 2)

            tryCatch {
                if (switchValue == "ON") {
                    if (!lastChargeSwitch) {
                        showChargeSwitchNotSetAlert(false)
                    }
                } else {
                    if (lastChargeSwitch) {
                        showChargeSwitchNotSetAlert(true)
                    }
                }

            }

        }
    }

     /**
      * Cannot be cancelled; its OK button sets dcChargeSwitch to flag through removeListener, so
      * no new command is sent.
      */
     fun showChargeSwitchNotSetAlert(flag : Boolean) {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setTitle("Failed")
            .setMessage("Failed to change data on Battery")

            .setPositiveButton(android.R.string.ok) { dialog, _ ->

                removeListener(findViewById(R.id.dcChargeSwitch), flag)
                dialog.dismiss()
            }

        val alert = builder.create()
        alert.show()
    }

    /**
     * Same as the charge alert, but OK sets sourceSwitch to flag.
     */
    fun showSourceSwitchNotSetAlert(flag : Boolean) {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setTitle("Failed")
            .setMessage("Failed to change data on Battery")

            .setPositiveButton(android.R.string.ok) { dialog, _ ->

                removeListener(findViewById(R.id.sourceSwitch), flag)
                dialog.dismiss()
            }

        val alert = builder.create()
        alert.show()
    }

    override fun onChangeSourceSwitch() {
        super.onChangeSourceSwitch()

        // Posted on the main looper, and it reads the source data again after 7 seconds.
        Handler(Looper.getMainLooper()).postDelayed({
            bleManager.getSourceSwitchData()
        }, 7000)

    }

    /**
     * Uses the same truncated dcVoltage > 5 rule as setInitialSwitchState. For example, with
     * lastSourceChange true and a voltage of "4.8", 4 is not above 5, so the alert gets true. A
     * missing or unparseable voltage raises the alert with lastSourceChange itself.
     */
    override fun onChangeSourceSwitchData(hashMap: MutableMap<String, Any>) {
        super.onChangeSourceSwitchData(hashMap)
        dismissLoading()
        GlobalScope.launch(Dispatchers.Main) {
            val hashMap = bleManager.dataHashMap
            val dataFromResponse = getDataFromResponse(hashMap, "dcVoltage")

            tryCatch {

                try {
                    if (dataFromResponse?.toString()?.toDouble()?.toInt()!! > 5) {
                        if (!lastSourceChange) {
                            showSourceSwitchNotSetAlert(false)
                        }
                    } else {
                        if (lastSourceChange) {
                            showSourceSwitchNotSetAlert(true)
                        }
                    }


                }catch (e : Exception){
                    showSourceSwitchNotSetAlert(lastSourceChange)
                }

            }

        }

    }

    override fun onFirmware(firmware: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            // The text view is updated on the main dispatcher.
            findViewById<TextView>(R.id.tv_battery_version).text = firmware.toString()
        }

    }
    //endregion

    private fun setDataOnScreen(hashMap: Map<String, Any>) {

        // A missing fullCapacity key shows the text "null", because toString on a null Any?
        // returns that string.
        GlobalScope.launch(Dispatchers.Main) {
            findViewById<TextView>(R.id.battery_type).text = getBatteryType(hashMap["batteryType"],this@LithiumBatterySettingScreen)
            findViewById<TextView>(R.id.tv_full_capacity).text = hashMap["fullCapacity"].toString()
        }
    }

    /**
     * Only user toggles reach this method, since every programmatic change goes through
     * removeListener. The dc, source and charge cases record the requested state before sending,
     * so that the later read-back has something to compare with; the load switch keeps no such
     * field.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView?.id) {
            R.id.dcChargeSwitch -> {
                lastChargeSwitch = isChecked
                if (isChecked.not()) {
                    showAlertDialog(LithiumItemType.Types.DcChargeSwitch, false)
                } else {
                    sendSettingCommand(getSettingChangeCommand(LithiumItemType.Types.DcChargeSwitch, true))
                }
            }
            R.id.sourceSwitch -> {
                lastSourceChange = isChecked
                if (!isChecked)
                    showAlertDialog(LithiumItemType.Types.SourceSwitch, false)
                else{
                    sendSettingCommand(getSettingChangeCommand(LithiumItemType.Types.SourceSwitch, true))
                }
            }
            R.id.loadSwitch -> {
                if (!isChecked)
                    showAlertDialog(LithiumItemType.Types.LoadSwitch, false)
                else{
                    sendSettingCommand(getSettingChangeCommand(LithiumItemType.Types.LoadSwitch, true))
                }
            }
            R.id.chargeSwitch -> {
                // The same charge bits as the DC charge switch, which the read-back compares with.
                lastChargeSwitch = isChecked
                if (!isChecked)
                    showAlertDialog(LithiumItemType.Types.ChargeSwitch, false)
                else{
                    sendSettingCommand(getSettingChangeCommand(LithiumItemType.Types.ChargeSwitch, true))
                }
            }
        }
    }

    private fun resetAllConnections() {
        // Reset always goes through a confirmation dialog first.
        showAlertDialogNew()
    }



    //region Password reset
    override fun onGenerateNewPassword(isPasswordGenerated: Boolean) {
        // On success, the follow-up set command is sent and its outcome arrives in
        // onNewPasswordSet. On failure, a toast is shown from lifecycleScope, which runs on the
        // main thread.
        super.onGenerateNewPassword(isPasswordGenerated)
        if (isPasswordGenerated) {
            bleManager.sendNewPasswordSetCommand()
        } else {
            lifecycleScope.launch {
                Toast.makeText(this@LithiumBatterySettingScreen,getString(R.string.unable_to_reset), Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onNewPasswordSet(isPasswordSet: Boolean) {
        super.onGenerateNewPassword(isPasswordSet)
        // The loading indicator is hidden whatever the outcome, and a toast reports whether the
        // key was updated.
        if (isPasswordSet) {
            dismissLoading()
            lifecycleScope.launch {
                Toast.makeText(this@LithiumBatterySettingScreen,getString(R.string.key_updated), Toast.LENGTH_SHORT).show()
            }
            dismissLoading()
        } else {
            dismissLoading()
            lifecycleScope.launch {
                Toast.makeText(this@LithiumBatterySettingScreen,getString(R.string.unable_to_update), Toast.LENGTH_SHORT).show()
            }
        }
    }

    //endregion

    private fun showAlertDialogNew() {
        // Cannot be cancelled. Yes sends the reset command, closes the dialog and shows loading
        // with the reset-in-progress text, while No only closes the dialog.
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        val inflate = DialogLithiumResetBinding.inflate(layoutInflater)
        builder.setView(inflate.root)
       inflate.text.text = getString(R.string.reset_all_connections_dis)

        inflate.yes.setOnClickListener {
            bleManager.sendResetAllConnectionsCommand()
            dialog?.dismiss()
            showLoading(getString(R.string.reset_in_progress))
        }
        inflate.no.setOnClickListener {
            dialog?.dismiss()
        }
        dialog = builder.create()
        dialog?.show()
    }

}
