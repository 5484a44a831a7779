/*
 * Runs the home screen for a PWM SB battery device. It reads the device address from the launching
 * intent and builds a tabbed pager. It connects through the shared battery manager once the base
 * activity's service starts. After connecting, it requests home-screen data after a delay and asks
 * the user to name a device that has no name yet. While the screen is resumed it polls for data
 * every three seconds on the main thread. Data responses hide the loading indicator and may raise
 * a fault dialog, and a disconnection raises an error dialog.
 */
package com.prirera.gopowermonitor.pmwbattery.newCode

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageButton
import android.widget.ImageView

import com.google.android.material.tabs.TabLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirera.gopowermonitor.CustomClasses.CustomViewPager
import com.prirera.gopowermonitor.GPApplication
import com.prirera.gopowermonitor.R
import com.prirera.gopowermonitor.device.DeviceItem
import com.prirera.gopowermonitor.device.DeviceSelectionActivity
import com.prirera.gopowermonitor.pmwbattery.PwmSbBatteryBaseActivity
import com.prirera.gopowermonitor.pmwbattery.PwmSbConstants
import com.prirera.gopowermonitor.pmwbattery.PwmSbPagerAdapter
import com.prirera.gopowermonitor.util.showSaveDeviceDialog

import java.util.Timer
import java.util.TimerTask

class PwmSbBatteryMainScreenNew : PwmSbBatteryBaseActivity() {

    private var pmwPagerAdapter: PwmSbPagerAdapter? = null
    var alertIsBeingShown = false
    var deviceAddress : String? = null
    /**
     * Replaced in onResume rather than reused, because a cancelled java.util.Timer cannot schedule
     * new tasks.
     */
    var updateTimer = Timer()

    override fun onCreate(savedInstanceState: Bundle?) {

        val _extras = intent.extras
        if (_extras == null) {
            // finish() does not return, so the rest of onCreate still runs, with deviceAddress
            // left null.
            finish()
        }
        deviceAddress = _extras?.getString("com.prirera.gopowermonitor.DEVICE_ADDRESS")

        // Assigned before super.onCreate, so the manager already exists while the base activity's
        // creation code runs.
        bleManager = PwmSbBatteryManager.getInstance(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pmw_battery_main_screen)

        setClickListeners()
        setViewPager()

        showLoading()

        FirebaseCrashlytics.getInstance().log("PWM_NEW_SB Create HS")
    }

    private fun setClickListeners() {
        findViewById<ImageButton>(R.id.pmw_status_toolbar_button).setOnClickListener {
            // Stops polling while settings are in front; onResume starts a fresh timer when this
            // screen comes back.
            updateTimer.cancel()
            startActivity(Intent(this, PwmBatterySettingScreenNew::class.java))
        }

        findViewById<ImageView>(R.id.app_logo).setOnClickListener {
            val intent = Intent(this, DeviceSelectionActivity::class.java)
            // These flags clear the whole task, so device selection becomes its only activity, and
            // finish() then ends this screen as well.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            updateTimer.cancel()
            finish()
        }
    }

    /**
     * Does the same as the logo tap, for callers outside this class.
     */
    fun disconnectSB(){
        val intent = Intent(this, DeviceSelectionActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        updateTimer.cancel()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()

        updateTimer.cancel()
        bleManager.destroy(this)
    }

    private fun setViewPager() {

        val pmwTabAdapter = PwmSbPagerAdapter(supportFragmentManager)

        val pager = findViewById<CustomViewPager>(R.id.view_pager)
        // A limit equal to the fragment count keeps every tab's fragment created. With three
        // fragments, pages up to three away stay alive, so switching tabs never rebuilds one.
        pager.setOffscreenPageLimit(pmwTabAdapter.fragmentList.size)

        pager.adapter = pmwTabAdapter

        findViewById<TabLayout>(R.id.tab)
            .setupWithViewPager(findViewById(R.id.view_pager))
        pager.setPagingEnabled(true)
        pmwTabAdapter.notifyDataSetChanged()

        pmwPagerAdapter = pmwTabAdapter
    }

    override fun onServiceStart() {

        // The connection starts only after the base service is up. deviceAddress can be null here
        // if the intent had no extras.
        bleManager.connectDevice(deviceAddress, listOf("0000fff0-0000-1000-8000-00805f9b34fb", "0000fff2-0000-1000-8000-00805f9b34fb", "0000fff1-0000-1000-8000-00805f9b34fb"))

        super.onServiceStart()
    }

    override fun onConnectDevice() {
        super.onConnectDevice()

        // The first data request waits 2000 ms after the connection. The no-argument Handler binds
        // to the calling thread's Looper.
        android.os.Handler().postDelayed({ bleManager.getHomeScreenData()
        }, 2000)

        saveDevice()

    }

    // Asks the user to name the device the first time it is connected
    private fun saveDevice() {
        val _savedDeviceManager = (application as GPApplication).savedDeviceManager

        // Returns before the !! below can throw on a missing address.
        if (deviceAddress.isNullOrEmpty()) return

        if (!_savedDeviceManager.isDeviceNamed(deviceAddress)) {
            // For example, address AA:BB is offered as the default name GP-PWM-SB-AA:BB.
            val _deviceName = "GP-PWM-SB-${deviceAddress!!}"
            showSaveDeviceDialog(this,
                _deviceName,
                getString(R.string.device_name_title),
                getString(R.string.device_name_message),
                getString(R.string.setting_dialog_button_okay), {
                    // The device is saved and named only when the user confirms. The cancel lambda
                    // does nothing, so the prompt appears again on the next connection.
                    _savedDeviceManager.saveDeviceWithDeviceId(deviceAddress, DeviceItem.DeviceType.PWM)
                    _savedDeviceManager.nameDeviceWithDeviceId(deviceAddress, it)
                }, {})
        }
    }

    override fun onDisConnected() {
        super.onDisConnected()

        showDeviceDisconnectionDialog()
    }

    override fun onDataResponse(hashMap: MutableMap<String, Any>) {
        super.onDataResponse(hashMap)

        // Every response hides the loading indicator, whether or not it reports a fault.
        dismissLoading()
        // Responses can arrive off the main thread (reply timeouts), so the dialog is posted there.
        if (hashMap[PwmSbConstants.FAILURES_CODE] == true) Handler(Looper.getMainLooper()).post { showFaultsAlertDialog() }
    }

    private fun showDeviceDisconnectionDialog() {
        val alertDialog = AlertDialog.Builder(this)
            .setTitle(R.string.error)
            .setMessage(R.string.connection_failed)
            .setPositiveButton(
                android.R.string.ok
            ) { dialog, which ->
                bleManager.destroy(this)
                // Confirming releases the manager and closes the screen; onDestroy then runs and
                // also calls destroy.
                dialog.dismiss()
                finish()
            }
            .create()
        alertDialog.show()
    }

    private fun showFaultsAlertDialog() {
        // The flag stops repeated calls from stacking fault dialogs. Closing the dialog clears it.
        if (alertIsBeingShown) return
        alertIsBeingShown = true
        val alertDialog = AlertDialog.Builder(this)
            .setTitle(R.string.fault)
            .setMessage(R.string.fault_desc)
            .setPositiveButton(
                android.R.string.ok
            ) { dialog, which ->
                findViewById<CustomViewPager>(R.id.view_pager).setCurrentItem(2)
                alertIsBeingShown = false
            }
            .setOnCancelListener { alertIsBeingShown = false }
            .create()
        alertDialog.show()
    }

    override fun onResume() {
        super.onResume()

        // The old timer is cancelled first, so returning to this screen never leaves two timers
        // polling.
        updateTimer.cancel()
        updateTimer = Timer()
        // The first poll comes 2000 ms after resume and then one every 3000 ms. TimerTask runs on
        // the timer's own thread, so each request is posted to the main thread.
        updateTimer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                Handler(Looper.getMainLooper()).post(object : Runnable {
                    override fun run() {
                        bleManager.getHomeScreenData()
                    }
                })
            }
        }, 2000, 3000)
    }
}
