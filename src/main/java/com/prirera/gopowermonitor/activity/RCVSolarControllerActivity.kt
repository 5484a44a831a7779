/*
 * Shows the live status of a solar charge controller reached over Bluetooth LE, and receives the
 * controller's readings as the StatusInterface listener of the RcvtManager singleton. onCreate
 * reads the device address from the intent, takes the manager and builds the tabbed pager.
 * onResume, or a successful connection, starts a polling loop on mHandler that reads the data
 * getter once per tick; each tick sends at most one request: battery type, then firmware, then
 * home data. Callbacks turn the replies into StatusItem rows with updateData and pass them to the
 * pager's fragments. onBatteryType rebuilds the pages, and leaving the screen other than to its
 * settings screen destroys the manager and finishes.
 */
package com.prirera.gopowermonitor.activity

import android.app.AlertDialog
import android.app.ProgressDialog
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton

import androidx.appcompat.widget.Toolbar

import com.github.lzyzsd.circleprogress.Utils
import com.google.android.material.tabs.TabLayout
import com.prirera.gopowerble.Models.ParaController
import com.prirera.gopowerble.Models.ProController
import com.prirera.gopowerble.nnppt_sc.RcvtManager
import com.prirera.gopowerble.nnppt_sc.interfaces.StatusInterface
import com.prirera.gopowermonitor.CustomClasses.CustomViewPager
import com.prirera.gopowermonitor.GPApplication
import com.prirera.gopowermonitor.R
import com.prirera.gopowermonitor.adapters.RcvPagerAdapter
import com.prirera.gopowermonitor.device.DeviceItem
import com.prirera.gopowermonitor.display.StatusItem
import com.prirera.gopowermonitor.display.StatusRowType
import com.prirera.gopowermonitor.util.SolarDrawableUtils
import com.myntra.coachmarks.PopUpCoachMark
import com.myntra.coachmarks.builder.CoachMarkBuilder
import com.myntra.coachmarks.builder.InfoForViewToMask

/**
 * onBatteryType and deviceConnectionSuccess move their work onto the UI thread with runOnUiThread;
 * the other callbacks touch fragments and dialogs on whatever thread calls them.
 */
class RCVSolarControllerActivity : ProControllerBaseActivity(), StatusInterface {
    fun getTabLayout(): TabLayout? {
        return tabLayout
    }

    fun setTabLayout(tabLayout: TabLayout?) {
        this.tabLayout = tabLayout
    }

    /**
     * The manager's batteryType string selects the layout: an empty value means not yet known,
     * "10" means a single battery, and any other value gets the two-bank rows and the 30 settings
     * screen.
     */
    var mpptManager: RcvtManager? = null
    private var tabLayout: TabLayout? = null
    private var viewpager: CustomViewPager? = null
    private var sectionsPagerAdapter: RcvPagerAdapter? = null

    private val solarType_30: String = "30"
    /**
     * Compared case-insensitively against mpptManager.batteryType in onCreate's click handler and
     * in updateData.
     */
    private val solarType_10: String = "10"

    /**
     * handler only carries the 17 second loading timeout, and mHandler carries the polling loop,
     * so stopRepeatingTask never cancels the timeout.
     */
    private var handler: Handler? = null
    private var mHandler: Handler? = null
    /**
     * onPause clears this flag, and the first poll after that only sets it, so no request goes out
     * until the second tick after each resume.
     */
    private var firstBatteryType = false
    /**
     * This is true only while the settings screen opened from the toolbar button is in front.
     * onPause reads it to decide whether to keep the connection, and onResume clears it.
     */
    private var fromForwardBackPressed = false
    /**
     * After the single firmware request has been sent, this flag switches the polling to home
     * data.
     */
    private var firmwarecheck = false
    /**
     * Built in onCreate before mpptManager is assigned, so updateData takes its single-battery
     * branch. These placeholder rows are shown again after a disconnect.
     */
    lateinit var defaultData: ArrayList<StatusItem>

    private var shouldForcedSetup = false
    private var showCoachMarks = false
    /**
     * This dialog cannot be cancelled; it closes after the 17 second timeout or when onDestroy
     * runs.
     */
    private var progressDialog: ProgressDialog? = null

    private var batteryDisconnectButton: Button? = null

    fun getBatteryDisconnectButton(): Button? {
        return batteryDisconnectButton
    }

    fun setBatteryDisconnectButton(batteryDisconnectButton: Button?) {
        this.batteryDisconnectButton = batteryDisconnectButton
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rcv_solar_controler)

        // setup prgress dialog
        progressDialog = ProgressDialog(this)
        progressDialog?.setMessage("Please wait...setting up system.\nMay take a few more seconds to load all incoming Solar data.")
        progressDialog?.setCancelable(false)

        handler = Handler()
        showLoadingPopup()

        // mHandler is assigned before the early return below, because finishing inside onCreate
        // still reaches onDestroy, which calls stopRepeatingTask on it.
        mHandler = Handler()

        // The timeout fires whether or not data has arrived, and hideLoadingPopup checks
        // isDestroyed because the activity may be gone by then.
        handler?.postDelayed({
            hideLoadingPopup()
        }, 17000L)

        // The charge state of -1 makes updateData show "--" in place of a charging mode.
        defaultData = updateData(0.0, 0.0, "--", -1, 0.0, "--", 0.0, 0.0)

        val extras = intent.extras
        // Without extras there is no device address to use, so the screen closes before touching
        // the manager.
        if (extras == null) {
            finish()
            return
        }
        val mDeviceAddress = extras.getString("com.prirera.gopowermonitor.DEVICE_ADDRESS")
        // The value kept is the one setStatusListener returns, so this activity receives the
        // manager's callbacks from here on.
        mpptManager = RcvtManager.getInstance(this).setStatusListener(this)

        // Resolve the BLE device from its address
        val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bleDevice = bluetoothManager.adapter.getRemoteDevice(mDeviceAddress)
        // If the link is already up, the inherited progress dialog covers the wait for the first
        // data.
        if (bleDevice != null && mpptManager?.isConnected(bleDevice!!.address) == true) {
            showProgressDialog()
        }
        // Builds the pages with swiping enabled; onBatteryType rebuilds them once the battery type
        // is known.
        setupViewPager1(false, false)
        shouldForcedSetup = true

        val toolbar = findViewById<Toolbar>(R.id.solar_status_toolbar)
        setSupportActionBar(toolbar)
        // set own logo
        val drawable: Drawable = resources.getDrawable(R.drawable.go_power_back_logo)
        val logoBitmap = (drawable as BitmapDrawable).bitmap
        toolbar.navigationIcon = BitmapDrawable(
                resources, Bitmap.createScaledBitmap(
                logoBitmap,
                Utils.dp2px(resources, 90f).toInt(),
                Utils.dp2px(resources, 30f).toInt(),
                true
        )
        )
        // finish() here leads to onPause with fromForwardBackPressed false, so the manager is
        // destroyed as well.
        toolbar.setNavigationOnClickListener { finish() }


        findViewById<ImageButton>(R.id.solar_status_toolbar_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Any known battery type other than 10 opens the 30 settings screen
                var intent : Intent = if (mpptManager != null && !mpptManager?.batteryType.equals("", ignoreCase = true) && !mpptManager?.batteryType.equals(solarType_10, ignoreCase = true)) {
                    Intent(this@RCVSolarControllerActivity.baseContext, RCV30SettingsActivity::class.java)
                } else {
                    Intent(this@RCVSolarControllerActivity.baseContext, RCVSettingsActivity::class.java)
                }

                intent.putExtra("batteryType", mpptManager?.batteryType)
                // Set before startActivity so that the onPause that follows keeps the connection
                // and the activity alive.
                fromForwardBackPressed = true
                startActivity(intent)
            }
        })
    }

    private fun showLoadingPopup() {
        // The guard keeps the dialog from being shown twice.
        if (!progressDialog!!.isShowing) {
            progressDialog?.show()
        }
    }

    private fun hideLoadingPopup() {
        if (!isDestroyed) {
            if (progressDialog!!.isShowing) {
                progressDialog?.dismiss()
            }
        }
    }

    /**
     * Each call makes a new adapter. The offscreen limit equals the page count, so every fragment
     * stays alive to receive updates; passing true for batteryType disables swiping.
     */
    fun setupViewPager1(batteryType: Boolean, isSupportedParallel: Boolean?) {
        sectionsPagerAdapter = RcvPagerAdapter(supportFragmentManager)
        viewpager = findViewById(R.id.solar_status_viewpager)
        viewpager?.removeAllViews()
        viewpager?.adapter = sectionsPagerAdapter
        viewpager?.offscreenPageLimit = sectionsPagerAdapter!!.count

        tabLayout = findViewById(R.id.solar_status_tabs)
        tabLayout?.removeAllTabs()
        tabLayout?.setupWithViewPager(viewpager)
        viewpager?.setPagingEnabled(!batteryType)
        sectionsPagerAdapter!!.notifyDataSetChanged()
    }
    override fun onResume() {
        super.onResume()
        fromForwardBackPressed = false
        // When the link is not up yet, polling starts later from deviceConnectionSuccess.
        if (bleDevice != null && mpptManager?.isConnected(bleDevice!!.address) == true) {
            startRepeatingTask()
        }
    }

    /**
     * Polling stops before anything else. Unless the settings screen is opening, the manager is
     * destroyed and the screen finishes, so going to the background ends the session.
     */
    override fun onPause() {
        stopRepeatingTask()
        hideProgressDialog()
        firstBatteryType = false
        if (!fromForwardBackPressed) {
            mpptManager!!.destroy()
            finish()
        }
        super.onPause()
    }

    override fun onDestroy() {
        stopRepeatingTask()
        progressDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Reading data performs one poll. The finally block reposts even when that read throws, so the
     * loop runs until removeCallbacks. mInterval is read at posting time, so a value changed
     * inside the getter sets the next delay.
     */
    var mStatusChecker: Runnable = object : Runnable {
        override fun run() {
            try {
                data
            } finally {
                mHandler!!.postDelayed(this, mInterval.toLong())
            }
        }
    }

    fun startRepeatingTask() {
        // Runs the first tick at once on the calling thread. A second call without a stop adds
        // another posting chain, and removeCallbacks clears every pending post of this runnable.
        mStatusChecker.run()
    }

    fun stopRepeatingTask() {
        mHandler!!.removeCallbacks(mStatusChecker)
    }

    /**
     * Builds the rows for the status fragment: a header, the battery section, the charge state,
     * the solar section and a footer. The battery section depends on mpptManager.batteryType.
     */
    private fun updateData(batteryCharging: Double, batteryVoltage: Double, batteryCurrent: String, batteryChargeState: Int, solarVoltage: Double, solarCurrant: String, battery2Voltage: Double, batteryControl: Double): ArrayList<StatusItem> {
        val data = arrayListOf<StatusItem>()
        // Header
        if (mpptManager != null && !mpptManager?.batteryType.equals("", ignoreCase = true)) {
            if (!mpptManager?.batteryType.equals(solarType_10, ignoreCase = true)) {
                // The header value joins both bank voltages with "|", for example "12.8|13.1".
                val statusItem = StatusItem("Bank1", batteryVoltage.toString() + "|" + battery2Voltage, null, StatusRowType.STATUS_SOC_TYPE)
                data.add(statusItem)

                var battey1Current = "0.0A"
                var batty2current = "0.0A"

                // With batteryControl exactly 1.0, the measured current is shown under battery 2
                // and battery 1 shows "0.0A". For example, "5.2A" with control 0.0 goes to battery
                // 1 instead.
                if (batteryControl == 1.0) {
                    batty2current = batteryCurrent
                } else {
                    battey1Current = batteryCurrent
                }

                data.add(StatusItem(getString(R.string.solar_status_header_battery)))

                var label = getString(R.string.battery1_voltage)
                var battery1Voltage = batteryVoltage.toString() + "V"
                data.add(getStatusItem(label, battery1Voltage, getDrawable(R.drawable.battery_voltage)))

                label = getString(R.string.battery2_voltage)
                battery1Voltage = battery2Voltage.toString() + "V"
                data.add(getStatusItem(label, battery1Voltage, getDrawable(R.drawable.battery_voltage)))

                label = getString(R.string.battery1_current)
                data.add(getStatusItem(label, battey1Current, getDrawable(R.drawable.direct_current)))

                label = getString(R.string.battery2_current)
                data.add(getStatusItem(label, batty2current, getDrawable(R.drawable.direct_current)))
            }
            else {
                // With battery type "10", a single-battery header comes from SolarDrawableUtils,
                // followed by one voltage row and one current row.
                data.add(SolarDrawableUtils.getHeaderBatVoltageItem(this, "singleBat", batteryVoltage))
                data.add(StatusItem(getString(R.string.solar_status_header_battery)))
                val batteryVoltage = batteryVoltage.toString() + "V"
                data.add(getStatusItem(getString(R.string.battery_voltage), batteryVoltage, getDrawable(R.drawable.battery_voltage)))
                data.add(getStatusItem(getString(R.string.battery_charging_current), batteryCurrent, getDrawable(R.drawable.direct_current)))
            }
        }
        else {
            // When there is no manager or the type is still empty, the rows match the "10" layout,
            // as they do for defaultData.
            data.add(SolarDrawableUtils.getHeaderBatVoltageItem(this, "singleBat", batteryVoltage))
            data.add(StatusItem(getString(R.string.solar_status_header_battery)))
            val batteryVoltage = batteryVoltage.toString() + "V"
            data.add(getStatusItem(getString(R.string.battery_voltage), batteryVoltage, getDrawable(R.drawable.battery_voltage)))
            data.add(getStatusItem(getString(R.string.battery_charging_current), batteryCurrent, getDrawable(R.drawable.direct_current)))
        }

        // A negative state shows "--". Codes outside 0 to 6 show an empty string through
        // getChargingMode.
        val chargingMode = if (batteryChargeState < 0) "--" else getChargingMode(batteryChargeState)
        data.add(getStatusItem(getString(R.string.battery_charging_state), chargingMode, getDrawable(R.drawable.charge_state)))

        data.add(StatusItem(getString(R.string.solar_panel)))
        val solarvoltage = solarVoltage.toString() + "V"
        data.add(getStatusItem(getString(R.string.solar_voltage), solarvoltage, getDrawable(R.drawable.battery_voltage)))
        data.add(getStatusItem(getString(R.string.solar_current), solarCurrant, getDrawable(R.drawable.direct_current)))

        // The footer row always comes last.
        data.add(StatusItem("Footer", StatusRowType.STATUS_FOOTER_TYPE))

        return data
    }

    private fun getStatusItem(label: String, value: String, drawable: Drawable?): StatusItem {
        return StatusItem(label, value, drawable)
    }

    /**
     * Does nothing without a device. Otherwise, on the UI thread, it asks for a name if the device
     * is not saved as named, and starts polling without waiting for that dialog.
     */
    fun deviceConnectionSuccess() {
        if (bleDevice == null) {
            return
        }

        runOnUiThread {
            val gpApplication = application as GPApplication

            val deviceMgr = gpApplication.savedDeviceManager
            if (!deviceMgr!!.isDeviceNamed(bleDevice!!.address)) {
                // The inherited loading dialog is closed first so the name dialog is not hidden
                // behind it.
                loadingDialog?.dismiss()
                loadingDialog = null

                val nameDialogBuilder = AlertDialog.Builder(this).setTitle(getString(R.string.device_name_title))
                        .setMessage(getString(R.string.device_name_message))
                        .setCancelable(false)

                val view = LayoutInflater.from(this).inflate(R.layout.dialog_fragment_name_entry, null)
                nameDialogBuilder.setView(view)
                val deviceNameET = view.findViewById<EditText>(R.id.deviceNameEditText)
                deviceNameET.setHint(R.string.device_name_solar_placeholder)

                // An empty entry falls back to DeviceItem.parseMACAddress of the address. The
                // device is saved as RCV before it is named, and coach marks are offered only
                // after naming.
                nameDialogBuilder.setPositiveButton(android.R.string.ok) { _, _ ->
                    val deviceAddress = bleDevice!!.address
                    val defaultDeviceName = DeviceItem.parseMACAddress(deviceAddress)
                    var deviceName = defaultDeviceName
                    if (deviceNameET.text.toString() != "") {
                        deviceName = deviceNameET.text.toString()
                    }

                    deviceMgr.saveDeviceWithDeviceId(bleDevice!!.address, DeviceItem.DeviceType.RCV)
                    deviceMgr.nameDeviceWithDeviceId(bleDevice!!.address, deviceName)
                    setupCoachMarks()

                }
                nameDialogBuilder.show()
            }
            startRepeatingTask()
        }
    }

    /**
     * The preference defaults to true and is written false before anything is shown, so the coach
     * mark appears at most once per install. showCoachMarks is never reset.
     */
    private fun setupCoachMarks() {
        // show coach marks only the first time
        val prefs = getSharedPreferences("CoachmarkSettings",0)
        if (prefs.getBoolean("show-status-solar-coachmark", true)) {
            // open coach marks
            showCoachMarks = true

            // update to not show again
            val editor = prefs.edit()
            editor.putBoolean("show-status-solar-coachmark", false)
            editor.apply()
        }

        if (showCoachMarks) {
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)

            val mDeviceWidth: Int = displayMetrics.widthPixels
            val mDeviceHeight: Int = displayMetrics.heightPixels
            var popMarkPoint = Point()
            var bCircleCoordinate = Point()

            // The is_phone resource chooses the offsets: 20 dp in from the right and 1 dp down on
            // phones, or 30 dp and 5 dp otherwise. This places the mark near the toolbar's
            // settings button.
            if (resources.getBoolean(R.bool.is_phone)) {
                popMarkPoint = Point(
                        mDeviceWidth - Utils.dp2px(resources, 20f).toInt(),
                        Utils.dp2px(resources, 1f).toInt()
                )

                bCircleCoordinate = Point(
                        mDeviceWidth - Utils.dp2px(resources, 20f).toInt(),
                        Utils.dp2px(resources, 1f).toInt()
                )
            } else {
                popMarkPoint = Point(
                        mDeviceWidth - Utils.dp2px(resources, 30f).toInt(),
                        Utils.dp2px(resources, 5f).toInt()
                )

                bCircleCoordinate = Point(
                        mDeviceWidth - Utils.dp2px(resources, 30f).toInt(),
                        Utils.dp2px(resources, 5f).toInt()
                )
            }

            // The masked area starts at (0, 0) and spans the whole display.
            val infoForViewToMask: InfoForViewToMask = InfoForViewToMask.create(Point(0, 0), mDeviceHeight, mDeviceWidth).build()
            val infoForViewsToMasks: ArrayList<InfoForViewToMask> = ArrayList(1)
            infoForViewsToMasks.add(infoForViewToMask)
            infoForViewsToMasks.add(infoForViewToMask)
            infoForViewsToMasks.add(infoForViewToMask)

            val coachMarkBuilder = CoachMarkBuilder.create(popMarkPoint, bCircleCoordinate, R.string.coach_mark_support_solar)
                    .setUserDesiredPopUpPositionWithRespectToView(0)
                    .setPopUpCoachMarkDismissButtonPosition(0)
                    .setCoachMarkTextGravity(Gravity.CENTER)
                    .setNotchPosition((0.3))
                    .setInfoForViewToMaskList(infoForViewsToMasks)

            val coachMark: PopUpCoachMark = PopUpCoachMark.newInstance(coachMarkBuilder.build())
            coachMark.show(supportFragmentManager, "SettingsAbout")
        }
    }

    override fun onBleServiceStart() {
        // If the service starts while the device is not connected, it connects; otherwise it only
        // hides the progress dialog.
        if (bleDevice != null &&!mpptManager!!.isConnected(bleDevice!!.address)) {
            mpptManager!!.connectDevice(bleDevice!!.address)
        } else {
            hideProgressDialog()
        }

    }

    override fun onConnectDevice() {
        deviceConnectionSuccess()
    }

    override fun onDisConnected() {
        // The status page falls back to the placeholder rows before the error dialog appears.
        hideProgressDialog()

        // No data, just display the default values
        if (sectionsPagerAdapter != null) {
            sectionsPagerAdapter!!.statusFragment.updateData(defaultData)
        }

        showDeviceDisconnectionDialog()
    }

    /**
     * Nothing happens here; the poll logs mpptManager.firmwareVersion instead.
     */
    override fun onFirmwareInfo(firmwareVersion: String) {
    }

    override fun onHomeDataChange(
            batteryCharging: Double,
            batteryVoltage: Double,
            batteryCurrentBat1: Double,
            batteryChargeStatusbattery1: Double,
            solarVoltage : Double,
            solarCurrent : Double,
            battery2Voltage : Double,
            batteryConnectedBatId : Double
    ) {
        hideProgressDialog()
            // The currents become strings with "A" added, for example 5.2 becomes "5.2A". The
            // charge state is truncated with toInt, so 3.0 becomes 3, "Equalization".
            var list = updateData(
                    batteryCharging,
                    batteryVoltage,
                    "" + batteryCurrentBat1 + "" + "A",
                    batteryChargeStatusbattery1.toInt(),
                    solarVoltage,
                    (solarCurrent).toString() + "A",
                    battery2Voltage,
                    batteryConnectedBatId)
            sectionsPagerAdapter!!.statusFragment.updateData(list)
    }

    override fun onSettingDataChange(proController: ProController, isBat2: Boolean) {
    }

    /**
     * Parallel controller data goes to each of the three fragments that exists, and then the
     * manager's pending commands are cleared. Any exception is caught and ignored.
     */
    override fun onPralallControlers(paraControllerInfoList: List<ParaController>, runTime: Int) {
        hideProgressDialog()
        try {
            var statusFragment = sectionsPagerAdapter!!.statusFragment
            var historyFragment = sectionsPagerAdapter!!.historyFragment
            var DetailsFragment = sectionsPagerAdapter!!.detailsFragment

            if (statusFragment != null) {
                statusFragment.updateParallelData(paraControllerInfoList)
            }
            if (historyFragment != null) {
                historyFragment.updateParallelData(paraControllerInfoList, runTime)
            }
            if (DetailsFragment != null) {
                DetailsFragment.updateParallelData(paraControllerInfoList, runTime)
            }
            mpptManager!!.ClearAllComamands()
        } catch (error: Exception) {
        }
    }

    override fun onBatteryType(batteryType: String, isSupportedParallel: Boolean) {
        runOnUiThread {
            //refresh list
            sectionsPagerAdapter!!.updateFragmentList(mpptManager!!.is10Battery(), isSupportedParallel)
            tabLayout!!.removeAllTabs()
            tabLayout!!.setupWithViewPager(viewpager)
            viewpager!!.setPagingEnabled(!mpptManager!!.is10Battery())
            sectionsPagerAdapter!!.notifyDataSetChanged()
            viewpager!!.offscreenPageLimit = sectionsPagerAdapter!!.count

            // A single-battery controller hides the tab row and, as above, disables swiping.
            if (mpptManager!!.is10Battery()) {
                tabLayout!!.visibility = View.GONE
            } else {
                tabLayout!!.visibility = View.VISIBLE
            }
        }
    }


    // Polls the controller while no other request is pending
    val data: Unit
        get() {
            // The first tick after a resume only arms the flag.
            if (firstBatteryType) {
                // While any battery-type, home, setting or setting-2 request is still pending, the
                // tick sends nothing and mInterval stays the same.
                if (mpptManager!!.isBatteryTypeCall) {
                    return
                }
                if (mpptManager!!.isHomeCall) {
                    return
                }
                if (mpptManager!!.isSettingCall) {
                    return
                }
                if (mpptManager!!.etIsSetting2Call) {
                    return
                }

                // The sequence is: while the type is unknown, request it every 3 s; then request
                // firmware once, with 3 s to the next tick; after that, request home data every 10
                // s.
                if (!mpptManager?.batteryType.equals("", ignoreCase = true)) {
                    if (!firmwarecheck) {
                        mpptManager!!.getFirmwareVersion()
                        mInterval = 3000
                        firmwarecheck = true
                    } else {
                        Log.d("FIRMWARE IS", mpptManager!!.firmwareVersion)
                        mpptManager!!.getHomeScreenData()
                        mInterval = 10000
                    }
                } else {
                    mInterval = 3000
                    mpptManager!!.getBatteryType()
                }
            } else {
                firstBatteryType = true
            }
        }

    private fun showDeviceDisconnectionDialog() {
        // OK destroys the manager and closes the screen; the dialog gives no other way out.
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setTitle(R.string.error).setMessage(R.string.connection_failed)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    mpptManager!!.destroy()
                    finish()
                }
        alertDialog.create().show()
    }

    companion object {
        /**
         * Living in the companion object, this delay is shared by every instance and keeps its
         * last value (3000 or 10000) across launches. Only the first launch starts from 4000.
         */
        var mInterval = 4 * 1000
    }

    /**
     * Maps the controller's charge-state code to a label: both 0 and 1 map to "Idle", and any code
     * outside 0 to 6 gives an empty string.
     */
    private fun getChargingMode(status: Int): String {
        val result: String
        when (status) {
            0, 1 -> result = "Idle"
            2 -> result = "Bulk"
            3 -> result = "Equalization"
            4 -> result = "Absorption"
            5 -> result = "Float"
            6 -> result = "Current Limit"
            else -> result = ""
        }

        return result
    }

}
