/*
 * Shows the battery summaries reported for one DC source, lets the user set a new DC instance for
 * every listed battery, and checks the list before moving on to the main lithium battery screen.
 * onCreate picks the BLE UUID set from the "controller" extra. onResume registers this screen as
 * the manager's listener, asks for a summary and starts a polling timer. onBatterySummary fills
 * the adapter and starts the main-battery check, whose answer comes back in onMainBattery. The
 * load button checks the list and sends the initial command, and onInitialBatteryMap then opens
 * the next screen. onPause cancels the timer and stops listening.
 */
package com.prirera.gopowermonitor.lithiumbattery

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.privivia.bxble.Utils.BxBleUtils
import com.privivia.bxble.models.Request
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.prirera.gopowerble.nnppt_sc.Utils.BleUtils
import com.prirera.gopowermonitor.R
import com.prirera.gopowermonitor.device.DeviceSelectionActivity
import com.prirera.gopowermonitor.gpdispbattery.UUIDsProvider
import com.prirera.gopowermonitor.lithiumbattery.LithiumItemType.Types

import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import unnamed.tryCatch
import unnamed.getDataFromResponse

class DcSourceSetupScreen : LithiumBatteryBaseActivity() {
    var dcSourceSetupAdapter: DcSourceSetupAdapter? = null

    /**
     * Replaced by each onBatterySummary and reordered by onMainBattery; the checks, the DC dialog
     * and the polling timer all read it.
     */
    var summaryList: ArrayList<BatterySummaryData>? = null
    /**
     * Set only by onMainBattery, and only when it receives a non-null address.
     */
    var sourceAddress: Byte? = null

    /**
     * Error code written by isValidSummaryList and read by showInvalidListDialog: 0 bad battery
     * instance, 1 bad DC instance, 2 bad series string, 3 duplicate battery instance.
     */
    private var mode = 0
    /**
     * A cancelled Timer cannot be scheduled again, so onResume makes a new one each time and
     * onPause cancels it.
     */
    private var updateTimer: Timer = Timer()

    override fun onCreate(savedInstanceState: Bundle?) {
        FirebaseCrashlytics.getInstance().log("100ADVLITH DC Source SetupSC")
        // Assigned before super.onCreate so it is already set while the base class's onCreate
        // runs.
        bleManager = LithiumBatteryManager.getInstance(this)
        super.onCreate(savedInstanceState)
        // A missing extra counts as controller 1, and any value other than 0 selects the
        // controller-1 UUIDs.
        val pageType = intent.getIntExtra("controller", 1)

        if (pageType == 0) {
            bleManager.uuids = UUIDsProvider.getUUIDsByController(0)
        } else {
            bleManager.uuids = UUIDsProvider.getUUIDsByController(1)
        }

        setContentView(R.layout.activity_dc_source_setup)
        setClickListeners()
        setRecyclerview()
    }

    /**
     * Loading stays visible until onBatterySummary finds no batteries or onMainBattery answers.
     */
    private fun getData() {
        bleManager.sendBatterySummaryCommand()
        showLoading()
    }

    /**
     * The duplicate check covers the whole list first; then each item is checked for battery
     * instance, then series, then DC instance, and the first failure sets mode. A null list
     * passes. Example: an item with batteryInstance 3, seriesByte 9 gives mode 2.
     */
    private fun isValidSummaryList(): Boolean {
        summaryList?.let {
            val isDuplicate = hasDuplicates(it)
            if (isDuplicate){
                mode = 3
                return false
            }
        }


        summaryList?.forEach { batItem ->
            if (batItem.batteryInstance == (-1).toByte() || batItem.batteryInstance == 0.toByte()) {
                mode = 0
                return false
            }

            // Valid series counts are 1 to 8 inclusive.
            if (batItem.seriesByte !in 1..8) {
                mode = 2
                return false
            }

            if (batItem.dcInstance == (-1).toByte() || batItem.dcInstance == 0.toByte()) {
                mode = 1
                return false
            }

        }

        return true
    }

    /**
     * Keeps a set of batteryInstance values seen so far and returns true at the first repeat; for
     * instances [2, 5, 2] it returns on the third item. No other field is compared.
     */
    private fun hasDuplicates(list: ArrayList<BatterySummaryData>): Boolean {
        val set = mutableSetOf<Any>()
        for (item in list) {
            if (set.contains(item.batteryInstance)) {
                return true
            }
            set.add(item.batteryInstance)
        }
        return false
    }

    private fun showInvalidListDialog() {
        // A mode outside 0..3 shows no dialog.
        when (mode) {
            0 -> showNoMasterDialog(
                getString(R.string.invalid_battery_instance),
                getString(R.string.battery_instance)
            )

            1 -> showNoMasterDialog(
                getString(R.string.invalid_dc_instance),
                getString(R.string.dc_instance)
            )

            2 -> showNoMasterDialog(
                getString(R.string.invalid_series_string),
                getString(R.string.series_string)
            )

            3 -> showNoMasterDialog(
                getString(R.string.invalid_battery_instance_dup),
                getString(R.string.battery_instance)
            )
        }
    }

    private fun setClickListeners() {
        findViewById<TextView>(R.id.et_dcSource).setOnClickListener {
            showDcSettingDialog(Types.ChangeDcInstance)
        }

        // Tapping the label acts the same as tapping the DC source field.
        findViewById<TextView>(R.id.text).setOnClickListener {
            findViewById<TextView>(R.id.et_dcSource)?.performClick()
        }

        // A failed check shows the dialog that matches mode. Otherwise the initial command gets
        // true for controller 1 and false for any other value, and the reply arrives in
        // onInitialBatteryMap.
        findViewById<TextView>(R.id.tv_load).setOnClickListener {
            val isValid = isValidSummaryList()
            if (!isValid) {
                showInvalidListDialog()
            } else {
                showLoading()
                // A missing "controller" extra counts as controller 1, as in onCreate.
                if (intent.getIntExtra("controller", 1) == 1){
                    bleManager.initialCommandForBatteryType(true)
                } else {
                    bleManager.initialCommandForBatteryType(false)
                }
            }
        }

        findViewById<ImageView>(R.id.iv_refresh).setOnClickListener {
            getData()
        }

        findViewById<ImageView>(R.id.app_logo).setOnClickListener {
            handleBackPressed()
        }
    }

    private fun handleBackPressed() {
        // The finally block makes sure navigation happens even when destroy throws.
        try {
            bleManager.destroy(this)
        } catch (e: Exception) {
            // Teardown errors are ignored; navigation still happens below.
        } finally {
            startActivity(Intent(this.applicationContext, DeviceSelectionActivity::class.java).apply {
                // These flags clear the task, so the back button cannot return to this screen.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            })
            finish()
        }
    }

    /**
     * Only the presence of "initialSourceAddress" decides the outcome. Without it the no-master
     * dialog appears; with it the main screen opens with the same controller extra, and this
     * screen closes.
     */
    override fun onInitialBatteryMap(hashMap: MutableMap<String, Any>) {
        dismissLoading()
        if (hashMap["initialSourceAddress"] == null) {
            showNoMasterDialog(getString(R.string.no_master_msg), getString(R.string.no_master_title))
        } else {
            val intent = Intent(this, LithiumBatteryMainScreen::class.java)
            intent.putExtra("controller", getIntent().getIntExtra("controller", 1));
            startActivity(intent)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // onPause already removes the listener; removing it again here covers teardown paths that
        // skip the pause.
        bleManager.removeListener(this)
    }

    /**
     * Runs on the main dispatcher so BLE callbacks can call it from any thread. The dialog cannot
     * be cancelled; only OK closes it.
     */
    private fun showNoMasterDialog(msg: String, title: String) {
        GlobalScope.launch(Dispatchers.Main) {
            val builder = android.app.AlertDialog.Builder(this@DcSourceSetupScreen)
            builder.setCancelable(false)
            builder.setTitle(title).setMessage(msg).setPositiveButton(android.R.string.ok)
            { dialog, _ ->
                dialog?.dismiss()
            }

            val alertdialog = builder.create()
            alertdialog.show()
        }
    }

    private fun setRecyclerview() {
        val recyclerView = findViewById<RecyclerView>(R.id.details_recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Setup sends the tapped item as JSON under "summaryJson" to DcBatterySetupScreen.
        // Indication shows loading, which onIndication dismisses.
        dcSourceSetupAdapter = DcSourceSetupAdapter(object : DcSourceSetupAdapter.ActionCallback {
            override fun onSetupClick(data: BatterySummaryData) {
                var gson = Gson()
                val json = gson.toJson(data)
                var intent = Intent(this@DcSourceSetupScreen, DcBatterySetupScreen::class.java)
                intent.putExtra("summaryJson", json)
                intent.putExtra("controller", getIntent().getIntExtra("controller", 1));
                startActivity(intent)
            }

            override fun onIndicationClick(data: BatterySummaryData) {
                showLoading()
                bleManager.sendIndicationCommand(data.sourceAddress)
            }
        })

        recyclerView.adapter = dcSourceSetupAdapter


    }


    override fun onIndication() {
        dismissLoading()
    }

    override fun onBatterySummary(hashMap: MutableMap<String, Any>) {
        super.onBatterySummary(hashMap)
        // Switches to the main thread because views and the adapter are updated here. If the
        // response is not an ArrayList, the safe cast yields null and the no-battery toast is
        // shown.
        GlobalScope.launch(Dispatchers.Main) {
            summaryList =
                getDataFromResponse(hashMap, "battery_summary") as? ArrayList<BatterySummaryData>
            if (summaryList.isNullOrEmpty()) {
                dismissLoading()
                showToast(getString(R.string.no_batterry_detected))
            } else {
                dcSourceSetupAdapter?.setData(summaryList!!)
                // Only the first item's dcInstanceString is shown. It is decoded from hex to bytes
                // and read as an int from offset 0.
                findViewById<TextView>(R.id.tv_dcSource).text =
                    "DC Source " + BleUtils.byteArrayToInt(
                        BxBleUtils.hexStringToBytes(summaryList?.get(0)?.dcInstanceString), 0
                    ).toString()
                findViewById<TextView>(R.id.et_dcSource).text =
                    "" + BleUtils.byteArrayToInt(
                        BxBleUtils.hexStringToBytes(summaryList?.get(0)?.dcInstanceString), 0
                    ).toString()
                // The loading dismissal for this path happens in onMainBattery.
                checkForMainBattery()
            }
        }
    }

    override fun onDcInstanceChange() {
        tryCatch {
            var handler = Handler(Looper.getMainLooper())
            // Waits 1500 ms, then dismisses loading and asks for a fresh summary so the new DC
            // instance shows up.
            handler.postDelayed({
                dismissLoading()
                getData()
            }, 1500)
        }

    }

    internal fun checkForMainBattery() {
        summaryList?.let { data ->
            bleManager.checkForMainBattery(data)
        }
    }

    fun showToast(message: String) {
        runOnUiThread {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        }
    }

    override fun onMainBattery(sourceAddress: Byte?) {
        super.onMainBattery(sourceAddress)
        dismissLoading()
        sourceAddress?.let { src ->
            this.sourceAddress = src
            // The match is found by sourceAddress.
            val mainBat = summaryList?.filter { it.sourceAddress == sourceAddress }
            if (!mainBat.isNullOrEmpty()) {
                // Removing and re-adding the matched item moves it to the end of the list with
                // isMain set.
                summaryList?.remove(mainBat[0])
                mainBat[0].isMain = true
                summaryList?.add(mainBat[0])
                dcSourceSetupAdapter?.setData(summaryList!!)
                showToast(getString(R.string.found_main_battery))
            } else {
                // A non-null address that matches no listed item is reported the same way as a
                // null address.
                showToast(getString(R.string.no_main_battery))
            }
        } ?: run {
            showToast(getString(R.string.no_main_battery))
        }
    }

    private fun showDcSettingDialog(inputType: Types) {
        var builder = AlertDialog.Builder(this)
        // LithiumItemType supplies the title, range, input type and command for the given Types
        // value.
        builder.setTitle(LithiumItemType.getValue(inputType))
        val settingRange = LithiumItemType.getSettingRange(inputType)
        // With a range [a, b], the message reads "enter the value in [a...b]"; without one it
        // falls back to the generic prompt.
        builder.setMessage(settingRange?.let {
            getString(R.string.enter_the_value_in) + " [" + it[0] + "..." + it[1] + "]"
        } ?: getString(R.string.enter_the_value))
        builder.setCancelable(false)
        var dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_fragment_setting_entry, null)
        builder.setView(dialogView)

        val input = dialogView.findViewById<EditText>(R.id.deviceNameEditText)

        val isVoltage = LithiumItemType.isVoltage(inputType)
        // The decimal flag is allowed only for voltage items that have a range.
        if (settingRange != null && isVoltage) {
            input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        } else {
            input.inputType = InputType.TYPE_CLASS_NUMBER
        }

        input.hint = getString(R.string.enter_the_value_in) + " [" + settingRange!![0] + "..." + settingRange!![1] + "]"
        builder.setPositiveButton(android.R.string.ok) { _, _ ->
            val value = input.text.toString()

            // An empty entry closes the dialog and sends nothing.
            if (value.isEmpty()) {
                return@setPositiveButton
            }

            // An out-of-range value shows a toast and reopens the same dialog. For example, with
            // range [1, 253], an entry of 300 is rejected.
            if (value.toInt() < settingRange[0] || value.toInt() > settingRange[1]) {
                Toast.makeText(this, getString(R.string.please_enter_valid_value), Toast.LENGTH_LONG).show()
                showDcSettingDialog(inputType)
                return@setPositiveButton
            }

            // Builds one request per listed battery, using that battery's sourceAddress and
            // batteryInstance. Items for which no command is produced are left out.
            var list = ArrayList<Request>()
            summaryList?.forEach {
                val instance = it.sourceAddress
                val cmd = LithiumItemType.getSettingCommand(inputType, value.toDouble(), instance, it.batteryInstance, null,bleManager.uuids)
                cmd?.let {
                    list.add(it)
                }
            }
            showLoading()
            bleManager.sendDcChangeSetting(list)
        }

        builder.show()
    }

    override fun onPause() {
        super.onPause()
        // Stops polling and callbacks while the screen is not in the foreground; onResume restores
        // both.
        tryCatch {
            updateTimer?.cancel()
            bleManager.removeListener(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // The listener is registered before getData so the summary reply reaches this screen.
        bleManager.setListener(this)
        getData()
        tryCatch {
            updateTimer = Timer()
            // The first poll runs after 8 s and then every 10 s. Each run posts to the main thread
            // and requests the summary for the first item's source address, and does nothing while
            // the list is null or empty.
            updateTimer?.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    Handler(Looper.getMainLooper()).post(Runnable {
                        summaryList?.getOrNull(0)?.let { data ->
                            bleManager.getLithiumBatterySummaryForSource(data.sourceAddress)
                        }
                    })
                }

            }, 8000, 10000)
        }
    }
}
