/*
 * Runs the Bluetooth connect-and-authenticate handshake with a lithium battery, then opens either
 * the preference setup screen or the main screen. onCreate picks the UUID set, shows loading and
 * starts a 15-second watchdog. onServiceStart starts the connection. onConnectDevice either
 * replays a saved key for this address or asks whether security is supported. The security
 * callbacks all end in initialCommandForBatteryType, and the battery map it produces leads to
 * saving the device and navigating. Saved keys are kept in shared preferences as one JSON list of
 * address/key pairs, which saveDataInPreferences, onConnectDevice and removeSavedKey read and
 * rewrite.
 */
package com.prirera.gopowermonitor.lithiumbattery

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import com.privivia.bxble.Utils.ControllerType
import com.privivia.bxble.services.BlService
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.prirera.gopowermonitor.GPApplication
import com.prirera.gopowermonitor.R
import com.prirera.gopowermonitor.databinding.BatteryPressButtonBinding
import com.prirera.gopowermonitor.databinding.DialogLithiumResetBinding
import com.prirera.gopowermonitor.device.DeviceItem
import com.prirera.gopowermonitor.device.DeviceSelectionActivity
import com.prirera.gopowermonitor.gpdispbattery.UUIDsProvider
import com.prirera.gopowermonitor.gpdispbattery.hide
import com.prirera.gopowermonitor.gpdispbattery.show
import com.prirera.gopowermonitor.util.openNewActivity
import com.prirera.gopowermonitor.util.showSaveDeviceDialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.tryCatch

class LithiumBatteryConnectionScreen : LithiumBatteryBaseActivity() {

    /**
     * Bluetooth address taken from the launching intent. It is the lookup key for the saved
     * security keys and for the saved-device records.
     */
    private var deviceAddress: String? = null
    /**
     * Single slot for whichever dialog is on screen, so each new dialog can dismiss the previous
     * one before replacing it.
     */
    private var dialog: AlertDialog? = null
    /**
     * Watchdog started in onCreate and cancelled in onDestroy.
     */
    private var timeOutJob: Job? = null
    private var lithiumPagerAdapter: LithiumPagerAdapter? = null
    private val gson = Gson()
    lateinit var sharedPreferenceHelper: SharedPreferenceHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        FirebaseCrashlytics.getInstance().log("100ADVLITH Connection SC")
        sharedPreferenceHelper = SharedPreferenceHelper(this)
        // finish() only schedules the activity to close, so the rest of onCreate still runs when
        // extras are absent.
        intent.extras ?: finish()
        deviceAddress = intent.getStringExtra("com.prirera.gopowermonitor.DEVICE_ADDRESS")

        // The manager is assigned before super.onCreate, so it is already set while the base
        // activity's onCreate runs.
        bleManager = LithiumBatteryManager.getInstance(this, "$deviceAddress")
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_lithium_battery_connection_screen)

        val controllerValue = intent.getIntExtra("controller", 1)
        // Only an explicit 0 selects controller 0's UUIDs. A missing extra defaults to 1, and any
        // other value also gets set 1.
        if (controllerValue == 0) {
            bleManager.uuids = UUIDsProvider.getUUIDsByController(0)
        } else {
            bleManager.uuids = UUIDsProvider.getUUIDsByController(1)
        }
        tryCatch { showLoading() }
        // The timeout starts before any connection attempt, so it covers the whole handshake.
        startTimeOutJob()
        // Each key emitted by the manager hides the loading indicator and is stored for this
        // address; the observer stops with the activity's lifecycle.
        bleManager.securityKey.observe(this){ key->
            dismissLoading()
            saveDataInPreferences(key)
        }
    }

    override fun onResume() {
        super.onResume()
        // The listener is attached only while resumed and removed in onPause, so manager callbacks
        // reach this screen only in the foreground.
        bleManager.setListener(this)
    }

    override fun onPause() {
        super.onPause()
        bleManager.removeListener(this)
    }

    /**
     * Adds an address/key entry. An empty store gets a new one-entry list; otherwise the entry is
     * appended only if the address is absent. An existing entry is never overwritten, so a fresh
     * key for a known address is stored only after removeSavedKey has cleared the old one.
     */
    private fun saveDataInPreferences(secKey: String) {
        sharedPreferenceHelper.let { preferenceHelper ->

            if (preferenceHelper.getKeyList().isNullOrEmpty()) {
                val keyList = ArrayList<KeyModel>().apply {
                    add(KeyModel("$deviceAddress", secKey))
                }
                val data = JsonKeyModel(keyList)
                preferenceHelper.setKeyList(gson.toJson(data))
            } else {
                var isAlreadyExist = false
                val parsedModel = gson.fromJson(preferenceHelper.getKeyList(), JsonKeyModel::class.java)
                for (index in 0..<parsedModel.dataList.size) {
                    if (deviceAddress == parsedModel.dataList[index].deviceName) {
                        isAlreadyExist = true
                        break
                    }
                }
                if (!isAlreadyExist) {
                    parsedModel.dataList.add(KeyModel("$deviceAddress", secKey))
                    preferenceHelper.setKeyList(gson.toJson(parsedModel))
                }
            }
        }
    }

    private fun stopTimeOutTimer() {
        // Cancels the watchdog if it was started; when it was never started nothing happens.
        timeOutJob?.cancel() ?: return
    }

    /**
     * After 15000 ms, a disconnect is raised only when the service exists and reports
     * successcharenable as false. If the service is null, null == false is false and nothing
     * happens. Because it runs in GlobalScope, only onDestroy's cancel stops it.
     */
    private fun startTimeOutJob() {
        timeOutJob = GlobalScope.launch {
            delay(15 * 1000)
            println("CONNECT STATUS" + (BlService.mBleService?.successcharenable ?: 0))
            if (BlService.mBleService?.successcharenable == false) {
                onDisConnected()
            }
        }
    }

    override fun onServiceStart() {
        super.onServiceStart()
        bleManager.connectDevice(deviceAddress, controllerType = ControllerType.LITHIUM)
    }

    /**
     * Waits 5000 ms on the main looper before sending anything. A saved key for this address is
     * replayed for validation; with no saved entry the connection is marked as first and the
     * battery is asked whether security is supported.
     */
    override fun onConnectDevice() {
        super.onConnectDevice()

        sharedPreferenceHelper.let { preferenceHelper ->
            if (preferenceHelper.getKeyList().isNotEmpty()) {

                val parsedModel = gson.fromJson(preferenceHelper.getKeyList(), JsonKeyModel::class.java)
                val keyExist = parsedModel.dataList.firstOrNull { it.deviceName == deviceAddress }

                if (keyExist != null) {
                    val key = keyExist.key
                    // The stored key is comma-separated text, e.g. "0A,1B" becomes ["0A", "1B"].
                    val hexArray = key.split(',')

                    Log.d("IsKeySaved: ", "true")
                    Log.d("SEC_IsKeySaved: ", keyExist.key.length.toString())

                    Handler(Looper.getMainLooper()).postDelayed({
                        bleManager.sendKeyToAccess(hexArray as ArrayList<String>)
                    }, 5000)

                } else {
                    Log.d("IsKeySaved: ", "false")

                    // This flag later picks the first-time wording in
                    // onGetSecurityEnabledByCommand.
                    preferenceHelper.setFirst(true)
                    Handler(Looper.getMainLooper()).postDelayed({
                        bleManager.sendIfSecuritySupportedCommand()
                    }, 5000)
                }
            } else {
                Log.d("IsKeySaved: ", "false")

                preferenceHelper.setFirst(true)
                Handler(Looper.getMainLooper()).postDelayed({
                    bleManager.sendIfSecuritySupportedCommand()
                }, 5000)
            }
        }

    }

    /**
     * Answer to a replayed key. A valid key shows success and starts the battery-type commands. A
     * rejected key prompts a button press, deletes the stale entry and requests a new key, which
     * then arrives through the securityKey observer and can be stored, since the old entry is
     * gone.
     */
    override fun onSecurityKeyValidation(status: Boolean) {
        super.onSecurityKeyValidation(status)
        runOnUiThread {
            if (status) {
                Log.d("IsKeyValid: ", "true")
                val msg = getString(R.string.auth_successful)
                showConnectionSuccessDialog(msg)
                bleManager.initialCommandForBatteryType(true)
            } else {
                Log.d("IsKeyValid: ", "false")

                val msg = getString(R.string.auth_unsuccessful)
                showBatteryButtonPressDialog(msg)
                removeSavedKey()
                bleManager.getBatteryAccessKey()
            }
        }
    }

    override fun onGetSecurityEnabledByCommand(isSecurityEnabled: Boolean) {
        super.onGetSecurityEnabledByCommand(isSecurityEnabled)
        // With security off no key exchange is needed, so it goes straight to the battery-type
        // commands.
        if (!isSecurityEnabled) {
            Log.d("IsSecEnable: ", "false")

            bleManager.initialCommandForBatteryType(true)
        } else {
            Log.d("IsSecEnable: ", "true")

            // Chooses the button-press prompt wording from the first-connection flag set in
            // onConnectDevice.
            val msg = if (sharedPreferenceHelper.isFirst()) {
                getString(R.string.first_time_connection_message)
            } else {
                getString(R.string.second_time_connection_message)
            }

            showBatteryButtonPressDialog(msg)
            bleManager.getBatteryAccessKey()
        }
    }

    override fun onSecurityKeyReceived(status: Boolean) {
        super.onSecurityKeyReceived(status)
        // If no key arrives, the dialog shows initial_auth_failure; showConnectionSuccessDialog
        // matches that exact text to disconnect and return to device selection.
        if (status) {
            Log.d("IsKeyReceived: ", "true")
            bleManager.initialCommandForBatteryType(true)
        } else {
            Log.d("IsKeyReceived: ", "false")
            val msg = getString(R.string.initial_auth_failure)
            showConnectionSuccessDialog(msg)
        }
    }

    /**
     * Does nothing, and so never navigates, when the address is null or empty. A known device goes
     * straight on; otherwise the user is asked for a name. Confirming saves and names the device,
     * and dismissing navigates without saving.
     */
    private fun saveDevice(map: Map<String, Any>) {
        val savedDeviceManager = (application as GPApplication).savedDeviceManager
        if (!deviceAddress.isNullOrEmpty()) {
            val isDeviceSaved = savedDeviceManager.isDeviceNamed(deviceAddress)
            if (isDeviceSaved) {
                startNewScreen(map)
            } else {
                // Only a Device_Type of exactly "300" gets the 300 label; any other value,
                // including a missing one, gets the 100 label.
                val deviceType =
                    if (intent.getStringExtra("Device_Type") == "300") "GP-300LITH-" else "GP-100LITH-"
                showSaveDeviceDialog(
                    this,
                    "Sam's $deviceType",
                    getString(R.string.device_name_title),
                    getString(R.string.device_name_message),
                    getString(R.string.setting_dialog_button_okay),
                    { deviceName: String ->
                        savedDeviceManager.saveDeviceWithDeviceId(
                            deviceAddress,
                            DeviceItem.DeviceType.TV
                        )
                        savedDeviceManager.nameDeviceWithDeviceId(deviceAddress, deviceName)

                        startNewScreen(map)
                    },
                    { startNewScreen(map) })
            }
        }
    }

    fun startNewScreen(map: Map<String, Any>) {
        // A null or absent initialSourceAddress in the battery map sends the user to preference
        // setup; otherwise to the main screen. Both pass controller 1, whatever value this screen
        // received.
        if (map["initialSourceAddress"] == null) {
            val moveToPref = Intent(this@LithiumBatteryConnectionScreen, BatteryPreferenceSetUpActivity::class.java)
            moveToPref.putExtra("controller", 1)
            startActivity(moveToPref)
            finish()
        } else {
            dialog?.dismiss()
            val cvIntent = Intent(this@LithiumBatteryConnectionScreen, LithiumBatteryMainScreen::class.java)
            cvIntent.putExtra("controller", 1)
            startActivity(cvIntent)
            finish()
        }
    }

    override fun onDisConnected() {
        super.onDisConnected()
        // The error dialog's OK button tears down the manager and closes this screen.
        showDeviceDisconnectionDialog()
    }

    /**
     * The battery map marks the end of the handshake; saving and navigation run on the UI thread.
     */
    override fun onInitialBatteryMap(hashMap: MutableMap<String, Any>) {
        dismissLoading()
        runOnUiThread {
            saveDevice(hashMap)
        }
    }

    override fun onDestroy() {
        // Cancelling first keeps the GlobalScope watchdog from calling onDisConnected after the
        // activity is gone.
        stopTimeOutTimer()
        super.onDestroy()
    }

    private fun showDeviceDisconnectionDialog() {
        // lifecycleScope runs on the main thread and drops the dialog if the activity is destroyed
        // first.
        lifecycleScope.launch {
            if (dialog?.isShowing == true) {
                dialog?.dismiss()
            }
            val builder = AlertDialog.Builder(this@LithiumBatteryConnectionScreen)
            builder.setTitle(R.string.error)
                .setMessage(R.string.connection_failed)
            builder.setPositiveButton(android.R.string.ok) { dialog, which ->
                dialog.dismiss()
                bleManager.destroy(this@LithiumBatteryConnectionScreen)
                finish()
            }
            dialog = builder.create()
            dialog?.show()
        }
    }


    /**
     * Shows the lithium press-button graphic and hides the other one. It has no buttons, so it
     * closes only by cancelling or by being replaced by the next dialog.
     */
    private fun showBatteryButtonPressDialog(msg: String) {
        lifecycleScope.launch {
            if (dialog?.isShowing == true) {
                dialog?.dismiss()
            }

            val builder = AlertDialog.Builder(this@LithiumBatteryConnectionScreen)

            val dialogBinding = BatteryPressButtonBinding.inflate(layoutInflater)
            dialogBinding.litBtn.show()
            dialogBinding.bmBtn.hide()
            builder.setCancelable(true)
            builder.setView(dialogBinding.root)
            dialogBinding.textMessage.text = msg

            dialog = builder.create()
            dialog?.show()
        }
    }

    private fun showConnectionSuccessDialog(msg: String) {
        dismissLoading()
        // Unlike the other dialogs, this scope is not tied to the activity lifecycle.
        CoroutineScope(Dispatchers.Main).launch {
            if (dialog?.isShowing == true) {
                dialog?.dismiss()
            }

            val builder = AlertDialog.Builder(this@LithiumBatteryConnectionScreen)

            builder.setCancelable(true)

            val dialogBinding = DialogLithiumResetBinding.inflate(layoutInflater)
            builder.setView(dialogBinding.root)
            dialogBinding.text.text = msg
            dialogBinding.yes.text = getString(R.string.ok)
            dialogBinding.no.visibility = View.GONE
            dialogBinding.yes.setOnClickListener {
                dialog?.dismiss()
                // Behaviour is chosen by comparing message text. Only initial_auth_failure
                // disconnects and returns to device selection; every other message re-sends the
                // battery-type commands.
                if (msg == this@LithiumBatteryConnectionScreen.getString(R.string.initial_auth_failure)) {
                    bleManager.destroy(this@LithiumBatteryConnectionScreen)
                    this@LithiumBatteryConnectionScreen.openNewActivity(
                        DeviceSelectionActivity::class.java
                    )
                } else {
                    bleManager.initialCommandForBatteryType(true)
                }
            }

            dialog = builder.create()
            dialog?.show()
        }
    }

    /**
     * Deletes the first entry whose address matches and writes the list back. The loop breaks
     * right after removeAt, so the shifted indices are never read. With no match the stored list
     * is left unchanged.
     */
    private fun removeSavedKey() {
        if (deviceAddress != null) {
            sharedPreferenceHelper.let { preferenceHelper ->
                val parsedModel = gson.fromJson(preferenceHelper.getKeyList(), JsonKeyModel::class.java)
                for (index in 0..<parsedModel.dataList.size) {
                    if (deviceAddress == parsedModel.dataList[index].deviceName) {
                        parsedModel.dataList.removeAt(index)
                        val updatedList = gson.toJson(parsedModel)
                        preferenceHelper.setKeyList(updatedList)
                        break
                    }
                }
            }
        }
    }
}
